/*
 * Shows one bitmap in a panel. The constructor builds the panel layout with a centre-cropped image
 * view that fills it, render does nothing, and setImage swaps the picture shown.
 */
package dalrinor;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import app.config.SearchState;

public final class ImageScreenPanel extends ScreenPanel
{
	private ImageView imageView;
	public ImageScreenPanel(final RelativeLayout base)
	{
        // The base layout only supplies the context; the panel layout from createLayout is not
        // added to it here.
        Context ctx = base.getContext();
        // complete layout initialization
		RelativeLayout layout = createLayout(ctx);
		this.imageView = new ImageView(ctx);
		this.imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
		layout.addView(this.imageView, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}
	/**
     * Creates the layout parameters of the panel 
     */
    @Override
    protected final RelativeLayout.LayoutParams createLayoutParams()
    {
    	return new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    }
	@Override
	public final void render(final SearchState state) {}
	public final void setImage(final Bitmap value)
	{
		this.imageView.setImageBitmap(value);
	}
}
