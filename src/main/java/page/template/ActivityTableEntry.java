/*
 * Holds one activity's number, lowercase icon name and description for the activity table
 * template.
 */
package page.template;

public final class ActivityTableEntry 
{
	final ActivityTableTemplate owner;
	public String activityNumber;
	public String iconName;
	public String description;
	
	protected ActivityTableEntry(ActivityTableTemplate owner)
	{
		this.owner = owner;
	}
}
