package com.dorvovo.parkfinder.view.android;

import android.view.View;

/*  SearchConfirmClickListener
 *
 *      Button listener:  the Search button, which closes the entry and asks for the search
 *
 */
final class SearchConfirmClickListener implements View.OnClickListener {

    /**
     * The search entry this button belongs to; every click calls finishSearch(true) on it.
     */
    final ActivitySearchEntry activitySearchEntry;

    SearchConfirmClickListener(ActivitySearchEntry parent) {
        activitySearchEntry = parent;
    }

    @Override
    public final void onClick(View v) {

        // Passing true closes the search entry and asks for the search.
        activitySearchEntry.finishSearch(true);
    }
}
