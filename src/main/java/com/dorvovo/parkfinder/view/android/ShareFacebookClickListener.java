/*
 * Facebook share button handler. The share menu's static factory builds an intent from the
 * application context and the current park, and a built intent is started. The share is then
 * tracked under the Facebook channel and the menu closes.
 */
package com.dorvovo.parkfinder.view.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import park.ParkDetails;

final class ShareFacebookClickListener implements View.OnClickListener {

    final ActivityShareMenu activityShareMenu;

    ShareFacebookClickListener(ActivityShareMenu parent) {
        activityShareMenu = parent;
    }

    @Override
    public final void onClick(View view) {
        ParkDetails details = activityShareMenu.appState.getCurrentPark();
        Intent intent = ActivityShareMenu.createFacebookIntent(activityShareMenu.getApplicationContext(), details);
        if (intent != null) {
            // If no activity can handle the intent, the error is ignored, so tracking and closing
            // still happen.
            try {
                activityShareMenu.startActivity(intent);
            }
            catch (ActivityNotFoundException e) {
            }
        }
        // Assumes details is non-null; getItemIdString() would throw otherwise.
        activityShareMenu.appState.tracker.handleShare(ShareChannel.ShareParkFacebook, false, true, details.getItemIdString());
        activityShareMenu.onBackPressed();
    }
}
