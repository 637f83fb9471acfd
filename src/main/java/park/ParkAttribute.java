package park;

/** A labeled text item. */
public final class ParkAttribute extends BaseItem
{
  private String text;
  private String label;
  
  /** Constructor.
   * @param uid Unique key.
   */
  public ParkAttribute(int uid)
  {
    // The label and the text both start null until their setters are called.
    super(uid);
  }
  
  /** Get a paragraph.
   * @return Blurb
   */
  public final String getText()
  {
    return this.text;
  }
  
  /** Set the text.
   * @param value
   */
  public final void setText(String value)
  {
    this.text = value;
  }

  /** Get label.
   * @return String word
   */
  public final String getLabel()
  {
    return this.label;
  }

  /** Set the label.
   * @param value
   */
  public final void setLabel(String value)
  {
    this.label = value;
  }
}
