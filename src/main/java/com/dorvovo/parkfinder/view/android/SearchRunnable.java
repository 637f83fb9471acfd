package com.dorvovo.parkfinder.view.android;

import app.dispatch.PdfCache;
import app.dispatch.PdfOpener;

/*  SearchRunnable
 *
 *      Runnable that opens the PDF for the query through a PdfOpener
 */
final class SearchRunnable implements Runnable {

    final ActivityParkFinder activityParkFinder;
    ActivityParkFinder parkFinder;
    String query;

    /**
     * The first activity is stored but unused here; the PDF work uses inparkFinder.
     */
    public SearchRunnable(ActivityParkFinder activityParkFinder1, ActivityParkFinder inparkFinder, String query) {
        activityParkFinder = activityParkFinder1;
        parkFinder = inparkFinder;
        this.query = query;
    }

    @Override
    public final void run() {
        try {
            // Cache and activity must both be set on the opener before openPdf is called.
            PdfCache pdfLoader = new PdfCache(parkFinder);
            PdfOpener pdfOpener = new PdfOpener();
            pdfOpener.setActivity(parkFinder);
            pdfOpener.setCache(pdfLoader);
            boolean result = pdfOpener.openPdf(query);
            // finishOpen gets the result whether or not the PDF opened.
            pdfOpener.finishOpen(result);
        } catch (Exception exception) {
            // A failed open still closes the progress dialog, as finishOpen would.
            parkFinder.dismissDialog(2);
        }
    }
}
