package com.dorvovo.parkfinder.view.android;

import android.view.View;

/**
 * Listener for dismissal of dialog asking user to confirm vote.
 * 
 */

final class VotingSecondDialogDismissListener implements View.OnClickListener 
{
	final ActivityVotingScreen activity;
	

	VotingSecondDialogDismissListener(ActivityVotingScreen parent) 
	{
		this.activity = parent;
	}
	
	@Override
	public final void onClick(View view) 
	{
		
		// Only closes the confirmation dialog and stays on the voting screen.
		if (this.activity.confirmDialog != null)
		{
			this.activity.confirmDialog.dismiss();
		}
	}
}
