package com.dorvovo.parkfinder.view.android;

import android.app.ActivityThread;

import app.config.SearchState;
import tracking.FlurryTracker;
import tracking.TrackerBase;

/**
 * Makes the analytics tracker, with the Flurry key of property flurry_api_key. Without that key
 * no session starts and every event goes to the app's log.
 */
final class Tracker
{
	static TrackerBase create()
	{
		SearchState state = SearchState.getInstance();
		TrackerBase tracker = new FlurryTracker(ActivityThread.currentApplication(), state.properties.getString("flurry_api_key", null), state.resultListener);
		tracker.startSession();
		return tracker;
	}
}
