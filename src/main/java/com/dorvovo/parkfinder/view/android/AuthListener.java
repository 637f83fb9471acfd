package com.dorvovo.parkfinder.view.android;

import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

/**
 * Result of the Facebook sign-in: keeps the token and enables the controls, or tells of the
 * failure (its OK button closes the screen).
 */
final class AuthListener implements Facebook.DialogListener
{
	final FacebookSocialMediaActivity activity;

	AuthListener(FacebookSocialMediaActivity parent)
	{
		activity = parent;
	}

	@Override
	public final void onComplete(Bundle values)
	{
		// The token is stored before the controls are enabled, so a post made right away already
		// has it.
		FacebookSocialMediaActivity.setAccessToken(activity.facebook.getAccessToken(), activity.facebook.getAccessExpires());
		activity.enableControls();
	}

	@Override
	public final void onFacebookError(FacebookError e)
	{
		// The Facebook error, the dialog error and a cancel all go through showAlert, whose OK
		// closes the screen.
		activity.showAlert("Facebook", e.getMessage());
	}

	@Override
	public final void onError(DialogError e)
	{
		activity.showAlert("Facebook", e.getMessage());
	}

	@Override
	public final void onCancel()
	{
		activity.showAlert("Facebook", "Sign-in cancelled");
	}
}
