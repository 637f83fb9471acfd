package com.dorvovo.parkfinder.view.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.config.AppProperties;
import app.config.SearchState;
import park.ParkDetails;

/**
 * Overlay menu offering email, Twitter and Facebook sharing, stacked upward from a Cancel button
 * at the bottom.
 */
public class ActivityShareMenu extends Activity
{
  private Button cancelButton;          // Back button
  private Button emailButton;           // Share park by email button
  private Button twitterButton;         // Tweet on twitter button
  private Button facebookButton;        // Share on facebook button
  private RelativeLayout buttonLayout;  // Layout containing buttons

  SearchState appState = SearchState.getInstance();

  private int buttonWidth;
  private int buttonTopMargin;
  private int cancelButtonTopMargin;

  public static Intent createEmptyIntent()
  {
    return null;
  }

  public static Intent createFacebookIntent(Context context, ParkDetails park)
  {
    Intent facebookIntent = new Intent(context, FacebookSocialMediaActivity.class);
    int itemKey = park.getItemId();
    facebookIntent.putExtra("parkId", itemKey);
    return facebookIntent;
  }

  /**
   * Icons are drawn at 40% size; e.g. a 100x80 icon gets 40x32 bounds.
   */
  private static void setScaledButtonIcon(Drawable icon, Button button)
  {
    button.setCompoundDrawables(icon, null, null, null);
    icon.setBounds(0, 0, (int)(icon.getIntrinsicWidth() * 0.4f), (int)(icon.getIntrinsicHeight() * 0.4f));
    ScaleDrawable scaledIcon;
    scaledIcon = new ScaleDrawable(icon, Gravity.NO_GRAVITY, 0.4f, 0.4f);
    button.setCompoundDrawables(scaledIcon.getDrawable(), null, null, null);
  }


  private void loadShareMenuSettings()
  {
    // Get the share menu button width
    int minWidth = appState.screenWidth;
    AppProperties properties = appState.properties;
    float percentage = properties.getFloat("share_menu_button_percentage");
    // Width is a fraction of screen width; e.g. 480 at 0.5 gives 240 pixels.
    buttonWidth = (int)(minWidth * percentage);

    // Get the top margin for the share menu buttons
    buttonTopMargin        = properties.getInt("share_menu_buttons_top_margin", 5);
  
    // Get the top margin for the cancel menu button
    cancelButtonTopMargin  = properties.getInt("share_menu_cancel_button_top_margin", 15);
  }

  private void addBackgroundOverlay()
  {
    // The overlay fills the window so taps outside the buttons land on it.
    final int FILL_PARENT = RelativeLayout.LayoutParams.FILL_PARENT;

    // Add a semi-transparent overlay that holds the buttons
    RelativeLayout.LayoutParams layoutParams;
    layoutParams = new RelativeLayout.LayoutParams(FILL_PARENT, FILL_PARENT);
    buttonLayout = new RelativeLayout(this);
    // Alpha 0x60 darkens the screen beneath while keeping it visible.
    buttonLayout.setBackgroundColor(Color.parseColor("#60000000"));
    addContentView(buttonLayout, layoutParams);
  }

  private void layoutShareButtons()
  {
    final int WRAP_CONTENT = RelativeLayout.LayoutParams.WRAP_CONTENT;
    final int ABOVE        = RelativeLayout.ABOVE;

    RelativeLayout.LayoutParams cancelParams;
    RelativeLayout.LayoutParams emailShareParams;
    RelativeLayout.LayoutParams twitterShareParams;
    RelativeLayout.LayoutParams facebookShareParams;

    // Buttons form a chain: each is placed ABOVE the previous one's id, so ids must be set before
    // layout and must be unique.
    if(cancelButton != null)
    {
      cancelParams = new RelativeLayout.LayoutParams(buttonWidth, WRAP_CONTENT);
      cancelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      cancelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      cancelParams.setMargins(0, cancelButtonTopMargin, 0, 0);
      buttonLayout.addView(cancelButton, cancelParams);
    }

    if(emailButton != null)
    {
      emailShareParams = new RelativeLayout.LayoutParams(buttonWidth, WRAP_CONTENT);

      if(cancelButton != null)
      {
      emailShareParams.addRule(ABOVE, cancelButton.getId());
      }

      emailShareParams.setMargins(0, buttonTopMargin, 0, 0);
      emailShareParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      buttonLayout.addView(emailButton, emailShareParams);
      Drawable icon = getResources().getDrawable(R.drawable.share_email_icon);
      setScaledButtonIcon(icon, emailButton);
    }

    if(twitterButton != null)
    {
      twitterShareParams = new RelativeLayout.LayoutParams(buttonWidth, WRAP_CONTENT);

      if(emailButton != null)
      {
        twitterShareParams.addRule(ABOVE, emailButton.getId());
      }

      twitterShareParams.setMargins(0, buttonTopMargin, 0, 0);
      twitterShareParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      buttonLayout.addView(twitterButton, twitterShareParams);
      Drawable icon = getResources().getDrawable(R.drawable.share_twitter_icon);
      setScaledButtonIcon(icon, twitterButton);
    }

    if(facebookButton != null)
    {
      facebookShareParams = new RelativeLayout.LayoutParams(buttonWidth, WRAP_CONTENT);

      // The ABOVE rule uses twitterButton's id, so Facebook sits above Twitter whenever both
      // exist.
      if(facebookButton != null)
      {
        facebookShareParams.addRule(ABOVE, twitterButton.getId());
      }

      facebookShareParams.setMargins(0, buttonTopMargin, 0, 0);
      facebookShareParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      buttonLayout.addView(facebookButton, facebookShareParams);
      Drawable icon = getResources().getDrawable(R.drawable.share_facebook_icon);
      setScaledButtonIcon(icon, facebookButton);
    }
  }

