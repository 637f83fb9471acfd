package datastore;

import com.dorvovo.parkfinder.view.android.MatchMode;

import app.callbacks.ResultListener;
import app.config.AppProperties;
import app.config.GeoPoint;
import park.ParkDetails;
import park.Park;
import resource.ResourceSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Set;

/**
 * The park data store: the activity catalogue and the state table that the pages read, and the
 * queries that AndroidDataStore answers. Observers get the results of queued requests.
 */
public abstract class DataStore extends Observable {
	/**
	 * These catalogue maps are static and the setters below replace them whole, so every store and
	 * page shares the last set loaded.
	 */
	private static HashMap activityNames = new HashMap();
	private static HashMap activityCodes = new HashMap();
	private static HashMap activityIcons = new HashMap();
	private static HashMap activityBitmaps = new HashMap();
	private static ArrayList activityList = new ArrayList();
	private static final HashMap stateMap = new HashMap();
	private static final HashMap stateNames = new HashMap();

	static {
		// Code and name alternate, so the array length must stay even for the pair loop below.
		String[] states = {
			"AL", "Alabama", "AK", "Alaska", "AZ", "Arizona", "AR", "Arkansas", "CA", "California",
			"CO", "Colorado", "CT", "Connecticut", "DE", "Delaware", "DC", "District of Columbia",
			"FL", "Florida", "GA", "Georgia", "HI", "Hawaii", "ID", "Idaho", "IL", "Illinois",
			"IN", "Indiana", "IA", "Iowa", "KS", "Kansas", "KY", "Kentucky", "LA", "Louisiana",
			"ME", "Maine", "MD", "Maryland", "MA", "Massachusetts", "MI", "Michigan", "MN", "Minnesota",
			"MS", "Mississippi", "MO", "Missouri", "MT", "Montana", "NE", "Nebraska", "NV", "Nevada",
			"NH", "New Hampshire", "NJ", "New Jersey", "NM", "New Mexico", "NY", "New York",
			"NC", "North Carolina", "ND", "North Dakota", "OH", "Ohio", "OK", "Oklahoma", "OR", "Oregon",
			"PA", "Pennsylvania", "RI", "Rhode Island", "SC", "South Carolina", "SD", "South Dakota",
			"TN", "Tennessee", "TX", "Texas", "UT", "Utah", "VT", "Vermont", "VA", "Virginia",
			"WA", "Washington", "WV", "West Virginia", "WI", "Wisconsin", "WY", "Wyoming"};
		// Steps by two: states[i] is the code and states[i + 1] the name, e.g. "AL" and "Alabama"
		// fill both maps.
		for (int i = 0; i < states.length; i += 2) {
			stateNames.put(states[i], states[i + 1]);
			stateMap.put(states[i + 1], states[i]);
		}
	}

	protected ResultListener logger;
	protected boolean available;
	protected AppProperties properties;
	protected ArrayList pending;

	protected DataStore(ResourceSource resources, AppProperties properties, ResultListener listener) {
		this.properties = properties;
		this.logger = listener;
		// A new store counts as available, so shouldOpenDatabase() and isValid() hold until a
		// subclass clears it.
		this.available = true;
	}

	// Activity catalogue, read by the pages: code to name, code to icon, codes in name order
	public static HashMap getActivityNames() { return activityNames; }
	public static HashMap getActivityIcons() { return activityIcons; }
	public static ArrayList getActivityKeys() { return activityList; }
	// A copy, since the interstitials remove entries from its key set
	public static HashMap getCategoryImages() { return new HashMap(activityIcons); }
	// Icon name to code
	public static HashMap getCategoryLookup() { return activityCodes; }

	/** The bits (BitmapValue) of the given activity codes, or-ed together. */
	public static int computeRating(ArrayList codes) {
		// Codes with no bit add nothing, so an empty or unknown list rates 0; bits 1 and 4 give 5.
		int rating = 0;
		for (Object code : codes) {
			// Each bit must be stored as an Integer, and codes must match the stored keys' type to
			// be found.
			Integer bit = (Integer) activityBitmaps.get(code);
			if (bit != null) {
				rating |= bit.intValue();
			}
		}
		return rating;
	}

