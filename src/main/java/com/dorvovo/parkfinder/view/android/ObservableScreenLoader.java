package com.dorvovo.parkfinder.view.android;

import android.os.Handler;

import app.config.NavigationEntry;
import screens.BaseScreen;

import java.util.Observable;

/*  ObservableScreenLoader
 *
 *      Class to load screen data in a background thread and then notify
 *      the screen from the UI thread
 *
 */
final class ObservableScreenLoader extends Observable implements Runnable {

    final ActivityParkFinder activityParkFinder;

    public ObservableScreenLoader(ActivityParkFinder parent, NavigationEntry srcEntry) {

        activityParkFinder = parent;
        this.source = srcEntry;
    }

    NavigationEntry source;

    // This is to run in a *background* thread
    @Override
    public final void run() {

        // Runs off the UI thread, so init() may block on loading without freezing the screen.
        BaseScreen baseScreen = source.getScreen();
        // The screen must be an observer before notification, or it misses the load-complete
        // signal.
        addObserver(baseScreen);
        baseScreen.init(source.getKey());

        // Notify, in the UI screen
        new Handler(activityParkFinder.getMainLooper()).post(new ObserverNotifier(this));
    }

    // Overridden so that ObserverNotifier can call them from this package
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }

    @Override
    protected synchronized void clearChanged() {
        super.clearChanged();
    }
}
