/*
 * Handles a click on the second voting category by passing the activity and its wildlifeOption to
 * ActivityVotingScreen.selectOption; the view is ignored.
 */
package com.dorvovo.parkfinder.view.android;

import android.view.View;

/**
 * Click listener for second category.
 * 
 */

final class VotingSecondCategoryClickListener implements View.OnClickListener {

	final ActivityVotingScreen activity;

	
	VotingSecondCategoryClickListener(ActivityVotingScreen parent) 
	{
		this.activity = parent;
	}


	@Override
	public final void onClick(View clickedView) {

		ActivityVotingScreen.selectOption(this.activity, this.activity.wildlifeOption);
		return;
	}
}
