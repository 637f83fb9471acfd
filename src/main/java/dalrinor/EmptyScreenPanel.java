/*
 * A panel with no content. It never calls createLayout, so getLayout returns null, setVisibility
 * does nothing and render has nothing to draw.
 */
package dalrinor;

import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import app.config.SearchState;

public final class EmptyScreenPanel extends ScreenPanel
{
	// PUBLIC *****************
    public EmptyScreenPanel() {}
    /**
     * Creates the layout parameters of the panel 
     */
    @Override
    protected final RelativeLayout.LayoutParams createLayoutParams()
    {
    	return new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    }
    @Override
    public final void render(final SearchState state) {}
}
