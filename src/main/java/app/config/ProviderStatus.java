/*
 * Per-provider record kept by LocationTracker: state turns Running when updates are requested, and
 * disabled follows the provider enable and disable callbacks.
 */
package app.config;

import android.location.Location;

public final class ProviderStatus
{

	public ProviderStatus( LocationTracker tracker )
	{
		
		this.owner = tracker;
		this.state = TrackingState.Stopped;
		this.disabled = false;
		this.lastLocation = null;
		
	}
	
	final LocationTracker owner;
	
	public TrackingState state;
	public boolean disabled;
	public Location lastLocation;
	
}
