package dalrinor;

import android.content.Context;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import app.callbacks.ParkAction;
import app.config.SearchState;
import app.config.UrlInterceptClient;

/**
 * Web panel inside a horizontal scroll view, so content wider than the screen can be scrolled
 * sideways.
 */
public final class ScrollScreenPanel extends ScreenPanel
{
	// DATA *****************	
    private UrlInterceptClient webClient;
    private WebView webView;
	// PUBLIC *****************
	public ScrollScreenPanel(final RelativeLayout base, final ParkAction action)
	{
		super();
        Context ctx = base.getContext();
        // complete layout initialization
        RelativeLayout layout = createLayout(ctx);
        // This overrides the parameters from createLayoutParams with the same sizes.
        layout.setLayoutParams(new LayoutParams(
        		LayoutParams.FILL_PARENT, 
        		LayoutParams.WRAP_CONTENT));
        // create scrollview container
		HorizontalScrollView scroll = new HorizontalScrollView(ctx);
        // add scrollview container to base (parent) layout
		scroll.setId(97);
		// Wrap content lets the scroll view grow to the web view width.
		RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		parms.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		parms.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		scroll.setLayoutParams(parms);
		// add scroll view to base (parent) layout
		layout.addView(scroll);
		// create linear layout that will contain the web panel as a child
		LinearLayout linear = new LinearLayout(ctx);
		// add linear layout to the scroll view
		scroll.addView(linear);
		// create web panel and attach to the linear layout
		this.webView = new WebView(ctx);
        // The same id is used by other panels' web views, so lookups by id across panels are
        // ambiguous.
        this.webView.setId(3);
        RelativeLayout.LayoutParams paneParm = new
                RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paneParm.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        paneParm.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.webView.setLayoutParams(paneParm);
        // make background transparent (needs to be set to become available)
        this.webView.setBackgroundColor(0x00000000);
        // we accept and display javascript - the click handler needs that
        this.webView.getSettings().setJavaScriptEnabled(true);
        // screen panel built-in filter for intercepting map events
        this.webClient = new UrlInterceptClient(action);
        this.webView.setWebViewClient(this.webClient);
        // add web panel to linear layout
        linear.addView(this.webView);
	}
	@Override
	protected final RelativeLayout.LayoutParams createLayoutParams()
	{
		return new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	}
    @Override
    public final void render(final SearchState state)
    {
		// get string representation of loaded template
    	String resultHtml = getInfo().render(state);
        // display string
    	this.webView.loadDataWithBaseURL("file:///android_asset/", resultHtml, "text/html", "utf-8", null);
	}
    /**
     * Needed before content loads for the page to see the object.
     */
    public final void addJavascriptInterface(final Object object, final String name)
    {
    	this.webView.addJavascriptInterface(object, name);
	}
	/**
	 * Loads a given url
	 * @param url the url to be loaded
	 */
	public final void loadUrl(final String url)
	{
		this.webView.loadUrl(url);
	}
}
