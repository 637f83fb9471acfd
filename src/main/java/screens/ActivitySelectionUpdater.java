package screens;

/**
 * Reloads the park list (its search for the shown entry's key, then its panels) after an
 * activity was selected or unselected.
 */
final class ActivitySelectionUpdater implements Runnable
{
	final ParkFinderParkListScreen screen;

	ActivitySelectionUpdater(ParkFinderParkListScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final void run()
	{
		// init runs the search before onShow so the panels render the new results.
		this.screen.init(this.screen.searchState.navigationEntry.getKey());
		this.screen.onShow(this.screen.searchState);
	}
}
