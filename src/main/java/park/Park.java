package park;

import app.config.GeoPoint;

import java.util.ArrayList;

/** Basic information on a park. */
public class Park extends BaseItem
{
  protected String name;
  protected String stateCode;
  protected String summary;
  protected GeoPoint location;
  protected boolean hasPhotos;
  private int activityBits;
  /**
   * Starts empty and is handed out directly by getCategories, so callers share and can change this
   * list.
   */
  protected ArrayList categories = new ArrayList();
  
  /** Constructor.
   * @param uid Identifier of the park
   */
  public Park(int uid)
  {
    // All fields except categories start unset; name, code and summary stay null until their setters
    // run.
    super(uid);
  }

  /** Numeric identifier.
   * @return Park id int
   */
  public final int getItemId()
  {
    return this.itemId;
  }

  /** Set the activity bits.
   * @param val Activity bits
   */
  public final void setActivityBits(int val)
  {
    this.activityBits = val;
  }

  /** Set lat/lon.
   * @param coords Coordinates
   */
  public final void setLocation(GeoPoint coords)
  {
    this.location = coords;
  }

  /** Set the name of the park.
   * @param name Name
   */
  public final void setName(String name)
  {
    this.name = name;
  }
  
  /** Flag the park as having photos.
   * @param value Photos flag
   */
  public final void setHasPhotos(boolean value)
  {
    this.hasPhotos = value;
  }

  /** Get park name.
   * @return Name of the park
   */
  public final String getName()
  {
    return this.name;
  }

  /** Park's state code, stored in upper case.
   * @param code Code
   */
  public final void setStateCode(String code)
  {
    // Throws NullPointerException on a null code; the case conversion uses the default locale.
    this.stateCode = code.toUpperCase();
  }
  
  /** Get park state code.
   * @return Code
   */
  public final String getStateCode()
  {
    return this.stateCode;
  }

  /** Set the overview text.
   * @param desc Blurb
   */
  public final void setSummary(String desc)
  {
    this.summary = desc;
  }
  
  /** Get the description.
   * @return Summary
   */
  public final String getSummary()
  {
    return this.summary;
  }
  
  /** Add a category id.
   * @param id Category id
   */
  public final void addCategory(String id)
  {
    this.categories.add(id);
  }

  /** Get category listing.
   * @return List of category ids, possibly 0 length
   */
  public final ArrayList getCategories()
  {
    return this.categories;
  }

  /** Park's lat/lon coordinates.
   * @return Location
   */
  public final GeoPoint getLocation()
  {
    return this.location;
  }
  
  /** Photos flag.
   * @return True if the park has photos
   */
  public final boolean hasPhotos()
  {
    return this.hasPhotos;
  }

  /** Get the activity bits.
   * @return Activity bits
   */
  public final int getActivityBits()
  {
    return this.activityBits;
  }
  
  /** Return the summary cut to 100 characters with paragraph tags removed.
   * @return Shortened summary text
   */
  public final String getShortSummary()
  {
    // Throws NullPointerException if setSummary was never called or was given null.
    String text = new String(this.summary);
    final int MAX_LENGTH = 100;
    // Only text longer than 100 characters is cut: a 150-character summary becomes its first 100
    // characters plus "...", 103 in all.
    if (text.length() > MAX_LENGTH)
      text = new String(summary.substring(0, MAX_LENGTH)) + "...";

    // Strip paragraph tags.
    text = text.replace("<p>", "");
    // Only the exact forms "<p>" and "<P>" are removed; mixed case and closing tags remain.
    text = text.replace("<P>", "");

    return text.trim();
  }
  
  /** Convert item id to string.
   * @return String
   */
  public final String getItemIdString()
  {
    // Returns the stored item id, which for parks is the uid given to the constructor.
    return "" + this.itemId;
  }
}
