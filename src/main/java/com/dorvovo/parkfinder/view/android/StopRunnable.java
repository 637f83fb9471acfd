package com.dorvovo.parkfinder.view.android;

/*  StopRunnable
 *
 *      Runnable that calls stop() on the park finder activity
 *
 */
final class StopRunnable implements Runnable {

    final ActivityParkFinder activityParkFinder;

    /**
     * Holds the activity whose stop() runs when this is run, which may be later than it was made.
     */
    StopRunnable(ActivityParkFinder parent) {
        activityParkFinder = parent;
    }

    @Override
    public final void run() {
        // Posted so that stop() runs on whichever thread or handler this runnable is given to.
        activityParkFinder.stop();
    }
}
