package park;

import java.util.ArrayList;

/** Full representation of a park. */
public final class ParkDetails extends Park
{  
  private String hoursText;
  private boolean sponsored;
  /**
   * Null until setAmenities is called; the list is stored as given, not copied.
   */
  private ArrayList amenities;
  /**
   * Null until setActivities is called, so getActivities can return null.
   */
  private ArrayList activities;
  private String timezone;
  private String weatherUrl;
  private String nationalPark;
  private String alertUrl;
  private String areaText;
  private String elevation;
  private String climate;
  private String history;
  private String wildlife;
  private String campingInfo;
  private String trails;
  private String shortDescription;
  private String longDescription;
  private String visitorCenter;
  private String sponsorLogo;
  private String sponsorName;
  private String sponsorUrl;
  private String sponsorText;
  private String sponsorImage;
  private String reservationUrl;
  private String mapUrl;
  private String imageUrl;
  private String contactPhone;
  private String directionsUrl;
  private String nearestCity;
  private String entranceFee;
  private boolean seasonal;
  
  /**
   * Despite its name, this list holds ParkEntry objects kept sorted by long name by addEntry; it
   * starts empty, never null.
   */
  private ArrayList comments = new ArrayList();
  
  /** Constructor.
   * @param uid Identifier of the park
   */
  public ParkDetails(int uid)
  {
    // Only the id is set; every other field stays null or false until set.
    super(uid);
    
  }
  
  
  /** Get the descripton.
   * @return Short description
   */
  public final String getShortDescription()
  {
    return this.shortDescription;
  }
  
  /** Set the directions resource url.
   * @param text Address
   */
  public final void setDirectionsUrl(String text)
  {
    this.directionsUrl = text;
  }
  
  /** Get trail info.
   * @return Trails text
   */
  public final String getTrails()
  {
    return this.trails;
  }
  
  /** Set hours of operation.
   * @param text Hours text
   */
  public final void setHoursText(String text)
  {
    this.hoursText = text;
  }
  
  /** Get the descripton.
   * @return Long description
   */
  public final String getLongDescription()
  {
    return this.longDescription;
  }
  
  /** Set reservation site.
   * @param url Address.
   */
  public final void setReservationUrl(String url)
  {
    this.reservationUrl = url;
  }

  /** Get the visitor center details.
   * @return Visitor center text
   */
  public final String getVisitorCenter()
  {
    return this.visitorCenter;
  }

  /** Set park's nearest city.
   * @param city Name
   */
  public final void setNearestCity(String city)
  {
    this.nearestCity = city;
  }

  /** Get the map resource url.
   * @return Address
   */
  public final String getMapUrl()
  {
    return this.mapUrl;
  }

  /** Set entrance fee info.
   * @param text Info
   */
  public final void setEntranceFee(String text)
  {
    this.entranceFee = text;
  }

  /** Get the main park image.
   * @return Url
   */
  public final String getImageUrl()
  {
    return this.imageUrl;
  }
  
  /** Get area details.
   * @return Area text
   */
  public final String getAreaText()
  {
    return this.areaText;
  }
  
  /** Get any available info on camping.
   * @return Camping text
   */
  public final String getCampingInfo()
  {
    return this.campingInfo;
  }
  
  /** Get hours of operation.
   * @return Hours text
   */
  public final String getHoursText()
  {
    return this.hoursText;
  }
  
  /** Sponsored flag.
   * @return True if the park is sponsored
   */
  public final boolean isSponsored()
  {
    return this.sponsored;
  }
  
 
  /** Get group of activities.
   * @return Collection
   */
  public final ArrayList getActivities()
  {
    // Returns the stored list itself, or null if setActivities was never called.
    return this.activities;
  }
  
  /** Get the nearest city.
   * @return Closest city
   */
  public final String getNearestCity()
  {
    return this.nearestCity;
  }
 
  
  /** Cost of entrance.*/
  public final String getEntranceFee()
  {
    return this.entranceFee;
  }
  
  
  /** Insert an entry, keeping the list sorted by long name.
   * @param entry New entry
   */
  public final void addEntry(ParkEntry entry)
  {
    // This is an insertion sort step: the list must already be in order for it to stay sorted,
    // which holds while entries are added only through this method.
    boolean added = false;
    // A linear scan, so each insert costs time proportional to the list size.
    for( int j = 0; j < comments.size(); j++)
    {
      // The cast throws ClassCastException if anything other than a ParkEntry was added through
      // getComments.
      ParkEntry item = (ParkEntry)comments.get(j);
      // Only a strictly smaller name goes before an item, so equal names, ignoring case, are kept
      // in the order they were added.
      if (entry.getLongName().compareToIgnoreCase(item.getLongName()) < 0)
      {
        comments.add(j, entry);
        added = true;
        break;
      }
    }
    
    // Entries that sort after everything else, and the first entry into an empty list, go at the
    // end.
    if (! added)
      comments.add(entry);
  }

  /** Set amenities list.
   * @param list Facilities
   */
  public final void setAmenities(ArrayList list)
  {
    // Stores the caller's list by reference; later changes by the caller show up here.
    this.amenities = list;
  }
  
  /** Set activities list.
   * @param list Activities
   */
  public final void setActivities(ArrayList list)
  {
    this.activities = list;
  }

  /** Flag if park is seasonal.
   * @param value Seasonal flag
   */
  public final void setSeasonal(boolean value)
  {
    this.seasonal = value;
  }

