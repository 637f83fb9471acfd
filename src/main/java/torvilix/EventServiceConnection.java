/*
 * Keeps the bound EventService in static fields. onServiceConnected unwraps the EventBinder,
 * stores the service and sets connected. onServiceDisconnected clears both. The static getters let
 * any code read the current binding without holding this connection object.
 */
package torvilix;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class EventServiceConnection implements ServiceConnection
{
    // ---------------------------------------------------------------------------
    // Member Data
    // ---------------------------------------------------------------------------

    private static EventService service = null;
    private static boolean connected = false;

    // ---------------------------------------------------------------------------
    // Public Methods
    // ---------------------------------------------------------------------------

    public static EventService getService()
    {
        return service;
    }

    public static boolean isConnected()
    {
        return connected;
    }

    // ---------------------------------------------------------------------------
    // Private Methods / Callbacks
    // ---------------------------------------------------------------------------

    @Override public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast only succeeds for binders created as EventBinder; any other IBinder throws
        // ClassCastException here.
        service = ((EventBinder) binder).getService();
        connected = true;
    }

    @Override public final void onServiceDisconnected(ComponentName name) {
        // Cleared so that getService returns null rather than a reference to a service that is no
        // longer connected.
        service = null;
        connected = false;
    }
}
