/*
 * Map item that also carries an optional payload and a flag that decides whether tapping it opens
 * a bubble.
 */
package app.map;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

public final class MarkerItem extends OverlayItem {
  private Object data;
  /**
   * False until set. PopupOverlay.onTap opens no bubble for an item whose flag is false.
   */
  private boolean bubbleEnabled;

  public MarkerItem(GeoPoint point, String title, String snippet) {
    super(point, title, snippet);
    data = null;
  }

  public final Object getData() {
    return data;
  }

  public final void setData(Object o) {
    data = o;
  }

  public final void setBubbleEnabled(boolean enabled) {
    bubbleEnabled = enabled;
  }

  public final boolean isBubbleEnabled() {
    return bubbleEnabled;
  }

}
