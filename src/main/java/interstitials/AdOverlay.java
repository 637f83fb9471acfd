/*
 * Builds a translucent full-size overlay with a centred PanelLayout holding four hidden views:
 * backdrop, icon, title and description. setBackdrop has to run first, because it records the
 * scaled backdrop's pixel size and the other setters turn their percentage sizes into pixels
 * against it. Each setter makes its view visible only when it has something to show. A click
 * anywhere on the overlay reaches handleClick, which opens the URL stored by setClickAction
 * through the ParkAction.
 */
package interstitials;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callbacks.ParkAction;
import app.config.SearchState;
import dalrinor.EllipsizingTextView;
import dalrinor.PanelLayout;

public final class AdOverlay extends RelativeLayout
{
	private PanelLayout layout;
	private ImageView backdropView;
	private ImageView iconView;
	private TextView titleView;
	private EllipsizingTextView descriptionView;
	/**
	 * contentWidth and contentHeight hold the pixel size of the scaled backdrop; they stay 0 until
	 * setBackdrop succeeds, and every percentage size is measured against them.
	 */
	private int contentWidth;
	private int contentHeight;
	/**
	 * Upper bound on any scale factor applied to a bitmap.
	 */
	private float maxScale;
	private int screenWidth;
	private ParkAction clickListener;
	private String actionUrl;

	public AdOverlay(Context context)
	{
		super(context);

		maxScale = 100;
		// The screen width is copied once here, so later changes to it do not affect this overlay.
		screenWidth = SearchState.getInstance().screenWidth;

		this.setBackgroundColor(Color.parseColor("#99999999"));

		layout = new PanelLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		this.addView(layout, params);

		backdropView = new ImageView(context);
		iconView = new ImageView(context);
		titleView = new TextView(context);
		descriptionView = new EllipsizingTextView(context);

		backdropView.setVisibility(View.GONE);
		iconView.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
		descriptionView.setVisibility(View.GONE);

		layout.putView("backdrop", backdropView);
		layout.putView("icon", iconView);
		layout.putView("title", titleView);
		layout.putView("description", descriptionView);

		// The listener sits on the overlay itself, so clicks on the dimmed area around the panel
		// also open the link.
		setOnClickListener(new AdOverlayClickListener(this));
	}

	/**
	 * Returns how many whole lines fit in the given pixel height, from the typeface's
	 * top-to-bottom metrics at the given text size in pixels. On error it returns 1.
	 */
	private static int measureLines(Typeface typeface, float textSize, int height)
	{
		int numLines = 1;
		try
		{
			Paint paint = new Paint();
			paint.setTypeface(typeface);
			paint.setTextSize(textSize);
			Paint.FontMetrics metrics = paint.getFontMetrics();
			float singleLineHeight = metrics.bottom - metrics.top;
			// The cast truncates: a 100 px box with 30 px lines gives 3, and a box shorter than
			// one line gives 0.
			numLines = (int)((height) / singleLineHeight);
		}
		catch(Exception ex)
		{
		}

		return numLines;
	}

	/**
	 * Opens the link set by setClickAction, as a click on the bottom AdPanel does.
	 */
	protected final void handleClick()
	{
		// Nothing happens until setClickAction has supplied both a URL and an action.
		if(actionUrl != null && clickListener != null)
		{
			clickListener.openUrl(actionUrl);
		}
	}

	public final void setClickAction(ParkAction action, String url)
	{
		clickListener = action;
		actionUrl = url;
	}

	/**
	 * The bitmap must not be null, since its size is read straight away.
	 */
	public final void setBackdrop(Bitmap bitmap)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The target is 90% of the screen width with the aspect ratio kept: on a 1000 px screen a
		// 450x300 bitmap gets scale 2 and becomes 900x600.
		int targetWidth = (int)(screenWidth * 0.9);
		if(width != targetWidth)
		{
			float scale = (float)targetWidth / (float)width;
			// The cap only binds for tiny bitmaps: on a 1000 px screen a 5 px wide one would need
			// scale 180, is held to 100, and ends up 500 px wide.
			if(scale > maxScale)
			{
				scale = maxScale;
				targetWidth = (int)(width * scale);
			}
			int targetHeight = (int)(scale * height);
			try
			{
				bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
			}
			catch(Exception ex)
			{
				// If scaling fails, the backdrop is left as it was and the content size keeps its
				// old value.
				bitmap = null;
			}
		}

