/*
 * Base for interstitial ads: the type is fixed at construction and each subclass decides what
 * makes it valid.
 */
package interstitials;

public abstract class InterstitialAbstractAd {

	public static enum InterstitialAdType {
		ParkIntroduction,
	};

	private InterstitialAdType adType;
	
	public InterstitialAbstractAd( InterstitialAdType type ) {
		
		adType = type;
	}
	
	
	public InterstitialAdType getAdType() {
		return adType;
	}
	
	abstract public boolean isValid();
}
