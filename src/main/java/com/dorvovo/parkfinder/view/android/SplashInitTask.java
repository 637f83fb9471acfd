package com.dorvovo.parkfinder.view.android;

import android.os.Handler;
import app.config.SearchState;
import content.download.ContentUpdateManager;
import interstitials.InterstitialManager;
import interstitials.LocationFetcher;
import resource.ResourceSource;
import sponsor.SponsorManager;

/**
 * Task that initializes the application internals.
 * 
 */
final class SplashInitTask implements Runnable
{

	/**
	 * Runs off the main thread. It prepares the screen, seeds downloads, loads sponsors and
	 * initializes the model. The outcome is posted to the main looper.
	 */
	final ActivitySplashScreen screen;
	
	private SearchState model;
	
	/**
	 * Written by the worker thread and read on the main thread once the completion runnable has
	 * been posted.
	 */
	boolean done;
	
	ActivitySplashScreen activity;
	
	public SplashInitTask(ActivitySplashScreen parent, ActivitySplashScreen activity, SearchState model) 
	{
		screen = parent;
		done = false;
		this.activity = activity;
		this.model = model;
	}

	@Override
	public final void run() 
	{
		try
		{
			ActivitySplashScreen.moveDownloadsToRoot(screen); 
			
			ContentUpdateManager.seedDownloadsFromAssets(screen.getApplicationContext());
			
			ResourceSource resources = model.resources;
			
	        // Without a resource source the sponsor manager is never created and the model keeps
	        // its previous value.
	        if (resources != null)
	        {
	        	SponsorManager sponsors = SponsorManager.getInstance(resources);
	        	sponsors.load();
	        	model.sponsors = sponsors;
	        }
	        
	        //construct the complex state in the Model
			// Stays false when any earlier step throws, so the next screen is launched with a
			// failure flag.
			done = AppInitializer.initialize();
			// Interstitial ads: the configuration and the parks near the device, in the background
			InterstitialManager.setContext(screen.getApplicationContext());
			LocationFetcher adFetcher = new LocationFetcher();
			adFetcher.setSourceUrl(model.properties.getString("interstitials_configuration_file", null));
			adFetcher.start();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			boolean timedOut = false;
			// The splash stays up for at least minimumDisplayTime seconds after startTime. For
			// example, a start time of 10000 ms and 3 seconds give an expiry time of 13000 ms.
			long expiryTime = screen.startTime + screen.minimumDisplayTime*1000;
			long now = ActivitySplashScreen.currentTime();
			while (now < expiryTime && timedOut == false)
			{
				try 
				{
					// Polls every 300 ms, so the splash can stay up as much as 300 ms past the
					// expiry time.
					Thread.sleep(300L);
					now = ActivitySplashScreen.currentTime();
				} 
				catch (InterruptedException e) 
				{
					//interrupted -- stop waiting
					timedOut = true;
				}
			}
			// The handoff always happens through the main looper, even after an exception, because
			// UI code must run on the main thread.
			Handler handler = new Handler(screen.getMainLooper());
			handler.post(new SplashCompletionRunnable(this));
		}		
	}
}
