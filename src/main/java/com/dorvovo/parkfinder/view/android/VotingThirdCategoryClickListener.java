/*
 * Handles a click on the third voting category by passing the activity and its outdoorOption to
 * ActivityVotingScreen.selectOption.
 */
package com.dorvovo.parkfinder.view.android;

import android.view.View;

/**
 * Click listener for third category.
 * 
 */

final class VotingThirdCategoryClickListener implements View.OnClickListener {

	final ActivityVotingScreen activity;

	
	VotingThirdCategoryClickListener(ActivityVotingScreen parent) 
	{
		this.activity = parent;
	}


	@Override
	public final void onClick(View clickedView) {

		ActivityVotingScreen.selectOption(this.activity, this.activity.outdoorOption);
		return;
	}
}
