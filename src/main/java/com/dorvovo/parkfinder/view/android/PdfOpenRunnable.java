package com.dorvovo.parkfinder.view.android;

import app.dispatch.PdfCache;
import app.dispatch.PdfOpener;

/*  PdfOpenRunnable
 *
 *      Runnable that opens the PDF at the url through a PdfOpener
 */
final class PdfOpenRunnable implements Runnable {

    final ActivityParkFinder activityParkFinder;
    ActivityParkFinder parkFinder;
    String url;

    /**
     * The first activity is stored but unused here; the PDF work uses parkFinder.
     */
    public PdfOpenRunnable(ActivityParkFinder parent, ActivityParkFinder parkFinder, String url) {
        activityParkFinder = parent;
        this.parkFinder = parkFinder;
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            // Cache and activity must both be set on the opener before openPdf is called.
            PdfCache pdfCache = new PdfCache(parkFinder);
            PdfOpener pdfOpener = new PdfOpener();
            pdfOpener.setActivity(parkFinder);
            pdfOpener.setCache(pdfCache);
            boolean result = pdfOpener.openPdf(url);
            // finishOpen gets the result whether or not the PDF opened.
            pdfOpener.finishOpen(result);
        } catch (Exception exception) {
            // A failed open still closes the progress dialog, as finishOpen would.
            parkFinder.dismissDialog(2);
        }
    }
}
