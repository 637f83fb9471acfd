/*
 * Holds the overlay it was built with and forwards each click to it, ignoring the clicked view.
 */
package interstitials;

import android.view.View;

/**
 * Routes overlay clicks to AdOverlay.handleClick.
 */
final class AdOverlayClickListener implements View.OnClickListener
{
	final AdOverlay overlay;

	AdOverlayClickListener(AdOverlay parent)
	{
		overlay = parent;
	}

	@Override
	public final void onClick(View view)
	{
		overlay.handleClick();
	}
}
