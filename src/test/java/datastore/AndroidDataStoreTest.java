/*
 * Each test builds a fresh install and a new AndroidDataStore over the installed SQLite database,
 * then checks one kind of query: parks near a point, filtering by activity, lookups by state,
 * search by name, park details, zip code lookups, geocoder lookups, and queued requests.
 * GeocoderStandIn takes the place of Geocoder through @Config shadows, and its static lists are
 * cleared after every test so that addresses from one test do not reach the next. Some tests first
 * reshape the installed database file with changeDatabase, which bypasses the store.
 */
package datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.os.Looper;

import com.dorvovo.parkfinder.view.android.MatchMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config.GeoPoint;
import park.Park;
import park.ParkAttribute;
import park.ParkDetails;
import park.ParkEntry;
import park.ParkSummary;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = GeocoderStandIn.class)
public class AndroidDataStoreTest
{
	/**
	 * Given in degrees, this is the search origin for most tests.
	 */
	private static final GeoPoint ROANOKE = new GeoPoint(37.27, -79.94);
	private DataStore store;

	@Before
	public void freshInstall()
	{
		AppStart.clearInstall(AppStart.APP_DIR);
		// Each test gets its own store over a newly installed database.
		this.store = AppStart.start(RuntimeEnvironment.getApplication()).dataStore;
	}

	@After
	public void stop()
	{
		this.store.stopThreads();
		// These lists are static and shared by every shadow instance, so they must be emptied by
		// hand.
		GeocoderStandIn.byLocation.clear();
		GeocoderStandIn.byName.clear();
	}

	private static void changeDatabase(String sql)
	{
		// Opens the installed copy read-write, runs one statement and closes it, so a test can
		// change rows or columns before it queries.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(AppStart.APP_DIR, "assets/databases/parkfinder.sql").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL(sql);
		db.close();
	}

	/**
	 * Each item is cast to Park, so a list of other objects would throw ClassCastException.
	 */
	private static List<Integer> ids(List items)
	{
		List<Integer> ids = new ArrayList<Integer>();
		for (Object o : items)
		{
			ids.add(((Park) o).getItemId());
		}
		return ids;
	}

	private static List<String> names(List parks)
	{
		List<String> names = new ArrayList<String>();
		for (Object o : parks)
		{
			names.add(((Park) o).getName());
		}
		return names;
	}

	@Test
	public void installsTheDatabaseAndLoadsTheActivities()
	{
		assertTrue(this.store.isValid());
		assertTrue(new File(AppStart.APP_DIR, "assets/databases/parkfinder.sql").isFile());
		// Codes in activity-name order
		assertEquals(Arrays.asList("6", "8", "4", "3", "2", "1", "7", "5"), DataStore.getActivityKeys());
		assertEquals("Bird Watching", DataStore.getActivityNames().get("8"));
		assertEquals("camping", DataStore.getActivityIcons().get("3"));
		// The expected value follows bit 1 << (code − 1): "1" gives 1, "3" gives 4 and "8" gives
		// 128, for 133 in all. The empty code adds nothing.
		assertEquals(1 | 4 | 128, DataStore.computeRating(new ArrayList(Arrays.asList("1", "3", "8", ""))));
	}

	@Test
	public void parksNearAPointWithinTheRadiusNearestFirst()
	{
		// Only parks 2 and 1 lie within 10 miles, and park 2 is the nearer.
		assertEquals(Arrays.asList(2, 1), ids(this.store.getParksNear(ROANOKE, 10)));
		// The list cached for 10 miles is not reused for a wider search from the same place
		assertEquals(Arrays.asList(2, 1, 3), ids(this.store.getParksNear(ROANOKE, 25)).subList(0, 3));

		GeoPoint dublin = new GeoPoint(37.1057, -80.6853);
		// From Dublin within 50 miles, parks 6 and 8 come first and park 4 falls outside the
		// radius.
		ArrayList parks = this.store.getParksNear(dublin, 50);
		assertEquals(Arrays.asList(6, 8), ids(parks).subList(0, 2));
		assertFalse(ids(parks).contains(4));
		// Walks the whole list to check that the distances never decrease.
		double last = 0;
		for (Object o : parks)
		{
			double miles = dublin.distanceMilesTo(((Park) o).getLocation());
			assertTrue(miles >= last);
			last = miles;
		}
		// A point about 0.0003° away from Dublin still finds the cache, so the lookup matches
		// nearby points and not only exact ones.
		assertTrue(this.store.hasNearbyCache(new GeoPoint(37.1060, -80.6850)));
	}

	@Test
	public void parksNearAPointWithAnyOrAllOfTheActivities()
	{
		// Camping (3) or hunting (7), then both
		HashSet<Integer> activities = new HashSet<Integer>(Arrays.asList(3, 7));
		// With Any, a park needs camping or hunting; with All, it needs both, and only park 7 has
		// both. The 300 is the most parks the caller accepts.
		assertEquals(Arrays.asList(2, 3, 5, 6, 7), ids(this.store.getParksFiltered(activities, MatchMode.Any, ROANOKE, 50, 300)));
		assertEquals(Arrays.asList(7), ids(this.store.getParksFiltered(activities, MatchMode.All, ROANOKE, 50, 300)));
	}

