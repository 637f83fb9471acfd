/*
 * Treats a scroll as handled only when it moves more vertically than horizontally, so the scroll
 * view knows when to take over a touch.
 */
package dalrinor;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final VerticalScrollView scrollView;

	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		boolean verticalScroll = false;

		try {
			verticalScroll = Math.abs(distanceY) > Math.abs(distanceX);
		} catch (Exception e) {
		}

		return verticalScroll;
	}

	ScrollGestureListener(VerticalScrollView sv) {
		this.scrollView = sv;
	}
}
