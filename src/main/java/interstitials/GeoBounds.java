package interstitials;

/**
 * Latitude and longitude box with a zoom level and index.
 */
public final class GeoBounds
{

	public final double getLatitudeMin() { return this.latitudeMin; }
	public final void setLatitudeMin( double value ) { this.latitudeMin = value; }
	public final void setZoomLevel( float value ) { this.zoomLevel = value; }
	public final void setZoomIndex( int value ) { this.zoomIndex = value; }
	public final double getLongitudeMin() { return this.longitudeMin; }
	public final void setLongitudeMin( double value ) { this.longitudeMin = value; }
	public final double getLatitudeMax() { return this.latitudeMax; }
	public final void setLatitudeMax( double value ) { this.latitudeMax = value; }
	public final double getLongitudeMax() { return this.longitudeMax; }
	public final void setLongitudeMax( double value ) { this.longitudeMax = value; }
	public final float getZoomLevel() { return this.zoomLevel; }
	public final int getZoomIndex() { return this.zoomIndex; }
	
	private double latitudeMin = 0.0;
	private double longitudeMin = 0.0;
	private double latitudeMax = 0.0;
	private double longitudeMax = 0.0;

	/**
	 * Zoom level defaults to 12, and an index of -1 means none has been set.
	 */
	private float zoomLevel = 12.f;
	private int zoomIndex = -1;
	
}
