package com.dorvovo.parkfinder.view.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands the end of a Facebook send back to the main thread.
 */
final class SendCompleteHandler extends Handler
{
	SendCompleteHandler()
	{
		// The main looper makes onSendComplete run on the UI thread, whatever thread sends the
		// message.
		super(Looper.getMainLooper());
	}

	@Override
	public final void handleMessage(Message msg)
	{
		FacebookSocialMediaActivity.onSendComplete((FacebookSocialMediaActivity) msg.obj);
	}
}
