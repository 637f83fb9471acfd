/*
 * Posts a message about a park to Facebook, or saves it to be sent later. onSubmit runs
 * FacebookSendRunnable on a new thread behind a progress dialog, and the sending flag blocks a
 * second submit until onSendComplete clears it. The access token and its expiry are static, so
 * every instance shares them and they outlive the activity. isReady checks them, and onNotReady
 * logs out and starts authorization with AuthListener. When a send finishes without a connection,
 * the user is asked whether to queue the post in shared preferences.
 */
package com.dorvovo.parkfinder.view.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.Toast;

import app.config.SearchState;

import com.facebook.android.Facebook;

import java.io.IOException;
import java.net.MalformedURLException;

public class FacebookSocialMediaActivity extends AbstractSocialMediaActivity {

	Facebook facebook;
	ProgressDialog progressDialog;
	QueuedFacebookPost pendingPost = null;
	boolean sending = false;
	/**
	 * Read from the app properties when the instance is created; the literal fallback is used only
	 * if the key is absent.
	 */
	private String appId = SearchState.getInstance().properties.getString("facebook_app_id", "YOUR_FACEBOOK_APP_ID");
	/**
	 * Starts true; onSendComplete reads it to choose between the success toast and the send-later
	 * prompt.
	 */
	boolean connected = true;
	
	// access token and the time at which the access token will expire, null so
	// far
	static String accessToken = null;
	static long tokenExpiry = 0;
	static SendCompleteHandler sendCompleteHandler = new SendCompleteHandler();
	
	static void setAccessToken(String token, long expiry) {
		FacebookSocialMediaActivity.accessToken = token;
		FacebookSocialMediaActivity.tokenExpiry = expiry;
	}
	
	/**
	 * Dismisses and clears the progress dialog first, so a later submit can open a new one.
	 */
	static void onSendComplete(FacebookSocialMediaActivity activity) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		
		activity.sending = false;
		
		if (activity.connected) {
			Toast.makeText(activity.getApplicationContext(), "Sent!", Toast.LENGTH_LONG).show();
			activity.onBackPressed();
		} else {
			// Offer to keep the post until a connection is available.
			SendLaterClickListener sendLaterListener = new SendLaterClickListener(activity);
			new AlertDialog.Builder(activity).setTitle("Send Later?")
					.setMessage("You don't seem to have an internet connection. Would you like us to send this post next time you're connected?")
					.setPositiveButton("Yes", sendLaterListener).setNegativeButton("No", sendLaterListener).show();
		}
	}
	
	final void createPendingPost() {
		// The launching intent must carry extras that include parkId.
		int parkId = getIntent().getExtras().getInt("parkId");
		String message = String.valueOf(messageBox.getText());
		
		SharedPreferences prefs = this.getApplicationContext().getSharedPreferences("DorvoVo", Context.MODE_PRIVATE);
		this.pendingPost = new QueuedFacebookPost(this.appId, FacebookSocialMediaActivity.accessToken, FacebookSocialMediaActivity.tokenExpiry, parkId, message, this.imagePath, prefs);
	}

	@Override
	protected final void createViews() {
		super.createViews();
		
		ImageView iv = new ImageView(this);
		iv.setImageDrawable(this.getResources().getDrawable(R.drawable.facebook));
		this.headerView = iv;
	}

	@Override
	public final void onSubmit() {
		this.hideKeyboard();

		if (!this.sending) {
			this.sending = true;
			this.progressDialog = ProgressDialog.show(this,
					"",
					"Sending...",
					true
				);
			
			FacebookSendRunnable sendRunnable = new FacebookSendRunnable(this);
			Thread sendThread = new Thread(sendRunnable);
			sendThread.start();		
		}
	}

	@Override
	protected final void sendLater() {
		if (this.pendingPost == null) {
			this.createPendingPost();
		}
		
		// A post created by an earlier call is reused, so text edited after that first call is not
		// in the saved post.
		this.pendingPost.save();
		
		this.onBackPressed();
	}

	@Override
	protected final boolean isReady() {
		// Expiry is a millisecond timestamp compared with the wall clock; e.g. with the initial
		// expiry of 0 this is false even if a token has been set.
		return
				(
					(FacebookSocialMediaActivity.accessToken != null) &&
					(System.currentTimeMillis() <= FacebookSocialMediaActivity.tokenExpiry)
				);
	}

	@Override
	protected final void onNotReady() {
		this.disableControls();
		
		this.facebook = new Facebook(this.appId); 

		if( this.facebook != null ) {
			try {
				this.facebook.logout(getApplicationContext());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}			
		}
		
		this.facebook.authorize( 
				this,
				FacebookSocialMediaActivity.publishPermissions,
				new AuthListener(this));
	}

	private static final String[] publishPermissions = {"publish_actions"};
}
