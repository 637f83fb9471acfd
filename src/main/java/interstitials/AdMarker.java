/*
 * Marker interface with no members; InterstitialAd implements it.
 */
package interstitials;

public abstract interface AdMarker
{
}
