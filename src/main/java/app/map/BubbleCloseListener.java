/*
 * Hides an info bubble's content panel when the bubble's close image is clicked.
 */
package app.map;

import android.view.View;

final class BubbleCloseListener implements View.OnClickListener {
  final InfoBubble bubble;

  BubbleCloseListener(InfoBubble bubble) {
    super();
    this.bubble = bubble;
  }

  public final void onClick(View view) {
    bubble.bubbleContent.setVisibility(View.GONE);
  }
}
