package app.callbacks;

/**
 * The navigator: takes the app links (and web links) that panels, pages and screens hand on.
 */
public interface ParkAction
{
	/** Handles the link; true when the app took it. */
	boolean openUrl(String url);
	boolean isReady();
	/**
	 * The park finder pairs reset and refresh to pause and then resume location tracking.
	 */
	void reset();
	void refresh();
}
