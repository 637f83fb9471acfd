/*
 * One piece of a VariableTemplate, with its type and text value.
 */
package page.template;

public final class Segment 
{
	final VariableTemplate owner;
	public SegmentType type;
	public String value;
	
	protected Segment(VariableTemplate owner)
	{
		this.owner = owner;
	}
}
