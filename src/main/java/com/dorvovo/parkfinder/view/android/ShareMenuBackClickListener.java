package com.dorvovo.parkfinder.view.android;

import android.view.View;

/*  ShareMenuBackClickListener
 *
 *      Click listener that closes the share menu as if back was pressed
 *
 */
final class ShareMenuBackClickListener implements View.OnClickListener {

    final ActivityShareMenu activityShareMenu;

    ShareMenuBackClickListener(ActivityShareMenu parent) {
        activityShareMenu = parent;
    }

    @Override
    public final void onClick(View view) {
        // Closes the menu through the normal back handling, including any finish logic there.
        activityShareMenu.onBackPressed();
    }
}
