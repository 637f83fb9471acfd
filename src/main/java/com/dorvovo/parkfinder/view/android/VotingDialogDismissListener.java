/*
 * Closes the voting info dialog if one exists, then submits the vote through
 * ActivityVotingScreen.submitVote, which runs even when there is no dialog.
 */
package com.dorvovo.parkfinder.view.android;

import android.view.View;

/**
 * Listener for dismissal of dialog indicating that voting has finished.
 * 
 */

final class VotingDialogDismissListener implements View.OnClickListener 
{
	final ActivityVotingScreen activity;
	

	VotingDialogDismissListener(ActivityVotingScreen parent) 
	{
		this.activity = parent;
	}
	
	@Override
	public final void onClick(View view) 
	{
		
		if (this.activity.infoDialog != null)
		{
			this.activity.infoDialog.dismiss();
		}
	
		ActivityVotingScreen.submitVote(this.activity);
	}
}
