package screens;

/**
 * Resets the any/all choice and activity selections in the pages, on the UI thread.
 */
final class ResetSelectionsTask implements Runnable
{
	final ParkFinderSelectActivitiesScreen screen;

	ResetSelectionsTask(ParkFinderSelectActivitiesScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final void run()
	{
		// Changes the pages' views, so this must be posted to the UI thread.
		this.screen.resetWebSelections();
	}
}
