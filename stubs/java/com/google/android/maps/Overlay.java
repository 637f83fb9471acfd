// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves:
// a layer that a MapView draws and offers taps to.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
  public void draw(Canvas canvas, MapView mapView, boolean shadow) {
  }

  /** Returns true if the tap was handled; MapView then stops offering it to lower layers. */
  public boolean onTap(GeoPoint p, MapView mapView) {
    return false;
  }
}
