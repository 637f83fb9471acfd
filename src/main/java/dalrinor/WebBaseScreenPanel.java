package dalrinor;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import app.callbacks.ParkAction;
import app.config.SearchState;
import app.config.UrlInterceptClient;

/**
 * Web panel inside a vertical scroll view that stays hidden until WebView reports a new picture.
 */
public class WebBaseScreenPanel extends ScreenPanel
{
	// DATA *****************	
    protected WebViewClient webClient;
    private VerticalScrollView webContainer;
    public WebView webView;
    private PictureRefreshListener pictureListener;
    private String baseUrl;
	// PUBLIC *****************
	public WebBaseScreenPanel(final RelativeLayout base, final ParkAction action)
	{
		super();
        Context ctx = base.getContext();
        this.baseUrl = "file:///android_asset/";
        // complete layout initialization
        RelativeLayout layout = createLayout(ctx);
        // create scrollview container
        this.webContainer = new VerticalScrollView(ctx);
        // add scrollview container to base (parent) layout
        this.webContainer.setId(5);
        RelativeLayout.LayoutParams scrollParm = new
                RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        scrollParm.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        scrollParm.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.webContainer.setLayoutParams(scrollParm);
        layout.addView(this.webContainer);
        // create web panel and attach to the scroll view
        this.webView = new WebView(ctx);
        this.webView.setId(3);
        RelativeLayout.LayoutParams paneParm = new
                RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        paneParm.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        paneParm.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The web view gets the scroll view's parameter object; paneParm above is never applied.
        this.webView.setLayoutParams(scrollParm);
        this.webView.setVerticalScrollbarOverlay(true);
        // make background transparent (needs to be set to become available)
        this.webView.setBackgroundColor(0x00000000);
        // we accept and display javascript - the click handler needs that
        this.webView.getSettings().setJavaScriptEnabled(true);
        // screen panel built-in filter for intercepting map events
        this.webClient = new UrlInterceptClient(action);
        this.webView.setWebViewClient(this.webClient);
        this.pictureListener = new PictureRefreshListener(this);
        // Always true here; render hides the view only when a picture listener exists to show it
        // again.
        if (this.pictureListener != null)
        	this.webView.setPictureListener(this.pictureListener);
        this.webContainer.addView(this.webView);
	}
	@Override
	protected final RelativeLayout.LayoutParams createLayoutParams()
	{
		return new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	}
    @Override
    public final void render(final SearchState state)
    {
    	// make sure (new) picture will set it visible
    	if (this.pictureListener != null)
    		this.webView.setVisibility(View.INVISIBLE);
		// get string representation of loaded template
    	String resultHtml = getInfo().render(state);
        // display string
    	String baseUrlNow = getBaseUrl();
    	// Subclasses can change the base URL through getBaseUrl so relative asset links resolve
    	// elsewhere.
    	this.webView.loadDataWithBaseURL(baseUrlNow, resultHtml, "text/html", "utf-8", null);
	}
    public final void addJavascriptInterface(final Object object, final String name)
    {
    	this.webView.addJavascriptInterface(object, name);
	}
    protected String getBaseUrl()
    {
    	return this.baseUrl;
    }
	/**
	 * Loads a given url
	 * @param url the url to be loaded
	 */
	public final void loadUrl(final String url)
	{
		this.webView.loadUrl(url);
	}
	public final void setBaseUrl(final String value)
	{
		this.baseUrl = value;
	}
	@Override
	public final void reset()
	{
		// Loads an almost empty page so the old content does not show before the next render.
		this.webView.loadData("<p></p>", "text/html", "utf-8");
	}
}
