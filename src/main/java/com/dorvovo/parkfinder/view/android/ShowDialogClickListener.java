package com.dorvovo.parkfinder.view.android;

import android.view.View;

/**
 * Listener that shows a dialog of the voting screen.
 * 
 */

final class ShowDialogClickListener implements View.OnClickListener 
{
	final ActivityVotingScreen activity;


	ShowDialogClickListener(ActivityVotingScreen parent) 
	{
		this.activity = parent;
	}


	@Override
	public final void onClick(View view) {
		
		try	{
			// Any exception from showing dialog 41 is swallowed, so a click that fails to show the
			// dialog has no visible effect.
			activity.showDialog(41);
		}
		catch (Exception e) {
		}
		
		return;
	}
}
