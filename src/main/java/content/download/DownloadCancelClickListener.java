/*
 * Cancel button handler for the download dialog. It finishes the dialog with RESULT_CANCELED and
 * an empty intent, so the activity that started it for a result receives a cancellation.
 */
package content.download;

import android.content.Intent;
import android.view.View;

/**
 * Cancel button listener class
 *
 */
final class DownloadCancelClickListener implements View.OnClickListener {

    final DownloadActivityInitiate downloadActivityInitiate;

    DownloadCancelClickListener(DownloadActivityInitiate dialogInitiate) {
        downloadActivityInitiate = dialogInitiate;
    }

    @Override
    public final void onClick(View view) {
        Intent rtnIntent = new Intent();
        downloadActivityInitiate.setResult(DownloadActivityInitiate.RESULT_CANCELED, rtnIntent);
        downloadActivityInitiate.finish();
    }
}
