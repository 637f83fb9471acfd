package park;

import java.util.ArrayList;

/** Full representation of a park. */
public final class ParkDetails extends Park
{  
  private String mapUrl;
  private boolean sponsored;
  /**
   * Null until setAmenities is called; the list is stored as given, not copied.
   */
  private ArrayList amenities;
  /**
   * Null until setAttractions is called, so getAttractions can return null.
   */
  private ArrayList attractions;
  private String street1;
  private String street2;
  private String city;
  private String zip;
  private String partnerDescription;
  private String partnerPhone;
  private String partnerName;
  private String partnerUrl;
  private String partnerEventUrl;
  private String concessionDescription;
  private String concessionPhone;
  private String concessionName;
  private String concessionUrl;
  private String concessionEventUrl;
  private String seasonalText;
  private String primaryPhone;
  private String weatherPhone;
  private String roadPhone;
  private String permitPhone;
  private String contactEmail;
  private String campgroundReservationPhone;
  private String lostAndFoundPhone;
  private String mainUrl;
  private String eventUrl;
  private String aliasUrl;
  private String problemReportEmail;
  private boolean seasonal;
  
  /**
   * Holds ParkEntry objects kept sorted by long name by addEntry; it
   * starts empty, never null.
   */
  private ArrayList entries = new ArrayList();
  
  /** Constructor.
   * @param uid Identifier of the park
   */
  public ParkDetails(int uid)
  {
    // Only the id is set; every other field stays null or false until set.
    super(uid);
    
  }
  
  
  /** Get the concession's name.
   * @return Concession name
   */
  public final String getConcessionName()
  {
    return this.concessionName;
  }
  
  /** Set the park's event page url.
   * @param text Address
   */
  public final void setEventUrl(String text)
  {
    this.eventUrl = text;
  }
  
  /** Get the concession's phone number.
   * @return Phone number
   */
  public final String getConcessionPhone()
  {
    return this.concessionPhone;
  }
  
  /** Set the park map (PDF) url.
   * @param text Address
   */
  public final void setMapUrl(String text)
  {
    this.mapUrl = text;
  }
  
  /** Get the concession's web site.
   * @return Concession url
   */
  public final String getConcessionUrl()
  {
    return this.concessionUrl;
  }
  
  /** Set the contact e-mail address.
   * @param text Address.
   */
  public final void setContactEmail(String text)
  {
    this.contactEmail = text;
  }

  /** Get the concession's event page url.
   * @return Event url
   */
  public final String getConcessionEventUrl()
  {
    return this.concessionEventUrl;
  }

  /** Set the park's alias (short) url.
   * @param url Url
   */
  public final void setAliasUrl(String url)
  {
    this.aliasUrl = url;
  }

  /** Get the campground reservation phone number.
   * @return Phone number
   */
  public final String getCampgroundReservationPhone()
  {
    return this.campgroundReservationPhone;
  }

  /** Set the e-mail address for problem reports.
   * @param text Address
   */
  public final void setProblemReportEmail(String text)
  {
    this.problemReportEmail = text;
  }

  /** Get the lost and found phone number.
   * @return Phone number
   */
  public final String getLostAndFoundPhone()
  {
    return this.lostAndFoundPhone;
  }
  
  /** Get the partner's description.
   * @return Partner text
   */
  public final String getPartnerDescription()
  {
    return this.partnerDescription;
  }
  
  /** Get the concession's description.
   * @return Concession text
   */
  public final String getConcessionDescription()
  {
    return this.concessionDescription;
  }
  
  /** Get the park map (PDF) url.
   * @return Map url
   */
  public final String getMapUrl()
  {
    return this.mapUrl;
  }
  
  /** Sponsored flag.
   * @return True if the park is sponsored
   */
  public final boolean isSponsored()
  {
    return this.sponsored;
  }
  
 
  /** Get the attractions near the park.
   * @return Collection
   */
  public final ArrayList getAttractions()
  {
    // Returns the stored list itself, or null if setAttractions was never called.
    return this.attractions;
  }
  
  /** Get the park's alias (short) url.
   * @return Alias url
   */
  public final String getAliasUrl()
  {
    return this.aliasUrl;
  }
 
  
  /** E-mail address for problem reports.*/
  public final String getProblemReportEmail()
  {
    return this.problemReportEmail;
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
    for( int j = 0; j < entries.size(); j++)
    {
      // The cast throws ClassCastException if anything other than a ParkEntry was added through
      // getEntries.
      ParkEntry item = (ParkEntry)entries.get(j);
      // Only a strictly smaller name goes before an item, so equal names, ignoring case, are kept
      // in the order they were added.
      if (entry.getLongName().compareToIgnoreCase(item.getLongName()) < 0)
      {
        entries.add(j, entry);
        added = true;
        break;
      }
    }
    
    // Entries that sort after everything else, and the first entry into an empty list, go at the
    // end.
    if (! added)
      entries.add(entry);
  }

  /** Set amenities list.
   * @param list Facilities
   */
  public final void setAmenities(ArrayList list)
  {
    // Stores the caller's list by reference; later changes by the caller show up here.
    this.amenities = list;
  }
  
