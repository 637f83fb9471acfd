/*
 * Click handler that opens the download dialog activity from the park finder activity. It starts
 * the dialog with startActivityForResult and request code 4, so the dialog's result comes back to
 * the activity's onActivityResult.
 */
package com.dorvovo.parkfinder.view.android;

import android.content.Intent;
import android.view.View;

import content.download.DownloadActivityInitiate;

/*  DownloadLaunchClickListener
 *
 *      OnClickListener class that launches the download dialog
 *
 */
final class DownloadLaunchClickListener implements View.OnClickListener {

    final ActivityParkFinder activityParkFinder;

    DownloadLaunchClickListener(ActivityParkFinder parent) {
        activityParkFinder = parent;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent(activityParkFinder, DownloadActivityInitiate.class);
            activityParkFinder.startActivityForResult(intent, 4);
        }
        catch (Exception exception) {
            // A failure to start the activity is only printed, so the click then shows nothing.
            System.out.println("Uh oh");
        }
    }
}
