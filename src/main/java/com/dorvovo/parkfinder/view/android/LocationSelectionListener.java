/*
 * Selection listener for the set-user-location activity. Both callbacks have empty bodies, so
 * selecting an item or losing the selection changes nothing.
 */
package com.dorvovo.parkfinder.view.android;

import android.view.View;
import android.widget.AdapterView;

public final class LocationSelectionListener implements AdapterView.OnItemSelectedListener {

    final ActivitySetUserLocation activitySetUserLocation;

    public LocationSelectionListener(ActivitySetUserLocation parent)
    {
        activitySetUserLocation = parent;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long l)
    {
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView)
    {
    }
}
