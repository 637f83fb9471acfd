/*
 * Wraps a mutable set of category names: duplicates collapse, and getCategories returns the live
 * set, so changes made through it alter this object.
 */
package interstitials;

import java.util.HashSet;
import java.util.Set;

public final class CategorySet
{

	public CategorySet()
	{
		
		this.categories = new HashSet<String>();
		
	}
	
	public final Set<String> getCategories()
	{
		
		return this.categories;
		
	}
	
	public final void addCategory( String category )
	{
		
		this.categories.add(category );
		
	}

	
	private Set<String> categories;
}
