/*
 * Shortens the view's text to a line limit by dropping whole words and appending "...", and does
 * the work in onDraw, when the view's width is known. onTextChanged saves the full text and flags
 * a recompute, except for changes the view makes itself. setMaxLines and setLineSpacing store the
 * values the measuring layout needs. The text is measured at the view's width minus its left and
 * right padding, so it only comes out right once the view has been laid out.
 */
package dalrinor;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class EllipsizingTextView extends TextView {
	private final List listeners = new ArrayList();
	private String originalText;
	/**
	 * -1 means no limit; onDraw then puts the full saved text back.
	 */
	private int maxLines = -1;
	private float lineSpacingMultiplier = 1;
	private float lineSpacingExtra = 0;
	private boolean needsEllipsis;
	private boolean updatingText;
	private boolean ellipsized;

	/**
	 * Wraps text as this view would, so the line count matches what is drawn only while the stored
	 * spacing equals the view's own spacing.
	 */
	private Layout buildLayout(CharSequence text) {
		return new StaticLayout(text, this.getPaint(), this.getWidth()
				- this.getPaddingLeft() - this.getPaddingRight(),
				Layout.Alignment.ALIGN_NORMAL, this.lineSpacingMultiplier,
				this.lineSpacingExtra, false);
	}

	protected final void onDraw(Canvas canvas) {
		if (this.needsEllipsis) {
			super.setEllipsize(null);
			String text = this.originalText;
			boolean wasEllipsized = false;

			if (this.maxLines != -1) {
				Layout layout = this.buildLayout(text);

				if (layout.getLineCount() > this.maxLines) {
					int lastLineIndex = this.maxLines - 1;
					// Cut at the end of the last allowed line: with maxLines 2 and a 4-line
					// layout, this is the end offset of line index 1.
					int endChar = layout.getLineEnd(lastLineIndex);
					String shortened = this.originalText
							.substring(0, endChar).trim();

					// Drop trailing words until the text plus "..." fits
					do {
						layout = this.buildLayout(shortened + "...");

						if (layout.getLineCount() > this.maxLines) {
							int lastSpace = shortened.lastIndexOf(' ');

							// Text with no space left can't lose another word, so the loop stops
							// even if the text still runs past the limit.
							if (lastSpace == -1) {
								break;
							}

							// One word goes per pass: "red green blue" becomes "red green", then
							// "red".
							shortened = shortened.substring(0, lastSpace);
						}
					} while (layout.getLineCount() > this.maxLines);
					text = shortened + "...";
					wasEllipsized = true;
				}
			}

			// Set the text only when it differs, so each draw does not cause a new text change;
			// updatingText makes onTextChanged skip this change, so originalText keeps the full
			// string.
			if (!text.equals(this.getText())) {
				this.updatingText = true;

				try {
					super.setText(text);
				} finally {
					this.updatingText = false;
				}
			}

			// Later draws keep the shortened text until the text or the line limit changes again.
			this.needsEllipsis = false;

			if (wasEllipsized != this.ellipsized) {
				this.ellipsized = wasEllipsized;

				for (Object listener : this.listeners) {
				}
			}
		}

		super.onDraw(canvas);
	}

	protected final void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);

		// Only outside changes replace the saved full text; the view's own shortened text must
		// never become the original.
		if (!this.updatingText) {
			this.originalText = text.toString();
			this.needsEllipsis = true;
		}
	}

	public final void setEllipsize(TextUtils.TruncateAt at) {
	}

	public final void setLineSpacing(float add, float multi) {
		// Stored so that buildLayout measures with the same spacing the view draws with.
		this.lineSpacingExtra = add;
		this.lineSpacingMultiplier = multi;
		super.setLineSpacing(add, multi);
	}

	public final void setMaxLines(int maxlines) {
		super.setMaxLines(maxlines);
		this.maxLines = maxlines;
		// The recompute waits for the next draw, when the width is known.
		this.needsEllipsis = true;
	}

	public EllipsizingTextView(Context context) {
		super(context);
	}
}
