package com.dorvovo.parkfinder.view.android;

import android.os.Message;

/**
 * Sends the pending Facebook post off the main thread.
 * 
 */
final class FacebookSendRunnable implements Runnable
{	
	final FacebookSocialMediaActivity activity;
	
	FacebookSendRunnable(FacebookSocialMediaActivity parent)
	{
		this.activity = parent;
	}
	
	@Override
	public final void run()
	{
		// Creates the pending post only once, the first time it is needed.
		if (this.activity.pendingPost == null)
		{
			this.activity.createPendingPost();
		}
		
		// send() does the network call and returns false on any failure, which the handler then
		// sees as not connected.
		this.activity.connected = this.activity.pendingPost.send();
		Message msg = new Message();
    	msg.obj = this.activity;
    	// Hands the activity to the send-complete handler, which gets the connection result once
    	// connected has been set.
    	FacebookSocialMediaActivity.sendCompleteHandler.sendMessage(msg);
	}
}
