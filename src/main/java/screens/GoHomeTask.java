package screens;

/**
 * Goes back to the home screen, on the UI thread.
 */
final class GoHomeTask implements Runnable
{
	final ParkFinderScreenParkDetails screen;

	GoHomeTask(ParkFinderScreenParkDetails screen)
	{
		this.screen = screen;
	}

	@Override
	public final void run()
	{
		// Posted as a Runnable so collapseToHome runs on the thread it is posted to.
		this.screen.collapseToHome();
	}
}
