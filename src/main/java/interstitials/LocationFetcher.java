/*
 * Finds a location for interstitial ads and starts the worker that loads them. run only spawns a
 * second thread with LocationFetchTask and returns, so setSourceUrl has to be called before the
 * thread starts.
 */
package interstitials;

import app.config.GeoPoint;
import app.config.SearchState;

public final class LocationFetcher extends Thread
{
	String sourceUrl = null;

	static GeoPoint fetchLocation(InterstitialManager manager, SearchState state)
	{
		GeoPoint location = null;

		// By default it waits up to 20000 ms for the device location, checking again every 1000
		// ms.
		int timeout = state.properties.getInt("interstitials_device_location_timeout", 20000);
		int snooze = state.properties.getInt("interstitials_device_location_snooze", 1000);
		long stopTime = timeout + System.currentTimeMillis();
		boolean gotLocation = false;
		long time = System.currentTimeMillis();

		// try getting device location first
		if(state.locationTracker != null)
		{
			while(time < stopTime && !gotLocation)
			{
				// An interrupt ends this phase and also skips the fallbacks below, so the method
				// returns the last point it read, which may be null or not valid.
				try
				{
					location = state.locationTracker.getPoint();
					gotLocation = location.isValid();
					if(!gotLocation)
					{
						Thread.sleep(snooze);
						time = System.currentTimeMillis();
					}
					else
					{
						// A valid device point is saved through the manager, so hasSavedLocation
						// will find it later.
						manager.saveLocation(location);
					}
				}
				catch(InterruptedException ex)
				{
					// stop the thread
					gotLocation = true;
				}
			}
		}

		// take the stored location if necessary
		if(!gotLocation && manager.hasSavedLocation())
		{
			location = manager.getSavedLocation();
			gotLocation = location.isValid();
		}

		// keep trying to find any location
		while(!gotLocation)
		{
			// This loop has no timeout: it checks the tracker and then the user location every
			// snooze interval until one is valid, and an interrupt does not stop it.
			if(state.locationTracker != null)
			{
				location = state.locationTracker.getPoint();
				if(location.isValid())
				{
					manager.saveLocation(location);
					gotLocation = true;
				}
			}

			if(!gotLocation && manager.hasUserLocation())
			{
				location = manager.getUserLocation();
				gotLocation = location.isValid();
			}

			if(!gotLocation)
			{
				try
				{
					Thread.sleep(snooze);
				}
				catch(InterruptedException ex)
				{
				}
			}
		}

		return location;
	}

	public final void setSourceUrl(String url)
	{
		this.sourceUrl = url;
	}

	@Override
	public final void run() 
	{
		LocationFetchTask worker = new LocationFetchTask(this);
		Thread thread = new Thread(worker);
		thread.start();
	}
}
