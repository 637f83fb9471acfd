/*
 * Shows a translucent full-screen menu of feedback actions for the current park. The buttons are
 * stacked from the bottom up: Cancel at the bottom, then "Report an Error", then an optional
 * "Report Problem in Park", then "Send a Comment". Widths and margins come from properties held in
 * the shared SearchState. Every action except Cancel records feedback with the tracker for the
 * current park's id and then closes the menu. After a configuration change the overlay is rebuilt
 * and the same buttons are laid out again.
 */
package com.dorvovo.parkfinder.view.android;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import app.config.SearchState;
import park.ParkDetails;

public class ActivityCommentMenu extends Activity {
	
	/**
	 * A fraction of the screen width, computed in loadDimensions.
	 */
	private int buttonWidth;
	
    private int buttonTopMargin;
    
    private int cancelTopMargin;
    
    private RelativeLayout overlayLayout;
    
    private Button sendCommentButton;
    private Button reportErrorButton;
    private Button cancelButton;
    private Button reportProblemButton;
    
	SearchState appState;
	
	/**
	 * Reads the singleton when the activity is constructed, so it must be populated before this
	 * menu starts.
	 */
	public ActivityCommentMenu()
	{
		appState = SearchState.getInstance();
	}
	
    private void loadDimensions()
    {
    	// The button width is screenWidth scaled by a configured fraction. For example, 400 * 0.8
    	// gives 320 px.
    	buttonWidth = (int)(appState.screenWidth * appState.properties.getFloat("comment_menu_button_percentage"));
        
    	// Defaults to 5 and 15 px when the properties are missing.
    	buttonTopMargin = appState.properties.getInt("comment_menu_buttons_top_margin", 5);
        
        cancelTopMargin = appState.properties.getInt("comment_menu_cancel_button_top_margin", 15);
    }
    
    private void createOverlay()
    {
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        
        overlayLayout = new RelativeLayout(this);
        
        // A partly transparent background, so the previous screen stays dimly visible.
        overlayLayout.setBackgroundColor(Color.parseColor("#60000000"));
        
        addContentView(overlayLayout, params);
    }
    
