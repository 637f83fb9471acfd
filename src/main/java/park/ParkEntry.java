package park;

import datastore.DataStore;

/** An activity category of a park, with its short and long names. */
public final class ParkEntry extends BaseItem
{
  private int categoryId;
  private String displayName;
  private String shortName;
  private String longName;
  private int factor;
  
  /** Constructor that takes the category id and looks up its names at construct time.
   * @param uid Category identifier
   * @param multiplier Multiplied with the id to form the item key
   */
  public ParkEntry(int uid, int multiplier)
  {
    // itemId becomes uid times multiplier, e.g. uid 12 with multiplier 1000 gives 12000, while
    // categoryId keeps 12. Large products can overflow int.
    super(uid * multiplier);
    this.categoryId = uid;
    // Names are looked up by the decimal string of uid, e.g. "12", not by the scaled item id.
    String val = (String) DataStore.getActivityNames().get("" + uid);
    // A missing name is stored as "" so getShortName and getLongName never return null.
    this.shortName = (val == null) ? "" : val;
    val = (String) DataStore.getActivityNames().get("" + uid);
    this.longName = (val == null) ? "" : val;
    this.factor = multiplier;
  }
 
  
  /** Get the display name.
   * @return Display name
   */
  public final String getDisplayName()
  {
    // Null until setDisplayName is called; the constructor does not fill it.
    return this.displayName;
  }

  /** Set the display name.
   * @param name Display name
   */
  public final void setDisplayName(String name)
  {
    this.displayName = name;
  }

  /** Gets the numeric identifier.
   * @return Int identifier
   */
  public final int getCategoryId()
  {
    return this.categoryId;
  }
  
  /** Get the short name.
   * @return Short name of park or blank
   */
  public final String getShortName()
  {
    return this.shortName;
  }
  
  /** Get the long name.
   * @return Long name of park or blank
   */
  public final String getLongName()
  {
    return this.longName;
  }
}
