package app.map;

import android.widget.RelativeLayout;

/**
 * Map panel built from a ParkSource, whose context it uses and which it keeps as host.
 */
public abstract class PanelView extends RelativeLayout {
  protected ParkSource host;

  public PanelView(ParkSource parent) {
    super(parent.getContext());
    host = parent;
  }

  public void attachMap() {

  }

  public abstract void clearOverlays();

  public abstract void zoomToFitPadded(int padding);

  /**
   * Fits with no padding; subclasses may pass a padding of their own.
   */
  public void zoomToFit() {
    zoomToFitPadded(0);
  }

  public abstract void addMarker(PanelItem item);

  public abstract void setLocationVisible(boolean visible);

  /**
   * Null passes through. Only these five entities are replaced, and &amp; comes after the numeric
   * ones, so "&amp;#45;" becomes "&#45;" rather than "-".
   */
  public static String unescapeHtml(String text) {
    if (text != null) {
      text = text.replace("&#45;", "-");
      text = text.replace("&#8217;", "'");
      text = text.replace("&rsquo;", "'");
      text = text.replace("&amp;", "&");
      text = text.replace("&ndash;", "-");
    }
    return text;
  }

}
