/*
 * Shows an info bubble over the tapped item of an item overlay on a Google map. A tap records the
 * item as focus, creates or reuses the bubble, hides the bubbles of other popup overlays on the
 * same map, anchors the bubble at the item's point and pans the map there. setMapView must be
 * called before any tap, because bubble placement and panning use the stored map view and
 * controller. Taps on the bubble itself reach subclasses through onTapItem.
 */
package app.map;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.dorvovo.parkfinder.view.android.R;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

public abstract class PopupOverlay extends ItemizedOverlay {
  private MapView mapView = null;
  private MapController controller;
  private InfoBubble bubble;
  private View bubbleRoot;
  private int bubbleOffset = 0;

  /**
   * Read by PopupTouchListener to report which item's bubble was tapped.
   */
  int focusIndex;
  OverlayItem focusItem;

  public PopupOverlay(Drawable defaultMarker) {
    super(defaultMarker);
  }

  /**
   * Returns true if the bubble previously existed, else false
   */

  private boolean showBubble() {
    boolean ret = true;
    if (bubble == null) {
      // The bubble is built with bottom padding bubbleOffset.
      bubble = (mapView != null) ? new InfoBubble(mapView.getContext(), bubbleOffset) : null;
      bubbleRoot = bubble.findViewById(R.id.map_infobubble_root);
      bubbleRoot.setOnTouchListener(new PopupTouchListener(this));
      ret = false;
    }

    // ..hide while it is updated
    bubble.setVisibility(View.GONE);

    // ..hide other bubbles
    List<Overlay> overlays = mapView.getOverlays();
    if (overlays.size() > 1) {
      for (Overlay o : overlays) {
        if ((o instanceof PopupOverlay) && (o != this)) {
          PopupOverlay popup = (PopupOverlay) o;
          popup.hideBubble();
        }
      }
    }

    // ..display new position
    if (focusItem != null) {
      bubble.bindItem(focusItem);
    }

    GeoPoint point = focusItem.getPoint();
    // MODE_MAP pins the bubble's bottom center to the geographic point, so the bubble moves with
    // the map.
    MapView.LayoutParams params = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
        MapView.LayoutParams.WRAP_CONTENT, point, MapView.LayoutParams.BOTTOM_CENTER);
    params.mode = MapView.LayoutParams.MODE_MAP;

    bubble.setVisibility(View.VISIBLE);
    // The first time, the bubble is added to the map view; after that it is only repositioned.
    if (ret) {
      bubble.setLayoutParams(params);
    } else {
      mapView.addView(bubble, params);
    }
    return ret;
  }

  protected final void hideBubble() {
    if (bubble != null) {
      bubble.setVisibility(View.GONE);
    }
  }

  public final void setMapView(MapView view) {
    mapView = view;
    if (mapView != null) {
      controller = mapView.getController();
    }
  }

  protected boolean onTapItem(int index, OverlayItem tappedItem) {
    return false;
  }

  public final void hideAllBubbles() {
    if (mapView != null) {
      List<Overlay> overlays = mapView.getOverlays();
      for (Overlay o : overlays) {
        if (o instanceof PopupOverlay) {
          PopupOverlay popup = (PopupOverlay) o;
          popup.hideBubble();
        }
      }
    }
  }

  public OverlayItem getFocus() {
    return focusItem;
  }

  protected final boolean onTap(int index) {
    focusIndex = index;
    focusItem = createItem(index);

    // Items that are not a MarkerItem always get a bubble.
    boolean bubbleEnabled = true;
    if (focusItem instanceof MarkerItem) {
      MarkerItem mitem = (MarkerItem) focusItem;
      bubbleEnabled = mitem.isBubbleEnabled();
    }

    if (bubbleEnabled) {
      showBubble();
      controller.animateTo(focusItem.getPoint());
    }
    // Consumes every item tap, even when no bubble opens.
    return true;
  }

  public void setFocus(OverlayItem item) {
    focusItem = item;
    if (focusItem == null) {
      // A null focus only hides the bubble; the bubble stays in the map view for reuse.
      hideBubble();
    } else {
      showBubble();
    }
  }

}
