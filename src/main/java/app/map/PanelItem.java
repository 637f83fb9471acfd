package app.map;

import android.graphics.drawable.BitmapDrawable;

/**
 * Input record for addMarker; title, snippet and payload are used only when bubbleEnabled is true.
 */
public final class PanelItem {
  public int latitudeE6;
  public int longitudeE6;
  public BitmapDrawable icon;
  public boolean bubbleEnabled;
  public String title;
  public String snippet;
  public boolean hasPayload;
  public MarkerPayload payload;
}
