/*
 * Keeps the state of content updates for an Android app and saves it in SharedPreferences under
 * "download_content_" keys. That state covers whether an update is pending, when the last check
 * and download happened, the wifi-only rule and the items found by a check. Checks and downloads
 * run on their own threads through UpdateChecker and DownloadTask. The ContentUpdateStore setters,
 * such as putItem and markUpdateDownloaded, let other code record results. A download history
 * properties file is copied once from the app bundle into the data directory, then read and
 * rewritten there. isReadyToUpdate needs that copy and a non-empty manifest URL, and static
 * helpers tidy seeded and downloaded files.
 */
package content.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.config.AppProperties;
import app.config.SearchState;
import resource.AndroidResources;
import resource.ResourceRef;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

public class ContentUpdateManager implements ContentUpdateStore {
  /**
   * When true, checkForUpdatesOlderThan starts a check whatever the age of the last one;
   * startDownload and markUpdateDownloaded clear it.
   */
  private boolean updateAvailable;
  private Date lastUpdateDownloaded, lastCheckCompleted;
  private String downloadedManifest;
  private boolean userInitiatedCheck;
  private String optionalMessage;
  private Context context;
  /**
   * Raw map from item name to UpdateFileInfo; putItem replaces an entry with the same name, and
   * startUpdateCheck empties it before each check.
   */
  private HashMap contentItems;
  private String updateUrl = null;
  private boolean useOnlyWifi = true;
  private AndroidResources bundle;
  private UpdateListener listener;
  private String manifestUrl;
  private boolean hasManifestUrl; /* Set by last call to setManifestUrl(). */
  /**
   * Guards startDownload so that a second DownloadTask thread is not started; only
   * markUpdateDownloaded clears it.
   */
  private boolean downloadInProgress;
  private String bundleName;
  private boolean historyReady; /* If true, then the bundle's download (versions) history
    has been transferred into the applications data directory. */
  
  private boolean wifiOnlyDefault = true;

  public ContentUpdateManager (Context context, AndroidResources appBundle, UpdateListener updateListener) {
    contentItems = new HashMap();
    bundle = appBundle;
    listener = updateListener;
    this.context = context;
    bundleName = null;
    historyReady = false;
    manifestUrl = null;
    hasManifestUrl = false;
    wifiOnlyDefault = true;
    downloadInProgress = false;
    userInitiatedCheck = false; // Set to true by forceUpdateCheck ().
    
    // Drops any DownloadTask notification still showing when the manager is created.
    DownloadTask.cancelNotification (context);
  }
  
  /**
   * Builds an absolute path in the app's data directory, e.g. package "com.x" and "downloads" give
   * "/data/data/com.x/downloads".
   */
  private static String buildDataPath (String packageName, String subPath) {
    return "/data/data/" + packageName + "/" + subPath;
  }
  
  /**
   * Walks f recursively, appending each non-directory it reaches to the shared accum list; the
   * return value is accum or a copy of it, so it holds every file found so far. A path that is not
   * a directory, including one that does not exist, is treated as a file.
   */
  private static ArrayList collectFiles (File f, ArrayList accum) {
    ArrayList result = (ArrayList) accum.clone();
    if (f.isDirectory ()) {
      File files [] = f.listFiles ();
      if (files != null) {
        for (int k = 0; k < files.length; ++k)
          result = collectFiles (files [k], accum);
      }
    }
    else {
      accum.add (f);
      result = accum;
    }
    return result;
  }

