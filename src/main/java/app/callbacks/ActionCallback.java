/*
 * A single callback, onResultsUpdated, that takes no arguments and returns nothing.
 */
package app.callbacks;

public interface ActionCallback
{
	void onResultsUpdated();
}
