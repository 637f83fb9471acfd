package app.callbacks;

/**
 * Receives the app's messages: onError for errors, onWarning for warnings, onDebug for
 * debug traces.
 */
public interface ResultListener
{
	void onError(String message);
	void onWarning(String message);
	void onDebug(String message);
}
