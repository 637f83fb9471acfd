package interstitials;

/**
 * One graphic of an ad: a background picture, its width and height percentages, and up to three
 * positions (category, title and description).
 */
public final class GraphicAdComponent
{

	/**
	 * The width and height percentages have setters only and start at 100.0.
	 */
	public final String getBackground() { return this.background; }
	public final void setWidthPercentage( double value ) { this.widthPercentage = value; }
	public final void setBackground( String value ) { this.background = value; }
	public final GraphicalComponentSpecification getCategoryPosition() { return this.categoryPosition; }
	public final void setHeightPercentage( double value ) { this.heightPercentage = value; }
	
	/**
	 * Passing null here, or to the other position setters, puts the position back to unset.
	 */
	public final void setCategoryPosition( GraphicalComponentSpecification position ) { this.categoryPosition = position; }
	public final void setTitlePosition( GraphicalComponentSpecification position ) { this.titlePosition = position; }
	public final GraphicalComponentSpecification getTitlePosition() { return this.titlePosition; }
	
	public final void setDescriptionPosition( GraphicalComponentSpecification position ) { this.descriptionPosition = position; }
	public final GraphicalComponentSpecification getDescriptionPosition() { return this.descriptionPosition; }

	private String background = "";
	/**
	 * Width and height start at 100.0, so an ad that never sets them keeps 100 percent of each.
	 */
	private double widthPercentage = 100.0;
	private double heightPercentage = 100.0;
	/**
	 * Each position stays null until set, so callers must check before use.
	 */
	private GraphicalComponentSpecification categoryPosition = null;
	private GraphicalComponentSpecification titlePosition = null;
	private GraphicalComponentSpecification descriptionPosition = null;
}
