/*
 * Handles a click on the fourth voting category by passing the activity and its conservationOption
 * to ActivityVotingScreen.selectOption; the view is ignored.
 */
package com.dorvovo.parkfinder.view.android;

import android.view.View;

/**
 * Click listener for fourth category.
 * 
 */

final class VotingFourthCategoryClickListener implements View.OnClickListener {

	final ActivityVotingScreen activity;

	
	VotingFourthCategoryClickListener(ActivityVotingScreen parent) 
	{
		this.activity = parent;
	}


	@Override
	public final void onClick(View clickedView) {

		ActivityVotingScreen.selectOption(this.activity, this.activity.conservationOption);
		return;
	}
}
