/*
 * Check-for-update button handler that hands the click to the settings screen's checkForUpdate.
 * That method toasts, sets RESULT_OK and finishes the screen.
 */
package content.download;

import android.view.View;

/**
 * CheckForUpdate button click listener
 *
 */
final class CheckUpdateClickListener implements View.OnClickListener {

    final DownloadActivitySettingsScreen downloadActivityDownloadSettings;

    CheckUpdateClickListener(DownloadActivitySettingsScreen downloadSettings) {
        downloadActivityDownloadSettings = downloadSettings;
    }

    @Override
    public final void onClick(View v) {

        downloadActivityDownloadSettings.checkForUpdate();
    }
}
