package dalrinor;

import android.content.Context;
import android.widget.RelativeLayout;

import app.callbacks.StringTransformer;
import app.config.SearchState;
import page.template.PageTemplate;

/**
 * Base for panels that own one relative layout; subclasses must call createLayout before using
 * getLayout.
 */
public abstract class ScreenPanel implements StringTransformer
{
	protected ScreenPanel() {}
	/**
	 * Create and return the concrete layout parameters that will be 
	 * used to render your panel. 
	 * @return The layout params you want to see.
	 */
    protected abstract RelativeLayout.LayoutParams createLayoutParams();
    /**
     * Creates and initializes the panel layout. 
     * @param ctx The context of the application that will parent the panel.
     * @return The new panel layout.
     */
    protected final RelativeLayout createLayout(final Context ctx)
    {
    	// create base (parent) layout for this screen panel
    	this.layout = new RelativeLayout(ctx);
    	// create concrete layout parameters
    	RelativeLayout.LayoutParams panelParm = createLayoutParams();
    	// if any, set visual standard properties 
    	if (panelParm != null)
    		this.layout.setLayoutParams(panelParm);
    	// depending on your type of derivation and since you may 
    	// need to make attention about positioning on base layout (i.e.,
    	// use ScrollView or HorizontalScrollView to build nested layout), 
    	// make sure to use the returned instance as base layout for your
    	// required infrastructure, including child screen panels (in the
    	// case of container screen panels).
    	return this.layout;
    }
    /**
     * Render content within the concrete layout panel that should be 
     * visible to the user.
     * @param state Repository containing data and settings that may need to
     * be used during panel visualization.
     */
	public abstract void render(final SearchState state);
    /**
     * Reset screen panel to non visible components before it experiences 
     * the next render call (pre-rendering notification)
     */
	public void reset() {}
    /**
     * Returns the replacement text for a template key.
     * @param key The template key.
     * @return The replacement text; empty by default.
     */
	@Override
	public String transform(final String key)
	{
		// Default template transformation replaces every key with an empty string.
		return "";
	}
	public final void setVisibility(final int value)
	{
		// Before createLayout runs there is no layout and the call does nothing.
		if (this.layout != null)
			this.layout.setVisibility(value);
	}
	public final void setInfo(PageTemplate info)
	{
		this.info = info;
	}
	public final RelativeLayout getLayout()
	{
		return this.layout;
	}
	public final PageTemplate getInfo()
	{
		return this.info;
	}
	// DATA *****************
	private RelativeLayout layout;
	private PageTemplate info;
}
