package com.dorvovo.parkfinder.view.android;

import android.view.View;

/*  SearchHideClickListener
 *
 *      Callback button listener to call the screen to hide the location search menu
 *
 */
final class SearchHideClickListener implements View.OnClickListener {

    final ActivitySearchEntry activitySearchEntry;

    SearchHideClickListener(ActivitySearchEntry activitySearchEntry1) {
        activitySearchEntry = activitySearchEntry1;
    }

    @Override
    public final void onClick(View v) {
            // Passing false closes the search entry without a search.
            activitySearchEntry.finishSearch(false);
    }
}
