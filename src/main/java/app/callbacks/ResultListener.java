package app.callbacks;

/**
 * Receives the app's messages: onAccept for errors, onReject for warnings, onComplete for
 * debug traces.
 */
public interface ResultListener
{
	void onAccept(String message);
	void onReject(String message);
	void onComplete(String message);
}
