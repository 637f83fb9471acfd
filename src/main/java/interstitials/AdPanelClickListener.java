/*
 * Forwards each click on the panel's view to AdPanel.handleClick, ignoring which view.
 */
package interstitials;

import android.view.View;

final class AdPanelClickListener implements View.OnClickListener
{
	final AdPanel panel;

	AdPanelClickListener(AdPanel parent)
	{
		panel = parent;
	}

	@Override
	public final void onClick(View view)
	{
		panel.handleClick();
	}
}
