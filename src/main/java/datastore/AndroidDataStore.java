package datastore;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.location.Address;
import android.location.Geocoder;

import com.dorvovo.parkfinder.view.android.MatchMode;

import app.callbacks.ResultListener;
import park.Park;
import park.ParkDetails;
import park.ParkSummary;
import resource.ResourceSource;
import app.config.AppProperties;
import app.config.GeoPoint;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class AndroidDataStore extends DataStore {
// Constructors
	
	public AndroidDataStore(Context context, 
			ResourceSource resources,
			AppProperties properties,
			ResultListener listener) {
		super(resources, properties, listener);
		
		this.cacheSize = 5;
		this.maxResults = 1000;

		this.nearbyCache = new java.util.HashMap<GeoPoint, ArrayList>(cacheSize);
		this.stateCache = new java.util.HashMap<String, ArrayList>(cacheSize);

		this.context = context;
		this.database = null;
		this.started = false;
		
		this.pending = new ArrayList();
		this.queue = new TaskQueue();
		
		this.cachedLocation = null;
		this.cachedAddress = null;
		
	}

	// Another entry point to the constructor above; the extra byte is not used
	public AndroidDataStore(Context context,
			ResourceSource resources,
			AppProperties properties,
			ResultListener listener,
			byte ignored) {
		this(context, resources, properties, listener);
	}
	
// Overrides

	@Override
	public final void start() {
		this.logger.onDebug("DataStoreAndroid::start() called\n");

		// First-time setup runs only once per instance. Later calls skip it and go straight to
		// opening the database.
		if (!started) {

			boolean result = true;
			
			// Check if database exists
			if (!checkDatabase()) {
				String fullPath = this.getDatabasePath();
				result = false;
				SQLiteDatabase database = null;
				try {
				    // Create the directories along the database path
				    java.io.File file = new java.io.File(fullPath);
				    // mkdirs also creates a directory at the database path itself, not only its
				    // parents. That directory is deleted next so openOrCreateDatabase can create a
				    // file in its place.
				    file.mkdirs();
				    
				    if (file.exists()) {
				    	// Remove whatever is at the database path
					    file.delete();

					    // This creates an empty database file. unzipDatabase then writes the
					    // packaged database over the same path.
					    database = SQLiteDatabase.openOrCreateDatabase(file, null);
					    
					    // Copy the large compressed database from the assets
					    long t1 = System.currentTimeMillis();
					    result = unzipDatabase();
					    long t2 = System.currentTimeMillis() - t1;
					    this.logger.onDebug("Unzipping the database " + t2 + " milliseconds\n");
					    
					    // Create all of the new indices necessary to quick queries
					    database.execSQL("create index if not exists \"parks_name\" on \"parks\" (\"name\", \"state\");");
					    database.execSQL("create index if not exists \"parks_state\" on \"parks\" (\"state\");");
					    database.execSQL("create index if not exists \"parks_lat\" on \"parks\" (\"lat\", \"lon\");");
					    database.execSQL("create index if not exists \"parks_news_partner_links\" on \"park_news_partner_links\" (\"_id\", \"title\");");
					    database.execSQL("create index if not exists \"park_term_description_id\" on \"park_term_description\" (\"_id\", \"tid\");");
					    database.execSQL("create index if not exists \"attractions_zipcode\" on \"attractions\" (\"zipcode\", \"latitude\", \"longitude\");");
					    database.close();
				    }
				    else {
				    	result = false;
				    }
				} 
				catch (SQLiteException e) {
				    // Database could not be created
					this.logger.onError("Could not create the database called " + fullPath);
					if (database != null) {
						database.close();
					}
				}
			}
			// available can only be turned off here, never back on. A failed copy leaves the store
			// unavailable for all later queries.
			this.available = this.available && result;
		    this.started = true;
		    this.createThreads();

		}
		
		this.logger.onDebug("DataStoreAndroid::start() have active database\n");

		// Open the active database when required
		if (shouldOpenDatabase() == true) {
			// Instantiate the database
		    this.database = openActiveDatabase(SQLiteDatabase.OPEN_READWRITE);
		    if (this.database == null) {
		    	this.available = false;
		    }
			
		}
		
		this.logger.onDebug("DataStoreAndroid::start() database opened\n");
	}

	@Override
	public final void createThreads() {
		// Resume the task queue
		this.queue.resume();
		
		// Create threads that loop and execute update tasks
		// One worker, so the requests are answered in the order they were queued
		int numThreads = 1;
		this.logger.onDebug("createThreads(" + numThreads + ")\n");
		this.threads = new java.util.ArrayList();
		for (int i = 0; i < numThreads; i++) {
			this.logger.onDebug("  Create thread #" + i + "\n");
			DataStoreThread thread = new DataStoreThread(this, this);
			// Its own pool thread: the worker runs until the queue is paused, and would hold up
			// every other task on the shared serial executor
			thread.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
			this.threads.add(thread);
		}
	}

	@Override
	public final void stopThreads() {
		// Pause the task queue
		this.queue.pause();
		
	}

	@Override
	public final void loadActivities() {
		String databasePath = this.getDatabasePath();
		SQLiteDatabase database = null;
		try {
			database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
			if (database != null) {
				String query = 
					"select ActivityCode, ActivityName, IconName, BitmapValue " +
					"from activitiesList " +
					"order by ActivityName;";
				Cursor c = database.rawQuery(query, null);
				if (c != null) {
					HashMap<String, String>
					activityNames = new HashMap<String, String>(),
					activityCodes = new HashMap<String, String>(),
					activityIcons = new HashMap<String, String>();
					HashMap<String, Integer> activityBitmaps = new HashMap<String, Integer>();
		
					ArrayList<String> activityList = new ArrayList<String>();
					
					// Starting at top of list
					c.moveToFirst();
		
					// Get indices for each column
					int
					activity_code_idx = c.getColumnIndexOrThrow("ActivityCode"),
					name_idx = c.getColumnIndexOrThrow("ActivityName"),
					icon_idx = c.getColumnIndexOrThrow("IconName"),
					bmp_idx = c.getColumnIndexOrThrow("BitmapValue");
		
					// Add each row to the object
					String name, code, icon;
					int bmp;
					while (!c.isAfterLast()) {
						// Activity codes are stored as integers in the table but used as string
						// keys in every map.
						code = new Integer(c.getInt(activity_code_idx)).toString();			
						name = c.getString(name_idx);
						icon = c.getString(icon_idx);
						bmp = c.getInt(bmp_idx);
		
						activityNames.put(code, name);
						// This map is keyed by icon name, so when two rows share an icon the later
						// row, in name order, wins.
						activityCodes.put(icon, code);
						activityIcons.put(code, icon);
						activityBitmaps.put(code, bmp);
						
						// activityList keeps the query order, which is by ActivityName.
						activityList.add(code);
						
						// Read the next row
						c.moveToNext();
		
					}
					c.close();
		
					this.setActivityNames(activityNames);
					this.setActivityCodes(activityCodes);
					this.setActivityIcons(activityIcons);
					this.setActivityBitmaps(activityBitmaps);
					this.setActivityList(activityList);
		
				}
			}
					
		} catch (IllegalArgumentException e) {
			e.printStackTrace();

		} catch (SQLiteException e) {
			e.printStackTrace();

		} finally {
			if (database != null) {
				database.close();
			}
		}
		
	}

	@Override
	public final ParkDetails getPark(int park_id) {
		ParkDetails park = null;
		if (this.available) {
			// Keep the last park returned for the id
			ArrayList list = ParkQueries.getParkById(this.database, park_id);
			// When several rows share the id, the last one returned is kept. The result is null if
			// the store is unavailable or there is no row.
			for (Object o : list) {
				park = (ParkDetails)o;
			
			}
		}
		
		return park;
	}

	@Override
	public final GeoPoint getLocationByCity(String city, String state) {
		GeoPoint location = null;

		// Look up full state names in the state table
		if (state.length() > 2) {
			state = (String) getStateMap().get(state);
		}
		
		String address = city + ", " + state;
		Geocoder geocoder = new Geocoder(this.context);
		Address addressObj = this.geocodeName(geocoder, address);
		if (addressObj != null) {
			double lat = addressObj.getLatitude();
			double lon = addressObj.getLongitude();
			location = new GeoPoint(lat, lon);
		
		}
		
		return location;
	}

	@Override
	public final String getZipCode(GeoPoint location) {
		String zipcode = null;
		Geocoder geocoder = new Geocoder(this.context);
		Address addressObj = this.geocodeLocation(geocoder, location);
		if (addressObj != null) {
			// Try to extract the postal code from the address object first
			zipcode = addressObj.getPostalCode();
			
			// Sometimes the geocoder fails to include the postal code as a separate component, so start at end of the address
			if (zipcode == null) {
				// Obtain the address line as a string
				String line = addressObj.getAddressLine(0);
				
				// Tokenize the string and read off the last token
				String[] tokens = line.split(" ");
				zipcode = tokens[tokens.length-1];
				
			}
		
		}
		
		return zipcode;
	}

	@Override
	public final ArrayList getParksNear(GeoPoint location, int distance) {
		ArrayList list = null;
		if (this.available) {
			// A cached list is reused when its key is within 1000.0 of the location and it was
			// made for at least this distance, and it is re-sorted for the new location.
			list = this.getCachedParks(location);
			if ((list != null) && ((Integer) this.nearbyDistance.get(this.cachedKey) < distance)) {
				this.nearbyCache.remove(this.cachedKey);
				list = null;
			}
			if (list == null) {
				// Request the list from the database for the first time
				long t1 = System.currentTimeMillis();
				list = ParkQueries.getParksNear(this.database, location, distance);
				list = this.sortByDistance(list, location);
				// Keep only the 300 nearest parks. The list is sorted first, so the cut drops the
				// farthest ones; for example 450 matches become 300.
				if (list.size() > 300) {
					ArrayList tempList = new ArrayList();
					for (int i = 0; i < 300; i++) {
						tempList.add(list.get(i));
					}
					list = tempList;
				}
				
				long t2 = System.currentTimeMillis() - t1;
				this.logger.onDebug("Querying and sorting the parks list took " + t2 + " ms\n");
				
				// Add to cache, under a copy: the device's point is moved in place on each fix
				location = new GeoPoint(location.getLatitudeE6(), location.getLongitudeE6());
				this.nearbyDistance.put(location, distance);
				if (this.nearbyCache.size() < this.cacheSize) {
					this.nearbyCache.put(location, list);
				}
				else {
					// Replace a cache entry picked at random
					Object[] keys = this.nearbyCache.keySet().toArray();
					int n = (int)(Math.random() * keys.length);
					if (n < keys.length) {
						Object o = keys[n];
						if (o instanceof GeoPoint) {
							this.nearbyCache.remove(o);
							this.nearbyDistance.remove(o);
							this.nearbyCache.put(location, list);
						}
					}
				}

			}
		}
		else {
			list = new ArrayList();
		}
		
		return list;
	}

	@Override
	public final ArrayList filterParks(GeoPoint location, ArrayList filter, MatchMode mode) {
		ArrayList list = new ArrayList();

		// Convert the filter array list to an integer value
		int filter_value = computeRating(filter);

		// Loop through the cached parks nearby
		ArrayList nearby = this.getCachedParks(location);
		for (Object o : nearby) {
			Park park = (Park)o;

			// Extract all of the matching activity types
			int match = park.getActivityBits() & filter_value;
			// All requires every requested bit to be set; Any requires at least one. For example,
			// with filter 0b0110 and activity bits 0b0100, Any matches and All does not.
			if (
					(mode == MatchMode.All && match == filter_value) ||
					(mode == MatchMode.Any && match > 0)
					) {
				list.add(park);

			}
			
		}
		
		return list;
	}

	@Override
	public final ArrayList sortParksByDistance(ArrayList parks, GeoPoint location) {
		ArrayList results = new ArrayList();
		ArrayList distances = new ArrayList();

		// Loop over the list passed
		for (Object o : parks) {
			ParkSummary p = (ParkSummary)o;
			
			// Calculate the distance to the park
			double distance = location.distanceMilesTo(p.getLocation());
			
			// Insert the park into the list, sorted by proximity
			int k = 0;
			boolean inserted = false;
			while (k < distances.size()) {
				if (distance < (Double)distances.get(k)) {
					distances.add(k, distance);
					results.add(k, p);
					inserted = true;
					break;

				}
				
				k++;
				
			}
			
			if (inserted == false) {
				distances.add(distance);
				results.add(p);

			}

		}
		
		return results;
	}

	@Override
	public final ArrayList getParksFiltered(Set filter, MatchMode mode, GeoPoint location, int distance, int total) {
		ArrayList list = new ArrayList();
		if (this.available) {
			ArrayList results = new ArrayList();
			if (this.available) {
				// Fill the nearby cache before filtering it
				this.getParksNear(location, distance);
				results = this.getParksBySet(location, filter, mode);
				
			}

			// Sort the results by distance
			results = this.sortByDistance(results, location);

			// Limit the count to the results available
			int n = results.size();
			// With fewer than 300 results, every result is copied. Otherwise the caller's total
			// decides how many leading results are copied, at most all of them.
			if (n < 300 || total > n) {
				total = n;
				
			}

			// Copy the leading results
			for (int k = 0; k <= (total - 1); k++) {
				list.add(results.get(k));

			}

		}
		
		return list;

	}

	@Override
	public final void addRequest(DataRequest action) {
		if (action != null) {
			// Register the action's observer for notifications
			addObserver(action.getObserver());
			this.queue.put(action);

		}
	}

	@Override
	public final GeoPoint getLocationFromName(String city, String state) {
		GeoPoint result = null;
		SQLiteDatabase database = this.openZipcodeDatabase();
		if (database != null) {
			try {
				result = ParkQueries.getLocationByCityState(database, city, state);
			}
			catch (Exception e) {
				// Unsupported address
			}
			finally {
				if (database != null) {
					database.close();
				}
			}
		}
		
		return result;	
	}

	@Override
	public final String getCityName(GeoPoint location) {
		String city_state = null;
		Geocoder geocoder = new Geocoder(this.context);
		Address addressObj = this.geocodeLocation(geocoder, location);
		if (addressObj != null) {
			// Try to extract the locality from the address object first
			String city = addressObj.getLocality();
			if (city == null) {
				// Obtain the second address line, or the only one, as a string
				String line = addressObj.getAddressLine(addressObj.getMaxAddressLineIndex() > 0 ? 1 : 0);
				
				// Tokenize the string and read off the first token
				String[] tokens = line.split(",");
				city = tokens[0];
				
			}

			String state = addressObj.getAdminArea();
			if (state != null) {
				// The admin area is mapped through the state table. A name missing from the table
				// gives "null" in the returned text.
				state = (String) getStateMap().get(state);
			}

			city_state = city + ", " + state;

		}
		
		return city_state;

	}

	@Override
	public final String getStateName(GeoPoint location) {
		Address addressObj = this.geocodeLocation(new Geocoder(this.context), location);
		return (addressObj != null) ? addressObj.getAdminArea() : null;
	}

	@Override
	public final String readAssetText(String partial_path) {
		StringBuilder result = new StringBuilder();
		result.append("");

		// Open the file from the application assets; it is closed when the try block ends
		try (InputStream ins = this.context.getAssets().open("application/" + partial_path)) {
			DataInputStream dis = new DataInputStream(ins);
			
			// Wrap the stream in a reader to read text line by line
			BufferedReader brd = new BufferedReader(new InputStreamReader(dis));

			// Read the file line by line into a string buffer
			String step;
			// Lines are joined with no separator, so line breaks are lost. On an I/O error, the
			// text read so far is returned.
			while ( (step = brd.readLine()) != null) {
				result.append(step);
				
			}

		} 
		catch (IOException e) {
			e.printStackTrace();

		}
		
		return result.toString();
	}
	
	@Override
	public final ArrayList getStatewideEntries(int park_id) {
		ArrayList list = null;
		if (this.available == true) {
			list = ParkQueries.getStatewideByPark(this.database, park_id);
			
		}
		
		return list;
	}

	@Override
	public final String getZipCodeByCityState(String city, String state) {
		String result = null;
		SQLiteDatabase database = this.openZipcodeDatabase();
		if (database != null) {
			try {
				// Query the database to find the matching zip code
				result = ParkQueries.getZipByCityState(database, city, state);
				
			}
			catch (Exception e) {
				// Unsupported address
			
			}
			finally {
				if (database != null) {
					database.close();

				}

			}
		
		}
		
		return result;
		
	}

	@Override
	public final ArrayList getParksInState(String state) {
		ArrayList list = new ArrayList();
		if ((state != null && this.available)) {
			// Look up full state names in the state table
			if (state.length() > 2) {
				state = (String) getStateMap().get(state);
			}

			if (state != null) {
				// Check the cache
				if (this.isStateCached(state)) {
					// Pull from cache
					list = (ArrayList) this.stateCache.get(state);
					
				}
				else {
					// Request the list from the database for the first time
					long t1 = System.currentTimeMillis();
					list = ParkQueries.getParksByState(this.database, state);
					long t2 = System.currentTimeMillis() - t1;
					this.logger.onDebug("Query for state " + state + " took " + t2 + " ms\n");

					if (this.stateCache.size() < this.cacheSize) {
						this.stateCache.put(state, list);
					}
					else {
						// Replace a cache entry picked at random
						Object[] keys = this.stateCache.keySet().toArray();
						int n = (int)(Math.random() * keys.length);
						if (n < keys.length) {
							Object o = keys[n];
							if (o instanceof String) {
								this.stateCache.remove(o);
								this.stateCache.put(state, list);
							}
						}
						
					}
				}
			}
			else {
				list = new ArrayList();
			}
		
		}
		else {
			list = new ArrayList();
		}
		
		return list;
	}

	@Override
	public final boolean hasNearbyCache(GeoPoint location) {
		boolean result = false;
		Set<GeoPoint> locations = this.nearbyCache.keySet();
		for (GeoPoint l : locations) {
			double dx = location.distanceTo(l);
			// The nearby cache counts as covering a location when any key is within 1000.0 by
			// distanceTo. Units follow GeoPoint.distanceTo.
			if (dx <= 1000.0) {
				result = true;
				break;
			
			}
		}
		
		return result;
	}

	@Override
	public final ArrayList getCachedParks(GeoPoint location) {
		ArrayList list = null;
		Set<GeoPoint> locations = this.nearbyCache.keySet();
		for (GeoPoint l : locations) {
			double dx = location.distanceTo(l);
			if (dx <= 1000.0) {
				list = (ArrayList) this.nearbyCache.get(l);
				this.cachedKey = l;
				list = this.sortByDistance(list, location);
				break;
			
			}
		}
		
		return list;
	}

	@Override
	public final ArrayList searchParks(String search) {
		ArrayList list = new ArrayList();
		// Search terms shorter than three characters return an empty list without running a query.
		if ((this.available) && (search.length() >= 3)) {
			list = ParkQueries.searchParksByName(this.database, search);
		}
		
		return list;
	}

	@Override
	public final ArrayList sortByName(ArrayList parks) {
		ArrayList results = new ArrayList();
		ArrayList names = new ArrayList();
		
		// Loop over the parks passed
		for (Object o : parks) {
			Park p = (Park)o;
			String name = p.getName();
			
			// Insert the park into the list, sorted by name
			int k = 0;
			boolean inserted = false;
			// This is an insertion sort by name, ignoring case. Names that compare equal keep
			// their input order.
			while (k < results.size()) {
				if (name.compareToIgnoreCase((String)names.get(k)) < 0) {
					names.add(k, name);
					results.add(k, p);
					inserted = true;
					break;

				}
				
				k++;
				
			}
			
			if (inserted == false) {
				names.add(name);
				results.add(p);

			}

		}
		
		return results;
		
	}

	@Override
	public final GeoPoint getLocationByAddress(String address) {
		Geocoder geocoder = new Geocoder(this.context);
		Address addressObj = this.geocodeName(geocoder, address);
		GeoPoint location = null;
		if (addressObj != null) {
			double lat = addressObj.getLatitude();
			double lon = addressObj.getLongitude();
			location = new GeoPoint(lat, lon);
		
		}
		
		return location;
		
	}

	@Override
	public final String getZipCodeFromName(String address) {
		String zipcode = null;
		Geocoder geocoder = new Geocoder(this.context);
		Address addressObj = this.geocodeName(geocoder, address);
		if (addressObj != null) {
			// Try to extract the postal code from the address object first
			zipcode = addressObj.getPostalCode();
			
			// Sometimes the geocoder fails to include the postal code as a separate component, so start at end of the address
			if (zipcode == null) {
				// Obtain the address line as a string
				String line = addressObj.getAddressLine(0);
				
				// Tokenize the string and read off the last token
				String[] tokens = line.split(" ");
				zipcode = tokens[tokens.length-1];
				
			}
		
		}
		
		return zipcode;
	}

	@Override
	public final String getCityState(String address) {
		String city_state = null;
		Geocoder geocoder = new Geocoder(this.context);
		Address addressObj = this.geocodeName(geocoder, address);
		if (addressObj != null) {
			// Try to extract the locality from the address object first
			String city = addressObj.getLocality();
			if (city == null) {
				// Obtain the address line as a string
				String line = addressObj.getAddressLine(0);
				
				// Tokenize the string and read off the first token
				String[] tokens = line.split(",");
				city = tokens[0];
				
			}

			String state = addressObj.getAdminArea();
			if (state != null) {
				state = (String) getStateMap().get(state);
			}

			city_state = city + ", " + state;

		}

		return city_state;
	}

	@Override
	public final GeoPoint getLocationFromZip(String zipcode) {
		GeoPoint result = null;
		SQLiteDatabase database = this.openZipcodeDatabase();
		if (database != null) {
			try {
				result = ParkQueries.getLocationByZip(database, zipcode);
			}
			catch (Exception e) {
				// Unsupported address
			}
			finally {
				if (database != null) {
					database.close();
				}
			}
		}
		
		return result;
	}

// Queries

	private ArrayList getParksBySet(GeoPoint location, Set filter, MatchMode mode) {
		// Convert the set to list format
		ArrayList temp = new ArrayList();
		for (Object o : filter) {
			Integer i = (Integer)o;
			temp.add(i.toString());

		}
		
		// Call the filter parks method to populate the list
		return this.filterParks(location, temp, mode);
	}

	/*-------------------------------------*
	 * Methods for retrieving data caches 
	 *-------------------------------------*/

	private boolean isStateCached(String state) {
		return this.stateCache.containsKey(state);
	}

	private static ArrayList sortByDistance(ArrayList parks, GeoPoint location) {
		ArrayList results = new ArrayList();
		ArrayList distances = new ArrayList();
		
		// Loop over the parks passed
		for (Object o : parks) {
			Park p = (Park)o;
			
			// Calculate the distance to the park
			double distance = location.distanceMilesTo(p.getLocation());
			
			// Insert the park into the list, sorted by proximity
			int k = 0;
			boolean inserted = false;
			while (k < distances.size()) {
				if (distance < (Double)distances.get(k)) {
					distances.add(k, distance);
					results.add(k, p);
					inserted = true;
					break;

				}
				
				k++;
				
			}
			
			if (inserted == false) {
				distances.add(distance);
				results.add(p);

			}

		}
		
		return results;
	}

	private Address geocodeLocation(Geocoder geocoder, GeoPoint location) {
		// Get cached address
		Address addressObj = null;
		// This is a single-entry cache. A location within 100.0 of the last geocoded one reuses
		// its address without calling the geocoder.
		if (
				this.cachedLocation != null &&
				location != null &&
				this.cachedLocation.distanceTo(location) < 100.0
				) {
			addressObj = this.cachedAddress;
		}
		
		if (addressObj == null) {
			try {
				// Get the address from the geocoder
				java.util.List<Address> addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				// Only successful lookups replace the cache, so an empty geocoder result leaves
				// the previous entry in place.
				if (addressList.size() > 0) {
					addressObj = addressList.get(0);
					this.cachedLocation = new GeoPoint(location.getLatitudeE6(), location.getLongitudeE6());
					this.cachedAddress = addressObj;
				}
			} 

			catch (Exception e) {
				logger.onError("Unable to use geocoder to get address for location: " + e);
			}
		}
		
		return addressObj;

	}

	private Address geocodeName(Geocoder geocoder, String name) {
		// Get cached address
		Address addressObj = null;
		// The name cache ignores case, so "Boston, MA" and "boston, ma" share one lookup.
		if (this.cachedName != null && name != null && this.cachedName.equalsIgnoreCase(name) == true) {
			addressObj = this.cachedNameAddress;

		}
		
		if (addressObj == null) {
			try {
				// Get the address from the geocoder
				java.util.List<Address> addressList = geocoder.getFromLocationName(name, 1);
				if (addressList.size() > 0) {
					addressObj = addressList.get(0);
					this.cachedName = name;
					this.cachedNameAddress = addressObj;
				}
			} 

			catch (Exception e) {
				logger.onError("Unable to use geocoder to get address for city/state: " + e);
			}
		}
		
		return addressObj;

	}

	/*------------------------------*
	 * Methods for database usage
	 *------------------------------*/

    private SQLiteDatabase openActiveDatabase(int type) {
    	SQLiteDatabase result = null;
    	// Open the database if it is there
    	this.logger.onDebug("DataStoreAndroid::openActiveDatabase() called\n");
    	try {
    		// A failed open returns null instead of throwing. Callers treat null as "no database".
    		result = SQLiteDatabase.openDatabase(this.getDatabasePath(), null, type);
    	} 
    	catch (SQLiteException e) {
    		// Database could not be opened
    	}
    	
		this.logger.onDebug("DataStoreAndroid::openActiveDatabase() completed\n");

		return result;
    }

    private boolean copyAsset(String asset, String copy) {
    	boolean flag = false;
		InputStream in = null;
		OutputStream out = null;

    	try {
			in = this.context.getAssets().open(asset);
			out = new FileOutputStream(copy);

		}
		catch (FileNotFoundException fnfe) {
			// Could not find or open destination database for copying
			this.logger.onError("Could not open destination database for copying: " + copy);
		
		}
		catch (IOException ioe) {
			// Could not find or open source database for copying
			in = null;
			this.logger.onError("Could not open source database for copying: " + asset);

		}

    	// The copy runs only when both streams opened. flag is true only if every byte was written
    	// without an I/O error.
    	if (in != null && out != null) {
    		// Copy file input stream to file output stream
    		try {
    			byte[] buff = new byte[8096];
    			int len;
    			while ((len = in.read(buff)) > 0) {
    				out.write(buff, 0, len);

    			}
    			flag = true;
    		}
    		catch (IOException e) {
    			// An error occurred copying across the file

    			this.logger.onError("Error occurred copying across package database");
    			flag = false;
    		}

		}

    	// Both streams are closed whatever the outcome. Errors while closing are ignored and do
    	// not change flag.
    	if (out != null) {
    		// Close the updated database
    		try {
				out.flush();
				out.close();
			}
			catch (IOException e) {
				// Failed to close the copied database file correctly
			}

		}

    	if (in != null) {
    		// Close the original database
    		try {
				in.close();
			}
			catch (IOException e) {
				// Failed to close the data file correctly
		}
    	}
    	return flag;
    }

	private boolean checkDatabase() {
		boolean result = true;
		SQLiteDatabase check = null;
		try {
			// Opening read-only just tests that a usable database exists at the path. The handle
			// is closed again right away.
			check = openActiveDatabase(SQLiteDatabase.OPEN_READONLY);
		}
		catch (Exception e) {
			System.err.println(e.getMessage());
		}
		
		if (check != null) {
			check.close();
		}
		else {
			result = false;
		}
		
		return result;
	}

	private boolean unzipDatabase() {
		String pkgdb = properties.getString("datastore_android_zipped_database_filename", "database/parkfinder.sql.zip");
		String destdb = this.getDatabasePath();

		boolean result = false;
		// The streams are closed when the try block ends, on an error too
		try (
			// Open the zipped database from the assets
			InputStream is = this.context.getAssets().open(pkgdb);
			ZipInputStream zis = new ZipInputStream(
					new BufferedInputStream(is));

			// Create file output stream to write to
			FileOutputStream os = new FileOutputStream(destdb);
			BufferedOutputStream out = new BufferedOutputStream(os, 8096)) {

			ZipEntry ze;
			byte[] buffer = new byte[8096];
			int count;
			// The loop stops after the first entry whose name equals the database filename. Other
			// entries are skipped.
			while (result == false && (ze = zis.getNextEntry()) != null) {
				// Reset read buffer
				buffer = new byte[8096];

				if (ze.getName().equals(this.getDatabaseFilename()) == true) {
					// Copy the zip entry into the database file
					while ((count = zis.read(buffer, 0, 8096)) != -1) {
						out.write(buffer, 0, count);
					}
					// The result is false if no matching entry was found, even though the
					// destination file was created.
					result = true;
				}
			}
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;

	}

	private String getDatabaseFilename() {
		return properties.getString("datastore_android_database_filename", "parkfinder.sql");
	}

	private SQLiteDatabase openZipcodeDatabase() {
		SQLiteDatabase result = null;

		// The zip code database lives beside the park database under the package's data folder and
		// is always opened read-only.
		String path = "/data/data/" + this.context.getPackageName() + "/assets/databases/zipcodes.sql";
		try {
			result = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			// Database could not be opened; copy it over from the application assets
			String pdbcopy = "database/" + "zipcodes.png";
			// Every caller closes the returned handle itself, so each lookup opens and closes the
			// file.
			boolean flag = copyAsset(pdbcopy, path);
			if (flag) {
				// Try and open the file again
				try {
					result = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
				}
				catch (SQLiteException f) {
						// Could not open copied database either
				}
			}
		}
		catch (Exception e) {
			// Any other error leaves the zip code database unopened
		}
		return result;
	}

	private String getDatabasePath() {
		return "/data/data/" + this.context.getPackageName()+"/assets/databases/" + this.getDatabaseFilename();
	}

	public final TaskQueue getQueue() {
		return this.queue;

	}

	@Override
	public final String getCityStateByZip(String zip) {
		String result = null;
		SQLiteDatabase database = this.openZipcodeDatabase();
		if (database != null) {
			try {
				// Query the database to find the matching city and state
				result = ParkQueries.getCityStateByZip(database, zip);
				
			}
			catch (Exception e) {
				// Invalid zip code
			
			}
			finally {
				if (database != null) {
					database.close();
				}
			}
		}
		
		return result;
	}

	@Override
	public final String getDatabaseKey() {
		// This always returns null.
		return null;
	}

	@Override
	public final boolean hasStateCache(String state) {
		return isStateCached(state);
	}
	
// Protected/private members
	private Context context;
	private SQLiteDatabase database;
	private final int maxResults;
	private ArrayList threads;
	private boolean started;
	private final int cacheSize;
	private HashMap nearbyCache;
	private HashMap nearbyDistance = new HashMap();
	private GeoPoint cachedKey;
	private HashMap stateCache;
	private GeoPoint cachedLocation;
	private Address cachedAddress;
	private String cachedName;
	private Address cachedNameAddress;
	private TaskQueue queue;
}
