/*
 * Methods a caller uses to drive content updates: restoring and saving state in SharedPreferences,
 * the wifi-only rule, setting the bundle history name and URLs, and starting checks and downloads.
 * ContentUpdateManager implements it through ContentUpdateStore.
 */
package content.download;

import android.content.Context;
import android.content.SharedPreferences;

public interface ContentUpdateState {
  void checkForUpdatesOlderThan (int days);

  void loadState (SharedPreferences prefs);

  void cleanUpDownloads (Context androidContext);
  
  void saveState (SharedPreferences prefs);
  
  void setUseOnlyWifi (boolean val);
  
  String getOptionalMessage ();
  
  boolean isDownloadAllowed (boolean usingWifi);
  
  void setBundleName (String historyFileName);
  
  boolean isUseOnlyWifi ();
  
  void setManifestUrl (String url);
  
  void copyHistoryFromBundle ();
  
  void setUpdateUrl (String url);
  
  boolean isReadyToUpdate ();
  
  void startDownload ();

  void forceUpdateCheck ();

  boolean isDownloadInProgress ();
}
