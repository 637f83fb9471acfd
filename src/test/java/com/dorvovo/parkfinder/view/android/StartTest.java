/*
 * Tests the app's start through Robolectric: the splash hands over to the voting screen, to a test
 * datastore screen, or to the main activity, whose home screen and links are then checked. It also
 * holds static helpers the other tests share. freshInstall resets the install directory, simulates
 * a GPS fix in Roanoke and can write a settings override that points the servers at a StubServer.
 * nextStarted and shown poll the main looper until an activity starts or a screen shows. webViews
 * and html read the pages loaded into WebViews. DeviceGeocoder replaces Geocoder in every test
 * class that lists it as a shadow.
 */
package com.dorvovo.parkfinder.view.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.config.SearchState;
import dalrinor.LocalWebScreenPanel;
import dalrinor.WebBaseScreenPanel;
import screens.BaseScreen;
import screens.ParkFinderHomeScreen;
import screens.ParkFinderParkListScreen;
import screens.ParkFinderSelectActivitiesScreen;
import com.flurry.android.FlurryAgent;
import sponsor.SponsorEntry;
import stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import datastore.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The start: splash, hand-over, and the home screen with its links. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.DeviceGeocoder.class)
public class StartTest
{
	/** The device's geocoding service: Virginia Beach east of 77° W, elsewhere Roanoke, Virginia. */
	@Implements(Geocoder.class)
	public static class DeviceGeocoder
	{
		/**
		 * Replaces Geocoder.getFromLocation. maxResults is ignored and the list always holds
		 * exactly one address.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults)
		{
			Address address = new Address(Locale.US);
			// -77 is the boundary. The simulated fix at -79.9414 is west of it and gets Roanoke; a
			// longitude such as -75.633 would get Virginia Beach.
			address.setLocality((longitude > -77) ? "Virginia Beach" : "Roanoke");
			address.setAdminArea("Virginia");
			address.setLatitude(latitude);
			address.setLongitude(longitude);
			return Collections.singletonList(address);
		}
	}

	/**
	 * The same directory AppStart uses, so the clearing and the override below touch the files the
	 * app reads.
	 */
	static final File APP_DIR = AppStart.APP_DIR;

	/** A fresh install on a device that is in Roanoke. */
	static void freshInstall(Context context)
	{
		AppStart.clearInstall(APP_DIR);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.2710);
		here.setLongitude(-79.9414);
		here.setAccuracy(10);
		here.setTime(System.currentTimeMillis());
		// simulateLocation makes this GPS fix, stamped with the current time and 10 m accuracy,
		// the location the device reports.
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
	}

