/*
 * Shows four organization images in a shuffled order, lets the user pick one, and submits the
 * vote. onCreate loads the layout and builds the selected and unselected icon maps keyed by
 * Organization. It then tags each image with its Organization, wires the click listeners and calls
 * arrangeOptions to stack the images. Selection state lives in selectedViewId, selectedOption and
 * optionSelected, which the static helpers update and read when the listeners call them. The info
 * dialog opens only once an option has been chosen, and submitVote hands control back to the home
 * screen.
 */
package com.dorvovo.parkfinder.view.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.config.SearchState;
import app.voting.NoticeDialog;
import app.voting.Organization;
import app.voting.PromptDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityVotingScreen extends Activity{
	
	/**
	 * Shared singleton settings; onCreate reads its background image, and showHomeScreen reads its
	 * debug listener.
	 */
	private SearchState appState;
	private ImageView logoView;
	private TextView subtitleView;
	
	
	private ImageView submitView;

	private ProgressDialog submitProgress;
	
	/**
	 * The four option images; onCreate tags each one with its Organization, and selectOption reads
	 * that tag back to look up icons.
	 */
	ImageView boyScoutsOption;
	ImageView wildlifeOption;
	ImageView outdoorOption;
	ImageView conservationOption;
	
	/**
	 * Id of the currently chosen image; it starts at -23 before any click, and selectOption
	 * compares each new click with it to decide whether icons must be swapped.
	 */
	int selectedViewId = -23;
	/**
	 * Organization taken from the tag of the last tagged image that was clicked, and null until
	 * then.
	 */
	Organization selectedOption = null;
	/**
	 * Maps each Organization to the drawable id of its normal icon, while unselectedIcons maps it
	 * to the _bw drawable; onCreate fills both before any listener is attached.
	 */
	Map selectedIcons ;
	HashMap unselectedIcons ;
	/**
	 * Becomes true on the first click on a tagged image and is never reset here; showChoicesInfo
	 * uses it to choose between the dialog and the hint.
	 */
	boolean optionSelected;

	PromptDialog infoDialog;
	NoticeDialog noticeDialog;
	
	
	/**
	 * Shuffles the four images and chains RelativeLayout BELOW rules: the first image goes under
	 * the banner layout, each later image under the one before it, and the submit image under the
	 * last. It must run after onCreate has found the views, since it edits their layout params.
	 */
	private void arrangeOptions()
	{
		// Arrange the rows in a random order.
		List options = new ArrayList();
		
		options.add(boyScoutsOption);
		options.add(wildlifeOption);
		options.add(outdoorOption);
		options.add(conservationOption);
		
		// Gives a new order each time the screen is created, e.g. outdoor, scout, conservation,
		// wildlife, and the loop below stacks them in that order.
		Collections.shuffle(options); 
		
		int padding;
		// The same top padding goes on every option and on the submit image, so they are evenly
		// spaced.
		padding = getResources().getDimensionPixelSize(R.dimen.votingOptionVerticalPadding);
		
		submitView.setPadding(0, padding, 0, 0);
		
		RelativeLayout parentLayout;
		// Stays 0 when the banner layout is missing, so the first option then gets a BELOW rule
		// with id 0.
		int parentId = 0;
		
		parentLayout = (RelativeLayout)findViewById(R.id.bannerRelativeLayout);
		if (parentLayout != null) {
			parentId = parentLayout.getId();
		}
	
		// Arrange the options one above the other.
		ImageView previousOffering = null;
		
		for (int itemIndex = 0; itemIndex < options.size(); itemIndex++) {
			ImageView currentOffering = (ImageView)options.get(itemIndex);		
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)currentOffering.getLayoutParams();
			
			currentOffering.setPadding(0, padding, 0, 0);
	
			if (previousOffering == null) {
				layoutParams.addRule(RelativeLayout.BELOW, parentId);
			} else {
				layoutParams.addRule(RelativeLayout.BELOW, previousOffering.getId());
			}
			
			previousOffering = currentOffering;
		}
		
		// With four items in the list this always holds; the guard only matters for an empty list.
		if (previousOffering != null) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)submitView.getLayoutParams();
			layoutParams.addRule(RelativeLayout.BELOW, previousOffering.getId());
		}
		
	}
	
	// Shows the choices info dialog once an option is selected, otherwise a hint.
	static void showChoicesInfo(ActivityVotingScreen screen) {
		if (screen.optionSelected) {
			screen.showDialog(37);
		} else {
			// The hint text is looked up by a literal numeric resource id rather than an R
			// constant.
			String message = screen.getResources().getString(2130968593);
			Toast.makeText(screen.getApplicationContext(), message, Toast.LENGTH_LONG).show();
		}
	}
	
	// Marks the clicked option as selected and swaps the icons of the old and new choice.
	static void selectOption(ActivityVotingScreen screen, ImageView view) {
		// Any exception, such as a ClassCastException from a tag that is not an Organization, is
		// swallowed, and whatever state was already changed stays changed.
		try {
			int previousViewId = screen.selectedViewId;
			// The id is stored before the tag is checked, so clicking an untagged view still moves
			// selectedViewId even though optionSelected is not set.
			screen.selectedViewId = view.getId();
			Object tag = view.getTag();
			if (tag != null) {
				screen.optionSelected = true;
				screen.selectedOption = (Organization) tag;
				// Clicking the current choice again changes nothing; on the first click the
				// previous id is still -23, and the reset is skipped if no view has that id.
				if (previousViewId != screen.selectedViewId) {
					// Show the previous choice with its unselected icon.
					ImageView previousView = (ImageView) screen.findViewById(previousViewId);
					if (previousView != null) {
						Organization previousOption = (Organization) previousView.getTag();
						if (screen.unselectedIcons.containsKey(previousOption)) {
							int iconId = (Integer) screen.unselectedIcons.get(previousOption);
							Drawable icon = null;
							// A missing drawable leaves the image as it was instead of aborting
							// the rest of the swap.
							try {
								icon = screen.getResources().getDrawable(iconId);
							} catch (Resources.NotFoundException e) {
							}
							if (icon != null) {
								previousView.setImageDrawable(icon);
							}
						}
					}
					// Show the new choice with its selected icon.
					ImageView currentView = (ImageView) screen.findViewById(screen.selectedViewId);
					if (currentView != null) {
						Organization currentOption = (Organization) currentView.getTag();
						if (screen.selectedIcons.containsKey(currentOption)) {
							int iconId = (Integer) screen.selectedIcons.get(currentOption);
							Drawable icon = null;
							try {
								icon = screen.getResources().getDrawable(iconId);
							} catch (Resources.NotFoundException e) {
							}
							if (icon != null) {
								currentView.setImageDrawable(icon);
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * The order of steps is: start the home activity, show the progress dialog (id 33), start
	 * VoteSubmitThread with this screen, then finish this activity.
	 */
	static void submitVote(ActivityVotingScreen screen) {
		screen.showHomeScreen();
		screen.showDialog(33);
		new VoteSubmitThread(screen).start();
		screen.finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voting_screen_view);
		this.appState = SearchState.getInstance();
		this.optionSelected = false;
		
		selectedIcons = new HashMap();
		selectedIcons.put(Organization.BoyScoutsOfAmerica, R.drawable.scout);
		selectedIcons.put(Organization.NationalWildlifeFederation, R.drawable.wildlife);
		selectedIcons.put(Organization.OutdoorNation, R.drawable.outdoor);
		selectedIcons.put(Organization.StudentConservationAsociation, R.drawable.conservation);
		
		unselectedIcons = new HashMap();
		unselectedIcons.put(Organization.BoyScoutsOfAmerica, R.drawable.scout_bw);
		unselectedIcons.put(Organization.NationalWildlifeFederation, R.drawable.wildlife_bw);
		unselectedIcons.put(Organization.OutdoorNation, R.drawable.outdoor_bw);
		unselectedIcons.put(Organization.StudentConservationAsociation, R.drawable.conservation_bw);
		

		this.logoView = (ImageView)findViewById(R.id.organizationLogo);
		
		this.submitView = (ImageView)findViewById(R.id.submitVote);
		
		this.boyScoutsOption = (ImageView)findViewById(R.id.boyScoutsOfAmerica);
		
		this.wildlifeOption = (ImageView)findViewById(R.id.nationalWildlifeFederation);
		
		this.outdoorOption = (ImageView)findViewById(R.id.outdoor);
		
		this.conservationOption = (ImageView)findViewById(R.id.studentConservation);
		
		TextView titleView = (TextView)findViewById(R.id.votingFirstMessage0);
		// Parses the layout's text as HTML; the cast assumes the layout supplies a plain String
		// rather than styled text.
		titleView.setText(Html.fromHtml((String) titleView.getText()));
		
		subtitleView = (TextView)findViewById(R.id.votingFirstMessage1);
		subtitleView.setText(Html.fromHtml((String) subtitleView.getText()));

		// Set up the non-voter link.
		TextView textView = (TextView)findViewById(R.id.votingNonVoterLink);
		if (textView != null) {
			try {				
				// Any failure while loading the link text or attaching the listener is ignored,
				// and the link keeps its text from the layout.
				String hideLink = this.getResources().getString(R.string.voting_hide_link);
				textView.setText(Html.fromHtml(hideLink));
				textView.setOnClickListener(new ShowDialogClickListener(this));

			} catch (Exception e){
			}
		}
		
		// The logo shows a bitmap chosen by the background picker only when one is configured;
		// otherwise the image from the layout stays.
		if (appState.backgroundImage != null) {
			Bitmap backgroundBitmap = appState.backgroundImage.pickBackground();
			
			logoView.setImageBitmap(backgroundBitmap);
		}

		Context context = getApplicationContext();
		submitView.setOnClickListener(new VotingSubmitClickListener(this, context));
		
		this.boyScoutsOption.setAlpha(255);
		this.wildlifeOption.setAlpha(255);
		this.outdoorOption.setAlpha(255);
		this.conservationOption.setAlpha(255);
	
		this.boyScoutsOption.setTag(Organization.BoyScoutsOfAmerica);
		this.wildlifeOption.setTag(Organization.NationalWildlifeFederation);
		this.outdoorOption.setTag(Organization.OutdoorNation);
		this.conservationOption.setTag(Organization.StudentConservationAsociation);
		// Each option gets its own listener class, and each listener holds this screen.
		this.boyScoutsOption.setOnClickListener(new VotingFirstCategoryClickListener(this));
		this.wildlifeOption.setOnClickListener(new VotingSecondCategoryClickListener(this));
		this.outdoorOption.setOnClickListener(new VotingThirdCategoryClickListener(this));
		this.conservationOption.setOnClickListener(new VotingFourthCategoryClickListener(this));
		
		
		arrangeOptions();
	}
	
	// 33: submit progress, 37: choices info, 41: notice
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		
		switch(id) {
		
			case 37:
				infoDialog = new PromptDialog(this);
				VotingDialogDismissListener thankYouDismissListener = new VotingDialogDismissListener(this);
				infoDialog.setButtonListener(thankYouDismissListener);

				dialog = infoDialog;
				break;
			case 33:
				// Kept in a field so that onPrepareDialog can reset it.
				this.submitProgress = new ProgressDialog(this);
				this.submitProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				this.submitProgress.setMessage("Submitting...");
				dialog = this.submitProgress;
				break;
				
			case 41:
				noticeDialog = new NoticeDialog(this);
				VotingNoticeDismissListener noticeDismissListener = new VotingNoticeDismissListener(this);
				noticeDialog.setButtonListener(noticeDismissListener);
				dialog = noticeDialog;
				break;
		}
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		switch(id) {
			
			case 33:
				this.submitProgress.setProgress(0);
				break;
				
			default:
				break;
		}
	}
	//shows the home screen ActivityParkFinder
	final void showHomeScreen() {
		// The debug messages before and after starting the home activity are sent only when a
		// listener is registered.
		if (appState.resultListener != null) {
			appState.resultListener.onDebug("showHomeScreen 1");	
		}		
		
		// Starts ActivityParkFinder without finishing this screen; submitVote is the caller that
		// finishes it.
		Intent myIntent = new Intent(this, ActivityParkFinder.class);
		startActivity(myIntent);
		
		if (appState.resultListener != null) {
			appState.resultListener.onDebug("showHomeScreen 2");
		}
	}
	
}
