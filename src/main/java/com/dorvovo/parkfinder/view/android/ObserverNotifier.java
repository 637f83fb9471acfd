package com.dorvovo.parkfinder.view.android;

/*  ObserverNotifier
 *
 *      Runnable class to message and clear the observers after loading the data
 *
 */
final class ObserverNotifier implements Runnable {

    final ObservableScreenLoader observableScreenLoader;

    ObserverNotifier(ObservableScreenLoader parent) {
        observableScreenLoader = parent;
    }

    @Override
    public final void run() {
        // notifyObservers does nothing unless setChanged() was called first.
        observableScreenLoader.setChanged();
        observableScreenLoader.notifyObservers(observableScreenLoader.source);
        // Resets the flag so a later notify without setChanged() stays silent.
        observableScreenLoader.clearChanged();
    }
}