	@Test
	public void moreParksNearAPointThanTheListHoldsAndTheCallerAsksFor()
	{
		// The recursive query adds 300 hiking parks, ids 100 through 399, all at Roanoke. Together
		// with the existing parks, more than 300 match, yet the result stops at 300 even though
		// the caller allows 400.
		changeDatabase("INSERT INTO parks (_id, name, categories, lat, lon) WITH RECURSIVE n(i) AS (SELECT 100 UNION ALL SELECT i + 1 FROM n WHERE i < 399)"
				+ " SELECT i, 'Park ' || i, '1', 37.27, -79.94 FROM n");
		HashSet<Integer> hiking = new HashSet<Integer>(Arrays.asList(1));
		assertEquals(300, this.store.getParksFiltered(hiking, MatchMode.Any, ROANOKE, 10, 400).size());
	}

	@Test
	public void filteringAtMorePlacesThanTheCacheHolds()
	{
		HashSet<Integer> hiking = new HashSet<Integer>(Arrays.asList(1));
		// Twelve places 0.05° of latitude apart, about 3.5 miles each. Every newly filtered place
		// must be cached right after, so the newest entry survives even once the cache is past its
		// capacity.
		for (int i = 0; i < 12; i++)
		{
			GeoPoint place = new GeoPoint(37.0 + i * 0.05, -80.0);
			assertFalse(this.store.getParksFiltered(hiking, MatchMode.Any, place, 50, 300).isEmpty());
			assertTrue(this.store.hasNearbyCache(place));
		}
	}

	@Test
	public void parksInAStateByCodeOrName()
	{
		// State codes give the parks in name order.
		assertEquals(Arrays.asList("Hanging Rock State Park", "Jockey's Ridge State Park", "Mount Mitchell State Park",
				"William B. Umstead State Park"), names(this.store.getParksInState("NC")));
		ArrayList virginia = this.store.getParksInState("Virginia");
		assertEquals(12, virginia.size());
		assertEquals("Carvins Cove Natural Reserve", ((Park) virginia.get(0)).getName());
		// The full name "Virginia" and the lower-case "va" give the same twelve parks in the same
		// order.
		assertEquals(ids(virginia), ids(this.store.getParksInState("va")));
	}

	@Test
	public void theStateCacheKeepsTheLatestStates()
	{
		// Each state must be cached right after its own lookup.
		for (String code : Arrays.asList("VA", "NC", "TN", "KY", "WV", "MD", "DE"))
		{
			this.store.getParksInState(code);
			assertTrue(code, this.store.hasStateCache(code));
		}
		int cached = 0;
		for (String code : Arrays.asList("VA", "NC", "TN", "KY", "WV", "MD", "DE"))
		{
			cached += this.store.hasStateCache(code) ? 1 : 0;
		}
		// After seven lookups, five states remain cached.
		assertEquals(5, cached);
	}

	@Test
	public void parksByName()
	{
		assertEquals(Arrays.asList("Claytor Lake State Park"), names(this.store.searchParks("Claytor Lake")));
		// Matching ignores case, and "mountain lake" finds a name that has other words between and
		// around it.
		assertEquals(Arrays.asList("Smith Mountain Lake State Park"), names(this.store.searchParks("mountain lake")));
		// A two-letter query finds nothing.
		assertTrue(this.store.searchParks("Cl").isEmpty());
	}

	@Test
	public void aParksDetailsWithItsTermsStatewideEntriesAndAttractions()
	{
		// Park 6 is loaded with its address, contact and photo flag.
		ParkDetails park = this.store.getPark(6);
		assertEquals("Claytor Lake State Park", park.getName());
		assertEquals("VA", park.getStateCode());
		assertEquals("6620 Ben H. Bolen Dr.", park.getStreet1());
		assertEquals("claytor.lake@parks.example.org", park.getProblemReportEmail());
		assertTrue(park.hasPhotos());
		// The terms of its own activities only (not hunting), by activity name
		List<String> terms = new ArrayList<String>();
		for (Object o : park.getEntries())
		{
			terms.add(((ParkEntry) o).getLongName());
		}
		assertEquals(Arrays.asList("Boating", "Camping", "Fishing", "Hiking", "Swimming"), terms);
		// Index 3 is Hiking, the fourth term in name order.
		assertTrue(((ParkEntry) park.getEntries().get(3)).getDisplayName().startsWith("Short lakeside trails"));
		// Statewide entries
		assertTrue(park.isSponsored());
		assertEquals("Virginia State Parks Passport", ((ParkAttribute) this.store.getStatewideEntries(6).get(0)).getText());
		// Park 5 has no statewide entries, which matches its not being sponsored below.
		assertTrue(this.store.getStatewideEntries(5).isEmpty());
		// Attractions within 50 miles, nearest first
		ArrayList attractions = this.store.sortParksByDistance(park.getAttractions(), park.getLocation());
		List<String> titles = new ArrayList<String>();
		for (Object o : attractions)
		{
			titles.add(((ParkSummary) o).getTitle());
		}
		assertEquals(Arrays.asList("Wilderness Road Regional Museum", "Fine Arts Center for the New River Valley",
				"Smithfield Plantation", "Booker T. Washington National Monument"), titles);
		assertEquals("Newbern", ((ParkSummary) attractions.get(0)).getCity());

		ParkDetails other = this.store.getPark(5);
		assertFalse(other.isSponsored());
		assertNull(other.getProblemReportEmail());
		// An id with no row gives null rather than an exception.
		assertNull(this.store.getPark(999));
	}

