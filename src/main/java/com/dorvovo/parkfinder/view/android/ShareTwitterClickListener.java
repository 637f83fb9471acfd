package com.dorvovo.parkfinder.view.android;

import android.view.View;
import park.ParkDetails;

/**
 * Listener to handle Twitter share request.
 * 
 */

final class ShareTwitterClickListener implements View.OnClickListener 
{
	final ActivityShareMenu menu;
	
	ShareTwitterClickListener(ActivityShareMenu parent)
	{
		menu = parent;
	}
	
	/**
	 * Tracks a Twitter share of the current park id, then closes the menu with a back press. The
	 * park must be non-null or getItemIdString throws.
	 */
	@Override
	public final void onClick(View view)
	{
		
		ParkDetails park = menu.appState.getCurrentPark();
		
		menu.getApplicationContext();
		ActivityShareMenu.createEmptyIntent();
		menu.appState.tracker.handleShare(ShareChannel.ShareParkTwitter, false, true, park.getItemIdString());
		menu.onBackPressed();
	}
}
