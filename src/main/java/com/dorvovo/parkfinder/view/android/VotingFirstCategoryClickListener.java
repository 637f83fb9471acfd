/*
 * Handles a click on the first voting category by passing the activity and its boyScoutsOption to
 * ActivityVotingScreen.selectOption.
 */
package com.dorvovo.parkfinder.view.android;

import android.view.View;

/**
 * Click listener for first category.
 * 
 */

final class VotingFirstCategoryClickListener implements View.OnClickListener {

	final ActivityVotingScreen activity;
	
	VotingFirstCategoryClickListener(ActivityVotingScreen parent) 
	{
		this.activity = parent;
	}

	@Override
	public final void onClick(View clickedView) {
		ActivityVotingScreen.selectOption(this.activity, this.activity.boyScoutsOption);
		return;
	}
}
