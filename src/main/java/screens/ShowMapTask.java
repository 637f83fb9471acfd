package screens;

/**
 * Opens the map of the park shown once the map button has queued its marker.
 */
final class ShowMapTask implements Runnable {
	final ParkFinderScreenParkDetails screen;

	ShowMapTask(ParkFinderScreenParkDetails screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		// Runs deferred, after the map button has queued the park's marker.
		this.screen.showParkMap();
	}
}
