/*
 * Each test starts the app through AppStart, gives SearchState a LocationTracker, clears the saved
 * device location, and resets InterstitialManager's singleton so that getInstance builds a new
 * one. managerNearRoanoke loads an XML configuration read from the path in the properties, puts
 * the user at Roanoke and supplies the parks within the manager's radius. nextAds draws ads and
 * checks each one against its park. The last two tests run LocationFetcher, which works on another
 * thread.
 */
package interstitials;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config.GeoPoint;
import app.config.LocationTracker;
import app.config.SearchState;
import datastore.AppStart;
import datastore.DataStore;
import park.Park;
import resource.AndroidResources;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/** Ad configuration, choice and rotation, and the start-up fetch of the device's nearby parks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterstitialManagerTest
{
	/**
	 * The same place as 37.27, -79.94, given in millionths of a degree.
	 */
	private static final GeoPoint ROANOKE = new GeoPoint(37270000, -79940000, 10);
	/**
	 * The image names that each sponsor's ads may carry.
	 */
	private static final List<String> ACME = Arrays.asList("camping", "hiking");
	private static final List<String> TRAILCO = Arrays.asList("bicycling", "birdwatching", "fishing", "boating", "swimming");
	private SearchState state;
	private AndroidResources resources;

	@Before
	public void start() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		state = AppStart.start(app);
		resources = (AndroidResources) state.resources;
		state.locationTracker = new LocationTracker(app, new ArrayList());
		InterstitialManager.setContext(app);
		// Without this, a device location saved by an earlier test could be found.
		app.getSharedPreferences("interstitialsDeviceLocation", 0).edit().clear().commit();
		// Clearing the private static field by reflection keeps a manager from an earlier test
		// from being reused.
		Field instance = InterstitialManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@After
	public void stop()
	{
		state.dataStore.stopThreads();
	}

	private String configXml()
	{
		InputStream in = resources.openStream(resources.locate(state.properties.getString("interstitials_configuration_file", null)));
		// The "\\A" delimiter makes the whole stream one token, so next() returns the entire file.
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	private InterstitialManager managerNearRoanoke(String xml)
	{
		InterstitialManager manager = new InterstitialManager();
		// loadAds reports with true that the XML was read.
		assertTrue(manager.loadAds(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
		manager.setUserLocation(ROANOKE);
		// Parks are fetched within the radius that the loaded configuration sets.
		manager.setAdList(state.dataStore.getParksNear(ROANOKE, manager.getSearchRadius()));
		return manager;
	}

	/** Sponsor id -> how many of the next n ads were theirs; checks each ad's park and category. */
	private Map<String, Integer> nextAds(InterstitialManager manager, int n, ArrayList<String> selection)
	{
		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (int i = 0; i < n; i++)
		{
			InterstitialAd ad = (InterstitialAd) manager.nextAd(selection);
			assertTrue(ad.isValid());
			String sponsor = ad.getSponsorId();
			counts.put(sponsor, counts.containsKey(sponsor) ? counts.get(sponsor) + 1 : 1);
			if (sponsor.equals("acme") || sponsor.equals("trailco"))
			{
				// An ad's image must be one of its own sponsor's categories.
				assertTrue(ad.getImageName(), (sponsor.equals("acme") ? ACME : TRAILCO).contains(ad.getImageName()));
			}
			Park park = state.dataStore.getPark(ad.getParkId());
			// The category lookup maps the image name to an activity code, which the ad's park
			// must have; the park must also lie within 50 miles.
			assertTrue(park.getCategories().contains(DataStore.getCategoryLookup().get(ad.getImageName())));
			assertTrue(park.getLocation().distanceMilesTo(ROANOKE) <= 50);
		}
		return counts;
	}

	@Test
	public void adsFollowTheConfiguredCategoriesAndWeights()
	{
		InterstitialManager manager = managerNearRoanoke(configXml());
		Map<String, Integer> counts = nextAds(manager, 6, new ArrayList<String>());
		// Six ads split 4:2 between acme and trailco.
		assertEquals(Integer.valueOf(4), counts.get("acme"));
		assertEquals(Integer.valueOf(2), counts.get("trailco"));

		// A user who picked camping gets acme's camping ad, not hiking
		ArrayList<String> camping = new ArrayList<String>(Arrays.asList("3"));
		// Drawing three ads is enough for at least one of them to come from acme.
		for (int i = 0; i < 3; i++)
		{
			InterstitialAd ad = (InterstitialAd) manager.nextAd(camping);
			if (ad.getSponsorId().equals("acme"))
			{
				assertEquals("camping", ad.getImageName());
			}
		}
	}

	@Test
	public void rotationKeepsWeightsOfThreeSponsors()
	{
		// weights 2:1:1 rotate as A,B,C,A
		String xml = configXml();
		// Copies trailco's sponsor element, from its opening tag up to the closing </Sponsors>,
		// renames it and appends it, so the third sponsor has trailco's weight; eight ads then
		// split 4:2:2.
		String trailco = xml.substring(xml.indexOf("<Sponsor id=\"trailco\""), xml.indexOf("</Sponsors>"));
		xml = xml.replace("</Sponsors>", trailco.replace("trailco", "third") + "</Sponsors>");
		Map<String, Integer> counts = nextAds(managerNearRoanoke(xml), 8, new ArrayList<String>());
		assertEquals(Integer.valueOf(4), counts.get("acme"));
		assertEquals(Integer.valueOf(2), counts.get("trailco"));
		assertEquals(Integer.valueOf(2), counts.get("third"));
	}

	@Test
	public void unknownElementsInTheConfigurationAreSkipped()
	{
		// An element of a later kind first in each element, and a sponsor with only such an ad
		String xml = configXml().replaceAll("(<(GeneralConfiguation|Sponsor|ParkIntroductionAd|InterstitialAd|TitlePosition)\\b[^>]*>)", "$1<VideoAd/>")
				.replace("</Sponsors>", "<Sponsor id=\"later\" sponsorweight=\"1\"><VideoAd/></Sponsor></Sponsors>");
		InterstitialManager manager = managerNearRoanoke(xml);
		Map<String, Integer> counts = nextAds(manager, 6, new ArrayList<String>());
		assertEquals(Integer.valueOf(4), counts.get("acme"));
		assertEquals(Integer.valueOf(2), counts.get("trailco"));
		InterstitialAd ad = (InterstitialAd) manager.nextAd(new ArrayList<String>());
		// The background path is built from the sponsor id, and the title's font size of 16 is
		// still read even though the inserted elements were skipped.
		assertEquals("InterstitialAds/" + ad.getSponsorId() + "_interstitial_ad.png", ad.getInterstitialComponent().getBackground());
		assertEquals(16, ad.getInterstitialComponent().getTitlePosition().getFontSize(), 0);

		// No sponsor has an ad of a known kind: no ad
		xml = xml.replaceAll("(?s)<Sponsor id=\"acme\".*(<Sponsor id=\"later\")", "$1");
		assertNull(managerNearRoanoke(xml).nextAd(new ArrayList<String>()));
	}

	@Test
	public void aListBeforeTheConfigurationOrNoLocationIsMetWithoutFault()
	{
		// The parks come before the configuration: the first show after it is due
		InterstitialManager manager = new InterstitialManager();
		// The park list is set before any configuration is loaded.
		manager.setAdList(state.dataStore.getParksNear(ROANOKE, 50));
		assertTrue(manager.loadAds(new ByteArrayInputStream(configXml().getBytes(StandardCharsets.UTF_8))));
		assertTrue(manager.isShowDue());
		// No location is known, so no park is near the user: no ad
		assertFalse(manager.nextAd(new ArrayList<String>()).isValid());
	}

	@Test
	public void anAdIsDueEveryChanceShows()
	{
		InterstitialManager manager = managerNearRoanoke(configXml());
		// Four checks in a row give true, false, false, true: the first check is due, then every
		// third one.
		boolean[] due = new boolean[4];
		for (int i = 0; i < due.length; i++)
		{
			due[i] = manager.isShowDue();
		}
		assertArrayEquals(new boolean[] {true, false, false, true}, due);
	}

	@Test
	public void fetcherLoadsTheConfigurationAndTheParksNearTheDevice() throws Exception
	{
		// The fetcher reads the device's point from the tracker.
		state.locationTracker.setUserPoint(ROANOKE);
		LocationFetcher fetcher = new LocationFetcher();
		fetcher.setSourceUrl(state.properties.getString("interstitials_configuration_file", null));
		fetcher.start();
		InterstitialManager manager = InterstitialManager.getInstance();
		// Polls for up to 200 × 50 ms, about ten seconds, until the manager reports that it has
		// been shown.
		for (int i = 0; i < 200 && !manager.isShown(); i++)
		{
			Thread.sleep(50);
		}
		assertTrue(manager.isShown());
		assertEquals(ROANOKE.getLatitudeE6(), manager.getSavedLocation().getLatitudeE6());
		// The radius of 50 comes from the loaded configuration.
		assertEquals(50, manager.getSearchRadius());
		assertTrue(manager.isShowDue());
		assertEquals(1, nextAds(manager, 1, new ArrayList<String>()).size());
	}

	@Test
	public void aDeviceFixAfterTheTimeoutEndsTheWait() throws Exception
	{
		// No fix within the timeout, none saved: the last loop takes the first fix that comes
		state.properties.setProperty("interstitials_device_location_timeout", "0");
		state.locationTracker.setUserPoint(ROANOKE);
		GeoPoint[] found = new GeoPoint[1];
		Thread fetch = new Thread(() -> found[0] = LocationFetcher.fetchLocation(InterstitialManager.getInstance(), state));
		// A daemon thread cannot keep the JVM alive if fetchLocation never returns, and join waits
		// at most five seconds.
		fetch.setDaemon(true);
		fetch.start();
		fetch.join(5000);
		// If the fetch did not finish in time, found[0] is still null and this line throws.
		assertEquals(ROANOKE.getLongitudeE6(), found[0].getLongitudeE6());
	}
}
