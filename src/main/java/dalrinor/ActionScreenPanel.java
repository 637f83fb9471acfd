/*
 * A navigation bar panel that tells its action callback that results were updated each time it
 * renders. The callback runs before the base class renders the template into the web view.
 */
package dalrinor;

import android.widget.RelativeLayout;

import app.callbacks.ActionCallback;
import app.callbacks.ParkAction;
import app.config.SearchState;

public final class ActionScreenPanel extends ScreenPanelNavBar
{
	// DATA *****************
    private ActionCallback actionListener;
	// PUBLIC *****************
    public ActionScreenPanel(final RelativeLayout base, final ParkAction action, final ActionCallback listener)
    {
    	super(base, action);
    	this.actionListener = listener;
    }
    @Override
    public final void render(final SearchState state)
    {
    	if (this.actionListener != null)
    		this.actionListener.onResultsUpdated();
    	super.render(state);
    }
}
