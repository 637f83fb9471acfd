package screens;

/**
 * Clears the activity selections in the park list's filter page, on the UI thread, and reloads
 * the list.
 */
final class ActivityResetter implements Runnable
{
	final ParkFinderParkListScreen screen;

	ActivityResetter(ParkFinderParkListScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final void run()
	{
		// Selections are cleared first so that init searches without them.
		ParkFinderParkListScreen.resetActivitySelections(this.screen);
		this.screen.init(this.screen.searchState.navigationEntry.getKey());
		this.screen.onShow(this.screen.searchState);
	}
}
