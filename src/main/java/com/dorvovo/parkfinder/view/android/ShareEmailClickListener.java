/*
 * Email share button handler. The share menu builds an email intent for the current park, and the
 * intent is started only if one was built. The share is then recorded with the tracker and the
 * menu closes.
 */
package com.dorvovo.parkfinder.view.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import park.ParkDetails;

final class ShareEmailClickListener implements View.OnClickListener {

    final ActivityShareMenu activityShareMenu;

    ShareEmailClickListener(ActivityShareMenu parent) {
        activityShareMenu = parent;
    }

    @Override
    public final void onClick(View view) {
        ParkDetails details = activityShareMenu.appState.getCurrentPark();

        Intent intent = activityShareMenu.createEmailShareIntent(details);
        if (intent != null) {
            // A missing email app is ignored, so the share is still tracked and the menu still
            // closes.
            try {
                activityShareMenu.startActivity(intent);
            }
            catch (ActivityNotFoundException e) {
            }
        }

        // Assumes details is non-null; getItemIdString() would throw otherwise.
        activityShareMenu.appState.tracker.handleShare(ShareChannel.ShareParkEmail, false, true, details.getItemIdString());
        activityShareMenu.onBackPressed();
    }
}
