/*
 * Gives the bubble a pressed look while it is touched, and reports a release to the owning overlay
 * as a tap on its focused item.
 */
package app.map;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.dorvovo.parkfinder.view.android.R;

final class PopupTouchListener implements View.OnTouchListener {
  final PopupOverlay owner;

  PopupTouchListener(PopupOverlay owner) {
    super();
    this.owner = owner;
  }

  public final boolean onTouch(View view, MotionEvent evt) {
    View infoFrame = (View) view.getParent();
    View bubbleFrame = infoFrame.findViewById(R.id.map_infobubble_frame);
    Drawable background = bubbleFrame.getBackground();
    boolean handled = false;
    if (evt.getAction() == MotionEvent.ACTION_DOWN) {
      // setState returns true only when the drawable's appearance changed, so it is redrawn only
      // in that case.
      if (background.setState(new int[] { android.R.attr.state_pressed })) {
        background.invalidateSelf();
      }
      handled = true;
    } else if (evt.getAction() == MotionEvent.ACTION_UP) {
      if (background.setState(new int[] {})) {
        background.invalidateSelf();
      }
      // In MarkerOverlay, this hands the focused item's payload to the host.
      owner.onTapItem(owner.focusIndex, owner.focusItem);
      handled = true;
    }
    return handled;
  }
}
