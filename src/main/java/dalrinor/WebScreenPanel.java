package dalrinor;

import android.content.Context;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import app.callbacks.ParkAction;
import app.config.SearchState;
import app.config.UrlInterceptClient;

/**
 * Plain web panel showing a rendered template with the same JavaScript and URL interception as the
 * nav bar.
 */
public final class WebScreenPanel extends ScreenPanel
{
	// DATA *****************
	private WebView webView;
    private UrlInterceptClient webClient;
	// PUBLIC *****************
	public WebScreenPanel(final RelativeLayout base, final ParkAction action)
	{
		super();
        Context ctx = base.getContext();
        // complete layout initialization
        RelativeLayout layout = createLayout(ctx);
        this.webView = new WebView(ctx);
        // Shares id 3 with the scroll and base web panels.
        this.webView.setId(3);
        RelativeLayout.LayoutParams paneParm = new
                RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        paneParm.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        paneParm.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.webView.setLayoutParams(paneParm);
        // Overlay scrollbars take no layout width from the content.
        this.webView.setVerticalScrollbarOverlay(true);
        // make background transparent (needs to be set to become available)
        this.webView.setBackgroundColor(0x00000000);
        // we accept and display javascript - the click handler needs that
        this.webView.getSettings().setJavaScriptEnabled(true);
        // add code filter for intercepting events to the web view
        this.webClient = new UrlInterceptClient(action);
        this.webView.setWebViewClient(this.webClient);
        layout.addView(this.webView);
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
     * JavaScript interfaces only appear in pages loaded after this call.
     */
    public final void addJavascriptInterface(final Object object, final String name)
    {
    	this.webView.addJavascriptInterface(object, name);
	}
}
