/*
 * Follows the device position by registering itself as a LocationListener with chosen Android
 * location providers and exposing the result as a GeoPoint. init registers each requested provider
 * the LocationManager knows, plus the passive provider, and seeds fallbackPoint from the best
 * cached fix. start subscribes every registered provider not yet Running. onLocationChanged keeps
 * whichever of the new and previous fix is better, and once a fix is accurate to within
 * minDistance it drops all subscriptions and resubscribes only the passive one. providerConfigs
 * and providerStatuses share provider-name keys and are filled together by registerProvider; a
 * user point set through setUserPoint overrides the tracked point.
 */
package app.config;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class LocationTracker implements LocationListener
{
	
	public LocationTracker( Context context, ArrayList providerList )
	{
		
		this.init( context, providerList );
		
	}
	

	
	private void init( Context context, ArrayList providerList )
	{

		this.anchorPoint = null;
		this.locationManager = (LocationManager)context.getSystemService( Context.LOCATION_SERVICE );
		this.providerConfigs = new HashMap();
		this.providerStatuses = new HashMap();
		this.minDistance = 100;
		this.minTime = 0;
		
		
		// getProviders(false) lists every provider the device knows, enabled or not; requested
		// names missing from it are skipped without notice.
		List providers = this.locationManager.getProviders( false );
		if ( !providerList.isEmpty() )
		{
			
			for ( Object obj : providerList )
			{
				if ( providers.contains( (String)obj ) )
				{
					
					ProviderConfig cfg = new ProviderConfig( this ); 
					cfg.provider = (String)obj;
					registerProvider( cfg );
					
				}
			}
		}
		
		// Passive is added here when the caller did not ask for it; if the caller did ask, it was
		// added above only when the device lists it.
		if ( !providerList.contains( LocationManager.PASSIVE_PROVIDER ) )
		{
			
			ProviderConfig cfg = new ProviderConfig( this ); 
			cfg.provider = LocationManager.PASSIVE_PROVIDER;
			registerProvider( cfg );
			
		}

		// Must exist before updateLocation, which calls set on it; it stays Invalid when no
		// provider has a cached fix.
		this.fallbackPoint = new GeoPoint();
		updateLocation( getBestLastKnownLocation() );
		
		this.state = TrackingState.Stopped;
		this.userPoint = null;
		
	}
	
	private void updateLocation( Location loc )
	{
		
		if ( loc != null )
		{
			
			int lat = (int)(loc.getLatitude() * 1E6);
			int lng = (int)(loc.getLongitude() * 1E6);
			// Android reports 0.0 accuracy for a fix without one, and the cast drops fractions, so
			// 12.7 m is stored as 12.
			int acc = (int)loc.getAccuracy();

			this.lastLocation = loc;
			this.fallbackPoint.set( lat, lng, acc );
			
		}
		
	}
	
	private void applyState( TrackingState newState )
	{
		
		// removeUpdates unsubscribes this listener from every provider at once, which is why every
		// status is given the same newState.
		this.locationManager.removeUpdates( this );
		Iterator iter = this.providerStatuses.entrySet().iterator();
		Map.Entry entry;
		while ( iter.hasNext() )
		{
			
			entry = (Map.Entry)iter.next();
			((ProviderStatus)entry.getValue()).state = newState;
			
		}
		
	}
	
	private void registerProvider( ProviderConfig config )
	{
		
		// Re-registering a name also replaces its status with a fresh Stopped one, losing the
		// disabled flag, without unsubscribing it.
		if ( this.providerConfigs.containsKey( config.provider ) )
		{
			
			this.providerConfigs.remove( config.provider );
			
		}
		
		this.providerConfigs.put( config.provider, config );
		this.providerStatuses.put( config.provider, new ProviderStatus( this ) );
		
	}
	
	private void requestUpdates( String provider )
	{
		
		if ( this.providerConfigs.containsKey( provider ) )
		{
			
			// With minTime 0 and minDistance 100, updates are limited only by movement: roughly
			// one per 100 m moved.
			this.locationManager.requestLocationUpdates( provider, this.minTime, this.minDistance, this );
			((ProviderStatus)this.providerStatuses.get( provider)).state = TrackingState.Running;
			
		}
		
	}
	
	/**
	 * Decides whether target should replace onFile: a fix more than two minutes newer always wins,
	 * one more than two minutes older always loses, and otherwise the final expression (&& binding
	 * tighter than ||) accepts a more accurate fix, a newer fix that is not less accurate, or a
	 * newer fix from the same provider that is at most 200 m less accurate. E.g. target 30 s newer
	 * with accuracy 50 m against 20 m: delta 30 is less accurate but not by more than 200, so it
	 * wins only if both came from the same provider.
	 */
	private static boolean isBetterLocation( Location target, Location onFile )
	{
	    // Check whether the new location fix is newer or older
	    long timeDelta = target.getTime() - onFile.getTime();
	    boolean isSignificantlyNewer = timeDelta > 2 * 60 * 1000;
	    boolean isSignificantlyOlder = timeDelta < -2 * 60 * 1000;
	    boolean isNewer = timeDelta > 0;

	    if ( isSignificantlyNewer )
	    {
	        // If it's been more than two minutes since the current location, use the new location
	        return true;
	    } else if ( isSignificantlyOlder )
	    {
	        // If the new location is more than two minutes older, it must be worse
	        return false;
	    }

	    // Check whether the new location fix is more or less accurate
	    int accuracyDelta = (int) (target.getAccuracy() - onFile.getAccuracy() );
	    // The int cast truncates the float difference, so a difference of 0.6 m becomes 0 and
	    // counts as neither more nor less accurate.
	    boolean isLessAccurate = accuracyDelta > 0;
	    boolean isMoreAccurate = accuracyDelta < 0;
	    boolean isSignificantlyLessAccurate = accuracyDelta > 200;

	    // Check if the old and new location are from the same provider
	    String p1 = target.getProvider();
	    String p2 = onFile.getProvider();
	    boolean isFromSameProvider = (p1 == null) ? (p2 == null) : p1.equals( p2 );

	    // Determine location quality using a combination of timeliness and accuracy
	    return isMoreAccurate || isNewer && !isLessAccurate || isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
	}	
	
	/**
	 * Folds each registered provider's cached fix through isBetterLocation and returns null when
	 * none has one; since isBetterLocation is not symmetric and HashMap order is unspecified, the
	 * winner can depend on iteration order.
	 */
	private Location getBestLastKnownLocation()
	{

		Location best = null;
		Location test = null;
		Iterator iter = this.providerConfigs.entrySet().iterator();
		Map.Entry entry;
		
		while ( iter.hasNext() )
		{

			entry = (Map.Entry)iter.next();
			test = this.locationManager.getLastKnownLocation( (String)entry.getKey() );

			if ( test != null )
			{
				
				if ( best == null )
				{
					
					best = test;
					
				} else
				{
					
					if ( isBetterLocation( test, best ) )
					{
						
						best = test;
						
					}
					
				}
			}

		}

		return best;
		
	}
	
	/**
	 * Registers passive if it is missing, then subscribes it unless its status is already Running.
	 */
	private void ensurePassiveProvider()
	{
		
		if ( !this.providerConfigs.containsKey( LocationManager.PASSIVE_PROVIDER ) )
		{
			
			ProviderConfig cfg = new ProviderConfig( this ); 
			cfg.provider = LocationManager.PASSIVE_PROVIDER;
			registerProvider( cfg );
			
		}
		
		ProviderStatus status = (ProviderStatus)this.providerStatuses.get( LocationManager.PASSIVE_PROVIDER );
		if ( status != null )
		{
			
			if ( status.state != TrackingState.Running )
			{
				
				requestUpdates( LocationManager.PASSIVE_PROVIDER );
				
			}
			
		}
		
	}
	
	public final synchronized void start()
	{
		
		// With a user point set nothing is subscribed, yet state still becomes Running below.
		if ( this.userPoint == null )
		{
			
			Iterator iter = this.providerConfigs.entrySet().iterator();
			Map.Entry entry;
			boolean subscribe;
			String providerName;
			
			while ( iter.hasNext() )
			{
				
				entry = (Map.Entry)iter.next();
				providerName = ( (ProviderConfig) entry.getValue() ).provider;
				subscribe = true;
				
				if ( this.providerStatuses.containsKey( providerName ) )
				{
					
					// registerProvider always adds a status alongside each config, so this lookup
					// finds one for every registered provider.
					subscribe = ((ProviderStatus)this.providerStatuses.get( providerName )).state != TrackingState.Running;
					
				}
				
				if ( subscribe )
				{
					
					requestUpdates( providerName );
					
				}
					
			}
		
			// Passive was normally subscribed by the loop already; this call covers the case where
			// it was never registered.
			ensurePassiveProvider();
			
		}
			
		this.state = TrackingState.Running;
		
	}

	public final synchronized void setUserPoint( GeoPoint point )
	{
		
		this.userPoint = point;
		
	}

	/**
	 * These setters are unsynchronized and only store values for the getters below; nothing else
	 * in the tracker reads them.
	 */
	public final void setSource( GeoPoint point, String sourceName, String sourceID )
	{
		this.anchorPoint = point;
		this.sourceName = sourceName;
		this.sourceId = sourceID;
	}
	
	public final void setFixed( boolean value )
	{
		this.fixed = value;
	}
	
	public final synchronized void pause()
	{
		
		// Unsubscribes every provider, passive included.
		applyState( TrackingState.Paused );
		this.state = TrackingState.Paused;
		
	}
	
	public final synchronized void resume()
	{
		
		// Only a paused tracker restarts; when Stopped or Running this does nothing. After an
		// InternalPaused, start skips passive because it is still Running.
		if ( this.state == TrackingState.Paused || this.state == TrackingState.InternalPaused )
		{
			
			start();
			
		}
		
	}
	
	public final synchronized GeoPoint getPoint()
	{
		
		if ( this.userPoint != null )
		{
			
			return this.userPoint;
			
		} else
		{
			
			// Returns the shared instance that updateLocation keeps calling set on, so a caller
			// holding it sees later fixes.
			return this.fallbackPoint;
			
		}
		
	}
	
	public final String getSourceName(){ return this.sourceName; }
	public final GeoPoint getAnchorPoint() { return anchorPoint; }
	public final boolean isFixed() { return this.fixed; }
	
	
	/**
	 * Runs on each provider fix. usePoint ends up as the fix to report: when the new fix is not
	 * better, lastLocation and fallbackPoint are left unchanged and the older fix is described
	 * instead.
	 */
	@Override
	public final synchronized void onLocationChanged( Location location )
	{

		if ( location != null )
		{

			try
			{

				Location usePoint = location;
				if ( this.lastLocation != null )
				{

					if ( !(this.isBetterLocation( location, this.lastLocation ) ) )
					{

						usePoint = this.lastLocation;

					} else
					{

						updateLocation( usePoint );

					}

				} else
				{

					updateLocation( usePoint );

				}





				String msg = usePoint.getProvider() + " (" + Double.toString(usePoint.getLatitude() ) + ", " + Double.toString( usePoint.getLongitude() ) + ")\n";

				if ( this.state == TrackingState.Running )
				{

					// Accuracy in meters is compared with the same minDistance used for
					// subscriptions: a 35 m fix pauses active collection, while a 150 m fix keeps
					// every provider running.
					if ( usePoint.hasAccuracy() )
					{

						Float acc = usePoint.getAccuracy();
						msg += "Accuracy is " + Float.toString( acc ) + " meters";
						// Accurate enough: stop the active providers and keep only the passive one
						if ( acc <= this.minDistance )
						{

							// applyState removes the passive subscription too, and marks it
							// InternalPaused, so the following ensurePassiveProvider sees it as
							// not Running and resubscribes it alone.
							applyState( TrackingState.InternalPaused );
							this.state = TrackingState.InternalPaused;
							ensurePassiveProvider();
							msg += "\nActive location collection paused as we have a good enough fix";

						}

					} else
					{

						msg += "No accuracy given";

					}

				}

				this.lastMessage = msg;
			} catch (NullPointerException e)
			{

			}
			
		}
		
	}
	
	@Override
	public final synchronized void onStatusChanged( String provider, int status, Bundle extras )
	{
		
	}
	
	@Override
	public final synchronized void onProviderEnabled( String provider )
	{
		
		// The disabled flag is only recorded; start does not check it before subscribing.
		if ( this.providerStatuses.containsKey( provider ) )
		{
			
			((ProviderStatus)this.providerStatuses.get( provider )).disabled = false;
			
		}
		
	}
	
	@Override
	public final synchronized void onProviderDisabled( String provider )
	{
		
		if ( this.providerStatuses.containsKey( provider ) )
		{
			
			((ProviderStatus)this.providerStatuses.get( provider )).disabled = true;
			
		}
		
	}
	
	
	
	/**
	 * Both maps use raw types, keyed by provider name, with ProviderStatus and ProviderConfig
	 * values respectively.
	 */
	private Map providerStatuses;
	private Map providerConfigs;
	
	private LocationManager locationManager;
	private TrackingState state;
	
	private String sourceName;
	private String sourceId;
	/**
	 * In meters; serves both as the requestLocationUpdates distance filter and as the accuracy
	 * threshold for pausing.
	 */
	private int  minDistance;
	private int  minTime;
	/**
	 * Latest accepted fix and the baseline for isBetterLocation; null until a cached or live fix
	 * arrives.
	 */
	private Location lastLocation;
	
	private GeoPoint anchorPoint;
	private GeoPoint fallbackPoint;
	/**
	 * When non-null, getPoint returns it and start subscribes no provider.
	 */
	private GeoPoint userPoint;
	private boolean fixed = false;
	
	private String lastMessage = "";

}