  /**
   * Does nothing unless downloads.properties already exists in the data directory; there the "*"
   * key holds the seed timestamp and every other key is a file path relative to the data directory
   * with its own timestamp.
   */
  public static void seedDownloadsFromAssets (Context context) {
    InputStream assetsIn = null;
    String packageName = context.getPackageName ();
    String prefix = "/data/data/" + packageName + "/";
    String propertyPath = buildDataPath (packageName, "downloads.properties");
    File propertyFile = new File (propertyPath);
    if (!propertyFile.exists ())
      return;
    FileInputStream propIn = null;
    try {
      propIn = new FileInputStream (propertyPath);
      AppProperties props = new AppProperties (propIn);
      Set keys = props.getKeys ();
      keys.remove ("*");
      if (!keys.isEmpty ()) {
        boolean removedKeys = false;
        try {
          assetsIn = context.getAssets ().open ("downloads.properties");
          /* Entries in the data directory whose timestamp is not newer than the "*"
             timestamp of the seed properties in the assets are stale: their files are
             deleted and the entries removed. */
          BufferedReader reader = new BufferedReader (new InputStreamReader (assetsIn));
          String assetsDate = null, line;
          // Stops at the first "*=" line; everything after the "=" is taken as the assets'
          // timestamp.
          while ((line = reader.readLine ()) != null && assetsDate == null) {
            if (line.startsWith ("*=")) {
              assetsDate = line.substring (2);
            }
          }
          if (assetsDate != null) {
            for (String key : (Set<String>) keys) {
              if (key != null) {
                String dataDate = props.getString (key, null);
                // Timestamps are compared as strings with compareTo, so an entry equal to the
                // assets' timestamp also counts as stale; e.g. entry "b" against "*=b" is deleted.
                if ((dataDate != null) && dataDate.compareTo (assetsDate) <= 0) {
                  File file = new File (prefix, key);
                  if (file.exists ()) {
                    file.delete ();
                  }
                  props.removeProperty (key);
                  removedKeys = true;
                }
              }
            }
            line = props.getString ("*", null);
            // The "*" entry is raised to the assets' timestamp when missing or older, and the file
            // is then rewritten even if no entry was removed.
            if (line == null || line.compareTo (assetsDate) < 0) {
              props.setProperty ("*", assetsDate);
              removedKeys = true;
            }
            // Write errors are swallowed, so the properties file on disk may keep its old entries.
            if (removedKeys) {
              BufferedWriter writer = null;
              try {
                writer = new BufferedWriter (new FileWriter (propertyFile));
                props.write (writer);
              }
              catch (IOException ie) {
              }
              finally {
                if (writer != null) {
                  try {
                    writer.close ();
                  }
                  catch (IOException ie) {
                  }
                }
              }
            }
          }
          else
            Log.e("Installation", "Seed downloads property file has no timestamp");
        }
        catch (IOException ie) {
          Log.e("Installation", "Seed downloads property file not found");
        }
      }
    }
    catch (FileNotFoundException fne) {
    }
    finally {
      if (assetsIn != null) {
        try {
          assetsIn.close ();
        }
        catch (IOException ie) {
        }
      }
      if (propIn != null) {
        try {
          propIn.close ();
        }
        catch (IOException ie) {
        }
      }
    }
  }
  
  public static void moveDownloadsToRoot (String packageName) {
    // Moves the files from the downloads subdirectory into the data directory itself.
    String downloadDirPath = buildDataPath (packageName, "downloads");
    ArrayList accum = new ArrayList ();
    File downloadsDir = new File (downloadDirPath + "/");
    ArrayList<File> children = collectFiles (downloadsDir, accum);
    for (File f : children) {
      String path = f.getAbsolutePath ();
      // Files whose path contains "partialDL_" are deleted rather than moved.
      if (path.contains ("partialDL_"))
        f.delete ();
      else {
        // Every "downloads/" in the path is removed, so "/data/data/p/downloads/maps/a.dat"
        // becomes "/data/data/p/maps/a.dat"; an existing file there is deleted and missing parent
        // directories are created before the rename.
        String trimmedPath = path.replace ("downloads/", "");
        File tf = new File (trimmedPath);
        if (tf.exists ())
          tf.delete ();
        tf.getParentFile ().mkdirs ();
        if (!f.renameTo (tf))
          Log.w ("Download", "Failed to move \"" + f.getAbsolutePath () + "\" to \"" + tf.getAbsolutePath () + "\"");
      }
    }
  }
  
  /**
   * Names the history file after bundleName, so setBundleName must be called before any history
   * method.
   */
  private String getHistoryFilePath () {
    return buildDataPath (bundle.getPackageName (), bundleName);
  }
  
