// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves:
// a plain linear projection between points and the MapView's pixels, from its centre and zoom.
// At zoom 1, 360 degrees take 256 pixels; each zoom step doubles that.
package com.google.android.maps;

import android.graphics.Point;

public final class Projection {
  private final MapView mapView;

  Projection(MapView mapView) {
    this.mapView = mapView;
  }

  static double pixelsPerE6(int zoom) {
    return 256.0 * Math.pow(2, zoom - 1) / 360e6;
  }

  public Point toPixels(GeoPoint in, Point out) {
    if (out == null) {
      out = new Point();
    }
    GeoPoint c = mapView.getMapCenter();
    double scale = pixelsPerE6(mapView.getZoomLevel());
    out.x = (int) Math.round(mapView.getWidth() / 2.0 + (in.getLongitudeE6() - c.getLongitudeE6()) * scale);
    // Linear in latitude here, unlike the Mercator projection of Google Maps.
    out.y = (int) Math.round(mapView.getHeight() / 2.0 - (in.getLatitudeE6() - c.getLatitudeE6()) * scale);
    return out;
  }

  public GeoPoint fromPixels(int x, int y) {
    GeoPoint c = mapView.getMapCenter();
    double scale = pixelsPerE6(mapView.getZoomLevel());
    int lat = (int) Math.round(c.getLatitudeE6() - (y - mapView.getHeight() / 2.0) / scale);
    int lng = (int) Math.round(c.getLongitudeE6() + (x - mapView.getWidth() / 2.0) / scale);
    return new GeoPoint(lat, lng);
  }
}
