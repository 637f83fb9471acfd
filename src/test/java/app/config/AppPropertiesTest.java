/*
 * Robolectric tests of how AppProperties reads values, defaults and warnings, plus SearchState's
 * product-dependent activity selection and current park handling. Properties come either from the
 * shipped asset through AndroidResources, or from in-memory text parsed by the helper.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.callbacks.ResultListener;
import park.ParkDetails;
import resource.AndroidResources;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppPropertiesTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Parses the given text as a properties file, so each test can define its own keys without
	 * assets.
	 */
	private static AppProperties properties(String text)
	{
		return new AppProperties(new ByteArrayInputStream(text.getBytes()));
	}

	@Test
	public void theShippedPropertiesAndTheDefaults()
	{
		// Reads the shipped asset. The no_such_key lines show that the one-argument getLong and
		// getFloat fall back to 86400000 and 0.9.
		AppProperties properties = new AppProperties(AndroidResources.openFromContext(this.context, "application/application.properties"));
		assertEquals("ParkFinder", properties.getString("application_tag", "none"));
		assertEquals("parkfinder.sql", properties.getString("datastore_android_database_filename", "none"));
		assertEquals("sponsor", properties.getString("no_such_key", "sponsor"));
		assertTrue(properties.getBoolean("release_build_has_debug_output", false));
		assertTrue(properties.getBoolean("content_server_used", false));
		assertTrue(properties.getBoolean("no_such_key", true));
		assertEquals(2, properties.getInt("background_image_number", 0));
		assertEquals(7, properties.getInt("no_such_key", 7));
		assertEquals(20000L, properties.getLong("interstitials_device_location_timeout"));
		assertEquals(86400000L, properties.getLong("no_such_key"));
		assertEquals(1.0f, properties.getFloat("interstitials_first_ad_show_chance"), 0.0f);
		assertEquals(0.9f, properties.getFloat("no_such_key"), 0.0f);
	}

	@Test
	public void aBadValueGivesTheDefaultAndAWarning()
	{
		// Three keys: count is not a number, flag is true, and empty has no value.
		AppProperties properties = properties("count=ten\nflag=true\nempty=\n");
		final List<String> warnings = new ArrayList<String>();
		// Collects the warnings so the exact message getInt emits for the bad integer can be
		// checked.
		properties.setLogger(new ResultListener() {
			public void onError(String message) {}
			public void onWarning(String message) { warnings.add(message); }
			public void onDebug(String message) {}
		});
		assertEquals(5, properties.getInt("count", 5));
		assertEquals(Arrays.asList("Invalid integer in properties file for count (ten) using default of 5"), warnings);
		// Only values starting with y are true
		assertFalse(properties.getBoolean("flag", true));
		assertFalse(properties.getBoolean("empty", true));
	}

	@Test
	public void anUpdatedCopyWinsOverTheShippedFile() throws IOException
	{
		// A copy at this data path is read instead of the asset. Keys found only in the shipped
		// file then fall back to their defaults, as the filename check shows.
		File copy = new File("/data/data/com.dorvovo.parkfinder.view.android/assets/application/application.properties");
		copy.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(copy);
		writer.write("application_tag=Updated\n");
		writer.close();
		try
		{
			AppProperties properties = new AppProperties(AndroidResources.openFromContext(this.context, "application/application.properties"));
			assertEquals("Updated", properties.getString("application_tag", "none"));
			assertEquals("none", properties.getString("datastore_android_database_filename", "none"));
		}
		finally
		{
			// Deleted in finally so that later tests read the shipped file again.
			copy.delete();
		}
	}

	@Test
	public void aStateProductKeepsItsOwnActivitySelection()
	{
		// SearchState is one shared instance, so each half sets its properties before checking.
		SearchState state = SearchState.getInstance();
		// With a state_product set, isSearchAllPark is false, and the selection and all type made
		// after clearResults hold.
		state.properties = properties("state_product=VA\n");
		assertFalse(state.isSearchAllPark());
		state.clearResults();
		state.setActivitySelected("3", true);
		state.setSearchType("all");
		assertEquals(Arrays.asList("3"), state.getActivitySelection());
		assertTrue(state.isSearchAll());

		// Without state_product, clearResults empties the selection from the first half and turns
		// search-all off.
		state.properties = properties("");
		assertTrue(state.isSearchAllPark());
		state.clearResults();
		assertTrue(state.getActivitySelection().isEmpty());
		assertFalse(state.isSearchAll());
	}

	@Test
	public void theCurrentParkCanBeCleared()
	{
		SearchState state = SearchState.getInstance();
		// Setting null after a park must leave no current park.
		state.setCurrentPark(new ParkDetails(12));
		state.setCurrentPark(null);
		assertNull(state.getCurrentPark());
	}
}
