// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves:
// an item of an ItemizedOverlay, with a point, title, snippet and an optional own marker.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {
  private final GeoPoint point;
  private final String title;
  private final String snippet;
  Drawable marker;

  public OverlayItem(GeoPoint point, String title, String snippet) {
    this.point = point;
    this.title = title;
    this.snippet = snippet;
  }

  public GeoPoint getPoint() {
    return point;
  }

  public String getTitle() {
    return title;
  }

  public String getSnippet() {
    return snippet;
  }

  public void setMarker(Drawable marker) {
    this.marker = marker;
  }
}
