package com.dorvovo.parkfinder.view.android;

import android.content.Context;
import android.view.View;

/**
 * Click listener of the submit button.
 * 
 */

final class VotingSubmitClickListener implements View.OnClickListener {

	final ActivityVotingScreen activity;
	
	final Context context;

	
	/**
	 * Keeps the voting screen whose chosen option decides between the thank-you dialog and the
	 * hint.
	 */
	VotingSubmitClickListener(ActivityVotingScreen parent, Context context) 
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
