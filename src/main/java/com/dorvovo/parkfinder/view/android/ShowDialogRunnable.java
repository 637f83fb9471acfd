package com.dorvovo.parkfinder.view.android;

/*  ShowDialogRunnable
 *
 *      Runnable thread that is responsible for showing a dialog in the UI thread
 *
 */
final class ShowDialogRunnable implements Runnable {

    final ActivityParkFinder activityParkFinder;

    ShowDialogRunnable(ActivityParkFinder parent) {
        activityParkFinder = parent;
    }

    @Override
    public final void run() {
        // Dialog id 5 must match the id the activity's onCreateDialog builds.
        activityParkFinder.showDialog(5);
    }
}
