package com.dorvovo.parkfinder.view.android;

import android.view.View;

/*  SearchCancelClickListener
 *
 *      Button listener:  the Cancel button, which closes the search entry without a search
 *
 */
final class SearchCancelClickListener implements View.OnClickListener {

    final ActivitySearchEntry activitySearchEntry;

    SearchCancelClickListener(ActivitySearchEntry parent) {
        activitySearchEntry = parent;
    }

    @Override
    public final void onClick(View v) {
            // Passing false closes the search entry without a search.
            activitySearchEntry.finishSearch(false);
    }
}
