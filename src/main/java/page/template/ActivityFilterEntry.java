/*
 * Holds one activity's number, lowercase icon name and description, each linked to the filter
 * template that built it.
 */
package page.template;

public final class ActivityFilterEntry 
{
	final ActivityFilterTemplate owner;
	public String activityNumber;
	public String iconName;
	public String description;
	
	protected ActivityFilterEntry(ActivityFilterTemplate owner)
	{
		this.owner = owner;
	}

}