  /**
   * Clears the items of the previous check before the checker thread starts; when the checker is
   * not enabled, no thread runs and the listener, if any, gets a message.
   */
  private void startUpdateCheck () {
    contentItems.clear ();
    UpdateChecker updateChecker = new UpdateChecker (listener);
    if (updateChecker.isEnabled ())
      new Thread (updateChecker).start ();
    else {
      if (listener != null)
        listener.showMessage ("Cannot start " +
          "content update check thread because its not valid");
    }
  }
  
  @Override
  public final Date getLastUpdateDownloaded () {
    return lastUpdateDownloaded;
  }
  
  /**
   * A pending update always triggers a check; otherwise the cutoff is now minus days, e.g. with
   * days 7 a check done 10 days ago is before the cutoff and a check starts, while one done 3 days
   * ago starts none. Each call resets userInitiatedCheck, so only forceUpdateCheck lets
   * isDownloadAllowed pass without wifi.
   */
  @Override
  public final void checkForUpdatesOlderThan (int days) {
    userInitiatedCheck = false;
    if (updateAvailable) {
      startUpdateCheck ();
      return;
    }
    Calendar date = Calendar.getInstance ();
    date.add (Calendar.DATE, -days);
    Date cutoff = date.getTime ();
    if (lastCheckCompleted == null || cutoff.compareTo (lastCheckCompleted) > 0)
      startUpdateCheck ();
  }
  
  /**
   * Reads the same "download_content_" keys saveState writes, so both lists must stay in step;
   * missing times become the epoch, which makes the next checkForUpdatesOlderThan call check, and
   * a missing wifi setting takes wifiOnlyDefault.
   */
  @Override
  public final void loadState (SharedPreferences prefs) {
    final String prefix = "download_content_", isUpdateAvailable = prefix + "isUpdateAvailable",
      lastUpdateKey = prefix + "lastUpdateDownloaded",
      lastCheckKey = prefix + "lastCheckCompleted",
      manifestKey = prefix + "downloadedManifest",
      initiatedKey = prefix + "userInitiatedCheck",
      messageKey = prefix + "optionalMessage",
      wifiOnlyKey = prefix + "useOnlyWifiConnection";
    boolean isAvailable = prefs.getBoolean(isUpdateAvailable, false);
    long lastUpdateDownTime = prefs.getLong(lastUpdateKey, 0),
	 lastCheckTime = prefs.getLong(lastCheckKey, 0);
    String manifestName = prefs.getString(manifestKey, "");
    boolean fromUser = prefs.getBoolean(initiatedKey, false);
    String msg = prefs.getString(messageKey, "");
    boolean wifiOnly = prefs.getBoolean(wifiOnlyKey, wifiOnlyDefault);
    
    updateAvailable = isAvailable;
    lastUpdateDownloaded = new Date (lastUpdateDownTime);
    lastCheckCompleted = new Date (lastCheckTime);
    downloadedManifest = manifestName;
    userInitiatedCheck = fromUser;
    optionalMessage = msg;
    useOnlyWifi = wifiOnly;
  }
  
  /**
   * Overwrites the history file in the data directory with props; an IO error is reported through
   * bundle.onWarning rather than thrown.
   */
  @Override
  public final void saveHistory ( AppProperties props ) {
    String path = getHistoryFilePath ();
    BufferedWriter writer = null;
    try {
        writer = new BufferedWriter (new FileWriter (path));
        props.write (writer);
    }
    catch (java.io.IOException le) {
      bundle.onWarning ("Could not write the download history file: " + path);
    }
    finally {
      if (writer != null) {
        try {
          writer.close ();
        }
        catch (IOException ie) {
        }
      }
    }
  }
  
  @Override
  public final void putItem( String name, UpdateFileInfo info) {
    this.contentItems.put (name, info);
  }
  
  @Override
  public final void setLastCheckCompleted (Date completed) {
    lastCheckCompleted = completed;
  }
  
