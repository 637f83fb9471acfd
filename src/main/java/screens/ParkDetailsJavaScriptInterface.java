/*
 * Bridge object the details screen registers as "Android" for its page scripts; it forwards debug
 * text to the target's logDebug and button names to its handleClick, and ignores every call while
 * target is null.
 */
package screens;

public class ParkDetailsJavaScriptInterface
{
	final ParkFinderScreenParkDetails owner;
	ParkFinderScreenParkDetails target;
	
	ParkDetailsJavaScriptInterface(ParkFinderScreenParkDetails owner, ParkFinderScreenParkDetails target)
	{
		this.owner = owner;
		this.target = target;
	}

	@android.webkit.JavascriptInterface
	public void debug(String message)
	{
	    if (target == null)
	        return;

	    // The message gets the fully qualified class name as a prefix, e.g.
	    // "screens.ParkDetailsJavaScriptInterface: hello".
	    this.target.logDebug(this.getClass().getName() + ": " + message);
	}
	
	// -----------------------------------------------------------------------
	// Event-handling
	// -----------------------------------------------------------------------

	@android.webkit.JavascriptInterface
	public void buttonClick(String buttonName)
	{
	    if (target == null)
	        return;

	    this.target.handleClick(buttonName);
	}
}
