/*
 * Tags for where a GeoPoint came from; GeoPoint.isValid rejects only Invalid.
 */
package app.config;

public enum GeoPointType
{
	
	Invalid,
	Primary,
	AccessPoint,
	WayPoint,
	DeviceLocation,
	UserStatedPosition
	
}
