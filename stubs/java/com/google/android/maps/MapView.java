// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves:
// a ViewGroup that draws no tiles, only a plain background and its overlays; it offers a tap to
// its overlays (top first) and places child views at a GeoPoint through its Projection.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
  static final int MIN_ZOOM = 1;
  static final int MAX_ZOOM = 21;

  private final List<Overlay> overlays = new ArrayList<Overlay>();
  private final MapController controller = new MapController(this);
  private final Projection projection = new Projection(this);
  private GeoPoint center = new GeoPoint(0, 0);
  private int zoom = MIN_ZOOM;

  public MapView(Context context, String apiKey) {
    // The API key is ignored here; the real MapView needs it to fetch map tiles.
    super(context);
    setBackgroundColor(0xFFE5E3DF);
  }

  public MapView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundColor(0xFFE5E3DF);
  }

  public MapController getController() {
    return controller;
  }

  public List<Overlay> getOverlays() {
    return overlays;
  }

  public Projection getProjection() {
    return projection;
  }

  public GeoPoint getMapCenter() {
    return center;
  }

  public int getZoomLevel() {
    return zoom;
  }

  /** The stand-in shows no zoom controls. */
  public void setBuiltInZoomControls(boolean on) {
  }

  void moveTo(GeoPoint point, int zoomLevel) {
    center = point;
    zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
    requestLayout();
    invalidate();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Only lifting a finger is handled, as a tap offered to the overlays; unlike the real MapView,
    // dragging does not pan the map.
    if (event.getAction() == MotionEvent.ACTION_UP) {
      GeoPoint p = projection.fromPixels((int) event.getX(), (int) event.getY());
      // A copy, as a tap may change the overlay list.
      List<Overlay> layers = new ArrayList<Overlay>(overlays);
      for (int i = layers.size() - 1; i >= 0; i--) {
        if (layers.get(i).onTap(p, this)) {
          break;
        }
      }
    }
    return true;
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    for (Overlay o : new ArrayList<Overlay>(overlays)) {
      o.draw(canvas, this, true);
      o.draw(canvas, this, false);
    }
    super.dispatchDraw(canvas);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    measureChildren(widthMeasureSpec, heightMeasureSpec);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      int w = child.getMeasuredWidth();
      int h = child.getMeasuredHeight();
      int x = 0;
      int y = 0;
      if (child.getLayoutParams() instanceof LayoutParams) {
        LayoutParams p = (LayoutParams) child.getLayoutParams();
        if (p.mode == LayoutParams.MODE_MAP && p.point != null) {
          Point at = projection.toPixels(p.point, null);
          x = at.x;
          y = at.y;
        }
        int hg = p.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vg = p.alignment & Gravity.VERTICAL_GRAVITY_MASK;
        x -= (hg == Gravity.CENTER_HORIZONTAL) ? w / 2 : (hg == Gravity.RIGHT) ? w : 0;
        y -= (vg == Gravity.CENTER_VERTICAL) ? h / 2 : (vg == Gravity.BOTTOM) ? h : 0;
      }
      child.layout(x, y, x + w, y + h);
    }
  }

  public static class LayoutParams extends ViewGroup.LayoutParams {
    public static final int MODE_MAP = 0;
    public static final int MODE_VIEW = 1;
    public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

    public int mode = MODE_VIEW;
    public GeoPoint point;
    public int alignment;

    /** Places the view at a point of the map, aligned to it as alignment says. */
    public LayoutParams(int width, int height, GeoPoint point, int alignment) {
      super(width, height);
      this.mode = MODE_MAP;
      this.point = point;
      this.alignment = alignment;
    }
  }
}
