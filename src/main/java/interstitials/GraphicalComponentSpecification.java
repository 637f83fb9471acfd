package interstitials;

/**
 * Offset and size, as percentages of the ad picture, with a font size and colour.
 */
public final class GraphicalComponentSpecification
{

	public final double getXPercentage() { return this.xPercentage; }
	public final void setXPercentage( double value ) { this.xPercentage = value; }
	/**
	 * Values are stored as given; nothing here limits sizes or percentages to a range.
	 */
	public final void setFontSize( float value ) { this.fontSize = value; }
	public final void setFontColor( int value ) { this.fontColor = value; }
	public final double getYPercentage() { return this.yPercentage; }
	public final void setYPercentage( double value ) { this.yPercentage = value; }
	public final double getWidthPercentage() { return this.widthPercentage; }
	public final void setWidthPercentage( double value ) { this.widthPercentage = value; }
	public final double getHeightPercentage() { return this.heightPercentage; }
	public final void setHeightPercentage( double value ) { this.heightPercentage = value; }
	public final float getFontSize() { return this.fontSize; }
	public final int getFontColor() { return this.fontColor; }
	
	/**
	 * All four start at 0.0, so a spec never set has zero offset and zero size.
	 */
	private double xPercentage = 0.0;
	private double yPercentage = 0.0;
	private double widthPercentage = 0.0;
	private double heightPercentage = 0.0;

	/**
	 * Font size defaults to 12, and a colour of -1 means none has been set.
	 */
	private float fontSize = 12.f;
	private int fontColor = -1;
	
}
