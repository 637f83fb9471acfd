/*
 * Exposed to page scripts as "Android" by ScreenPanelNavBar. buttonClick hands the button name to
 * the nav bar, which posts it to its Handler. debug sends a class-prefixed message to the
 * SearchState singleton's result listener.
 */
package dalrinor;

import app.config.SearchState;

public class ScreenPanelNavBarJavaScriptInterface
{
	// DATA *****************
    ScreenPanelNavBar navBar;  
    final ScreenPanelNavBar outer;
    // PUBLIC *****************
    ScreenPanelNavBarJavaScriptInterface(final ScreenPanelNavBar outer, final ScreenPanelNavBar navBar)
    {
    	this.outer = outer;
        this.navBar = navBar;
    }
	@android.webkit.JavascriptInterface
	public void buttonClick(final String purpose)
	{
		// pass the click on to the nav bar
        if (this.navBar != null)
        	this.navBar.onButtonClick(purpose);
	}
	@android.webkit.JavascriptInterface
	public void debug(final String message)
	{
		// forward the message to the result listener
        if (this.navBar != null)
        {
        	// For this class, the message "ready" becomes
        	// "dalrinor.ScreenPanelNavBarJavaScriptInterface: ready".
        	String msg = getClass().getName() + ": " + message;
        	SearchState state = SearchState.getInstance();
    		if (state.resultListener != null)
    			state.resultListener.onDebug(msg);
        }
	}
}
