package content.download;

/**
 * Receives user-facing messages and found updates, and tells whether a data network is up.
 */
public interface UpdateListener {
  void showMessage (final String msg);
  void onUpdateAvailable ();
  boolean hasDataNetwork ();
}
