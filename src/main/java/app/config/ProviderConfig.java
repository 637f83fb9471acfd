/*
 * Names one provider that a LocationTracker has registered, stored under that name in its
 * providerConfigs map.
 */
package app.config;

public final class ProviderConfig
{

	public ProviderConfig( LocationTracker tracker )
	{
		
		this.owner = tracker;
		this.provider = null;
		
	}
	
	final LocationTracker owner;
	public String provider;
	
}
