package park;

import app.config.GeoPoint;

/** Summary information on a park. */
public final class ParkSummary extends BaseItem
{
  private String title;
  private String subtitle;
  private String photoUrl;
  private String address;
  private String phone;
  private String website;
  private String description;
  private String hours;
  private GeoPoint location;
  
  /** Constructor.
   * @param uid Unique identifier
   */
  public ParkSummary(int uid)
  {
    // Only the id is set at construction; every text field and the location stay null until their
    // setters are called.
    super(uid);
  }
  
  /** Get park title.
   * @return Park name
   */
  public final String getTitle()
  {
    return this.title;
  }

  /** Park location.
   * @param coords Coordinates
   */
  public final void setLocation(GeoPoint coords)
  {
    // Stores the reference given; a null location is accepted.
    this.location = coords;
  }

  /** Set park name.
   * @param name Park name
   */
  public final void setTitle(String name)
  {
    this.title = name;
  }
  
  /** Get the subtitle.
   * @return Subtitle text
   */
  public final String getSubtitle()
  {
    return this.subtitle;
  }
  
  /** Set the subtitle.
   * @param type Subtitle text
   */
  public final void setSubtitle(String type)
  {
    this.subtitle = type;
  }

  /** Get the main photo url.
   * @return Image address
   */
  public final String getPhotoUrl()
  {
    return this.photoUrl;
  }
  
  /** Main park photo.
   * @param url Image address
   */
  public final void setPhotoUrl(String url)
  {
    this.photoUrl = url;
  }
  
  /** Get park web site.
   * @return Url target
   */
  public final String getWebsite()
  {
    return this.website;
  }
  
  /** Phone line.
   * @param num Phone number
   */
  public final void setPhone(String num)
  {
    this.phone = num;
  }

  /** Get the park address.
   * @return Address
   */
  public final String getAddress()
  {
    return this.address;
  }
  
  /** Set the park web site.
   * @param url Url target
   */
  public final void setWebsite(String url)
  {
    this.website = url;
  }

  /** Get park's lat/lon coords.
   * @return Coordinates
   */
  public final GeoPoint getLocation()
  {
    return this.location;
  }

  /** Park mailing address.
   * @param text Address
   */
  public final void setAddress(String text)
  {
    this.address = text;
  }
  
  /** Get park blurb.
   * @return Description
   */
  public final String getDescription()
  {
    return this.description;
  }


  /** Park description.
    * @param text Description
    */
  public final void setDescription(String text)
  {
    this.description = text;
  }
  
  /** Get operating hours.
   * @return Hours
   */
  public final String getHours()
  {
    return this.hours;
  }

  /** Park hours.
   * @param text Hours
   */
  public final void setHours(String text)
  {
    this.hours = text;
  }
  
  /** Get the phone number.
   * @return Phone number
   */
  public final String getPhone()
  {
    return this.phone;
  }
}
