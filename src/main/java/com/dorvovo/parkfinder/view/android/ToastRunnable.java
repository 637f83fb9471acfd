/*
 * Shows the activity's pendingMessage in a long toast using the application context. The field is
 * read when run() executes, not when this object is constructed.
 */
package com.dorvovo.parkfinder.view.android;

import android.widget.Toast;

/*  ToastRunnable
 *
 *      Toasts the activity's pending message (pendingMessage)
 *
 */
final class ToastRunnable implements Runnable {

    final ActivityParkFinder activityParkFinder;

    ToastRunnable(ActivityParkFinder parent) {
        activityParkFinder = parent;
    }

    @Override
    public final void run() {
        Toast toast = Toast.makeText(activityParkFinder.getApplicationContext(), activityParkFinder.pendingMessage, Toast.LENGTH_LONG);
        toast.show();
    }
}
