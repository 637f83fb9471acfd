/*
 * Holds a position as whole microdegrees (degrees times one million) with an accuracy and a
 * GeoPointType tag, and the constructor chosen sets the tag: no arguments gives Invalid, two ints
 * or two doubles give Primary, and three ints give DeviceLocation. distanceTo converts back to
 * degrees and asks Android's Location.distanceBetween for meters, and distanceMilesTo builds on
 * that. Getters and set are synchronized, so a point updated in place by LocationTracker can be
 * read from other threads.
 */
package app.config;

import android.location.Location;

public final class GeoPoint
{

	public GeoPoint()
	{
		this.latitudeE6 = 0;
		this.longitudeE6 = 0;
		// An accuracy of -1 means no accuracy is known.
		this.accuracy = -1;
		this.type = GeoPointType.Invalid;
	}
	
	public GeoPoint( int latitudeE6, int longitudeE6 )
	{
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
		this.accuracy = -1;
		this.type = GeoPointType.Primary;
		
	}
	
	public GeoPoint( int latitudeE6, int longitudeE6, int accuracy )
	{
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
		this.accuracy = accuracy;
		this.type = GeoPointType.DeviceLocation;
		
	}
	
	public GeoPoint( double latitude, double longitude )
	{
		// The cast truncates toward zero, e.g. 12.3456789 * 1E6 = 12345678.9 is stored as
		// 12345678.
		this.latitudeE6 = (int)(latitude * 1E6);
		this.longitudeE6 = (int)(longitude * 1E6);
		this.accuracy = -1;
		this.type = GeoPointType.Primary;
		
	}
	
	public final double distanceTo( final GeoPoint otherPoint )
	{
		
		// Stays -1 when either point is Invalid; otherPoint itself must not be null.
		double distance = -1;
		
		if (this.isValid() && otherPoint.isValid())
		{
			
			float distFloat[] = new float[2];
			
			Location.distanceBetween( this.getLatitude(), this.getLongitude(), otherPoint.getLatitude(), otherPoint.getLongitude(), distFloat );
			
			// distanceBetween writes meters to index 0 and the initial bearing to index 1; only
			// the distance is kept.
			distance = distFloat[0];
			
		}
		
		return distance;
	}
	
	public final double distanceMilesTo( final GeoPoint otherPoint )
	{
		double distance = this.distanceTo( otherPoint );
		// The -1 sentinel and a zero distance pass through unconverted; e.g. 3218.6 m / 1609.3
		// gives 2.0 miles.
		if ( distance > 0 )
		{
			
			// meters to miles
			distance = (distance / 1609.3);
			
		}
		
		return distance;
	}

	
	public final synchronized int getLatitudeE6() { return this.latitudeE6; }
	/**
	 * Overwrites every field and retags the point DeviceLocation, so a point built Invalid becomes
	 * valid after the first call.
	 */
	public final synchronized void set( int latitudeE6, int longitudeE6, int accuracy )
	{
		
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
		this.accuracy = accuracy;
		this.type = GeoPointType.DeviceLocation;
		
	}
	
	public final synchronized int getLongitudeE6() { return this.longitudeE6; }
	public final synchronized int getAccuracy() { return this.accuracy; }
	public final synchronized double getLatitude() { return this.latitudeE6 / 1E6; }
	public final synchronized double getLongitude() { return this.longitudeE6 / 1E6; }
	public final synchronized boolean isValid() { return (this.type != GeoPointType.Invalid); }
	/**
	 * Not synchronized itself: latitude and longitude are read under two separate locks, so a
	 * set() between them can pair an old latitude with a new longitude.
	 */
	public final String toCoordinateString()
	{
		
		double lat = this.getLatitude();
		double lng = this.getLongitude();
		
		return Double.toString( lat ) + ", " + Double.toString( lng );
		
	}
	
	private GeoPointType type;
	private int latitudeE6;
	private int longitudeE6;
	private int accuracy;
	
}
