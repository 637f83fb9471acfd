/*
 * Callback a config source calls after its configuration parses successfully.
 */
package interstitials.parser;

public interface InterstitialConfigListener {
	public void onConfigLoaded( InterstitialConfigSource source );
}
