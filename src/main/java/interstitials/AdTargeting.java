package interstitials;

/**
 * Targeting for an ad: a label, radius and range, and up to three bounding boxes.
 */
public final class AdTargeting
{

	/**
	 * Radius and range have setters only and start at 100.0.
	 */
	public final String getLabel() { return this.label; }
	public final void setRadius( double value ) { this.radius = value; }
	public final void setLabel( String value ) { this.label = value; }
	public final GraphicalComponentSpecification getPrimaryBounds() { return this.primaryBounds; }
	public final void setRange( double value ) { this.range = value; }
	
	public final void setPrimaryBounds( GraphicalComponentSpecification bounds ) { this.primaryBounds = bounds; }
	public final void setSecondaryBounds( GraphicalComponentSpecification bounds ) { this.secondaryBounds = bounds; }
	public final GraphicalComponentSpecification getSecondaryBounds() { return this.secondaryBounds; }
	
	public final void setTertiaryBounds( GraphicalComponentSpecification bounds ) { this.tertiaryBounds = bounds; }
	public final GraphicalComponentSpecification getTertiaryBounds() { return this.tertiaryBounds; }

	private String label = "";
	private double radius = 100.0;
	private double range = 100.0;
	/**
	 * Each bounds stays null until set, so callers must check before use.
	 */
	private GraphicalComponentSpecification primaryBounds = null;
	private GraphicalComponentSpecification secondaryBounds = null;
	private GraphicalComponentSpecification tertiaryBounds = null;
}
