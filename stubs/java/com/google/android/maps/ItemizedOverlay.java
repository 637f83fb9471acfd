// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves:
// draws each item's marker at its point and turns a tap on a marker into onTap(index).
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
  private final Drawable defaultMarker;
  private final List<Item> items = new ArrayList<Item>();
  private int lastFocusedIndex = -1;

  public ItemizedOverlay(Drawable defaultMarker) {
    this.defaultMarker = defaultMarker;
  }

  /** Sets the bounds so that the bottom centre of the drawable sits on the point. */
  protected static Drawable boundCenterBottom(Drawable d) {
    int w = d.getIntrinsicWidth();
    int h = d.getIntrinsicHeight();
    d.setBounds(-w / 2, -h, w - w / 2, 0);
    return d;
  }

  protected abstract Item createItem(int i);

  public abstract int size();

  /** Reads the items again through size() and createItem(). */
  protected final void populate() {
    items.clear();
    for (int i = 0; i < size(); i++) {
      items.add(createItem(i));
    }
  }

  protected void setLastFocusedIndex(int i) {
    lastFocusedIndex = i;
  }

  public final Item getItem(int position) {
    return items.get(position);
  }

  public Item getFocus() {
    return (lastFocusedIndex >= 0 && lastFocusedIndex < items.size()) ? items.get(lastFocusedIndex) : null;
  }

  public void setFocus(Item item) {
    lastFocusedIndex = items.indexOf(item);
  }

  protected boolean onTap(int index) {
    return false;
  }

  private Drawable markerOf(Item item) {
    return (item.marker != null) ? item.marker : defaultMarker;
  }

  /** Hit-tests the markers, topmost (last drawn) first, and hands the hit to onTap(index). */
  @Override
  public boolean onTap(GeoPoint p, MapView mapView) {
    Projection projection = mapView.getProjection();
    Point tap = projection.toPixels(p, null);
    for (int i = items.size() - 1; i >= 0; i--) {
      Item item = items.get(i);
      Point at = projection.toPixels(item.getPoint(), null);
      if (markerOf(item).getBounds().contains(tap.x - at.x, tap.y - at.y)) {
        return onTap(i);
      }
    }
    return false;
  }

  /** Draws no shadows. */
  @Override
  public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    // The Maps add-on draws each marker's shadow in this pass; this stub draws nothing.
    if (shadow) {
      return;
    }
    Projection projection = mapView.getProjection();
    for (Item item : items) {
      Point at = projection.toPixels(item.getPoint(), null);
      canvas.save();
      canvas.translate(at.x, at.y);
      markerOf(item).draw(canvas);
      canvas.restore();
    }
  }
}
