/*
 * Stops the running EventService each time this map screen pauses. On resume, it starts the
 * service again through the bound instance, but only if the application's binding reports itself
 * connected.
 */
package com.dorvovo.parkfinder.view.android;

import android.content.Intent;

import com.google.android.maps.MapActivity;

import torvilix.EventService;
import torvilix.EventServiceConnection;

public class ParkFinderMapActivity extends MapActivity {

	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventService service = EventServiceConnection.getService();
		if (service != null) {
			service.stopSelf();
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		if (EventServiceConnection.isConnected()) {
			EventService service = EventServiceConnection.getService();
			if (service != null) {
				Intent intent = new Intent(this,EventService.class);
				service.startService(intent);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
