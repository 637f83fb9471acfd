package com.dorvovo.parkfinder.view.android;

import android.view.View;

/*  ShareMenuBackClickListener
 *
 *      Click listener that closes the share menu as if back was pressed
 *
 */
final class ShareMenuBackClickListener implements View.OnClickListener {

    final ActivityShareMenu activityShareMenu;

    private ShareMenuBackClickListener(ActivityShareMenu activityShareMenu1) {
        activityShareMenu = activityShareMenu1;
    }

    /**
     * The byte argument is ignored; it only gives a non-private constructor that delegates to the
     * private one.
     */
    ShareMenuBackClickListener(ActivityShareMenu activityShareMenu1, byte byte0)
    {
        this(activityShareMenu1);
    }

    @Override
    public final void onClick(View view) {
        // Closes the menu through the normal back handling, including any finish logic there.
        activityShareMenu.onBackPressed();
    }
}
