package com.dorvovo.parkfinder.view.android;

import android.view.View;

/**
 * Listener for dismissal of the notice dialog that tells how the donation works.
 * 
 */

final class VotingNoticeDismissListener implements View.OnClickListener 
{
	final ActivityVotingScreen activity;
	

	VotingNoticeDismissListener(ActivityVotingScreen parent) 
	{
		this.activity = parent;
	}
	
	@Override
	public final void onClick(View view) 
	{
		
		// Only closes the notice dialog and stays on the voting screen.
		if (this.activity.noticeDialog != null)
		{
			// Reached only when a notice dialog exists; with none the click does nothing.
			this.activity.noticeDialog.dismiss();
		}
	}
}
