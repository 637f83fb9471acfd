package com.dorvovo.parkfinder.view.android;

import android.content.Context;
import android.view.View;

/**
 * Click listener that handles reset of selection.
 * 
 */

final class VotingResetClickListener implements View.OnClickListener {

	final ActivityVotingScreen activity;
	
	final Context context;

	
	VotingResetClickListener(ActivityVotingScreen parent, Context context) 
	{
		this.activity = parent;
		this.context = context;
	}

	@Override
	public final void onClick(View clickedView) {
		
		// Shows the thank-you dialog for the chosen option, or a hint when none is chosen.
		ActivityVotingScreen.showChoicesInfo(this.activity);
		return;
	}
}
