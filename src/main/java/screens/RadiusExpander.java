package screens;

/**
 * Reloads the park list (its search for the shown entry's key, then its panels) after the search
 * radius was widened.
 */
final class RadiusExpander implements Runnable
{
	final ParkFinderParkListScreen screen;

	RadiusExpander(ParkFinderParkListScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final void run()
	{
		// Searches again with the entry's key, now with the wider radius, before redrawing.
		this.screen.init(this.screen.searchState.navigationEntry.getKey());
		this.screen.onShow(this.screen.searchState);
	}
}
