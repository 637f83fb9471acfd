/*
 * Prepares the shared SearchState at startup: it starts the data store, loads activities, then
 * sets a tracker, a search radius and the thumbnail flag. initialize() returns true only when
 * every step finishes; any exception is printed and yields false.
 */
package com.dorvovo.parkfinder.view.android;

import app.config.SearchState;

/**
 * Encapsulates application initialization logic.
 *
 */
public final class AppInitializer
{

	public static boolean initialize()
	{
		boolean initialized = false;
		try
		{
	    	SearchState model = SearchState.getInstance();
			model.resultListener.onDebug("AsynchTaskInitializeApplication::doInitializationWork() got model\n");
			//create or refresh database here 
			model.dataStore.start();
			model.dataStore.loadActivities();
			model.tracker = Tracker.create();
			model.setSearchRadius(new SearchRadius(model));			
			// Reads the property with false as the default when it is unset.
			model.setResolved(model.properties.getBoolean("show_thumbnails_in_park_lists", false));
			
			initialized = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
		return initialized;
	}
	
}
