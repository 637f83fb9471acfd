package datastore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.config.GeoPoint;
import app.config.SearchState;
import park.Park;
import park.ParkAttribute;
import park.ParkDetails;
import park.ParkEntry;
import park.ParkSummary;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles database queries for parks, attractions and zip codes.
 */
public final class ParkQueries {
	private static String contactEmailColumn;
	
	/**
	 * Find the location of the given zip code.
	 * @param d a database connection
	 * @param zip the zip code
	 * @return the location of the zip code, if valid; null otherwise
	 */
	public static GeoPoint getLocationByZip(SQLiteDatabase d, String zip) {
		Cursor c=null;
		GeoPoint location = null;
		double lat, lon;
		String sql =
			"SELECT longitude, latitude" +
			" FROM zipcodes";
		sql += " WHERE zip = ?";
		
		try {
			c = d.rawQuery(sql, new String[] {zip});
			// With no matching row the cursor reads throw, which is caught, so null is returned
			// for an unknown zip.
			c.moveToFirst();
			lat = c.getDouble(c.getColumnIndex("latitude"));
			lon = c.getDouble(c.getColumnIndex("longitude"));
			location = new GeoPoint(lat, lon);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c!=null) {
				c.close();
			}
		}
		return location;
	}
	
	/**
	 * Find the zip code of the given city, as long as it's the first one we happen to
	 * find (doesn't do detection for multiple zip codes per city).
	 * @param d a database connection
	 * @param city the city to query
	 * @param state the state to query
	 * @return the first zip code of the given city/state
	 */
	public static String getZipByCityState(SQLiteDatabase d, String city, String state) {
		Cursor c=null;
		String zip = null;
		String sql =
			"SELECT zip" +
			" FROM zipcodes";
		sql += " WHERE city = ?";
		sql += " AND state = ?";
		
		try {
			c = d.rawQuery(sql, new String[] {city, state});
			// Only the first row is used when a city and state share several zip codes; with no
			// match null is returned through the caught exception.
			c.moveToFirst();
			zip = c.getString(c.getColumnIndex("zip"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c!=null) {
				c.close();
			}
		}
		return zip;
	}
	
	/**
	 * Reads attractions from the table that match the given cursor.
	 * @param c the cursor to read objects from
	 * @return an arraylist of attractions read from the data source
	 */
	private static ArrayList readAttractions(Cursor c) {
		ArrayList results = new ArrayList();
		// A null cursor yields null rather than an empty list.
		if (c==null) {
			results = null;
		} else {
			//Read the object data
			c.moveToFirst();
			if (!c.isAfterLast()) {
				//get column indices
				int idColIdx = c.getColumnIndex("_id");
				int titleColIdx = c.getColumnIndex("title");
				int bodyColIdx = c.getColumnIndex("body");
				int streetColIdx = c.getColumnIndex("street");
				int stateColIdx = c.getColumnIndex("state");
				int zipcodeColIdx = c.getColumnIndex("zipcode");
				int latColIdx = c.getColumnIndex("latitude");
				int lonColIdx = c.getColumnIndex("longitude");
				int primaryColIdx = c.getColumnIndex("phone_primary");
				int mainColIdx = c.getColumnIndex("url_main");
				int cityColIdx = c.getColumnIndex("city");
				
				//for each row in the data set
				while (!c.isAfterLast()) {
					//get column data
					int id = c.getInt(idColIdx);
					ParkSummary summary = new ParkSummary(id);
					summary.setTitle(c.getString(titleColIdx));
					summary.setBody(c.getString(bodyColIdx));
					// Each column goes to the setter named after it.
					summary.setStreet(c.getString(streetColIdx));
					summary.setState(c.getString(stateColIdx));
					summary.setZipcode(c.getString(zipcodeColIdx));
					
					double lat = c.getDouble(latColIdx);
					double lon = c.getDouble(lonColIdx);
					GeoPoint location = new GeoPoint(lat, lon);
					summary.setLocation(location);
					summary.setPrimaryPhone(c.getString(primaryColIdx));
					summary.setMainUrl(c.getString(mainColIdx));
					summary.setCity(c.getString(cityColIdx));
					
					//add this entry to the array
					results.add(summary);

					c.moveToNext();
				}
			}
		}
		return results;
	}
	
	/**
	 * Reads parks from the table that match the given cursor.
	 * @param c the cursor to read objects from
	 * @param d a database connection
	 * @return an arraylist of parks read from the data source
	 */
	private static ArrayList readParks(Cursor c, SQLiteDatabase d) {
		long initialTime = System.currentTimeMillis();
		ArrayList results = new ArrayList();
		// A null cursor yields null; callers that use the result directly must allow for this.
		if (c==null) {
			results = null;
		} else {
			//Read the object data
			c.moveToFirst();
			while (!c.isAfterLast()) {
				//get column data
				int id = c.getInt(c.getColumnIndex("_id"));
				ParkDetails park = new ParkDetails(id);
				
				String name = c.getString(c.getColumnIndex("name"));
				park.setName(name);
				double lat = c.getDouble(c.getColumnIndex("lat"));
				double lon = c.getDouble(c.getColumnIndex("lon"));
				GeoPoint location = new GeoPoint(lat, lon);
				park.setLocation(location);
				park.setStreet1(c.getString(c.getColumnIndex("street1")));
				park.setStreet2(c.getString(c.getColumnIndex("street2")));
				park.setCity(c.getString(c.getColumnIndex("city")));
				park.setStateCode(c.getString(c.getColumnIndex("state")));
				park.setZip(c.getString(c.getColumnIndex("zip")));
				park.setSeasonalText(c.getString(c.getColumnIndex("seasonal")));
				park.setPrimaryPhone(c.getString(c.getColumnIndex("phone_primary")));
				park.setWeatherPhone(c.getString(c.getColumnIndex("phone_weather")));
				park.setRoadPhone(c.getString(c.getColumnIndex("phone_road")));
				park.setPermitPhone(c.getString(c.getColumnIndex("phone_permit")));
				park.setMainUrl(c.getString(c.getColumnIndex("url_main")));
				park.setAliasUrl(c.getString(c.getColumnIndex("url_alias")));
				park.setEventUrl(c.getString(c.getColumnIndex("url_event")));
				park.setPartnerName(c.getString(c.getColumnIndex("partner_name")));
				park.setPartnerPhone(c.getString(c.getColumnIndex("partner_phone")));
				park.setPartnerUrl(c.getString(c.getColumnIndex("partner_url")));
				park.setPartnerEventUrl(c.getString(c.getColumnIndex("partner_event")));
				park.setConcessionName(c.getString(c.getColumnIndex("concession_name")));
				park.setConcessionPhone(c.getString(c.getColumnIndex("concession_phone")));
				park.setConcessionUrl(c.getString(c.getColumnIndex("concession_url")));
				park.setConcessionEventUrl(c.getString(c.getColumnIndex("concession_event")));
				park.setSummary(c.getString(c.getColumnIndex("description")));
				String categories = c.getString(c.getColumnIndex("categories"));
				String tempCat = "";
				// Splits the pipe-separated list; "3|7|" yields "3", "7" and a trailing empty
				// string, and an empty column still adds one empty category.
				for (int i=0; i<categories.length(); i++) {
					if (categories.charAt(i) == '|') {
						park.addCategory(tempCat);
						tempCat = "";
					} else {
						tempCat += categories.charAt(i);
					}
				}
				park.addCategory(tempCat);
				long tempStart = System.currentTimeMillis();
				// The cursor is already positioned on its first row; if the query failed it is
				// null and the loop below throws, which stops the whole read and is caught by the
				// caller.
				Cursor descriptions = queryParkTerms(d,id);
				while (!descriptions.isAfterLast()) {
					int catIdx = descriptions.getInt(descriptions.getColumnIndex("tid"));
					// Category ids are kept as strings, so the numeric tid is turned into text
					// before the lookup; only terms whose tid is among this park's categories
					// become entries.
					if (park.getCategories().contains(catIdx + "")) {
						ParkEntry entry = new ParkEntry(catIdx,id);
						entry.setDisplayName(descriptions.getString(descriptions.getColumnIndex("description")));
						park.addEntry(entry);
					}
					descriptions.moveToNext();
				}
				descriptions.close();
				
				logMessage("Activity generating for " + name + " is " + (System.currentTimeMillis() - tempStart) + " ms\n");
				
				park.setLostAndFoundPhone(c.getString(c.getColumnIndex("phone_lostfound")));
				park.setCampgroundReservationPhone(c.getString(c.getColumnIndex("phone_campgroundres")));
				park.setPartnerDescription(c.getString(c.getColumnIndex("partner_description")));
				park.setConcessionDescription(c.getString(c.getColumnIndex("concession_description")));
				// A zero hasPhotos marks the park as having no photos; any other value counts as
				// having photos.
				if (c.getInt(c.getColumnIndex("hasPhotos")) == 0) {
					park.setHasPhotos(false);
				} else {
					park.setHasPhotos(true);	
				}
				park.setMapUrl(c.getString(c.getColumnIndex("map_url")));
				park.setContactEmail(c.getString(c.getColumnIndex("contact_email")));
				// Parks whose is_local is zero are flagged seasonal.
				if (c.getInt(c.getColumnIndex("is_local")) == 0) {
					park.setSeasonal(true);
				} else {
					park.setSeasonal(false);
				}
				
				//Value of the configurable column, if present and not blank
				if (contactEmailColumn!=null) {
					int emailIdx = c.getColumnIndex(contactEmailColumn);
					if (emailIdx!=-1 && !c.isNull(emailIdx)) {
						String email = c.getString(emailIdx).trim();
						// Blank or whitespace-only values leave the problem-report address unset.
						if (!email.equals("")) {
							park.setProblemReportEmail(email);
						}
					}
				}
				
				ArrayList facilities = getStatewideByPark(d,id);
				park.setAmenities(facilities);
				
				// A park counts as sponsored exactly when it has at least one statewide entry.
				if (facilities.isEmpty()) {
					park.setSponsored(false);
				} else {
					park.setSponsored(true);
				}
				
				// Coordinates are passed as millionths of a degree and converted back in
				// getAttractionsNear; the int cast drops anything below one millionth, for example
				// 44.4280005 becomes 44428000.
				park.setAttractions(getAttractionsNear(d,(int)(lat*1000000), (int)(lon*1000000)));
				
				//add this entry to the array
				results.add(park);

				c.moveToNext();
			}
			// The cursor is closed here and again by the caller's finally block; the second close
			// follows the first.
			c.close();
			long finalTime = System.currentTimeMillis();
			logMessage("Retrieved information for parks in " + (finalTime - initialTime) + " ms\n");
		}
		return results;
	}
	
	/**
	 * Retrieves a park by its id.
	 * @param d a database connection
	 * @param park the park id
	 * @return a list holding the matching park
	 */
	public static ArrayList getParkById(SQLiteDatabase d, int park) {
		Cursor c=null;
		// The configurable column name is looked up once and cached for all later reads, falling
		// back to contact_email.
		if (contactEmailColumn==null) {
			String contactEmailKey = "report_a_problem_email_address_column";
			contactEmailColumn = SearchState.getInstance().properties.getString(contactEmailKey,"contact_email");
		}
		ArrayList parks = new ArrayList();
		String sql =
			"SELECT *" +
			" FROM parks";
		// The id is an int, so it is concatenated straight into the statement rather than bound.
		sql += " WHERE _id = " + park;
		
		try {
			c = d.rawQuery(sql, null);
			parks = readParks(c,d);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c!=null) {
				c.close();
			}
		}
		return parks;
	}
	
	/**
	 * Retrieves a list of attractions near the park
	 * @param d a database connection
	 * @param lat latitude of the park, in millionths of a degree
	 * @param lon longitude of the park, in millionths of a degree
	 * @return the attractions in an arraylist
	 */
	private static ArrayList getAttractionsNear(SQLiteDatabase d, int lat, int lon) {
		Cursor c=null;
		ArrayList activities = new ArrayList();
		// Attractions are searched within a fixed 50-mile box around the park, not within the
		// caller's search distance.
		HashMap bounds = computeBoundingBox(lat/1000000.0,lon/1000000.0,50);
		String sql =
			"SELECT *" +
			" FROM attractions";
		sql += " WHERE (latitude BETWEEN " + bounds.get("latMin") + " AND " + bounds.get("latMax") + ")";
		sql += " AND (longitude BETWEEN " + bounds.get("lonMin") + " AND " + bounds.get("lonMax") + ")";
		
		try {
			c = d.rawQuery(sql, null);
			activities = readAttractions(c);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c!=null) {
				c.close();
			}
		}
		return activities;
	}
	
	/**
	 * Retrieves a list of parks near a particular location.
	 * @param d a database connection
	 * @param location the center of the query
	 * @param distance the radius around that location to search
	 * @return a list of parks near that location
	 */
	public static ArrayList getParksNear(SQLiteDatabase d, GeoPoint location,
			int distance) {
		Cursor c=null;
		ArrayList parks = new ArrayList();
		// GeoPoint stores millionths of a degree; dividing by 1000000.0 gives decimal degrees for
		// the box.
		double lat = location.getLatitudeE6() / 1000000.0;
		double lon = location.getLongitudeE6() / 1000000.0;
		HashMap bounds = computeBoundingBox(lat, lon, distance);
		String sql =
			"SELECT _id, name, state, description, categories, lat, lon, hasPhotos" +
			" FROM parks";
		// The box edges are doubles concatenated as text, so no user input reaches this statement.
		sql += " WHERE (lat BETWEEN " + bounds.get("latMin") + " AND " + bounds.get("latMax") + ")";
		sql += " AND (lon BETWEEN " + bounds.get("lonMin") + " AND " + bounds.get("lonMax") + ")";
		sql += " ORDER BY name";
		
		try {
			c = d.rawQuery(sql, null);
			parks = readParkSummaries(c);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c!=null) {
				c.close();
			}
		}
		return parks;
	}
	
	/**
	 * Computes a box centered on some latitude/longitude, extends distance miles in each direction.
	 * @param lat the latitude of the center of the box
	 * @param lon the longitude of the center of the box
	 * @param distance the radius (net of the box dimensions)
	 * @return a HashMap with entries for latMin, latMax, lonMin, and lonMax
	 */
	private static HashMap computeBoundingBox (double lat, double lon, int distance) {
		/*
		 * computes a box centered on some latitude/longitude, extends distance miles in each direction
		 * no pole detection
		 */
		HashMap results = new HashMap();
		double lonDistance, latDistance;
		//about 69 miles per degree of latitude
		latDistance = distance / 69.0;
		// One degree of longitude shrinks by the cosine of the latitude, so the box widens toward
		// the poles; at 45 degrees and 50 miles this is about 50 / 48.9, roughly 1.02 degrees.
		lonDistance = distance / (69.17032342836163 * Math.cos(Math.toRadians(lat)));
		
		// Math.cos is positive for any latitude strictly between -90 and 90, so this sign flip
		// only matters past that range.
		if (lonDistance < 0) {
			lonDistance *= -1.0;
		}
		double latMin = lat - latDistance;
		double latMax = lat + latDistance;
		double lonMin = lon - lonDistance;
		double lonMax = lon + lonDistance;
		
		results.put("latMin", latMin);
		results.put("latMax", latMax);
		results.put("lonMin", lonMin);
		results.put("lonMax", lonMax);
				
		return results;
	}

	private static void logMessage(String m) {
		SearchState state = SearchState.getInstance();
		if (state.resultListener!=null) {
			state.resultListener.onDebug(m);
		}
	}
	
	/**
	 * Returns a GeoPoint containing the latitude and longitude of the center of the 
	 * city (in the specified state).
	 * Returns the first match for the city found (assuming there are multiple zip codes with the same
	 * name, and doesn't check to see if they're all the same).
	 * @param d a database connection
	 * @param city the city to search for
	 * @param state the state to search for
	 * @return the center of the city, if found; null otherwise
	 */
	public static GeoPoint getLocationByCityState(SQLiteDatabase d, String city, String state) {
		Cursor c=null;
		GeoPoint location = null;
		double lat, lon;
		String sql =
			"SELECT longitude, latitude" +
			" FROM zipcodes";
		sql += " WHERE city = ?";
		sql += " AND state = ?";
		
		try {
			c = d.rawQuery(sql, new String[] {city, state});
			// Takes the first matching zip code's coordinates; no match yields null.
			c.moveToFirst();
			lat = c.getDouble(c.getColumnIndex("latitude"));
			lon = c.getDouble(c.getColumnIndex("longitude"));
			location = new GeoPoint(lat, lon);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c!=null) {
				c.close();
			}
		}
		return location;
	}

	/**
	 * Look up which city/state contains a given zip code
	 * @param d a database connection
	 * @param zip the zip code to look up
	 * @return a string in the form "city, state", or null if not found
	 */
	public static String getCityStateByZip(SQLiteDatabase d, String zip) {
		Cursor c=null;
		String name = null;
		String sql =
			"SELECT city, state" +
			" FROM zipcodes";
		sql += " WHERE zip = ?";
		
		try {
			c = d.rawQuery(sql, new String[] {zip});
			// Unlike the other zip lookups, an empty result is checked here instead of relying on
			// the caught exception.
			if (c.moveToFirst()) {
				name = c.getString(c.getColumnIndex("city")) + ", " + c.getString(c.getColumnIndex("state"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c!=null) {
				c.close();
			}
		}
		return name;
	}
	
	/**
	 * Reads statewide entries from the table that match the given cursor.
	 * @param c the cursor to read objects from
	 * @return an arraylist of entries read from the data source
	 */
	private static ArrayList readArticles(Cursor c) {
		ArrayList results = new ArrayList();
		if (c!=null) {
			//Read the object data
			c.moveToFirst();
			if (!c.isAfterLast()) {
				//get column indices
				int idColIdx = c.getColumnIndex("_id");
				int titleColIdx = c.getColumnIndex("title");
				int bodyColIdx = c.getColumnIndex("body");
				
				//for each row in the data set
				while (!c.isAfterLast()) {
					//get column data
					int id = c.getInt(idColIdx);
					ParkAttribute summary = new ParkAttribute(id);
					summary.setText(c.getString(titleColIdx));
					summary.setLabel(c.getString(bodyColIdx));
					
					//add this entry to the array
					results.add(summary);

					c.moveToNext();
				}
			}
		}
		return results;
	}
	
	/**
	 * Returns the statewide entries linked to the park.
	 * @param d a database connection
	 * @param pid the park id
	 * @return a list of statewide entries for the specified park, never null
	 */
	public static ArrayList getStatewideByPark(SQLiteDatabase d, int pid) {
		Cursor c=null;
		ArrayList list = null;
		String sql =
			"SELECT *" +
			" FROM statewide";
		sql += " WHERE _id IN ";
		sql += "(SELECT swid";
		sql += " FROM statewide_parks";
		sql += " WHERE pid = ?)";
		
		try {
			c = d.rawQuery(sql, new String[] {"" + pid});
			list = readArticles(c);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c!=null) {
				c.close();
			}
		}
		// A failed query leaves the list null; an empty list is returned instead so callers can
		// call isEmpty without a check.
		if (list==null) {
			list = new ArrayList();
		}
		return list;
	}

	/**
	 * Returns a cursor that holds the long description of  each category on a given park.
	 * The first column is category ID, the second is the description.
	 * @param d a database connection
	 * @param pid a park id
	 * @return a Cursor containing all of the category information for a given park
	 */
	private static Cursor queryParkTerms(SQLiteDatabase d, int pid) {
		Cursor c=null;
		String sql =
			"SELECT tid, description" +
			" FROM park_term_description";
		sql += " WHERE _id = " + pid;
		
		try {
			c = d.rawQuery(sql, null);
			c.moveToFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}
	
	/**
	 * Reads parkSummaries from a cursor.
	 * @param c a cursor to read from
	 * @return an arraylist containing the parks from the cursor
	 */
	private static ArrayList readParkSummaries(Cursor c) {
		ArrayList parks = new ArrayList();
		if (c==null) {
			parks = null;
		} else {
			//Read the object data
			c.moveToFirst();
			if (!c.isAfterLast()) {
				//get column indices
				int idColIdx = c.getColumnIndex("_id");
				int nameColIdx = c.getColumnIndex("name");
				int stateColIdx = c.getColumnIndex("state");
				int descColIdx = c.getColumnIndex("description");
				int latColIdx = c.getColumnIndex("lat");
				int lonColIdx = c.getColumnIndex("lon");
				int scoreColIdx = c.getColumnIndex("categories");
				int photosColIdx = c.getColumnIndex("hasPhotos");
				
				//for each row in the data set
				while (!c.isAfterLast()) {
					//get column data
					int id = c.getInt(idColIdx);
					Park park = new Park(id);
					park.setName(c.getString(nameColIdx));
					park.setStateCode(c.getString(stateColIdx));
					park.setSummary(c.getString(descColIdx));
					double lat = c.getDouble(latColIdx);
					double lon = c.getDouble(lonColIdx);
					GeoPoint location = new GeoPoint(lat, lon);
					park.setLocation(location);
					String ratingString = c.getString(scoreColIdx);
					String tempChar = "";
					// Splits the pipe-separated categories column into categories; a trailing pipe
					// adds one empty entry.
					for (int i=0; i<ratingString.length(); i++) {
						if (ratingString.charAt(i)=='|') {
							park.addCategory(tempChar);
							tempChar = "";
						} else {
							tempChar += ratingString.charAt(i);
						}
					}
					park.addCategory(tempChar);
					// Has-photos is only ever set to true here; rows with zero photos leave the
					// default in place.
					if (c.getInt(photosColIdx)>0) {
						park.setHasPhotos(true);
					}
					// The activity bits are computed from the categories just split out, so they must come after
					// the split.
					park.setActivityBits(DataStore.computeRating(park.getCategories()));
					
					//add this entry to the array
					parks.add(park);

					c.moveToNext();
				}
			}
		}
		return parks;
	}
	
	/**
	 * Searches the database for parks that have the given criteria in their names.
	 * @param d a database connection
	 * @param query the string to compare park names against
	 * @return a list of parks that match the query
	 */
	public static ArrayList searchParksByName(SQLiteDatabase d,String query){
		Cursor c=null;
		ArrayList parks = new ArrayList();
		String sql =
			"SELECT _id, name, state, description, categories, lat, lon, hasPhotos" +
			" FROM parks";
		sql += " WHERE name LIKE ?";
		sql += " ORDER BY name";
		
		try {
			// Wildcards on both sides match the query anywhere in the name; any % or _ typed by
			// the user also acts as a wildcard.
			c = d.rawQuery(sql, new String[] {"%" + query + "%"});
			parks = readParkSummaries(c);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c!=null) {
				c.close();
			}
		}
		return parks;
	}
	
	/**
	 * Grabs all of the parks in the specified state (standard abbreviations only)
	 * @param d a database
	 * @param name a 2-letter state code
	 * @return a list of parks in that state
	 */
	public static ArrayList getParksByState(SQLiteDatabase d,String name){
		Cursor c=null;
		ArrayList results=new ArrayList();
		// Upper-casing lets "ca" match the stored code "CA"; a null name throws before the query
		// runs.
		String[] args = {name.toUpperCase()};
		String sql =
			"SELECT _id, name, state, description, categories, lat, lon, hasPhotos" +
			" FROM parks";
		sql += " WHERE state = ?";
		sql += " ORDER BY name";
		
		try {
			c = d.rawQuery(sql, args);
			results = readParkSummaries(c);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c!=null) {
				c.close();
			}
		}
		return results;
		
	}
}
