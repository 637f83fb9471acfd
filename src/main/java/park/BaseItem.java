package park;

// Base object
public class BaseItem
{
  /** Item identifier*/
  protected int itemId;
  
  /** Construct the parent object.
   * @param uid Identifier
   */
  public BaseItem(int uid)
  {
    // Subclasses pass in the id they want stored; ParkEntry passes a scaled value, not the raw
    // park id.
    super();
    this.itemId = uid;
  }
}
