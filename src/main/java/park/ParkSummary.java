package park;

import app.config.GeoPoint;

/** Summary information on a park. */
public final class ParkSummary extends BaseItem
{
  private String title;
  private String body;
  private String street;
  private String zipcode;
  private String city;
  private String state;
  private String primaryPhone;
  private String mainUrl;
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
  
  /** Get the body text.
   * @return Body text
   */
  public final String getBody()
  {
    return this.body;
  }
  
  /** Set the body text.
   * @param text Body text
   */
  public final void setBody(String text)
  {
    this.body = text;
  }

  /** Get the street address.
   * @return Street
   */
  public final String getStreet()
  {
    return this.street;
  }
  
  /** Street address.
   * @param text Street
   */
  public final void setStreet(String text)
  {
    this.street = text;
  }
  
  /** Get the state.
   * @return State
   */
  public final String getState()
  {
    return this.state;
  }
  
  /** City.
   * @param text City
   */
  public final void setCity(String text)
  {
    this.city = text;
  }

  /** Get the zip code.
   * @return Zip code
   */
  public final String getZipcode()
  {
    return this.zipcode;
  }
  
  /** Set the state.
   * @param text State
   */
  public final void setState(String text)
  {
    this.state = text;
  }

  /** Get park's lat/lon coords.
   * @return Coordinates
   */
  public final GeoPoint getLocation()
  {
    return this.location;
  }

  /** Zip code.
   * @param text Zip code
   */
  public final void setZipcode(String text)
  {
    this.zipcode = text;
  }
  
  /** Get the primary phone number.
   * @return Phone number
   */
  public final String getPrimaryPhone()
  {
    return this.primaryPhone;
  }


  /** Primary phone number.
    * @param text Phone number
    */
  public final void setPrimaryPhone(String text)
  {
    this.primaryPhone = text;
  }
  
  /** Get the web site.
   * @return Url
   */
  public final String getMainUrl()
  {
    return this.mainUrl;
  }

  /** Web site.
   * @param text Url
   */
  public final void setMainUrl(String text)
  {
    this.mainUrl = text;
  }
  
  /** Get the city.
   * @return City
   */
  public final String getCity()
  {
    return this.city;
  }
}
