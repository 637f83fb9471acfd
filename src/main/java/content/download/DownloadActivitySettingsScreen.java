/*
 * Download settings screen. onCreate fills a pair of radio buttons from the download manager's
 * Wi-Fi-only flag and attaches listeners that write the choice back. It enables the
 * check-for-update button unless a download is running, and shows a status line. checkForUpdate
 * ends the screen with RESULT_OK and an empty intent.
 */
package content.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import app.config.SearchState;
import com.dorvovo.parkfinder.view.android.R;

import java.util.Date;

/*  DownloadActivitySettingsScreen
 *
 *  Shows data to the user regarding the content and allows the user to update the download settings
 *
 */
public class DownloadActivitySettingsScreen extends Activity {

    /**
     * Read by the radio button listeners in this package to get the checked state.
     */
    RadioButton wifiOnlyButton, cellularButton;

    /*  checkForUpdate()
     *
     *      Returns to the calling activity so that it checks for an update
     */
    public final void checkForUpdate() {
        Intent rtnIntent = new Intent();
        Toast.makeText(this, "Checking for update...", Toast.LENGTH_LONG).show();
        setResult(RESULT_OK, rtnIntent);
        finish();
    }

    /**
     * Set in onCreate; the Wi-Fi listeners reach the download manager through it, so it must be
     * set before any click.
     */
    SearchState settings;

    /*  onCreate()
     *
     *      Method called by the Android system
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_settings_screen);

        settings = SearchState.getInstance();

        boolean locked = settings.downloadManager.isDownloadInProgress();

        wifiOnlyButton = (RadioButton) findViewById(R.id.DownloadOptionWifi);
        wifiOnlyButton.setChecked(settings.downloadManager.isUseOnlyWifi());
        wifiOnlyButton.setOnClickListener(new WifiOnlyCheckedListener(this));

        cellularButton = (RadioButton) findViewById(R.id.QueryWifiUsage);
        // The two buttons start in opposite states, mirroring the single Wi-Fi-only flag.
        cellularButton.setChecked(!settings.downloadManager.isUseOnlyWifi());
        cellularButton.setOnClickListener(new WifiOnlyUncheckedListener(this));

        Button checkUpdate = (Button) findViewById(R.id.LessonDownloadUpdate);
        // The update button may be absent from the layout; a missing one is skipped.
        if (checkUpdate != null) {
            checkUpdate.setEnabled(!locked);
            checkUpdate.setOnClickListener(new CheckUpdateClickListener(this));
        }

        String status = "";
        if (locked) {
            status = "Download is currently in progress";
        } else {
            Date lastUpdate = settings.downloadManager.getLastUpdateDownloaded();
            Date lastCheck = settings.downloadManager.getLastCheckCompleted();
            // The later of the two dates is shown; if they are equal, the last check is shown.
            if (lastUpdate.after(lastCheck)) {
                status = "Last update: " + lastUpdate;
            } else {
                status = "Last check: " + lastCheck;
            }
        }
        TextView textLastCheck = (TextView) findViewById(R.id.LessonDownloadInitiateText);
        textLastCheck.setText(status);
    }
}
