package content.download;

import android.view.View;

/**
 * Radio button callback class: cellular data is checked
 *
 */
final class WifiOnlyUncheckedListener implements View.OnClickListener {

    final DownloadActivitySettingsScreen downloadActivityDownloadSettings;

    WifiOnlyUncheckedListener(DownloadActivitySettingsScreen downloadSettings) {
        downloadActivityDownloadSettings = downloadSettings;
    }

    /**
     * @param v is the view that describes the use of cellular radio button
     */
    @Override
    public final void onClick(View v) {
        boolean option = downloadActivityDownloadSettings.cellularButton.isChecked();

        // Since radio button is mutually exclusive, negate the boolean!
        downloadActivityDownloadSettings.settings.downloadManager.setUseOnlyWifi(!option);
    }
}
