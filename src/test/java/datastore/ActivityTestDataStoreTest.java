/*
 * Starts the app's data store the way the app's start-up does, builds ActivityTestDataStore with
 * Robolectric, then restarts the store's worker threads so that queued answers reach the screen
 * only after it has resumed. The test checks that the observer sees the four request keys in order
 * and that the page text holds each answer where its id was. It then checks that the store's
 * values survive a save and restore, and a pause and resume that go through the "MyPrefsFile"
 * shared preferences.
 */
package datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvovo.parkfinder.view.android.LinkBuilder;
import com.dorvovo.parkfinder.view.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.config.SearchState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityTestDataStoreTest
{
	private DataStore store;

	@After
	public void stop()
	{
		// Runs after every test, failed ones included, so worker threads do not keep running into
		// the next test.
		this.store.stopThreads();
	}

	@Test
	public void showsClaytorLakeAnswersItsRequestsAndKeepsTheValuesAcrossPauseAndResume() throws InterruptedException
	{
		// Deletes whatever an earlier start installed, so every run begins from a fresh install.
		AppStart.clearInstall(AppStart.APP_DIR);
		SearchState state = AppStart.start(RuntimeEnvironment.getApplication());
		// Set on the shared state before the activity is built below.
		state.linkBuilder = new LinkBuilder();
		this.store = state.dataStore;
		// The worker waits until the screen is up, so its answers come after onResume
		this.store.stopThreads();
		// setup() drives the activity through create, start and resume, so the screen is up before
		// any request is answered.
		ActivityController<ActivityTestDataStore> controller = Robolectric.buildActivity(ActivityTestDataStore.class).setup();

		// These are the values that the last answer saves and that pause later writes to the
		// preferences.
		this.store.setValues(new ArrayList<Integer>(Arrays.asList(42, 43)));
		final List<String> keys = new ArrayList<String>();
		// Records only the first string of each TextPair, which is the request key; the cast picks
		// the java.util.Observer overload for the lambda.
		this.store.addObserver((Observer) (source, data) -> keys.add(((TextPair) data).getFirst()));
		// Restarts the workers now that the screen is resumed.
		this.store.createThreads();
		// Polls for up to 500 × 10 ms, about five seconds, and stops early once four keys have
		// arrived.
		for (int i = 0; i < 500 && keys.size() < 4; i++)
		{
			Thread.sleep(10);
			// Idling the main looper runs the callbacks that the workers posted to the main
			// thread; without it the observer would never be called.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The keys must arrive in the order the requests were queued.
		assertEquals(Arrays.asList("1234", "2345", "3456", "4567"), keys);
		String page = ((TextView) ((RelativeLayout) controller.get().findViewById(R.id.relativeLayout)).getChildAt(0)).getText().toString();
		// The page is the text of the first child of the layout.
		assertTrue(page, page.contains("<h1>Claytor Lake State Park</h1>") && page.contains("parkfinder://nearbyattractions?6"));
		// Each answer took the place of its id in the output
		assertTrue(page, page.contains("thumbnail 64\nthumbnail 648\nfull 6481\nthumbnail 1648\n"));
		// The last answer (4567) saved the store: restore brings its values back
		this.store.setValues(new ArrayList<Integer>());
		// Restore refills the values that were emptied just above.
		this.store.restore();
		assertEquals(Arrays.asList(42, 43), this.store.getValues());

		// Pausing writes each value under the key "values" plus the value, for example 42 becomes
		// "values42" → "42".
		controller.pause();
		SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		assertEquals(Map.of("values42", "42", "values43", "43"), preferences.getAll());
		// A store that has lost its values gets them back from the preferences on resume
		this.store.setValues(new ArrayList<Integer>());
		// Saves an empty store so that only the preferences still hold 42 and 43.
		this.store.save();
		controller.resume();
		// Compared as sets because the preferences map gives no fixed order.
		assertEquals(new HashSet<Integer>(Arrays.asList(42, 43)), new HashSet<Integer>(this.store.getValues()));
	}
}