  @Override
  public final void setUpdateAvailable (boolean isAvailable) {
    updateAvailable = isAvailable;
  }
  
  @Override
  public final HashMap getItems () {
    return contentItems;
  }
  
  @Override
  public final void cleanUpDownloads (Context context) {
    DownloadTask.cancelNotification (context);
  }
  
  /**
   * Both dates must be non-null, so loadState or the setters must run before this; all values go
   * through one editor and commit writes them synchronously.
   */
  @Override
  public final void saveState (SharedPreferences prefs) {
    boolean isAvailable = updateAvailable;
    long lastDownTime = lastUpdateDownloaded.getTime (), lastCheck = lastCheckCompleted.getTime ();
    String manifest = downloadedManifest;
    boolean fromUser = userInitiatedCheck;
    String msg = optionalMessage;
    boolean wifiOnly = useOnlyWifi;
    final String prefix = "download_content_", isUpdateAvailable = prefix + "isUpdateAvailable",
      lastUpdateKey = prefix + "lastUpdateDownloaded",
      lastCheckKey = prefix + "lastCheckCompleted",
      manifestKey = prefix + "downloadedManifest",
      initiatedKey = prefix + "userInitiatedCheck",
      messageKey = prefix + "optionalMessage",
      wifiOnlyKey = prefix + "useOnlyWifiConnection";

    SharedPreferences.Editor e = prefs.edit();
    e.putBoolean(isUpdateAvailable, isAvailable);
    e.putLong(lastUpdateKey, lastDownTime);
    e.putLong(lastCheckKey, lastCheck);
    e.putString(manifestKey, manifest);
    e.putBoolean(initiatedKey, fromUser);
    e.putString(messageKey, msg);
    e.putBoolean(wifiOnlyKey, wifiOnly);
    e.commit();
  }
  
  @Override
  public final void setDownloadedManifest (String manifestName) {
    downloadedManifest = manifestName;
  }
  
  @Override
  public final void setUseOnlyWifi (boolean val) {
    useOnlyWifi = val;
  }
  
  @Override
  public final String getOptionalMessage () {
    return optionalMessage;
  }
  
  @Override
  public final void setOptionalMessage (String msg) {
    optionalMessage = msg;
  }
  
  /**
   * True when wifi is not required, or required and on; otherwise only a check started by
   * forceUpdateCheck allows it, e.g. wifi-only, wifi off and a check from checkForUpdatesOlderThan
   * give false.
   */
  @Override
  public final boolean isDownloadAllowed (boolean wifiOn) {
    if (useOnlyWifi && wifiOn)
      return true;
    else if (!useOnlyWifi)
      return true;
    return userInitiatedCheck;
  }
  
  @Override
  public final void setBundleName (String nm) {
    bundleName = nm;
  }
  
  @Override
  public final boolean isUseOnlyWifi () {
    return useOnlyWifi;
  }
  
  @Override
  public final String getManifestUrl () {
    return manifestUrl;
  }
  
  @Override
  public final void setManifestUrl (String url) {
    manifestUrl = url;
    // An empty URL counts as no URL, so isReadyToUpdate stays false.
    hasManifestUrl = (url != null && !url.equals (""));
  }
  
