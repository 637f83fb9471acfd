/*
 * Bridges the park list's web page to its screen. Each method is called from the page's JavaScript
 * and, when a screen is attached, forwards to the matching screen method, logging most calls
 * first.
 */
package screens;

public class ParkFinderParkListJavaScriptInterface {
	ParkFinderParkListScreen screen;

	/**
	 * Only methods with this annotation can be called by the page's script.
	 */
	@android.webkit.JavascriptInterface
	public void selectActivity(String activityId) {
		// With no screen attached the call does nothing.
		if (this.screen != null) {
			this.screen
					.logDebug( this.getClass().getName() + ": select " + activityId );
			this.screen
					.setActivitySelected(activityId, true);
		}

	}

	@android.webkit.JavascriptInterface
	public void unselectActivity(String activityId) {
		if (this.screen != null) {
			this.screen
					.logDebug( this.getClass().getName() + ": unselect " + activityId );
			this.screen
					.setActivitySelected(activityId, false);
		}

	}

	@android.webkit.JavascriptInterface
	public void resetAllActivities() {
		if (this.screen != null) {
			this.screen
					.logDebug( this.getClass().getName() + ": reset all activities" );
			this.screen
					.resetActivities();
		}

	}

	@android.webkit.JavascriptInterface
	public void expandRadius() {
		if (this.screen != null) {
			this.screen
					.expandSearchRadius();
		}

	}

	@android.webkit.JavascriptInterface
	public void setSearchType(String searchType) {
		if (this.screen != null) {
			this.screen
					.logDebug( this.getClass().getName() + ": set search type to " + searchType );
			this.screen
					.setSearchType(searchType);
		}

	}

	/**
	 * The button name goes to the screen without a log line, as expandRadius does.
	 */
	@android.webkit.JavascriptInterface
	public void buttonClick(String buttonName) {
		if (this.screen != null) {
			this.screen
					.onButtonClick(buttonName);
		}

	}

	@android.webkit.JavascriptInterface
	public void debug(String message) {
		if (this.screen != null) {
			this.screen
					.logDebug( this.getClass().getName() + ": " + message );
		}

	}

	/**
	 * The screen set here receives every forwarded call.
	 */
	ParkFinderParkListJavaScriptInterface(
			ParkFinderParkListScreen owner, ParkFinderParkListScreen parkListScreen) {
		this.screen = parkListScreen;
	}
}
