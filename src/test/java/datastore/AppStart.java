/*
 * Repeats the app's start-up for tests: it fills the shared SearchState with properties, resources
 * and an AndroidDataStore, starts the store, loads the activities and sets the search radius.
 * clearInstall removes an earlier install first, so each test can begin from nothing.
 */
package datastore;

import android.content.Context;

import com.dorvovo.parkfinder.view.android.ScreenDensity;
import com.dorvovo.parkfinder.view.android.SearchRadius;

import app.config.AppProperties;
import app.config.SearchState;
import resource.AndroidResources;

import java.io.File;

/** The start-up steps of ActivitySplashScreen.onCreate and AppInitializer.initialize. */
public final class AppStart
{
	/** The app's folder under /data/data, on the machine's own disk under Robolectric. */
	public static final File APP_DIR = new File("/data/data/com.dorvovo.parkfinder.view.android");

	/** Removes what an earlier start installed there. */
	public static void clearInstall(File f)
	{
		// listFiles gives null for a plain file or a missing path, so the recursion stops there.
		File[] children = f.listFiles();
		if (children != null)
		{
			for (File child : children)
			{
				clearInstall(child);
			}
		}
		// Children are deleted first, so each directory is already empty when its own delete runs;
		// a failed delete is not reported.
		f.delete();
	}

	public static SearchState start(Context context)
	{
		// SearchState is a single shared instance, so every call overwrites the fields that the
		// previous start set.
		SearchState appState = SearchState.getInstance();
		AppProperties properties = new AppProperties(AndroidResources.openFromContext(context, "application/application.properties"));
		appState.properties = properties;
		appState.screenDensity = ScreenDensity.HDPI;
		AndroidResources resources = new AndroidResources(context, properties);
		appState.resources = resources;
		appState.resultListener = resources;
		properties.setLogger(resources);
		// The same resources object serves in more than one role here.
		AndroidDataStore dataStore = new AndroidDataStore(context, resources, properties, resources);
		appState.dataStore = dataStore;
		appState.dataStore.start();
		appState.dataStore.loadActivities();
		// The search radius is built from the state only after the data store has been set on it.
		appState.setSearchRadius(new SearchRadius(appState));
		return appState;
	}
}