  //==========================================================================
  // Creates a chooser intent for sharing the park by email
  public final Intent createEmailShareIntent(ParkDetails park)
  {
    // Share the park by mail intent
    Intent sendIntent = new Intent(Intent.ACTION_SEND);
    sendIntent.setType("text/html");

    String subject = "Check out ";

    // Without a park name the subject is just "Check out ".
    if(park != null)
    {
      String name = park.getName();

      if((name != null) && (name.length() != 0))
      {
        subject = "Check out " + name;
      }
    }

    sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

    String strText;

    if(park == null)
    {
      strText = "";
    }
    else
    {
      // Fill the park details into the email template
      String templateFile = appState.properties.getString("share_park_by_email_template_filename",
                                                          "application/SocialMediaTemplates/shareParkByEmail.html");
      // Template placeholders are HTML comments, so any left unreplaced stay hidden in the
      // rendered text.
      strText = appState.resources.readText(templateFile)
                .replace("<!-- PARK_ALIAS_URL -->", park.getAliasUrl().trim())
                .replace("<!-- PARK_NAME -->", park.getName().trim())
                .replace("<!-- PARK_DESCRIPTION -->", park.getSummary().trim())
                .replace("<!-- PARK_ADDRESS -->",
                         (!"".equals(park.getStreet1()) ? park.getStreet1() + ", " : "") + park.getCity() + " " + park.getStateCode());
    }

    // The HTML is converted to styled text, matching the text/html type.
    sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(strText));

    // Finish off with a chooser intent to put up the share by email dialog
    String title        = "Send email";
    // A chooser lets the user pick the mail app.
    return Intent.createChooser(sendIntent, title);
  }

  //==========================================================================
  // This is called when the device orientation has changed
  // - remove all the buttons and re-create them in their correct position on-screen.
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);

    // For orientation changes, remove the 4 buttons and the old overlay, then re-layout
    buttonLayout.removeView(cancelButton);
    buttonLayout.removeView(emailButton);
    buttonLayout.removeView(twitterButton);
    buttonLayout.removeView(facebookButton);
    ((ViewGroup)buttonLayout.getParent()).removeView(buttonLayout);

    // Get the parameters which control the layout of the share menu
    loadShareMenuSettings();

    // Add a background overlay to the share menu
    addBackgroundOverlay();

    // Add the buttons to the layout
    layoutShareButtons();
  }

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle icicle)
  {
    super.onCreate(icicle);

    // Get the parameters which control the layout of the share menu
    loadShareMenuSettings();

    // Add a background overlay to the share menu
    addBackgroundOverlay();

    // Buttons exist only if the overlay was created; layout and listeners all check for null.
    if(buttonLayout != null)
    {
      // Cancel button
      cancelButton = new Button(this);
      cancelButton.setId(1);
      cancelButton.setText("Cancel");
      cancelButton.setTextColor(Color.WHITE);
      // MULTIPLY tints the default background grey to set Cancel apart.
      cancelButton.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);

      // Email share button
      emailButton = new Button(this);
      emailButton.setId(2);
      emailButton.setText("Email Park to a Friend");

      // Add the new twitter share button
      twitterButton = new Button(this);
      twitterButton.setId(3);
      twitterButton.setText("Share on Twitter");

      // Add the facebook share button
      facebookButton = new Button(this);
      facebookButton.setId(4);
      facebookButton.setText("Share on Facebook");
    }

    // Add the buttons to the layout
    layoutShareButtons();

    // Attach click listeners to the buttons
    if(facebookButton != null)
    {
      facebookButton.setOnClickListener(new ShareFacebookClickListener(this));
    }

    if(twitterButton != null)
    {
      twitterButton.setOnClickListener(new ShareTwitterClickListener(this));
    }

    if(emailButton != null)
    {
      emailButton.setOnClickListener(new ShareEmailClickListener(this));
    }

    if(cancelButton != null)
    {
      cancelButton.setOnClickListener(new ShareMenuBackClickListener(this));
    }

    ParkDetails park = appState.getCurrentPark();

    // Report a share event for the current park
    appState.tracker.handleShare(ShareChannel.None, false, false, park.getName());
  }
}
