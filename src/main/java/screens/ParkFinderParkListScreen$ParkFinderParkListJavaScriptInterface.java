package screens;

/**
 * Every method here is reached from page scripts under the name "Android", and each one does
 * nothing when no screen is attached.
 */
public class ParkFinderParkListScreen$ParkFinderParkListJavaScriptInterface {
	ParkFinderParkListScreen screen;

	@android.webkit.JavascriptInterface
	public void selectActivity(String activityId) {
		if (ParkFinderParkListScreen$ParkFinderParkListJavaScriptInterface.this.screen != null) {
			ParkFinderParkListScreen$ParkFinderParkListJavaScriptInterface.this.screen
					.logDebug( this.getClass().getName() + ": select " + activityId );
			ParkFinderParkListScreen$ParkFinderParkListJavaScriptInterface.this.screen
					.setActivitySelected(activityId, true);
		}

	}

	@android.webkit.JavascriptInterface
	public void unselectActivity(String activityId) {
		if (ParkFinderParkListScreen$ParkFinderParkListJavaScriptInterface.this.screen != null) {
			ParkFinderParkListScreen$ParkFinderParkListJavaScriptInterface.this.screen
					.logDebug( this.getClass().getName() + ": unselect " + activityId );
			ParkFinderParkListScreen$ParkFinderParkListJavaScriptInterface.this.screen
					.setActivitySelected(activityId, false);
		}

	}

	@android.webkit.JavascriptInterface
	public void resetAllActivities() {
		if (ParkFinderParkListScreen$ParkFinderParkListJavaScriptInterface.this.screen != null) {
			ParkFinderParkListScreen$ParkFinderParkListJavaScriptInterface.this.screen
					.logDebug( this.getClass().getName() + ": reset all activities" );
			ParkFinderParkListScreen$ParkFinderParkListJavaScriptInterface.this.screen
					.resetActivities();
		}

	}

	@android.webkit.JavascriptInterface
	public void expandRadius() {
		if (ParkFinderParkListScreen$ParkFinderParkListJavaScriptInterface.this.screen != null) {
			ParkFinderParkListScreen$ParkFinderParkListJavaScriptInterface.this.screen
					.expandSearchRadius();
		}

	}

	@android.webkit.JavascriptInterface
	public void setSearchType(String searchType) {
		if (ParkFinderParkListScreen$ParkFinderParkListJavaScriptInterface.this.screen != null) {
			ParkFinderParkListScreen$ParkFinderParkListJavaScriptInterface.this.screen
					.logDebug( this.getClass().getName() + ": set search type to " + searchType );
			ParkFinderParkListScreen$ParkFinderParkListJavaScriptInterface.this.screen
					.setSearchType(searchType);
		}

	}

	/**
	 * Only the "map" button does anything in onButtonClick, compared without regard to case.
	 */
	@android.webkit.JavascriptInterface
	public void buttonClick(String buttonName) {
		if (ParkFinderParkListScreen$ParkFinderParkListJavaScriptInterface.this.screen != null) {
			ParkFinderParkListScreen$ParkFinderParkListJavaScriptInterface.this.screen
					.onButtonClick(buttonName);
		}

	}

	@android.webkit.JavascriptInterface
	public void debug(String message) {
		if (ParkFinderParkListScreen$ParkFinderParkListJavaScriptInterface.this.screen != null) {
			ParkFinderParkListScreen$ParkFinderParkListJavaScriptInterface.this.screen
					.logDebug( this.getClass().getName() + ": " + message );
		}

	}

	ParkFinderParkListScreen$ParkFinderParkListJavaScriptInterface(
			ParkFinderParkListScreen owner, ParkFinderParkListScreen parkListScreen) {
		this.screen = parkListScreen;
	}
}
