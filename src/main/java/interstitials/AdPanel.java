/*
 * Builds a full-width ad strip as a ScreenPanel: the layout from createLayout holds a PanelLayout
 * with hidden backdrop, icon and title views. setBackdrop must run first, because it sets the
 * pixel size against which setIcon and setTitle convert their percentage sizes. A click on the
 * panel's view goes to handleClick, which opens the URL stored by setClickAction. render does
 * nothing, so the content changes only through the setters.
 */
package interstitials;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callbacks.ParkAction;
import app.config.SearchState;
import dalrinor.PanelLayout;
import dalrinor.ScreenPanel;

public final class AdPanel extends ScreenPanel
{
	private PanelLayout panelLayout;
	private ImageView backdropView;
	private ImageView iconView;
	private TextView titleView;
	private int contentWidth;
	private int contentHeight;
	private float maxScale;
	private int screenWidth;
	private ParkAction clickListener;
	private String actionUrl;

	public AdPanel(RelativeLayout host)
	{
		// Only the host's context is used here.
		Context context = host.getContext();
		RelativeLayout view = super.createLayout(context);

		maxScale = 100;
		screenWidth = SearchState.getInstance().screenWidth;

		panelLayout = new PanelLayout(context);
		view.addView(panelLayout);

		backdropView = new ImageView(context);
		iconView = new ImageView(context);
		titleView = new TextView(context);

		backdropView.setVisibility(View.GONE);
		iconView.setVisibility(View.GONE);
		titleView.setVisibility(View.GONE);
		
		panelLayout.putView("backdrop", backdropView);
		panelLayout.putView("icon", iconView);
		panelLayout.putView("title", titleView);
		
		view.setOnClickListener(new AdPanelClickListener(this));
	}

	@Override
	protected final RelativeLayout.LayoutParams createLayoutParams()
	{
		// Spans the parent's width and takes the height of its content.
		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	public final void setBackdrop(Bitmap bitmap)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Unlike the overlay, the backdrop is fitted to the full screen width: a 500x100 bitmap on
		// a 1000 px screen doubles to 1000x200.
		if(width != screenWidth)
		{
			int targetWidth = screenWidth;
			float scale = (float)targetWidth / (float)width;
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
				bitmap = null;
			}
		}

		// On a scaling failure, the previous backdrop and content size stay.
		if(bitmap != null)
		{
			contentWidth = bitmap.getWidth();
			contentHeight = bitmap.getHeight();
			panelLayout.setReferenceSize(contentWidth, contentHeight);
			backdropView.setImageBitmap(bitmap);
			backdropView.setVisibility(View.VISIBLE);
			panelLayout.setPositionAndSize("backdrop", 0, 0, 100, 100);
		}
	}

	public final void setIcon(Bitmap bitmap, double top, double left, double width, double height)
	{
		if(bitmap != null)
		{
			int bmpWidth = bitmap.getWidth();
			int bmpHeight = bitmap.getHeight();
			// Sizes are percentages of the backdrop, and the icon is scaled by a single
			// aspect-keeping factor in the same way as AdOverlay.setIcon.
			int targetWidth = (int)(contentWidth * width / 100);
			int targetHeight = (int)(contentHeight * height / 100);
			if(bmpWidth != targetWidth || bmpHeight != targetHeight)
			{
				float scaleWidth = (float)targetWidth / (float)bmpWidth;
				float scaleHeight = (float)targetHeight / (float)bmpHeight;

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
				panelLayout.setPositionAndSize("icon", top, left, width, height);
			}
		}
		else
		{
			// A null bitmap hides the icon.
			iconView.setVisibility(View.GONE);
		}
	}

	public final void setTitle(String title, int color, float textSize, double top, double left, double width, double height)
	{
		if(title != null)
		{
			// Only the width is derived from the percentages; the height is fixed at two lines,
			// with an ellipsis for longer titles.
			int targetWidth = (int)(contentWidth * width / 100);
			titleView.setText(Html.fromHtml(title));
			titleView.setTextSize(textSize);
			titleView.setTextColor(color);
			titleView.setEllipsize(TextUtils.TruncateAt.END);
			titleView.setLines(2);
			titleView.setMaxLines(2);
			titleView.setWidth(targetWidth);
			titleView.setVisibility(View.VISIBLE);
			panelLayout.setPositionAndSize("title", top, left, width, height);
		}
	}

	public final void setClickAction(ParkAction action, String url)
	{
		clickListener = action;
		actionUrl = url;
	}
	
	/**
	 * Ignores the search state; the panel shows only what the setters gave it.
	 */
	@Override
	public final void render(SearchState state)
	{
	}
	
	protected final void handleClick()
	{
		// A click does anything only when both the URL and the action have been set.
		if(actionUrl != null)
		{
			if(clickListener != null)
			{
				// The result of openUrl is ignored; only its side effects matter.
				clickListener.openUrl(actionUrl);
			}
		}
	}
}
