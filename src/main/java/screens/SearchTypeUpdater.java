package screens;

/**
 * Reloads the park list (its search for the shown entry's key, then its panels) after the
 * any/all choice changed.
 */
final class SearchTypeUpdater implements Runnable
{
	final ParkFinderParkListScreen screen;

	SearchTypeUpdater(ParkFinderParkListScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final void run()
	{
		// The search is rebuilt before onShow, so the panels are drawn from the new results.
		this.screen.init(this.screen.searchState.navigationEntry.getKey());
		this.screen.onShow(this.screen.searchState);
	}
}
