/*
 * An EditText that, while showBadge is true, draws a rounded badge in its bottom-right corner
 * after the normal text, with the badge text on top.
 */
package com.dorvovo.parkfinder.view.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.EditText;

public final class EditTextWithBadge extends EditText {
	private int badgeColor;
	private int textColor;
	private String badgeText;
	private boolean showBadge;

	public EditTextWithBadge(Context context) {
		super(context);
		badgeColor = Color.parseColor("#a7b5cc");
		textColor = Color.BLACK;
		showBadge = false;
		badgeText = "0";
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (showBadge) {
			int height = getHeight();
			int width = getWidth();
			
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(badgeColor);
			// Two radius-15 circles joined by a rectangle make a pill; for width 400 and height 60
			// the circles sit at (375,35) and (345,35), so the badge spans x 330 to 390.
			canvas.drawCircle(width - 25, height - 25, 15, p);
			canvas.drawCircle(width - 55, height - 25, 15, p);
			canvas.drawRect(width - 55, height - 40, width - 25, height - 10, p);

			// Text of more than three characters is skipped, leaving an empty badge.
			if (badgeText.length() <= 3) {
				p.setColor(textColor);
				p.setTextSize(20);
				p.setTypeface(Typeface.SANS_SERIF);
				canvas.drawText(badgeText, width - 55, height - 20, p);
			}
		}
	}

}
