// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves:
// moves and zooms its MapView at once (no animation).
package com.google.android.maps;

public final class MapController {
  private final MapView mapView;

  MapController(MapView mapView) {
    this.mapView = mapView;
  }

  public void animateTo(GeoPoint point) {
    setCenter(point);
  }

  public void setCenter(GeoPoint point) {
    mapView.moveTo(point, mapView.getZoomLevel());
  }

  public int setZoom(int zoomLevel) {
    mapView.moveTo(mapView.getMapCenter(), zoomLevel);
    return mapView.getZoomLevel();
  }

  /** Picks the highest zoom at which both spans fit the view (256 pixels a side before layout). */
  public void zoomToSpan(int latSpanE6, int lonSpanE6) {
    int w = (mapView.getWidth() > 0) ? mapView.getWidth() : 256;
    int h = (mapView.getHeight() > 0) ? mapView.getHeight() : 256;
    int zoom = MapView.MIN_ZOOM;
    while (zoom < MapView.MAX_ZOOM
        && lonSpanE6 * Projection.pixelsPerE6(zoom + 1) <= w
        && latSpanE6 * Projection.pixelsPerE6(zoom + 1) <= h) {
      zoom++;
    }
    setZoom(zoom);
  }
}
