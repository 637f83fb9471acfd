package com.dorvovo.parkfinder.view.android;

import android.app.ActivityThread;

import app.config.SearchState;
import tracking.FlurryTracker;
import tracking.TrackerBase;

/**
 * Makes the analytics tracker, with the Flurry key of property flurry_api_key. The screens open
 * its session on their start; without that key no session starts and every event goes to the
 * app's log.
 */
final class Tracker
{
	static TrackerBase create()
	{
		SearchState state = SearchState.getInstance();
		// currentApplication() gives the context without one passed in; the null default means a
		// missing key.
		return new FlurryTracker(ActivityThread.currentApplication(), state.properties.getString("flurry_api_key", null), state.resultListener);
	}
}
