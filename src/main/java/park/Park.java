package park;

import app.config.GeoPoint;

import java.util.ArrayList;

/** Basic information on a park. */
public class Park extends BaseItem
{
  protected String name;
  protected String code;
  protected String summary;
  protected GeoPoint location;
  protected boolean featured;
  private int rating;
  /**
   * Starts empty and is handed out directly by getImages, so callers share and can change this
   * list.
   */
  protected ArrayList images = new ArrayList();
  
  /** Constructor.
   * @param uid Identifier of the park
   */
  public Park(int uid)
  {
    // All fields except images start unset; name, code and summary stay null until their setters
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

  /** Set the rating.
   * @param val Rating
   */
  public final void setRating(int val)
  {
    this.rating = val;
  }

  /** Set lat/lon.
   * @param coords Coordinates
   */
  public final void setLocation(GeoPoint coords)
  {
    this.location = coords;
  }

  /** Set the name of the park.
   * @param park Name
   */
  public final void setName(String park)
  {
    this.name = park;
  }
  
  /** Flag the park as featured.
   * @param value Featured flag
   */
  public final void setFeatured(boolean value)
  {
    this.featured = value;
  }

  /** Get park name.
   * @return Name of the park
   */
  public final String getName()
  {
    return this.name;
  }

  /** Park's identifying code, stored in upper case.
   * @param park Code
   */
  public final void setCode(String park)
  {
    // Throws NullPointerException on a null code; the case conversion uses the default locale.
    this.code = park.toUpperCase();
  }
  
  /** Get park code.
   * @return Code
   */
  public final String getCode()
  {
    return this.code;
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
  
  /** Add an image url.
   * @param url Address
   */
  public final void addImage(String url)
  {
    this.images.add(url);
  }

  /** Get image listing.
   * @return List of images, possibly 0 length
   */
  public final ArrayList getImages()
  {
    return this.images;
  }

  /** Park's lat/lon coordinates.
   * @return Location
   */
  public final GeoPoint getLocation()
  {
    return this.location;
  }
  
  /** Featured flag.
   * @return True if the park is featured
   */
  public final boolean isFeatured()
  {
    return this.featured;
  }

  /** Get the rating.
   * @return Rating
   */
  public final int getRating()
  {
    return this.rating;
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