	/** Full state name to its code. */
	public static HashMap getStateMap() { return stateMap; }
	/** State code to its full name. */
	public static HashMap getStateNames() { return stateNames; }
	/** The searches the park list runs by key: one per state code, the state's parks by name. */
	public static HashMap getPresetSearches() { return stateNames; }

	protected final void setActivityNames(HashMap map) { activityNames = map; }
	protected final void setActivityCodes(HashMap map) { activityCodes = map; }
	protected final void setActivityIcons(HashMap map) { activityIcons = map; }
	protected final void setActivityBitmaps(HashMap map) { activityBitmaps = map; }
	protected final void setActivityList(ArrayList list) { activityList = list; }

	// Values kept across a pause and a resume (ActivityTestDataStore writes each to its preferences
	// under getKey() and the value); save() keeps a copy of them that restore() brings back
	private ArrayList values = new ArrayList();
	private ArrayList savedValues = new ArrayList();

	/**
	 * save and restore copy the list, not its elements, so changes inside a value show in both
	 * copies.
	 */
	public final void save() { this.savedValues = new ArrayList(this.values); }
	public final void restore() { this.values = new ArrayList(this.savedValues); }
	public final ArrayList getValues() { return this.values; }
	/**
	 * Keeps the given list itself, so the caller's later changes to it show here.
	 */
	public final void setValues(ArrayList values) { this.values = values; }
	public final String getKey() { return "values"; }

	protected boolean shouldOpenDatabase() { return this.available; }
	public final boolean isValid() { return this.available; }

	/** The ids of the parks a preset search finds. */
	public final ArrayList getParkIds(String key) {
		ArrayList ids = new ArrayList();
		// Ids come in the order getParksInState returns the parks; every entry must be a Park.
		for (Object o : getParksInState(key)) {
			ids.add(((Park) o).getItemId());
		}
		return ids;
	}

	/**
	 * Ids with no park are skipped, so the result can be shorter than ids and not line up by
	 * index.
	 */
	public final ArrayList getParks(ArrayList ids) {
		ArrayList parks = new ArrayList();
		for (Object id : ids) {
			ParkDetails park = getPark((Integer) id);
			if (park != null) {
				parks.add(park);
			}
		}
		return parks;
	}

	// Overridden so that DataStoreThread can call them from this package
	@Override
	protected synchronized void setChanged() { super.setChanged(); }
	@Override
	protected synchronized void clearChanged() { super.clearChanged(); }

	public abstract void start();
	public abstract void createThreads();
	public abstract void stopThreads();
	public abstract void loadActivities();
	public abstract ParkDetails getPark(int park_id);
	public abstract GeoPoint getLocationByCity(String city, String state);
	public abstract String getZipCode(GeoPoint location);
	public abstract ArrayList getParksNear(GeoPoint location, int distance);
	public abstract ArrayList filterParks(GeoPoint location, ArrayList filter, MatchMode mode);
	public abstract ArrayList sortParksByDistance(ArrayList parks, GeoPoint location);
	public abstract ArrayList getParksFiltered(Set filter, MatchMode mode, GeoPoint location, int distance, int total);
	public abstract void addRequest(DataRequest action);
	public abstract GeoPoint getLocationFromName(String city, String state);
	public abstract String getCityName(GeoPoint location);
	public abstract String getStateName(GeoPoint location);
	public abstract String readAssetText(String partial_path);
	public abstract ArrayList getStatewideEntries(int park_id);
	public abstract String getZipCodeByCityState(String city, String state);
	public abstract ArrayList getParksInState(String state);
	public abstract boolean hasNearbyCache(GeoPoint location);
	public abstract ArrayList getCachedParks(GeoPoint location);
	public abstract ArrayList searchParks(String search);
	public abstract ArrayList sortByName(ArrayList parks);
	public abstract GeoPoint getLocationByAddress(String address);
	public abstract String getZipCodeFromName(String address);
	public abstract String getCityState(String address);
	public abstract GeoPoint getLocationFromZip(String zipcode);
	public abstract String getCityStateByZip(String zip);
	public abstract String getDatabaseKey();
	public abstract boolean hasStateCache(String state);
}