  /** Flag the park as sponsored.
   * @param value Sponsored flag
   */
  public final void setSponsored(boolean value)
  {
    this.sponsored = value;
  }
  
  /** Set the timezone.
   * @param text
   */
  public final void setTimezone(String text)
  {
    this.timezone = text;
  }

  /** Set the weather url.
   * @param text
   */
  public final void setWeatherUrl(String text)
  {
    this.weatherUrl = text;
  }
  
  /** Set the parent park name.
   * @param text
   */
  public final void setNationalPark(String text)
  {
    this.nationalPark = text;
  }

  /** Set the alert url.
   * @param text
   */
  public final void setAlertUrl(String text)
  {
    this.alertUrl = text;
  }

  /** Park size description.
   * @param text
   */
  public final void setAreaText(String text)
  {
    this.areaText = text;
  }

  /** Elevation info for detail display.
   * @param text
   */
  public final void setElevation(String text)
  {
    this.elevation = text;
  }

  /** Get the sorted entries.
   * @return Collection or 0 length
   */
  public final ArrayList getComments()
  {
    // Returns the live list; adding to it directly can break the long-name order that addEntry
    // keeps.
    return this.comments;
  }

  /** Weather and season details.
   * @param text
   */
  public final void setClimate(String text)
  {
    this.climate = text;
  }

  /** Get the timezone.
   * @return TZ string
   */
  public final String getTimezone()
  {
    return this.timezone;
  }

  /** Set the park's history.
   * @param text
   */
  public final void setHistory(String text)
  {
    this.history = text;
  }
 
  
  /** Get the weather url.
   * @return  Address
   */
  public final String getWeatherUrl()
  {
    return this.weatherUrl;
  }

  /** Set the park's wildlife.
   * @param text
   */
  public final void setWildlife(String text)
  {
    this.wildlife = text;
  }


  /** Get parent park name.
   * @return Name
   */
  public final String getNationalPark()
  {
    return this.nationalPark;
  }


  /** Set the park's camping details.
   * @param text
   */
  public final void setCampingInfo(String text)
  {
    this.campingInfo = text;
  }

  /** Get the alert url.
   * @return Address
   */
  public final String getAlertUrl()
  {
    return this.alertUrl;
  }
  
  /** Trail details.
   * @param text
   */
  public final void setTrails(String text)
  {
    this.trails = text;
  }

  /** Get the sponsor logo.
   * @return Logo
   */
  public final String getSponsorLogo()
  {
    return this.sponsorLogo;
  }
  
  /** Summary description.
   * @param text
   */
  public final void setShortDescription(String text)
  {
    this.shortDescription = text;
  }

  /** Get sponsor name.
   * @return Name
   */
  public final String getSponsorName()
  {
    return this.sponsorName;
  }

  /** Long description.
   * @param text
   */
  public final void setLongDescription(String text)
  {
    this.longDescription = text;
  }

  /** Get sponsor site.
   * @return Address
   */
  public final String getSponsorUrl()
  {
    return this.sponsorUrl;
  }
  
  /** Set visitor center details.
   * @param text
   */
  public final void setVisitorCenter(String text)
  {
    this.visitorCenter = text;
  }
  
  /** Get the sponsor text.
   * @return Text
   */
  public final String getSponsorText()
  {
    return this.sponsorText;
  }
  
  /** Set the sponsor logo.
   * @param text
   */
  public final void setSponsorLogo(String text)
  {
    this.sponsorLogo = text;
  }
  
  /** Get the sponsor image.
   * @return Image
   */
  public final String getSponsorImage()
  {
    return this.sponsorImage;
  }
  
  /** Set the sponsor name.
   * @param text
   */
  public final void setSponsorName(String text)
  {
    this.sponsorName = text;
  }
  
  /** Get local phone number.
   * @return Value
   */
  public final String getContactPhone()
  {
    return this.contactPhone;
  }
  
  /** Set the sponsor site.
   * @param url
   */
  public final void setSponsorUrl(String url)
  {
    this.sponsorUrl = url;
  }
  
  /** Get the directions resource url.
   * @return Address
   */
  public final String getDirectionsUrl()
  {
    return this.directionsUrl;
  }
  
  /** Set the sponsor text.
   * @param text
   */
  public final void setSponsorText(String text)
  {
    this.sponsorText = text;
  }
  
  /** Get park weather details.
   * @return  String description
   */
  public final String getClimate()
  {
    return this.climate;
  }
  
  /** Set the sponsor image.
   * @param url Image address
   */
  public final void setSponsorImage(String url)
  {
    this.sponsorImage = url;
  }
  
  /** Get the elevation.
   * @return Elevation text
   */
  public final String getElevation()
  {
    return this.elevation;
  }
 
  /** Set park map url.
   * @param url Address
   */
  public final void setMapUrl(String url)
  {
    this.mapUrl = url;
  }
  
  /** Get park's history.
   * @return  History text
   */
  public final String getHistory()
  {
    return this.history;
  }
 
  /** Set the park image.
   * @param url Address
   */
  public final void setImageUrl(String url)
  {
    this.imageUrl = url;
  }

  /** Get wildlife details.
   * @return Wildlife text
   */
  public final String getWildlife()
  {
    return this.wildlife;
  }
 
  /** Set the information number.
   * @param text Number
   */
  public final void setContactPhone(String text)
  {
    this.contactPhone = text;
  }
}
