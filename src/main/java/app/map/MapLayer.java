/*
 * Shows point markers and the current location on a Google map, then frames the map around them.
 * Callers add items with addMarker, which drops points near 0,0, widens a shared bounding box and
 * counts the items it accepts. zoomToFit then centers and zooms on that box, and clearOverlays
 * empties the markers and resets the box. Each marker layer is built only when its icon bitmap
 * loads, and the hasPins and hasLocationIcon flags guard every later use of it. The map view is
 * taken from the host lazily, on the first zoom or attach.
 */
package app.map;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

import java.util.List;

public final class MapLayer extends PanelView {
  private int defaultZoom;
  /**
   * True only after setLocationVisible(true) found a location, and until a later call passes false
   * or finds none.
   */
  private boolean locationShown;
  private MapView mapView;
  /**
   * Set once initMap has run, even if no map view was found, so initialization is never retried.
   */
  private boolean mapReady;

  private boolean hasLocationIcon;
  private MarkerOverlay locationLayer;
  private BitmapDrawable locationIcon;
  private String locationTitle;
  private app.config.GeoPoint currentLocation;

  /**
   * Number of markers put into pinLayer since the last resetBounds. zoomToFitPadded uses it to
   * choose between doing nothing, centering at the default zoom, or zooming to the span.
   */
  private int markerCount;
  /**
   * Whether the current location has already gone into pinLayer as a marker since the last reset,
   * so repeated zooms do not add it twice.
   */
  private boolean locationPinned;
  private int minLat;
  private int maxLat;
  private int minLng;
  private int maxLng;
  /**
   * Percentage that zoomToFit adds to each span; defaults to 5.
   */
  private int multiPointPadding;
  private MarkerOverlay pinLayer;
  private boolean hasPins;

  /**
   * The map view's own overlay list, so adding to or clearing it here changes what the map draws.
   */
  private List overlays;

  public MapLayer(ParkSource parent) {
    super(parent);
    defaultZoom = 1;
    locationShown = false;
    mapView = null;
    mapReady = false;

    String imageName = parent.getStringSetting("google_maps_default_image", "map_pin");
    Bitmap pinIcon = parent.loadBitmap(imageName);
    // Without a pin bitmap there is no pinLayer, and addMarker ignores every item.
    if (pinIcon != null) {
      BitmapDrawable drawable = new BitmapDrawable(pinIcon);
      pinLayer = new MarkerOverlay(drawable);
      // Taps on a bubble report its item's payload to the host through this listener.
      pinLayer.setListener(parent);
      hasPins = true;
      resetBounds();
    }

    imageName = parent.getStringSetting("map_current_location_icon_imaage_filename", "map_pin_blue");
    Bitmap locationIconImage = parent.loadBitmap(imageName);
    if (locationIconImage != null) {
      locationIcon = new BitmapDrawable(locationIconImage);
      locationLayer = new MarkerOverlay(locationIcon);
      locationLayer.setListener(parent);
      hasLocationIcon = true;
      locationTitle = parent.getStringSetting("map_current_location_popup_title", "Current location");
    }

    defaultZoom = parent.getIntSetting("google_maps_default_single_point_zoom", 11);
    multiPointPadding = parent.getIntSetting("google_maps_multipoint_paddign_percentage", 5);
  }

  private void initMap() {
    // initialize map view
    if (host != null) {
      mapView = host.getMapView();
      if (mapView != null) {
        mapView.setBuiltInZoomControls(true);
        overlays = mapView.getOverlays();
        if (hasPins) {
          pinLayer.setMapView(mapView);
        }
        if (hasLocationIcon) {
          locationLayer.setMapView(mapView);
        }
      }
    }
    // Set even when the host or map view is null; the map-dependent steps elsewhere then simply
    // skip.
    mapReady = true;
  }

  private void resetBounds() {
    markerCount = 0;
    locationPinned = false;
    // The extremes start inverted, so the first accepted marker sets both ends of each axis; for
    // example, latitude 40,000,000 becomes both minLat and maxLat.
    minLat = Integer.MAX_VALUE;
    maxLat = Integer.MIN_VALUE;
    minLng = Integer.MAX_VALUE;
    maxLng = Integer.MIN_VALUE;
  }

  @Override
  public final void clearOverlays() {
    if (overlays != null) {
      // Bubbles are separate views added to the map view, so clearing the overlay list alone would
      // leave a bubble on screen.
      for (Object o : overlays) {
        // hide bubble, if visible
        if ((o != null) && (o instanceof PopupOverlay)) {
          PopupOverlay popup = (PopupOverlay) o;
          popup.hideBubble();
        }
      }
      overlays.clear();

      // ..reset marker layer
      if (hasPins) {
        pinLayer.clearItems();
        // Resetting here means the next zoom uses only markers added from now on, and lets the
        // location be pinned again.
        resetBounds();
      }

      // Puts the location layer back after the clear so the current location stays visible.
      if (hasLocationIcon && locationShown) {
        overlays.add(locationLayer);
      }
    }
  }

