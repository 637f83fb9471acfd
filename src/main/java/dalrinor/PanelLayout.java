/*
 * Keeps child views under string keys and places them by percentages of a reference size. Each
 * added view is pinned to the top-left corner, and its position is set as left and top padding,
 * not as margins. setReferenceSize has to come before any positioning; with the default of -1 the
 * offsets come out negative.
 */
package dalrinor;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

public final class PanelLayout extends RelativeLayout {
	private int refWidth = -1;
	private int refHeight = -1;
	private Map views = new HashMap();

	/**
	 * Unknown keys give null, and the positioning methods then do nothing.
	 */
	private View findView(String selector) {
		return (View) this.views.get(selector);
	}

	public final void setReferenceSize(int width, int height) {
		this.refWidth = width;
		this.refHeight = height;
	}

	public final void setPosition(String selector, double top, double left) {
		View view = this.findView(selector);

		if (view != null) {
			// Percent to pixels: refWidth 400 and left 25 give x = 100.
			int x = (int) (this.refWidth * left / 100);
			int y = (int) (this.refHeight * top / 100);

			view.setPadding(x, y, 0, 0);
		}
	}

	public final void setPositionAndSize(String selector, double top,
			double left, double width, double height) {
		View view = this.findView(selector);

		if (view != null) {
			int x = (int) (this.refWidth * left / 100);
			int y = (int) (this.refHeight * top / 100);
			// Padding sits inside the view, so the minimum size must hold the offset plus the
			// size: refWidth 400, left 25 and width 50 give w = 300.
			int w = (int) (this.refWidth * (left + width) / 100);
			int h = (int) (this.refHeight * (top + height) / 100);

			view.setMinimumWidth(w);
			view.setMinimumHeight(h);
			view.setPadding(x, y, 0, 0);
		}
	}

	public final void putView(String selector, View view) {
		this.views.put(selector, view);

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_TOP);
		lp.addRule(ALIGN_PARENT_LEFT);
		this.addView(view, lp);
	}

	public PanelLayout(Context context) {
		super(context);
	}
}
