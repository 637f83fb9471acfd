/*
 * Extends ContentUpdateState with the record of a check or download: found items, timestamps, the
 * update flag, manifest name, message and the download history properties. It adds the total size
 * and download directory derived from them.
 */
package content.download;

import java.util.Date;
import java.util.HashMap;

import app.config.AppProperties;

public interface ContentUpdateStore extends ContentUpdateState {
  Date getLastUpdateDownloaded ();

  void saveHistory (AppProperties props);
  
  void putItem (String name, UpdateFileInfo info);
  
  void setLastCheckCompleted (Date time);
  
  void setUpdateAvailable (boolean isAvailable);
  
  HashMap getItems ();
  
  void setDownloadedManifest (String name);
  
  void setOptionalMessage (String comment);
  
  String getManifestUrl ();
  
  long getTotalDownloadSize ();
  
  String getDownloadDirectory ();
  
  void markCheckedNow ();

  Date getLastCheckCompleted ();
  
  AppProperties loadHistory ();

  void markUpdateDownloaded ();
}