	@Test
	public void aParkWithNoContactAddress()
	{
		// Moving the old column aside and adding an empty one leaves contact_email null in every
		// row.
		changeDatabase("ALTER TABLE parks RENAME COLUMN contact_email TO old_contact_email");
		changeDatabase("ALTER TABLE parks ADD COLUMN contact_email TEXT");
		// A store that opens the changed database
		this.store.stopThreads();
		// The old store is stopped first, then a new one opens the changed database.
		this.store = AppStart.start(RuntimeEnvironment.getApplication()).dataStore;
		ParkDetails park = this.store.getPark(6);
		assertEquals("Claytor Lake State Park", park.getName());
		assertNull(park.getProblemReportEmail());
	}

	@Test
	public void aStateAsPresetSearch()
	{
		// Preset searches are keyed by state code, and there is no entry under the empty key.
		assertTrue(DataStore.getPresetSearches().containsKey("NC"));
		assertFalse(DataStore.getPresetSearches().containsKey(""));
		// getParks keeps the order of the ids and returns full ParkDetails objects.
		ArrayList parks = this.store.getParks(this.store.getParkIds("NC"));
		assertEquals(Arrays.asList(9, 16, 14, 12), ids(parks));
		assertTrue(parks.get(0) instanceof ParkDetails);
	}

	@Test
	public void zipCodesAndCitiesFromTheZipDatabase()
	{
		GeoPoint point = this.store.getLocationFromZip("24011");
		// E6 means millionths of a degree: 37.27 becomes 37270000, allowing a difference of 1.
		assertEquals(37270000, point.getLatitudeE6(), 1);
		assertEquals(-79940000, point.getLongitudeE6(), 1);
		// An unknown zip code gives null.
		assertNull(this.store.getLocationFromZip("99999"));
		assertEquals("Dublin, VA", this.store.getCityStateByZip("24084"));
		assertEquals("27601", this.store.getZipCodeByCityState("Raleigh", "NC"));
		assertEquals(35595100, this.store.getLocationFromName("Asheville", "NC").getLatitudeE6(), 1);
	}

	@Test
	public void placesFromTheGeocoder()
	{
		// The same address answers both lookups by location and lookups by name.
		Address roanoke = new Address(Locale.US);
		roanoke.setLocality("Roanoke");
		roanoke.setAdminArea("Virginia");
		roanoke.setPostalCode("24011");
		roanoke.setLatitude(37.27);
		roanoke.setLongitude(-79.94);
		GeocoderStandIn.byLocation.add(roanoke);
		GeocoderStandIn.byName.add(roanoke);

		// The city name is the locality plus the state written as its two-letter code.
		assertEquals("Roanoke, VA", this.store.getCityName(ROANOKE));
		assertEquals("Virginia", this.store.getStateName(ROANOKE));
		assertEquals("24011", this.store.getZipCode(ROANOKE));
		GeoPoint city = this.store.getLocationByCity("Roanoke", "Virginia");
		// The geocoder is asked with "City, ST" even though the caller passed the full state name.
		assertEquals("Roanoke, VA", GeocoderStandIn.namesAsked.get(GeocoderStandIn.namesAsked.size() - 1));
		assertEquals(0.0, city.distanceMilesTo(ROANOKE), 0.01);
	}

	@Test
	public void aCityFromAnAddressOfOneLine()
	{
		Address salem = new Address(Locale.US);
		// With no locality set, the city comes from the single address line, giving "Salem, VA".
		salem.setAddressLine(0, "Salem, VA 24153, USA");
		salem.setAdminArea("Virginia");
		GeocoderStandIn.byLocation.add(salem);
		assertEquals("Salem, VA", this.store.getCityName(ROANOKE));
	}

	@Test
	public void queuedRequestsReachTheirObserver() throws InterruptedException
	{
		final List<String> received = new ArrayList<String>();
		Observer observer = (source, data) -> received.add(((TextPair) data).getFirst() + "=" + ((TextPair) data).getSecond());
		// The observer receives the request key first and the answer text second, here "thumbnail
		// 64".
		this.store.addRequest(new DataRequest(observer, "thumbnail", 64, "1234"));
		this.store.addRequest(new DataRequest(observer, "full", 6481, "3456"));
		// Polls for up to about five seconds, idling the main looper so that answers posted there
		// are delivered.
		for (int i = 0; i < 500 && received.size() < 2; i++)
		{
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList("1234=thumbnail 64", "3456=full 6481"), received);
	}
}
