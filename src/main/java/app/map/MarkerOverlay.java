/*
 * Holds the items of one marker layer and turns taps on its bubble into host callbacks.
 * ItemizedOverlay reads the items through size and createItem, so every change calls populate.
 * When the bubble is released, onTapItem passes the focused item's payload to the listener.
 */
package app.map;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class MarkerOverlay extends PopupOverlay {
  private ArrayList items;
  private ParkSource listener;

  public MarkerOverlay(Drawable defaultMarker) {
    // Anchors the default marker by its bottom center on each item's point.
    super(boundCenterBottom(defaultMarker));
    items = new ArrayList();
    listener = null;
  }

  public static Drawable prepareMarker(Drawable input) {
    return ItemizedOverlay.boundCenterBottom(input);
  }

  public final void addItem(MarkerItem item) {
    items.add(item);
    populate();
  }

  public final void setListener(ParkSource newListener) {
    listener = newListener;
  }

  @Override
  protected final boolean onTapItem(int index, OverlayItem item) {
    boolean handled = false;

    MarkerItem mitem = (MarkerItem) item;
    // The tap counts as handled whenever the item has data and a listener is set, even if the data
    // is not a MarkerPayload.
    if ((mitem != null) && (mitem.getData() != null) && (listener != null)) {
      Object data = mitem.getData();
      if ((data != null) && (data instanceof MarkerPayload)) {
        MarkerPayload payload = (MarkerPayload) data;
        listener.onItemSelected(payload);
      }
      handled = true;
    }

    if (!handled) {
      // Without a listener or data, the tap falls back to PopupOverlay, which reports it as
      // unhandled.
      handled = super.onTapItem(index, mitem);
    }
    return handled;
  }

  public final void clearItems() {
    items.clear();
    populate();
    // Clears the focus so no removed item stays focused, then hides the bubbles of every popup
    // overlay on the map.
    setLastFocusedIndex(-1);
    super.hideAllBubbles();
  }

  protected final OverlayItem createItem(int i) {
    return (MarkerItem) items.get(i);
  }

  public final void draw(Canvas canvas, MapView mapview, boolean shadow) {
    // Both passes draw with the shadow off, so markers never get shadows.
    super.draw(canvas, mapview, false);
  }

  public final int size() {
    return items.size();
  }

}
