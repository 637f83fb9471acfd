package com.dorvovo.parkfinder.view.android;

import android.content.DialogInterface;

/**
 * Answer to "Send Later?": Yes keeps the post queued, No just goes back.
 */
final class SendLaterClickListener implements DialogInterface.OnClickListener
{
	final FacebookSocialMediaActivity activity;

	SendLaterClickListener(FacebookSocialMediaActivity parent)
	{
		activity = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Any button other than the positive one, a neutral one included, goes back without
		// queueing.
		if (which == DialogInterface.BUTTON_POSITIVE)
			activity.sendLater();
		else
			activity.onBackPressed();
	}
}
