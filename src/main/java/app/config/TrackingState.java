/*
 * Subscription states; InternalPaused marks the tracker pausing itself after a good enough fix,
 * apart from a caller's Paused.
 */
package app.config;

enum TrackingState
{
	
	Stopped,
	Running,
	Paused,
	InternalPaused,
	
}
