package screens;

/**
 * Opens the map of the listed parks once the map button has queued their markers.
 */
final class MapScreenLauncher implements Runnable {
	final ParkFinderParkListScreen screen;

	MapScreenLauncher(ParkFinderParkListScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		// Run after the markers are queued, so the map opens with them.
		ParkFinderParkListScreen.showMapScreen(this.screen);
	}
}
