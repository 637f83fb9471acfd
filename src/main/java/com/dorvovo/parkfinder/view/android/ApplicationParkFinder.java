/*
 * At process start, caches the shared SearchState and binds to EventService with automatic
 * creation, ignoring any binding failure. On terminate, it sends a debug message to the registered
 * result listener if there is one.
 */
package com.dorvovo.parkfinder.view.android;

import android.app.Application;
import android.content.Intent;

import app.callbacks.ResultListener;
import app.config.SearchState;

import torvilix.EventService;
import torvilix.EventServiceConnection;

public class ApplicationParkFinder extends Application {
	private SearchState appState;
	private EventServiceConnection eventConnection = null;


	@Override
	public void onCreate() {
		this.appState = SearchState.getInstance();
		
		try {
			Intent serviceIntent = new Intent(this, EventService.class);
			this.eventConnection = new EventServiceConnection();
			this.bindService(serviceIntent, this.eventConnection, BIND_AUTO_CREATE);
		} catch (Exception e) {
		}
	}

	@Override
	public void onTerminate() {
		ResultListener savedListener = this.appState.resultListener;
		if (savedListener != null) {
			savedListener.onDebug("onTerminate");
		}
	}
}
