/*
 * Binder returned from EventService.onBind so that a bound client gets the running service
 * instance directly.
 */
package torvilix;

import android.os.Binder;

public final class EventBinder extends Binder
{
    final EventService service;

    public EventBinder(EventService service)
    {
        super();
        this.service = service;
    }

    final EventService getService()
    {
        return this.service;
    }
}
