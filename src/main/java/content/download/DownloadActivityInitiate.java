/*
 * Confirmation dialog for a content download. onCreate reads the shared download manager from the
 * SearchState singleton and shows its optional message. It also shows the total download size
 * scaled to GB, MB, KB or bytes, and whether Wi-Fi or cellular data will be used. OK and Cancel
 * get their listeners here and are disabled while a download is already in progress.
 */
package content.download;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import app.config.SearchState;
import com.dorvovo.parkfinder.view.android.R;

import java.text.DecimalFormat;

/*  DownloadActivityInitiate
 *
 *  Simple dialog that shows the download size and asks the user to start or cancel the download
 *
 */
public class DownloadActivityInitiate extends Activity {


    /**
     * Unit sizes in bytes; gigabyte is 1073741824, which still fits in an int.
     */
    public final int gigabyte = 1024 * 1024 * 1024;
    public final int megabyte = 1024 * 1024;
    public final int kilobyte = 1024;

    private SearchState settings;

    /*  onCreate()
     *
     *      Method called by the Android system
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initiate_lesson_download);

        settings = SearchState.getInstance();

        long downloadSize = settings.downloadManager.getTotalDownloadSize();
        boolean locked = settings.downloadManager.isDownloadInProgress();

        DecimalFormat decimalFormat;
        double dispSize;
        String sizeDescr = "";
        if (downloadSize > 0) {
            // If we are in the gb+ range
            if ((downloadSize / gigabyte) > 1) {
                decimalFormat = new DecimalFormat("#.##");
                dispSize = downloadSize / (double) gigabyte;
                sizeDescr = " GB";
            }
            // If we are in the mb+ range
            else if ((downloadSize / megabyte) > 1) {
                decimalFormat = new DecimalFormat("#.##");
                dispSize = downloadSize / (double) megabyte;
                sizeDescr = " MB";
            }
            // If we are in the kb+ range
            else if ((downloadSize / kilobyte) > 1) {
                decimalFormat = new DecimalFormat("#.##");
                dispSize = downloadSize / (double) kilobyte;
                sizeDescr = " KB";
            }
            // Dang download is tiny
            else {
                decimalFormat = new DecimalFormat("#");
                dispSize = downloadSize;
                sizeDescr = " bytes";
            }
        } else {
            // A zero or negative size skips scaling and is shown as a whole number of bytes.
            decimalFormat = new DecimalFormat("#");
            dispSize = downloadSize;
            sizeDescr = " bytes";
        }

        String extendMsg = settings.downloadManager.getOptionalMessage();
        // A missing optional message leaves the introduction text empty.
        if (extendMsg == null)
            extendMsg = "";
        TextView textInfo = (TextView) findViewById(R.id.DialogIntroductionText);
        if (textInfo != null) {
            textInfo.setText(extendMsg);
        }
        // Example: 5242880 bytes divides to 5 megabytes, and the #.## pattern prints "5", so the
        // text reads "The download size is 5 MB".
        String downloadMsg = "The download size is " + decimalFormat.format(dispSize) + sizeDescr;
        TextView textData = (TextView) findViewById(R.id.DialogSizeText);
        textData.setText(downloadMsg);


        Button okButton = (Button) findViewById(R.id.DialogOkButton);
        okButton.setOnClickListener(new DialogOkListener(this));
        // Both buttons are disabled while the manager reports a download in progress.
        okButton.setEnabled(!locked);

        Button cancelButton = (Button) findViewById(R.id.DialogCancelButton);
        cancelButton.setOnClickListener(new DownloadCancelClickListener(this));
        cancelButton.setEnabled(!locked);

        // Cellular Data is the default label; it switches to WiFi only when the Wi-Fi network info
        // reports a connection.
        String connDescrip = "Cellular Data";
        ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo returns null on devices without Wi-Fi.
        if (netInfo != null && netInfo.isConnected()) {
            connDescrip = "WiFi";
        }

        String connMsg = "This download will use your " + connDescrip + " network.";
        TextView connText = (TextView) findViewById(R.id.TextConnectionType);
        if (connText != null) {
            connText.setText(connMsg);
        }


    }

}
