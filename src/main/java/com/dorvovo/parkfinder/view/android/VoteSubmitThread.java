/*
 * Sends the vote chosen on the voting screen from a background thread. run() returns without
 * voting when the event service is not connected, when there is no SearchState, or when the
 * configured endpoint is missing. Otherwise it queues the activity's selectedOption as an event
 * and calls vote().
 */
package com.dorvovo.parkfinder.view.android;

import android.content.Context;
import android.content.SharedPreferences;
import app.config.SearchState;
import app.voting.QueuedEvent;
import torvilix.EventServiceConnection;
import torvilix.ExpiryPolicy;

/**
 * Background thread used to track vote sent from Voting screen.
 * 
 */

final class VoteSubmitThread extends Thread 
{
	final ActivityVotingScreen activity;
	
	VoteSubmitThread(ActivityVotingScreen parent)
	{
		super();
		this.activity = parent;
	}
	
	@Override
	public final void run() 
	{
		if (!EventServiceConnection.isConnected())
		{
			return;
		}
		
		SearchState model = SearchState.getInstance();
		
		if (model == null)
		{
			return;
		}
		
		String endpoint = model.properties.getString("vote_submission_endpoint", null);
		
		// An empty endpoint is handled the same as a missing one; the error is only reported when
		// a result listener exists.
		if (endpoint == null || endpoint.equals(""))
		{
			if (model.resultListener != null)
			{
				model.resultListener.onError("Could not establish voting service endpoint. Configuration error. No vote cast");
			}
			return;
		}
		
		Context context = this.activity.getApplicationContext();
		SharedPreferences preferences = context.getSharedPreferences("DorvoVo", Context.MODE_PRIVATE);
		// Uses the DROP expiry policy and the private "DorvoVo" preferences.
		QueuedEvent event = new QueuedEvent(this.activity.selectedOption, ExpiryPolicy.DROP, endpoint, preferences);
		event.vote();
	}
}
