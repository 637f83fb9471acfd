/*
 * Says whether an ad is due, picks the next ad for the user's categories, and gives a location.
 */
package interstitials;

import app.config.GeoPoint;

import java.util.ArrayList;

public interface AdSource
{	
	public abstract boolean isShowDue();
	public abstract InterstitialAbstractAd nextAd(ArrayList<String> userCategories);
	public abstract GeoPoint getLocation();
}
