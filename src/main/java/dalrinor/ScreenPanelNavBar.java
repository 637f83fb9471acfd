package dalrinor;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.HashMap;
import java.util.Map;

import app.callbacks.ButtonClickListener;
import app.callbacks.ParkAction;
import app.config.SearchState;
import app.config.UrlInterceptClient;
import page.template.PageTemplate;

/**
 * A web view nav bar whose template keys are filled from the settings map.
 */
public class ScreenPanelNavBar extends ScreenPanel
{
	// DATA *****************
    private WebView webView;
    private UrlInterceptClient webClient;
    private ScreenPanelNavBarJavaScriptInterface jsInterface;
	private ButtonClickListener navListener = null;
	private Map settings = new HashMap();
    private Handler handler = new Handler();	
	// PUBLIC *****************
    public ScreenPanelNavBar(final RelativeLayout base, final ParkAction action)
    {
        Context ctx = base.getContext();
        // complete layout initialization
        RelativeLayout layout = createLayout(ctx);
        // The same panel is passed as both outer and nav bar reference.
        this.jsInterface = new ScreenPanelNavBarJavaScriptInterface(this, this);
        this.webView = new WebView(ctx);
        this.webView.setId(2);
        RelativeLayout.LayoutParams webParm = new
                RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        webParm.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        webParm.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.webView.setLayoutParams(webParm);
        this.webView.setVerticalScrollbarOverlay(true);
        // make background transparent (needs to be set to become available)
        this.webView.setBackgroundColor(0x00000000);
        // we accept and display javascript - the click handler needs that
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webClient = new UrlInterceptClient(action);
        this.webView.setWebViewClient(this.webClient);
        // alternative is to use WebChromeClient:onConsoleMessage
        // which will intercept console.log messages
        this.webView.addJavascriptInterface(jsInterface, "Android");
        layout.addView(this.webView);
    }
    /**
     * Creates the layout parameters of the panel 
     */
    @Override
    protected final RelativeLayout.LayoutParams createLayoutParams()
    {
    	return new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    }
    @Override
    public final String transform(final String key)
    {
    	// Unknown keys yield an empty string so the template never shows null.
    	String result = (String)this.settings.get(key);
    	return (result != null)? result : "";
    }
    public final void setListener(final ButtonClickListener listener)
    {
    	this.navListener = listener;
    }
    @Override
    public void render(final SearchState state)
    {
		// get string representation of loaded template
		PageTemplate info = getInfo();
    	// Without a template the view loads an empty page.
    	String resultHtml = (info != null)? info.render(state) : "";
        // display string
    	this.webView.loadDataWithBaseURL("file:///android_asset/", resultHtml, "text/html", "utf-8", null);
	}
    public final void setRightButton(final String imageFile, final String buttonName)
    {
    	this.settings.put("RIGHT_BUTTONIMAGE_FILENAME", imageFile);
    	this.settings.put("RIGHT_BUTTON_NAME", buttonName);
    }
    protected final void notifyButtonClick(final String buttonName)
    {
        // pass button click event back down to listener
        if (this.navListener != null)
        	this.navListener.onButtonClick(buttonName);
    }
    public final void setTitle(final String title)
    {
    	this.settings.put("NAV_BAR_TITLE", title);
    }
    public final void setTitleFontSize(final String value)
    {
    	this.settings.put("NAV_BAR_TITLE_FONTSIZE", value);
    }
    public final void setOuterColumnWidth(final String width)
    {
    	this.settings.put("OUTER_COLUMN_WIDTH", width);
    }
    public final void setInnerColumnWidth(final String width)
    {
    	this.settings.put("INNER_COLUMN_WIDTH", width);
    }
    public final void setCentralColumnWidth(final String width)
    {
    	this.settings.put("CENTRAL_COLUMN_WIDTH", width);
    }
    // special handler for javascript button click events
    // so we can pass the info back over the handler
	public final void onButtonClick(final String name)
	{
		// create and invoke the refresh task, which keeps its own button name
		NavBarRefreshTask task = new NavBarRefreshTask(this, name);
		this.handler.post(task);
	}
}