    /**
     * Each button is placed ABOVE the previously placed one by its id, and the first one present
     * is pinned to the bottom, so ids must be assigned before this runs.
     */
    private void layoutButtons()
    {
    	RelativeLayout.LayoutParams params;
        
        Button highestButton = null;
        
        if(cancelButton != null)
        {
	        params = new RelativeLayout.LayoutParams(
	            buttonWidth,
	            ViewGroup.LayoutParams.WRAP_CONTENT);
	        
	        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        
	        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
	        
	        // Cancel uses the larger margin, which separates it from the action buttons above.
	        params.setMargins(0, cancelTopMargin, 0, 0);
	        
	        // Add Cancel
	        overlayLayout.addView(cancelButton, params);
	        
	        highestButton = cancelButton;
        }
        
        if(reportErrorButton != null)
        {
	        params = new RelativeLayout.LayoutParams(
	                buttonWidth,
	                ViewGroup.LayoutParams.WRAP_CONTENT);
	        
	        if(highestButton != null)
	        {
	        	// Set to align with layout above.
	        	params.addRule(RelativeLayout.ABOVE, highestButton.getId());
	        }
	        else
	        {
	        	// Set to align at bottom.
	        	params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        }
	        
	        params.setMargins(0, buttonTopMargin, 0, 0);
	        
	        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
	        
	        // Add Report Error
	        overlayLayout.addView(reportErrorButton, params);
	        
	        highestButton = reportErrorButton;
        }
        
        if(reportProblemButton != null)
        {
        	
	        // Add Report Problem
	        params = new RelativeLayout.LayoutParams(
	            buttonWidth,
	            ViewGroup.LayoutParams.WRAP_CONTENT);
	        
	        if(highestButton != null)
	        {
		        // Set to align with layout above.
		        params.addRule(RelativeLayout.ABOVE, highestButton.getId());
	        }
	        else
	        {
	        	// Set to align at bottom.
	        	params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        }
	        
	        params.setMargins(0, buttonTopMargin, 0, 0);
	        
	        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
	        
	        overlayLayout.addView(reportProblemButton, params);
	        
	        highestButton = reportProblemButton;
        }
        
        if(sendCommentButton != null)
        {
	        params = new RelativeLayout.LayoutParams(
		            buttonWidth,
		            ViewGroup.LayoutParams.WRAP_CONTENT);
		        
		        if(highestButton != null)
		        {
			        // Set to align with layout above.
			        params.addRule(RelativeLayout.ABOVE, highestButton.getId());
		        }
		        else
		        {
		        	// Set to align at bottom.
		        	params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		        }
		        
		        params.setMargins(0, buttonTopMargin, 0, 0);
		        
		        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		        
		        overlayLayout.addView(sendCommentButton, params);
		        
		        highestButton = reportErrorButton;
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Removes the buttons and then the overlay from its parent. The same Button objects are
        // re-added afterwards, so their listeners carry over.
        super.onConfigurationChanged(newConfig);
        
        // Remove the old view(s);
        if(cancelButton != null)
        	overlayLayout.removeView(cancelButton);
        if(reportErrorButton != null)
        	overlayLayout.removeView(reportErrorButton);
        if(sendCommentButton != null)
        	overlayLayout.removeView(sendCommentButton);
        if(reportProblemButton != null)
        	overlayLayout.removeView(reportProblemButton);
        ((ViewGroup)overlayLayout.getParent()).removeView(overlayLayout);
        
        loadDimensions();
        
        createOverlay();
        
        layoutButtons();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The park is read once here and used for the problem-report address and the tracker id.
        ParkDetails parkDetails = this.appState.getCurrentPark();

        loadDimensions();
        
        createOverlay();
        
        // createOverlay always assigns overlayLayout, so this branch runs every time.
        if(overlayLayout != null)
        {
	        cancelButton = new Button(this);
	        reportErrorButton = new Button(this);
	        sendCommentButton = new Button(this);
	        // Ids 1 to 4 are distinct, which the ABOVE rules in layoutButtons rely on.
	        cancelButton.setId(1);
	        cancelButton.setText("Cancel");
	        cancelButton.setTextColor(Color.WHITE);
	        cancelButton.getBackground().setColorFilter(0xFF888888, PorterDuff.Mode.MULTIPLY);
	        sendCommentButton.setId(3);
	        sendCommentButton.setText("Send a Comment");
	        reportErrorButton.setId(2);
	        reportErrorButton.setText("Report an Error");
	        
	        reportProblemButton = null;
	        
	        String problemReportEmail = parkDetails.getProblemReportEmail();
	        
	        // The problem-report button is only offered when the park has a non-empty
	        // report-a-problem address. A null or empty one leaves the field null, so layoutButtons
	        // and the listener setup skip it.
	        if(problemReportEmail != null && !problemReportEmail.equals(""))
	        {
	        	reportProblemButton = new Button(this);
	        	reportProblemButton.setId(4);
	        	reportProblemButton.setText("Report Problem in Park");
	        }
        }
        layoutButtons();
        
        if(reportErrorButton != null)
        	reportErrorButton.setOnClickListener(new ReportErrorListener());
        if(sendCommentButton != null)
        	sendCommentButton.setOnClickListener(new SendCommentListener());
        
        if(cancelButton != null)
        	cancelButton.setOnClickListener(new CancelListener());
        
        if(reportProblemButton != null)
        	reportProblemButton.setOnClickListener(new ReportProblemListener());
        
        // Records that the menu was opened, with no action chosen.
        appState.tracker.handleFeedback(CommentAction.None, parkDetails.getItemIdString());
    }
    
    /**
     * Records a report-error action for the current park and closes the menu.
     */
    private class ReportErrorListener
    implements OnClickListener
{
	public void onClick(View v)
	{
        appState.tracker.handleFeedback(CommentAction.ReportError, appState.getCurrentPark().getItemIdString());
        finish();
	}
}
    
    /**
     * Records a send-comment action for the current park and closes the menu.
     */
    private class SendCommentListener
	    implements OnClickListener
	{
    	
		public void onClick(View v)
		{
	        appState.tracker.handleFeedback(CommentAction.SendComment, appState.getCurrentPark().getItemIdString());
	        finish();
		}
	}
    
    /**
     * Closes the menu without recording anything.
     */
    private class CancelListener
	    implements OnClickListener
	{
		public void onClick(View v)
		{
	        finish();
		}
	}
    
    /**
     * Records feedback for the current park and closes the menu.
     */
    private class ReportProblemListener
    implements OnClickListener
{
	public void onClick(View v)
	{
        appState.tracker.handleFeedback(CommentAction.ReportError, appState.getCurrentPark().getItemIdString());
        finish();
	}
}
}
