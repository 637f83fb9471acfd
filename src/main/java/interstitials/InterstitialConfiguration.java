package interstitials;

/**
 * The general interstitial configuration: the show interval and the search radius, which start at
 * 0 until set.
 */
public final class InterstitialConfiguration
{

	public final int getShowInterval() { return this.showInterval; }
	/**
	 * Stored as given; callers must read 0 as not set, since both fields start there.
	 */
	public final void setShowInterval( int value ){ this.showInterval = value; }
	public final int getSearchRadius() { return this.searchRadius; }
	public final void setSearchRadius( int value ){ this.searchRadius = value; }

	private int showInterval = 0;
	private int searchRadius = 0;

}
