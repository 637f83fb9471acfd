package app.map;

import android.content.Context;
import android.graphics.Bitmap;

import app.config.GeoPoint;

import com.google.android.maps.MapView;

/**
 * Host that supplies settings, bitmaps, the map view and the current location, and receives the
 * payload of a tapped bubble.
 */
public interface ParkSource {
  String getStringSetting(String name, String defaultVal);

  int getIntSetting(String name, int defaultVal);

  Context getContext();

  MapView getMapView();

  Bitmap loadBitmap(String commonName);

  GeoPoint getCurrentLocation();

  void onItemSelected(MarkerPayload payload);
}