		if(bitmap != null)
		{
			contentWidth = bitmap.getWidth();
			contentHeight = bitmap.getHeight();
			// Every later percentage position and size is measured against this reference size.
			layout.setReferenceSize(contentWidth, contentHeight);
			backdropView.setImageBitmap(bitmap);
			backdropView.setVisibility(View.VISIBLE);
			layout.setPositionAndSize("backdrop", 0, 0, 100, 100);
		}
	}

	public final void setIcon(Bitmap bitmap, double top, double left, double width, double height)
	{
		if(bitmap != null)
		{
			int bmpWidth = bitmap.getWidth();
			int bmpHeight = bitmap.getHeight();
			// width and height are percentages of the backdrop; before setBackdrop the content
			// size is 0, so these targets and the scale factors are 0, the scaling call fails, and
			// the icon is not shown.
			int targetWidth = (int)(contentWidth * width / 100);
			int targetHeight = (int)(contentHeight * height / 100);
			if(bmpWidth != targetWidth || bmpHeight != targetHeight)
			{
				float scaleWidth = (float)targetWidth / (float)bmpWidth;
				float scaleHeight = (float)targetHeight / (float)bmpHeight;

				// One factor keeps the aspect ratio: when both axes must grow the larger factor
				// wins (50x50 into 100x80 gives 2, so 100x100); otherwise the smallest factor
				// below 1 wins (200x100 into 100x80 gives 0.5, so 100x50), or 1 if neither is
				// below 1.
				if(scaleWidth > 1.0f && scaleHeight > 1.0f)
				{
					float factor = 1.0f;
					factor = scaleWidth > 1.0f && scaleWidth > factor ? scaleWidth : factor;
					factor = scaleHeight > 1.0f && scaleHeight > factor ? scaleHeight : factor;
					scaleWidth = scaleHeight = factor;
				}
				else
				{
					float factor = 1.0f;
					factor = scaleWidth < 1.0f && scaleWidth < factor ? scaleWidth : factor;
					factor = scaleHeight < 1.0f && scaleHeight < factor ? scaleHeight : factor;
					scaleWidth = scaleHeight = factor;
				}
				if(scaleHeight > maxScale)
				{
					scaleWidth = scaleHeight = maxScale;
				}
				targetWidth = (int)(bmpWidth * scaleWidth);
				targetHeight = (int)(scaleHeight * bmpHeight);
				try
				{
					bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
				}
				catch(Exception ex)
				{
					bitmap = null;
				}
			}

			if(bitmap != null)
			{
				iconView.setImageBitmap(bitmap);
				iconView.setVisibility(View.VISIBLE);
				layout.setPositionAndSize("icon", top, left, width, height);
			}
		}
		else
		{
			// A null bitmap hides the icon instead of keeping the previous one on screen.
			iconView.setVisibility(View.GONE);
		}
	}

	public final void setTitle(String title, int color, float textSize, double top, double left, double width, double height)
	{
		// A null title leaves the view as it was.
		if(title != null)
		{
			int targetHeight = (int)(contentHeight * height / 100);
			int targetWidth = (int)(contentWidth * width / 100);
			titleView.setText(Html.fromHtml(title));
			titleView.setTextSize(textSize);
			titleView.setTextColor(color);
			// getTextSize is passed because setTextSize takes scaled units while measureLines
			// needs pixels.
			int numLines = measureLines(titleView.getTypeface(), titleView.getTextSize(), targetHeight);
			titleView.setLines(numLines);
			titleView.setMaxLines(numLines);
			// The view is pinned to the target box in pixels as well as being placed in the
			// layout.
			titleView.setHeight(targetHeight);
			titleView.setWidth(targetWidth);
			titleView.setVisibility(View.VISIBLE);
			layout.setPositionAndSize("title", top, left, width, height);
		}
	}

	public final void setDescription(String description, int color, float textSize, double top, double left, double width, double height)
	{
		if(description != null)
		{
			int targetHeight = (int)(contentHeight * height / 100);
			int targetWidth = (int)(contentWidth * width / 100);
			descriptionView.setText(Html.fromHtml(description));
			descriptionView.setTextSize(textSize);
			descriptionView.setTextColor(color);
			// An ellipsis is requested at the end for text that runs past the measured lines.
			descriptionView.setEllipsize(TextUtils.TruncateAt.END);

			// Lines are measured with the title's typeface, not the description's.
			Typeface tf = titleView.getTypeface();
			int numLines = measureLines(tf, descriptionView.getTextSize(), targetHeight);
			descriptionView.setLines(numLines);
			descriptionView.setWidth(targetWidth);
			descriptionView.setVisibility(View.VISIBLE);
			// Only the position goes to the layout; the height comes from the line count and the
			// width from setWidth.
			layout.setPosition("description", top, left);
			numLines = measureLines(tf, descriptionView.getTextSize(), targetHeight / 2);
		}
	}
}
