/*
 * Shows a web view again once it draws a new picture. WebBaseScreenPanel.render hides the view
 * before loading, so the view stays hidden until new content is drawn.
 */
package dalrinor;

import android.graphics.Picture;
import android.view.View;
import android.webkit.WebView;

public final class PictureRefreshListener implements WebView.PictureListener
{
	// DATA *****************
    final WebBaseScreenPanel panel;
	// PUBLIC *****************
	public PictureRefreshListener(final WebBaseScreenPanel p)
    {
		this.panel = p;
	}
	@Override
	public final void onNewPicture(final WebView view, final Picture picture)
	{
		if (view != null)
			view.setVisibility(View.VISIBLE);
	}
}
