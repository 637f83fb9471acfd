/*
 * Carries one button click from onButtonClick to the nav bar's Handler, which runs
 * notifyButtonClick with the stored name on that handler's thread.
 */
package dalrinor;

final class NavBarRefreshTask implements Runnable
{
	// DATA *****************
	final ScreenPanelNavBar navBar;
	final String buttonName;
	// PUBLIC *****************
	NavBarRefreshTask(final ScreenPanelNavBar navBar, final String name)
	{
		this.navBar = navBar;
		this.buttonName = name;
	}
	@Override
	public final void run()
	{
		this.navBar.notifyButtonClick(this.buttonName);
	}
}
