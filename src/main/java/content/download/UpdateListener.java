package content.download;

/**
 * Receives user-facing messages and update-completion events.
 */
public interface UpdateListener {
  void showMessage (final String msg);
  void onUpdateFinished ();
  boolean isUpdating ();
}
