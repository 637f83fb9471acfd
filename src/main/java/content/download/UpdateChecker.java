package content.download;

import app.config.AppProperties;
import app.config.SearchState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*	UpdateChecker
 *
 *		A data update checker that runs as a separate thread
 *
 */
public final class UpdateChecker implements Runnable {

    private SearchState appConfig;
    private boolean enabled;
    private UpdateListener host;
    private String manifestUrl;
    private ContentUpdateStore store;


    /**
     * Constructor for the UpdateChecker
     */
    public UpdateChecker(UpdateListener updateHost) {
        host = updateHost;
        enabled = false;

        appConfig = SearchState.getInstance();
        if (appConfig != null) {
            store = appConfig.downloadManager;
            if (store != null) {
                // The URL of the update manifest to download.
                manifestUrl = store.getManifestUrl();
                // If we are able to enable it
                boolean success = (updateHost != null);
                // Short-circuit order matters: equals("") must not run when manifestUrl is null.
                success = success && (manifestUrl != null);
                success = success && !manifestUrl.equals("");
                // Checker stays disabled without a host, a store or a non-empty URL; run() then
                // only reports no network.
                enabled = success;
            }
        }
    }


    /**
     * Records every manifest entry that is newer than the local version
     */
    private void parseManifest(String manifest, AppProperties props) {
        try {
            JSONObject jsonObj = new JSONObject(manifest);
            // names() returns null for an empty object, which lists no items.
            JSONArray jsonArr = jsonObj.names();

            // This section loops through the items in the update manifest
            for (int i = 0; jsonArr != null && i < jsonArr.length(); ++i) {
                // Get the file object
                JSONObject item = jsonObj.getJSONObject(jsonArr.getString(i));

                // Retrieve the properties from the update file manifest
                String fileName = item.getString("filename");
                String fileDate = item.getString("date");
                String fileUrl = item.getString("fileurl");
                long fileSize = item.getLong("size");
                long fileLinesz = item.getLong("linesize");
                boolean fileCompressed = item.getBoolean("compressed");

                // Determine whether we have that file
                String localDate = props.getString(fileName, null);
                // Per-file version first, then the "*" default for all files.
                if (localDate == null)
                    localDate = props.getString("*", null);
                if (localDate == null) {
                    // Fallback oldest date, so any file with no history counts as newer.
                    localDate = "1900010101010101";
                }

                // The dates are compared as strings
                int compare = localDate.compareTo(fileDate);
                // Equal or older dates are skipped; only strictly newer files are queued.
                if (compare < 0) {
                    // Record the newer file in the store
                    UpdateFileInfo fileInfo = new UpdateFileInfo(this, fileName, fileDate, fileUrl, fileLinesz, fileSize, fileCompressed);
                    // Entries are keyed by file name, so a repeated name replaces the earlier
                    // entry.
                    store.putItem(fileName, fileInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    public final boolean isEnabled() {
        return enabled;
    }


    /*	run()
     *
     *		Checks for an update
     *
     *		Downloads the update manifest and records the files
     *			that are missing or out of date
     *
     */
    @Override
    public final void run() {

        boolean success;
        // Runs only when the host has a data network and the checker is enabled.
        boolean networkAvailable = host.hasDataNetwork();
        // A disabled checker falls to the "No data network!" message even if a
        // network exists.
        success = enabled && networkAvailable;

        // If we are allowed to check
        if (success) {
            // Load the locally stored version history
            AppProperties props = store.loadHistory();
            success = props != null;
            if (success) {
                String verLatest = props.getString("*", null);
                // History without a "*" version aborts the check silently, with no message to the
                // host.
                success = verLatest != null;
            }
            // If we have been able to retrieve the data
            if (success) {
                // Stays empty on any read error, which skips all processing below.
                String manifestData = "";
                BufferedReader reader = null;

                try {
                    if (appConfig.resultListener != null) {
                        appConfig.resultListener.onDebug("Check manifest at: \"" + manifestUrl + "\"");
                    }

                    URL fileUrl = new URL(manifestUrl);
                    URLConnection urlConn = fileUrl.openConnection();
                    urlConn.connect();
                    reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
                    String inLine;
                    while ((inLine = reader.readLine()) != null) {
                        // Lines are joined without newlines; JSON parsing does not depend on them.
                        manifestData = manifestData + inLine;
                    }
                } catch (MalformedURLException ex) {
                    ex.printStackTrace();
                    host.showMessage("Cannot reach the update server.");
                } catch (IOException ex) {
                    ex.printStackTrace();
                    manifestData = "";
                    host.showMessage("Cannot reach the update server.");
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException ex) {
                        }
                    }
                }

                // If the processing downloaded the file successfully
                if (!manifestData.equals("")) {
                    // Keep a copy of the current update manifest
                    store.setDownloadedManifest(manifestData);

                    // Once downloaded, mark the event that we checked
                    store.markCheckedNow();

                    // Process all the files
                    parseManifest(manifestData, props);

                    // Check to see if we have an update
                    long downloadSize = store.getTotalDownloadSize();
                    success = (downloadSize > 0);

                    if (success) {
                        store.setUpdateAvailable(true);
                        // The completed-check time is recorded only when an update is found.
                        store.setLastCheckCompleted(Calendar.getInstance().getTime());
                        store.setOptionalMessage("There is an update available.");
                        host.onUpdateAvailable();
                    } else {
                        store.setUpdateAvailable(false);
                        host.showMessage("All files are up to date.");
                    }
                }
            }
        }
        // We're not in a network and not able to check for updates
        else {
            host.showMessage("No data network!");
        }
    } // public final void run
}// public final class UpdateChecker implements Runnable