	/**
	 * A fresh install whose settings are the packaged ones with the servers at the stub server,
	 * plus the extra settings: the override that the app reads first.
	 */
	static void freshInstall(Context context, StubServer server, String extra) throws Exception
	{
		freshInstall(context);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = context.getAssets().open("application/application.properties"))
		{
			// The packaged settings are copied whole, so every key not replaced below keeps its
			// packaged value.
			in.transferTo(bytes);
		}
		// Each replaceAll is multiline, so ^ and $ match per line and the whole value of that key
		// is replaced by a stub server URL; a key absent from the packaged file stays absent.
		String settings = bytes.toString("UTF-8")
				.replaceAll("(?m)^vote_submission_endpoint=.*$", "vote_submission_endpoint=" + server.url("/vote"))
				.replaceAll("(?m)^content_update_manifest_url=.*$", "content_update_manifest_url=" + server.url("/content/manifest"))
				.replaceAll("(?m)^content_update_files_url=.*$", "content_update_files_url=" + server.url("/content/files/"))
				.replaceAll("(?m)^pdf_maps_url=.*$", "pdf_maps_url=" + server.url("/files/"));
		File override = new File(APP_DIR, "assets/application/application.properties");
		override.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(override))
		{
			// extra goes after a newline, so its lines, such as debug_test_datastore=y, add keys
			// after the packaged ones.
			out.write((settings + "\n" + extra).getBytes("UTF-8"));
		}
	}

	/** A user who has voted starts the app: the splash hands over to the main activity's home screen. */
	static ActivityParkFinder startToHome(Context context) throws InterruptedException
	{
		// commit writes the vote flag at once, before the splash reads it, so the voting screen is
		// skipped.
		context.getSharedPreferences("DorvoVo", Context.MODE_PRIVATE).edit().putBoolean("UserHasVoted", true).commit();
		Activity splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
		ActivityParkFinder main = Robolectric.buildActivity(ActivityParkFinder.class, nextStarted(splash)).setup().get();
		// Returns only once the home screen is actually attached; otherwise shown fails.
		shown(main, ParkFinderHomeScreen.class);
		return main;
	}

	/** Runs the looper until the activity starts another one (or gives up). */
	static Intent nextStarted(Activity activity) throws InterruptedException
	{
		Intent next = null;
		// Up to 600 rounds of 20 ms, about 12 seconds, idling the main looper each round.
		for (int i = 0; i < 600 && next == null; i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		// null when nothing was started in that time; callers that use the intent then fail on it.
		return next;
	}

	/** Runs the looper until the main activity shows the screen it was asked for. */
	static BaseScreen shown(ActivityParkFinder main, Class<?> type) throws InterruptedException
	{
		return shown(main, type, null);
	}

	/** The same, for the screen of the given action (any when null). */
	static BaseScreen shown(ActivityParkFinder main, Class<?> type, ActivityAction owner) throws InterruptedException
	{
		// A screen counts as shown when the navigation entry's screen has the type, belongs to the
		// given owner if any, and its layout is the content view's first child. A current screen
		// that is not yet attached does not count.
		for (int i = 0; i < 600; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			ViewGroup content = main.findViewById(android.R.id.content);
			SearchState state = SearchState.getInstance();
			if (content.getChildCount() > 0 && state.navigationEntry != null
					&& type.isInstance(state.navigationEntry.getScreen())
					&& (owner == null || owner == state.navigationEntry.getOwner())
					&& content.getChildAt(0) == state.navigationEntry.getScreen().getLayout())
				return state.navigationEntry.getScreen();
			// The sleep comes after the check, so a screen already shown returns at once; after
			// 600 rounds, about 12 seconds, the AssertionError names the missing screen.
			Thread.sleep(20);
		}
		throw new AssertionError(type.getSimpleName() + " not shown");
	}

	static List<WebView> webViews(View view, List<WebView> found)
	{
		// Depth first in child order; a WebView's own children are not searched. found is
		// returned, so a caller can pass a fresh list and use the result directly.
		if (view instanceof WebView)
			found.add((WebView) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				webViews(((ViewGroup) view).getChildAt(i), found);
		return found;
	}

	static String html(WebView view)
	{
		// The data of the last loadDataWithBaseURL call, or an empty string when the view never
		// received one.
		return (shadowOf(view).getLastLoadDataWithBaseURL() != null) ? shadowOf(view).getLastLoadDataWithBaseURL().data : "";
	}

	@Rule public TemporaryFolder folder = new TemporaryFolder();
	private Context context;
	private StubServer server;

	@Before
	public void setUp() throws Exception
	{
		context = RuntimeEnvironment.getApplication();
		// Each test gets its own server on a free port, its own temporary folder and a fresh
		// install; tearDown stops the server.
		server = new StubServer(0, folder.getRoot(), null);
		server.start();
		freshInstall(context, server, "");
	}

	@After
	public void tearDown()
	{
		server.stop();
	}

	private Intent startFromSplash() throws InterruptedException
	{
		ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
		Intent next = nextStarted(splash);
		// The splash has to finish itself when it hands over.
		assertTrue(splash.isFinishing());
		return next;
	}

	@Test
	public void firstRunHandsOverToTheVotingScreen() throws Exception
	{
		// With no vote flag, a fresh install hands over to the voting screen.
		assertEquals(ActivityVotingScreen.class.getName(), startFromSplash().getComponent().getClassName());
	}

	@Test
	public void testDataStoreSettingHandsOverToItsScreen() throws Exception
	{
		// Calling freshInstall again rewrites the override with the extra line that selects the
		// test datastore.
		freshInstall(context, server, "debug_test_datastore=y\n");
		assertEquals("datastore.ActivityTestDataStore", startFromSplash().getComponent().getClassName());
	}

	@Test
	public void afterTheVoteTheHomeScreenShowsTheCityAndItsLinksWork() throws Exception
	{
		context.getSharedPreferences("DorvoVo", Context.MODE_PRIVATE).edit().putBoolean("UserHasVoted", true).commit();
		Intent main = startFromSplash();
		assertEquals(ActivityParkFinder.class.getName(), main.getComponent().getClassName());
		ActivityParkFinder home = Robolectric.buildActivity(ActivityParkFinder.class, main).setup().get();
		shown(home, ParkFinderHomeScreen.class);

		String page = "";
		for (WebView view : webViews(home.getWindow().getDecorView(), new ArrayList<WebView>()))
			page += html(view);
		// The simulated Roanoke fix and the shadow geocoder together make the home page name the
		// city.
		assertTrue(page, page.contains("Roanoke, VA"));
		for (String link : new String[] {"parkfinder://localparkslist?", "parkfinder://parkslist?",
				"parkfinder://selectactivities?", "parkfinder://godirectlytopark?"})
			assertTrue(link, page.contains("href=\"" + link + "\""));

		// The sponsor banner: an external sponsor's site, or an internal sponsor's own page.
		BaseScreen start = shown(home, ParkFinderHomeScreen.class);
		// The banner panel is a WebBaseScreenPanel, and its webView field holds the page.
		WebView banner = ((WebBaseScreenPanel) start.getPanel(BaseScreen.PanelSlot.BottomBanner)).webView;
		// Two rounds, each moving to the next sponsor and tapping the banner's showsponsor link.
		for (int i = 0; i < 2; i++)
		{
			SponsorEntry sponsor = SearchState.getInstance().sponsors.nextEntry();
			assertTrue(shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, "parkfinder://showsponsor?unused"));
			if (sponsor.isExternal())
				assertEquals(sponsor.getBody(), shadowOf(home).getNextStartedActivity().getData().toString());
			else
				assertTrue(shown(home, BaseScreen.class, ActivityAction.SHOWSPONSOR).getPanel(BaseScreen.PanelSlot.Body) instanceof LocalWebScreenPanel);
		}
		assertTrue(home.openUrl("parkfinder://homepage?"));
		shown(home, ParkFinderHomeScreen.class);

		// Each menu link: its screen, or the entry activity that asks for the place or name first.
		assertTrue(home.openUrl("parkfinder://parkslist?"));
		// parkslist and godirectlytopark start an entry activity rather than showing a screen.
		assertEquals(ActivitySetUserLocation.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.openUrl("parkfinder://godirectlytopark?"));
		assertEquals(ActivitySearchEntry.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.openUrl("parkfinder://selectactivities?"));
		shown(home, ParkFinderSelectActivitiesScreen.class);
		assertTrue(home.openUrl("parkfinder://localparkslist?"));
		shown(home, ParkFinderParkListScreen.class);
		// Back returns through the screens shown, home collapses to the root.
		home.onBackPressed();
		// Back from the list returns to the select activities screen, the one shown before it.
		shown(home, ParkFinderSelectActivitiesScreen.class);
		assertTrue(home.openUrl("parkfinder://localparkslist?"));
		shown(home, ParkFinderParkListScreen.class);
		// collapsetohomescreen leaves the list straight for the home screen.
		assertTrue(home.openUrl("parkfinder://collapsetohomescreen?"));
		shown(home, ParkFinderHomeScreen.class);

		// Links that leave the app go to the device's viewers.
		String[][] cases = {
				{"https://www.parks.example/a?b=1&c=2", Intent.ACTION_VIEW, "https://www.parks.example/a?b=1&c=2"},
				{"tel:5405551234", Intent.ACTION_DIAL, "tel:5405551234"},
				{"parkfinder://invoke_dialer?(540) 555-1234", Intent.ACTION_DIAL, "tel:(540) 555-1234"},
				{"parkfinder://invoke_directions?37.27,-79.94", Intent.ACTION_VIEW, "geo:37.27,-79.94"}};
		// Each case gives the link, the expected action and the expected data. For example, the
		// text after the invoke_dialer link's ? becomes a tel: URI for ACTION_DIAL, and
		// invoke_directions' coordinates become a geo: URI for ACTION_VIEW.
		for (String[] c : cases)
		{
			assertTrue(c[0], home.openUrl(c[0]));
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(c[1], started.getAction());
			assertEquals(c[2], started.getData().toString());
		}
		// openUrl returns false for an asset file, leaving that load to the WebView.
		assertEquals(false, home.openUrl("file:///android_asset/styles.css"));
		home.onBackPressed();
		// Back on the home screen finishes the main activity.
		assertTrue(home.isFinishing());
	}

	@Test
	public void analyticsGoOnAfterTheFacebookScreen() throws Exception
	{
		context.getSharedPreferences("DorvoVo", Context.MODE_PRIVATE).edit().putBoolean("UserHasVoted", true).commit();
		ActivityController<ActivityParkFinder> main = Robolectric.buildActivity(ActivityParkFinder.class, startFromSplash()).setup();
		shown(main.get(), ParkFinderHomeScreen.class);
		// The Facebook screen opens over the main activity, and Back returns to it, in Android's order.
		main.pause();
		ActivityController<FacebookSocialMediaActivity> post = Robolectric.buildActivity(FacebookSocialMediaActivity.class,
				new Intent().putExtra("parkId", 6)).setup();
		main.stop();
		post.pause();
		main.restart().resume();
		post.stop().destroy();
		// Events are cleared only after the post screen is destroyed, so the check below sees just
		// what the resumed main activity reports.
		FlurryAgent.events.clear();
		assertTrue(main.get().openUrl("parkfinder://parkdetails?6"));
		// Opening park details after resuming still reports, and PARKPAGE is the first event
		// recorded.
		assertEquals("PARKPAGE", FlurryAgent.events.get(0).name);
	}
}
