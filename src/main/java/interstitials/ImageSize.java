package interstitials;

/**
 * Width and height start at 0 until set.
 */
public final class ImageSize
{

	public final int getWidth() { return this.width; }
	public final void setWidth( int value ){ this.width = value; }
	public final int getHeight() { return this.height; }
	public final void setHeight( int value ){ this.height = value; }

	private int width = 0;
	private int height = 0;

}
