package app.map;

/**
 * Single text value attached to a marker and passed to onItemSelected.
 */
public final class MarkerPayload {
  private String text;

  public final String getText() {
    return text;
  }

  public final void setText(String value) {
    text = value;
  }

}