  /**
   * Copies only when the data directory has no history file, so a history rewritten by saveHistory
   * is never replaced; historyReady ends true only for an existing file or a complete copy.
   */
  @Override
  public final void copyHistoryFromBundle () {
    historyReady = false;
    String toHistoryPath = getHistoryFilePath ();
    File toHistory = new File (toHistoryPath);
    if (!toHistory.exists ()) {
      FileOutputStream out = null;
      InputStream in = null;
      try {
        ResourceRef rsrc = bundle.locate (bundleName);
        if (AndroidResources.isAvailable (rsrc)) {
          in = bundle.openStream (rsrc);
          if (in != null) {
            out = new FileOutputStream (toHistory);
            byte [] buffer = new byte [8096];
            int nb = in.read(buffer, 0, buffer.length);
            // read returns -1 at the end of the stream, which ends the loop.
            while (nb > 0) {
              out.write (buffer, 0, nb);
              nb = in.read(buffer, 0, buffer.length);
            }
            in.close ();
            out.close ();
            // Set only after both streams close without error, so a close failure reaches the
            // IOException handler and leaves it false.
            historyReady = true;
          }
          else
            bundle.onWarning ("Could not open the source history file in the bundle: " + bundleName);
        }
        else
          bundle.onWarning ("Could not find bundle's copy of the download history file: " + bundleName);
      }
      catch (FileNotFoundException fne) {
        // historyReady stays false, so isReadyToUpdate reports false.
        bundle.onWarning ("Could not create the active download history file: " + toHistory);
      }
      catch (java.io.IOException ie) {
        // On an IO error historyReady stays false, and the partly written file is removed so that
        // the next call copies it anew.
        toHistory.delete ();
        System.err.println (ie);
      }
      finally {
        try {
          if (in != null)
            in.close ();
        }
        catch (IOException ie) {
        }
        try {
          if (out != null)
            out.close ();
        }
        catch (IOException ie) {
        }
      }
    }
    else
      historyReady = true;
  }
  
  @Override
  public final void setUpdateUrl (String url) {
    updateUrl = url;
  }
  
  @Override
  public final boolean isReadyToUpdate () {
    // Both flags come from earlier calls: copyHistoryFromBundle succeeding and setManifestUrl with
    // a non-empty URL.
    return historyReady && hasManifestUrl;
  }
  
  @Override
  public final void startDownload () {
    // Cleared even when a download is already running; while downloadInProgress is set, further
    // calls start nothing.
    updateAvailable = false;
    if (!downloadInProgress) {
      downloadInProgress = true;
      Runnable downloadRunnable = new DownloadTask (context, "ParkFinder", updateUrl);
      new Thread (downloadRunnable).start ();
    }
  }
  
  @Override
  public final void forceUpdateCheck () {
    // Marks the check as user-initiated, which lets isDownloadAllowed permit a download without
    // wifi, then checks regardless of the age of the last one.
    userInitiatedCheck = true;
    startUpdateCheck ();
  }
  
  /**
   * Sums getLineSize over every item from the last check; an empty map gives 0.
   */
  @Override
  public final long getTotalDownloadSize () {
    HashMap map = this.getItems ();
    Object [] keys = map.keySet ().toArray ();
    long total = 0;
    for (int k = 0; k < keys.length; ++k)
      total += ((UpdateFileInfo) map.get (keys [k].toString ())).getLineSize ();
    return total;
  }
  
  /**
   * The subdirectory whose contents moveDownloadsToRoot moves up into the data directory.
   */
  @Override
  public final String getDownloadDirectory () {
    return buildDataPath (bundle.getPackageName (), "downloads");
  }
  
  @Override
  public final void markCheckedNow () {
    lastCheckCompleted = new Date ();
  }
  
  @Override
  public final boolean isDownloadInProgress () {
    return downloadInProgress;
  }

  @Override
  public final Date getLastCheckCompleted () {
    return lastCheckCompleted;
  }
  
  /**
   * Returns null when the history file is missing; otherwise the properties read from it.
   */
  @Override
  public final AppProperties loadHistory () {
    String toHistoryPath = getHistoryFilePath ();
    File toHistory = new File (toHistoryPath);
    InputStream istr = null;
    AppProperties props = null;
    try {
      istr = new FileInputStream (toHistory);
      props = new AppProperties (istr);
    }
    catch (java.io.FileNotFoundException fne) {
      return null;
    }
    finally {
      if (istr != null) {
        try {
          istr.close ();
        }
        catch (IOException ie) {
        }
      }
    }
    return props;
  }
  
  /**
   * Resets both flags so a new download can start, stamps the download time and tells the
   * listener, if any.
   */
  @Override
  public final void markUpdateDownloaded () {
    updateAvailable = false;
    lastUpdateDownloaded = new Date ();
    if (listener != null)
      listener.showMessage ("Content downloaded");
    downloadInProgress = false;
  }
  
}