  @Override
  public final void zoomToFitPadded(int padding) {
    if (!mapReady) {
      initMap();
    }
    if ((mapView != null) && (overlays != null)) {
      boolean addLoc = (locationShown && hasLocationIcon);
      // The location is switched on but no location was fetched, so nothing is added for it.
      if (addLoc && (currentLocation == null)) {
        addLoc = false;
      }

      // Every overlay, including locationLayer, is removed. Only pinLayer is added back below, and
      // the current location then appears as one of its markers.
      overlays.clear();

      // Adding the location through addMarker also widens the bounds to include it; once until the
      // pins are cleared.
      if (addLoc && !locationPinned) {
        locationPinned = true;
        PanelItem item = new PanelItem();
        item.icon = locationIcon;
        item.latitudeE6 = currentLocation.getLatitudeE6();
        item.longitudeE6 = currentLocation.getLongitudeE6();
        item.bubbleEnabled = true;
        item.title = locationTitle;
        item.snippet = currentLocation.toCoordinateString();
        item.hasPayload = false;
        item.payload = null;
        addMarker(item);
      }
      if (hasPins) {
        if (markerCount > 0) {
          // .. compute center
          MapController controller = mapView.getController();
          if (controller != null) {
            // Midpoint of the box; for example, minLat 40,000,000 and maxLat 41,000,000 give
            // 40,500,000.
            int clat = (maxLat + minLat) / 2;
            int clng = (maxLng + minLng) / 2;
            controller.setCenter(new GeoPoint(clat, clng));
            // A single marker with no location shown has no span to fit, so the configured default
            // zoom is used instead.
            boolean zoomToFit = (markerCount > 1 || locationShown);
            if (zoomToFit) {
              int dlat = maxLat - minLat;
              int dlng = maxLng - minLng;
              // The padding percentage uses integer division; for example, a span of 1,000,000
              // with padding 5 becomes 1,050,000.
              dlat = dlat + ((dlat * padding) / 100);
              dlng = dlng + ((dlng * padding) / 100);
              controller.zoomToSpan(dlat, dlng);
            } else {
              controller.setZoom(defaultZoom);
            }
          }
          // pinLayer is put back on the map only when it holds markers.
          overlays.add(pinLayer);
        }
        mapView.invalidate();
      }
    }
  }

  @Override
  public final void addMarker(PanelItem item) {
    // Reference point for the distance test below.
    app.config.GeoPoint origin = new app.config.GeoPoint(0, 0);
    if (item != null && hasPins) {
      BitmapDrawable icon = null;
      int lat = 0;
      int lng = 0;
      String title = "";
      String snippet = "";
      MarkerPayload payload = null;
      boolean bubbleEnabled = false;

      lat = item.latitudeE6;
      lng = item.longitudeE6;
      icon = item.icon;
      bubbleEnabled = item.bubbleEnabled;
      app.config.GeoPoint loc = new app.config.GeoPoint(lat, lng);
      double dist = origin.distanceMilesTo(loc);
      // skip points at or near 0,0
      if (dist > 10) {
        // Only items with bubbles enabled keep their title, snippet and payload; the others get
        // empty strings and no payload.
        if (bubbleEnabled) {
          title = unescapeHtml(item.title);
          snippet = unescapeHtml(item.snippet);
          if (item.hasPayload) {
            payload = item.payload;
          }
        }

        if (lat > maxLat) {
          maxLat = lat;
        }
        if (lat < minLat) {
          minLat = lat;
        }
        if (lng > maxLng) {
          maxLng = lng;
        }
        if (lng < minLng) {
          minLng = lng;
        }

        GeoPoint point = new GeoPoint(lat, lng);
        MarkerItem newMarker = new MarkerItem(point, title, snippet);
        newMarker.setData(payload);
        newMarker.setBubbleEnabled(bubbleEnabled);

        if (icon != null) {
          // Sets the icon's bounds so that its bottom center sits on the point.
          MarkerOverlay.prepareMarker(icon);
          newMarker.setMarker(icon);
        }

        // addItem repopulates the overlay on every call.
        pinLayer.addItem(newMarker);
        markerCount++;
      }
    }
  }

  @Override
  public final void setLocationVisible(boolean visible) {
    if (hasLocationIcon) {
      locationShown = visible;
      if (locationShown) {

        // Requires a host. The location fetched here is reused later by zoomToFitPadded.
        currentLocation = host.getCurrentLocation();
        if (currentLocation != null) {
          // Clearing first means the layer holds at most one location marker.
          locationLayer.clearItems();

          GeoPoint point = new GeoPoint(currentLocation.getLatitudeE6(), currentLocation.getLongitudeE6());
          String snippet = currentLocation.toCoordinateString();
          MarkerItem newMarker = new MarkerItem(point, locationTitle, snippet);
          newMarker.setBubbleEnabled(true);
          locationLayer.addItem(newMarker);
        } else {
          // No location is available, so the location stays hidden.
          locationShown = false;
        }
      } else {
        locationLayer.clearItems();
      }
    } else {
      locationShown = false;
    }
  }

  @Override
  public final void zoomToFit() {
    // Uses the configured padding percentage instead of the zero that PanelView's version passes.
    zoomToFitPadded(multiPointPadding);
  }

  @Override
  public final void attachMap() {
    if (!mapReady) {
      initMap();
    }
    if (mapView != null) {
      // A view can have only one parent, so the map view is detached from any earlier container
      // before it is added here.
      ViewGroup parent = (ViewGroup) mapView.getParent();
      if (parent != null) {
        parent.removeView(mapView);
      }
      addView(mapView);
    }
  }

}
