package screens;

/**
 * Bridge exposed as "Android" to both the banner and body pages; each call is dropped when there
 * is no target.
 */
public class SelectActivitiesJavaScriptInterface
{
	final ParkFinderSelectActivitiesScreen owner;
	ParkFinderSelectActivitiesScreen target;
	
	SelectActivitiesJavaScriptInterface(ParkFinderSelectActivitiesScreen owner, ParkFinderSelectActivitiesScreen target)
	{
		this.owner = owner;
		this.target = target;
	}
	
	// =======================================================================
	//
	// Interface between the JavaScript running in the page which
	// displays the body of the fragment / activity in which it is running 
	// and running code in java to respond to user events 
	//
	// =======================================================================

	// Interfaces I
	
	@android.webkit.JavascriptInterface
	public void debug(String message)
	{
	    if (target == null)
	        return;

	    this.target.logDebug(this.getClass().getSimpleName() + ": " + message);
	}
	
	// -----------------------------------------------------------------------
	// Interfaces II: Events handling
	// -----------------------------------------------------------------------

	@android.webkit.JavascriptInterface
	public void buttonClick(String buttonName)
	{
	    if (target == null)
	        return;

	    target.onButtonClick(buttonName);	
	}
	
	// -----------------------------------------------------------------------
	// Interfaces II: Controller-type services
	// -----------------------------------------------------------------------
	
	@android.webkit.JavascriptInterface
	public void selectActivity(String activityId)
	{
		if (target != null)
		{
			// The activity id comes straight from the page and is passed on unchecked.
			target.setActivitySelected(activityId, true);
		}
	}
	
	@android.webkit.JavascriptInterface
	public void unselectActivity(String activityId)
	{
		if (target != null)
		{
			target.setActivitySelected(activityId, false);
		}
	}
	
	@android.webkit.JavascriptInterface
	public void setSearchType(String name)
	{
		if (target != null)
		{
			// Any string from the page becomes the search type, with no check for "any" or "all".
			target.setSearchType(name);
		}
	}
	
	@android.webkit.JavascriptInterface
	public void resetSelectedActivities()
	{
		if (this.target != null)
			this.target.resetSelectedActivities();
	}
}
