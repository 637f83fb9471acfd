package com.dorvovo.parkfinder.view.android;

import android.view.View;

/*  SearchShowClickListener
 *
 *      Button listener:  Used to activate the searching menu panel
 *
 */
final class SearchShowClickListener implements View.OnClickListener {

    final ActivitySearchEntry activitySearchEntry;

    SearchShowClickListener(ActivitySearchEntry activitySearchEntry1) {
        activitySearchEntry = activitySearchEntry1;
    }

    @Override
    public final void onClick(View v) {

        // Passing true closes the search entry and asks for the search.
        activitySearchEntry.finishSearch(true);
    }
}
