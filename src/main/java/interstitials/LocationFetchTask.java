/*
 * Runs off the calling thread to set up the interstitial ads once. It loads the ad configuration
 * from the resource at the fetcher's sourceUrl, waits for a valid location, and hands the parks
 * within the search radius to the manager. Any exception is printed and ends the attempt.
 */
package interstitials;

import app.config.GeoPoint;
import app.config.SearchState;
import park.Park;
import resource.AndroidResources;
import resource.ResourceSource;

import java.io.InputStream;
import java.util.ArrayList;

final class LocationFetchTask implements Runnable
{
	final LocationFetcher fetcher;

	LocationFetchTask(LocationFetcher parent)
	{
		fetcher = parent;
	}

	@Override
	public final void run()
	{
		try
		{
			InterstitialManager manager = InterstitialManager.getInstance();
			// Once markShown has run, later tasks do nothing.
			if(!manager.isShown())
			{
				SearchState state = SearchState.getInstance();
				AndroidResources resources = null;
				if(state != null)
				{
					ResourceSource source = state.resources;
					if(source instanceof AndroidResources)
					{
						resources = (AndroidResources)source;
					}
				}

				boolean okToProceed = manager != null
					&& fetcher.sourceUrl != null
					&& state != null
					&& resources != null;
				if(okToProceed)
				{
					manager.setFirstShowChance(state.properties.getInt("interstitials_first_ad_show_chance", 1));
					InputStream stream = resources.openStream(resources.locate(fetcher.sourceUrl));
					boolean success = stream != null ? manager.loadAds(stream) : false;
					if(success)
					{
						GeoPoint location = LocationFetcher.fetchLocation(manager, state);
						if(location.isValid())
						{
							int searchRadius = manager.getSearchRadius();
							ArrayList<Park> parks = state.dataStore.getParksNear(location, searchRadius);
							// With no nearby parks, the manager is not marked shown, so a later
							// run tries again.
							if(!parks.isEmpty())
							{
								manager.setAdList(parks);
								manager.markShown();
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
