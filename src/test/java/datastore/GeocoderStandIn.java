/*
 * Replaces Geocoder while a test lists it in @Config shadows. A lookup by location returns
 * byLocation whatever the coordinates, and a lookup by name records the query, then returns
 * byName. The lists are static, so tests fill them and must clear them.
 */
package datastore;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Test stand-in for the device's geocoding service: answers what the test put in. */
@Implements(Geocoder.class)
public class GeocoderStandIn
{
	static final List<Address> byLocation = new ArrayList<Address>();
	static final List<Address> byName = new ArrayList<Address>();
	static final List<String> namesAsked = new ArrayList<String>();

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults)
	{
		return byLocation;
	}

	@Implementation
	protected List<Address> getFromLocationName(String locationName, int maxResults)
	{
		// Recorded so that a test can check the exact query string it was asked with.
		namesAsked.add(locationName);
		return byName;
	}
}
