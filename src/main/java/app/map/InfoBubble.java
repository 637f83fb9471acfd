/*
 * Builds the popup panel shown over a map item and fills it from a tapped item. The constructor
 * inflates the bubble layout into an inner content panel and makes the close image hide that
 * panel. bindItem shows the panel again and sets or hides the title and snippet rows.
 */
package app.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvovo.parkfinder.view.android.R;
import com.google.android.maps.OverlayItem;

public final class InfoBubble extends FrameLayout {
  /**
   * Package-visible so BubbleCloseListener can hide it. Only this inner panel is hidden; the outer
   * frame stays in the map view.
   */
  LinearLayout bubbleContent;

  private TextView titleView;
  private TextView snippetView;

  public InfoBubble(Context context, int arrowOffsetHeight) {
    super(context);
    // Bottom padding keeps arrowOffsetHeight pixels free under the content.
    setPadding(10, 0, 10, arrowOffsetHeight);

    bubbleContent = new LinearLayout(context);
    bubbleContent.setVisibility(View.VISIBLE);

    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // With a non-null root, the inflated views are attached to bubbleContent and root is
    // bubbleContent itself, so the lookups below search inside it.
    View root = inflater.inflate(R.layout.map_infobubble, bubbleContent);
    titleView = (TextView) root.findViewById(R.id.bubble_title);
    snippetView = (TextView) root.findViewById(R.id.bubble_text);
    ImageView close = (ImageView) root.findViewById(R.id.bubble_close);
    close.setOnClickListener(new BubbleCloseListener(this));

    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.gravity = 0;
    addView(bubbleContent, params);
  }

  public final void bindItem(OverlayItem item) {
    // Shown again on every bind, because the close image may have hidden it earlier.
    bubbleContent.setVisibility(View.VISIBLE);

    // A null title or snippet hides its row; an empty string still shows it.
    if (item.getTitle() != null) {
      titleView.setVisibility(View.VISIBLE);
      titleView.setText(item.getTitle());
    } else {
      titleView.setVisibility(View.GONE);
    }

    if (item.getSnippet() != null) {
      snippetView.setVisibility(View.VISIBLE);
      snippetView.setText(item.getSnippet());
    } else {
      snippetView.setVisibility(View.GONE);
    }
  }
}
