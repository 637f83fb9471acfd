package interstitials.parser;

/**
 * Marker interface for a source of interstitial configuration that is passed 
 * to an InterstitialConfigListener.
 *
 */
public interface InterstitialConfigSource {

	
}