  /** Set the attractions list.
   * @param list Attractions
   */
  public final void setAttractions(ArrayList list)
  {
    this.attractions = list;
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
  
  /** Set the first street line.
   * @param text
   */
  public final void setStreet1(String text)
  {
    this.street1 = text;
  }

  /** Set the second street line.
   * @param text
   */
  public final void setStreet2(String text)
  {
    this.street2 = text;
  }
  
  /** Set the city.
   * @param text
   */
  public final void setCity(String text)
  {
    this.city = text;
  }

  /** Set the zip code.
   * @param text
   */
  public final void setZip(String text)
  {
    this.zip = text;
  }

  /** Partner description.
   * @param text
   */
  public final void setPartnerDescription(String text)
  {
    this.partnerDescription = text;
  }

  /** Partner phone number.
   * @param text
   */
  public final void setPartnerPhone(String text)
  {
    this.partnerPhone = text;
  }

  /** Get the sorted entries.
   * @return Collection or 0 length
   */
  public final ArrayList getEntries()
  {
    // Returns the live list; adding to it directly can break the long-name order that addEntry
    // keeps.
    return this.entries;
  }

  /** Partner name.
   * @param text
   */
  public final void setPartnerName(String text)
  {
    this.partnerName = text;
  }

  /** Get the first street line.
   * @return Street
   */
  public final String getStreet1()
  {
    return this.street1;
  }

  /** Set the partner's web site.
   * @param text
   */
  public final void setPartnerUrl(String text)
  {
    this.partnerUrl = text;
  }
 
  
  /** Get the second street line.
   * @return  Street
   */
  public final String getStreet2()
  {
    return this.street2;
  }

  /** Set the partner's event page url.
   * @param text
   */
  public final void setPartnerEventUrl(String text)
  {
    this.partnerEventUrl = text;
  }


  /** Get the city.
   * @return Name
   */
  public final String getCity()
  {
    return this.city;
  }


  /** Set the concession's description.
   * @param text
   */
  public final void setConcessionDescription(String text)
  {
    this.concessionDescription = text;
  }

  /** Get the zip code.
   * @return Zip
   */
  public final String getZip()
  {
    return this.zip;
  }
  
  /** Concession phone number.
   * @param text
   */
  public final void setConcessionPhone(String text)
  {
    this.concessionPhone = text;
  }

  /** Get the seasonal note.
   * @return Text
   */
  public final String getSeasonalText()
  {
    return this.seasonalText;
  }
  
  /** Concession name.
   * @param text
   */
  public final void setConcessionName(String text)
  {
    this.concessionName = text;
  }

  /** Get the primary phone number.
   * @return Phone number
   */
  public final String getPrimaryPhone()
  {
    return this.primaryPhone;
  }

  /** Concession web site.
   * @param text
   */
  public final void setConcessionUrl(String text)
  {
    this.concessionUrl = text;
  }

  /** Get the weather line phone number.
   * @return Phone number
   */
  public final String getWeatherPhone()
  {
    return this.weatherPhone;
  }
  
  /** Set the concession's event page url.
   * @param text
   */
  public final void setConcessionEventUrl(String text)
  {
    this.concessionEventUrl = text;
  }
  
  /** Get the road conditions phone number.
   * @return Phone number
   */
  public final String getRoadPhone()
  {
    return this.roadPhone;
  }
  
  /** Set the seasonal note.
   * @param text
   */
  public final void setSeasonalText(String text)
  {
    this.seasonalText = text;
  }
  
  /** Get the permit phone number.
   * @return Phone number
   */
  public final String getPermitPhone()
  {
    return this.permitPhone;
  }
  
  /** Set the primary phone number.
   * @param text
   */
  public final void setPrimaryPhone(String text)
  {
    this.primaryPhone = text;
  }
  
  /** Get the park's web site.
   * @return Value
   */
  public final String getMainUrl()
  {
    return this.mainUrl;
  }
  
  /** Set the weather line phone number.
   * @param text
   */
  public final void setWeatherPhone(String text)
  {
    this.weatherPhone = text;
  }
  
  /** Get the park's event page url.
   * @return Address
   */
  public final String getEventUrl()
  {
    return this.eventUrl;
  }
  
  /** Set the road conditions phone number.
   * @param text
   */
  public final void setRoadPhone(String text)
  {
    this.roadPhone = text;
  }
  
  /** Get the partner's name.
   * @return  String description
   */
  public final String getPartnerName()
  {
    return this.partnerName;
  }
  
  /** Set the permit phone number.
   * @param text Phone number
   */
  public final void setPermitPhone(String text)
  {
    this.permitPhone = text;
  }
  
  /** Get the partner's phone number.
   * @return Phone number
   */
  public final String getPartnerPhone()
  {
    return this.partnerPhone;
  }
 
  /** Set the campground reservation phone number.
   * @param text Phone number
   */
  public final void setCampgroundReservationPhone(String text)
  {
    this.campgroundReservationPhone = text;
  }
  
  /** Get the partner's web site.
   * @return  Partner url
   */
  public final String getPartnerUrl()
  {
    return this.partnerUrl;
  }
 
  /** Set the lost and found phone number.
   * @param text Phone number
   */
  public final void setLostAndFoundPhone(String text)
  {
    this.lostAndFoundPhone = text;
  }

  /** Get the partner's event page url.
   * @return Event url
   */
  public final String getPartnerEventUrl()
  {
    return this.partnerEventUrl;
  }
 
  /** Set the park's web site.
   * @param text Url
   */
  public final void setMainUrl(String text)
  {
    this.mainUrl = text;
  }
}
