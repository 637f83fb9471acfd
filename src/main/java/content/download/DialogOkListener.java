package content.download;

import android.content.Intent;
import android.view.View;

/**
 * OK button listener class
 *
 */
final class DialogOkListener implements View.OnClickListener {

    final DownloadActivityInitiate downloadActivityInitiate;

    DialogOkListener(DownloadActivityInitiate dialogInitiate) {
        downloadActivityInitiate = dialogInitiate;
    }

    @Override
    public final void onClick(View view) {
        // RESULT_OK tells the launching activity to start the download.
        downloadActivityInitiate.setResult(DownloadActivityInitiate.RESULT_OK, new Intent());
        // setResult must come before finish(), or the launching activity does not get RESULT_OK.
        downloadActivityInitiate.finish();
    }
}
