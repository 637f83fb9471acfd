/*
 * Confirms a back action from a dialog: a click calls the activity's onBackPressed only while
 * activity.self.alertShown is true, whichever button was pressed.
 */
package com.dorvovo.parkfinder.view.android;

import android.content.DialogInterface;

/**
 * Listener to handle confirmation of a 'back' button.
 * 
 */

final class BackOnConfirmListener implements DialogInterface.OnClickListener 
{
	final AbstractSocialMediaActivity activity;
	
	BackOnConfirmListener(AbstractSocialMediaActivity parent)
	{
		activity = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.self.alertShown)
		{
			activity.onBackPressed();
		}
	} 
}
