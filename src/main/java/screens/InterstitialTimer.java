package screens;

/**
 * Runs on its own thread: waits out the interstitial's display time, then shows the bottom banner
 * ad on the UI thread.
 */
final class InterstitialTimer implements Runnable {
	final ParkFinderParkListScreen screen;

	InterstitialTimer(ParkFinderParkListScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		ParkFinderParkListScreen.waitForAdDuration(this.screen);
		// waitForAdDuration blocks this thread; only after it returns is the banner posted to the
		// UI handler.
		this.screen.handler.post(this.screen::showBottomBannerAd);
	}
}
