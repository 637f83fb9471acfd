/*
 * A ScrollView that takes over a touch only when the gesture detector sees a mostly vertical
 * scroll, which leaves horizontal drags to its children. Fading edges are switched off.
 */
package dalrinor;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public final class VerticalScrollView extends ScrollView {
	private GestureDetector gestureDetector = new GestureDetector(
			new ScrollGestureListener(this));

	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = super.onInterceptTouchEvent(ev);
		// ScrollView's own check runs first so its state keeps up; its answer counts only while
		// the detector reports a vertical scroll.
		return this.gestureDetector.onTouchEvent(ev)?result:false;
	}

	public final boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	public VerticalScrollView(Context context) {
		super(context);
		this.setFadingEdgeLength(0);
	}
}
