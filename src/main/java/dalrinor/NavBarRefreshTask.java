package dalrinor;

/**
 * Runs the nav bar click notification when posted to its handler.
 */
final class NavBarRefreshTask implements Runnable
{
	// DATA *****************
	final ScreenPanelNavBar navBar;
	// PUBLIC *****************
	NavBarRefreshTask(final ScreenPanelNavBar outer_)
	{
		this.navBar = outer_;
	}
	@Override
	public final void run()
	{
		this.navBar.notifyButtonClick();
	}
}
