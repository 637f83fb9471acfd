/*
 * Wi-Fi-only radio button handler that copies the button's checked state into the download
 * manager's use-only-Wi-Fi setting. The screen's settings field must already be set by onCreate.
 */
package content.download;

import android.view.View;

/**
 * Radio button callback class: Wifi only is checked
 *
 */
final class WifiOnlyCheckedListener implements View.OnClickListener {

    final DownloadActivitySettingsScreen downloadActivityDownloadSettings;

    WifiOnlyCheckedListener(DownloadActivitySettingsScreen downloadSettings) {
        downloadActivityDownloadSettings = downloadSettings;
    }

    @Override
    public final void onClick(View v) {
        boolean option = downloadActivityDownloadSettings.wifiOnlyButton.isChecked();
        downloadActivityDownloadSettings.settings.downloadManager.setUseOnlyWifi(option);
    }
}
