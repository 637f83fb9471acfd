/*
 * Holds the methods the home page's JavaScript can call: one writes a debug line through the
 * screen, and the other returns the city text from resolveLocation, or an empty string when there
 * is no screen.
 */
package screens;

public class ParkFinderHomeScreenJavaScriptInterface {
	ParkFinderHomeScreen screen;

	@android.webkit.JavascriptInterface
	public void debug(String message) {
		if (this.screen != null) {
			this.screen
					.logDebug( this.getClass().getName() + ": " + message );
		}

	}

	@android.webkit.JavascriptInterface
	public String getCityState() {
		return this.screen != null?this.screen.resolveLocation():"";
	}

	ParkFinderHomeScreenJavaScriptInterface(
			ParkFinderHomeScreen owner, ParkFinderHomeScreen homeScreen) {
		// Only the second argument is kept.
		this.screen = homeScreen;
	}
}
