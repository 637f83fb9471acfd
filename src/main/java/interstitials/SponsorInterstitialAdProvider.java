package interstitials;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * Provider that builds a single fixed ad; the only per-call input is the image url taken from the
 * list passed to nextAd.
 */
public final class SponsorInterstitialAdProvider extends InterstitialManager {

	/**
	 * The isShowDue method of this provider always returns true.
	 */
	@Override
	public final boolean isShowDue() {
		// Constant true, so callers that ask whether a show is due always get yes from this
		// provider.
		return true;
	}

	/**
	 * The nextAd method creates a new interstitial and sets the image url of that
	 * interstitial to the first entry in baseUrl, or "hunting" if baseUrl is empty.
	 */
	@Override
	public final InterstitialAbstractAd nextAd( ArrayList baseUrl ) {
		String imageName = "hunting";
		// Only the first list entry is used; any later entries are ignored, and an empty list
		// falls back to the default name.
		if ( !baseUrl.isEmpty() ) {
			// The cast assumes the raw list holds Strings; any other element type throws
			// ClassCastException here.
			imageName = (String) baseUrl.get( 0 );
		}
		
		InterstitialAd ad = new InterstitialAd();
		ad.setSortOrder( 7439 );
		ad.setImageUrl( imageName );
		ad.setPriority( 10 );
		
		// This advertisement always places the same picture in the interstitial
		AdTargeting primaryLabel = new AdTargeting();
		// The label is fixed, so the built ad carries the same interstitial picture whatever list
		// is passed in.
		primaryLabel.setLabel( "InterstitialAds/acme_interstitial_ad.png" );
		GeoBounds primaryBounds = new GeoBounds();
		// Zoom index takes a colour int here, the same slot the specification parser fills from a
		// Font color attribute.
		primaryBounds.setZoomIndex( Color.BLUE );
		primaryBounds.setZoomLevel( 12f );
		primaryBounds.setLongitudeMax( 12.5d );
		primaryBounds.setLatitudeMax( 20d );
		primaryBounds.setLatitudeMin( 5d );
		primaryBounds.setLongitudeMin( 25.0d );
		primaryLabel.setPrimaryBounds( primaryBounds );
		GeoBounds primarySecondaryBounds = new GeoBounds();
		// parseColor needs a leading '#' with 6 or 8 hex digits, otherwise it throws
		// IllegalArgumentException.
		primarySecondaryBounds.setZoomIndex( Color.parseColor( "#7c592b" ) );
		primarySecondaryBounds.setZoomLevel( 16f );
		primarySecondaryBounds.setLongitudeMax( 25.23d );
		primarySecondaryBounds.setLatitudeMax( 95d );
		primarySecondaryBounds.setLatitudeMin( 25d );
		primarySecondaryBounds.setLongitudeMin( 25.0d );
		primaryLabel.setSecondaryBounds( primarySecondaryBounds );
		GeoBounds primaryTertiaryBounds = new GeoBounds();
		primaryTertiaryBounds.setZoomIndex( Color.RED );
		primaryTertiaryBounds.setZoomLevel( 14f );
		primaryTertiaryBounds.setLongitudeMax( 30d );
		primaryTertiaryBounds.setLatitudeMax( 95d );
		primaryTertiaryBounds.setLatitudeMin( 10d );
		primaryTertiaryBounds.setLongitudeMin( 40.0d );
		primaryLabel.setTertiaryBounds( primaryTertiaryBounds );
		ad.setPrimaryLabel( primaryLabel );
		
		// This advertisement always places the same picture in the banner
		AdTargeting secondaryLabel = new AdTargeting();
		// The banner label carries no tertiary bounds, unlike the interstitial label above.
		secondaryLabel.setLabel( "InterstitialAds/acme_banner_ad.png" );
		GeoBounds secondaryPrimaryBounds = new GeoBounds();
		secondaryPrimaryBounds.setZoomIndex( Color.BLUE );
		secondaryPrimaryBounds.setZoomLevel( 12f );
		secondaryPrimaryBounds.setLongitudeMax( 45d );
		secondaryPrimaryBounds.setLatitudeMax( 100d );
		secondaryPrimaryBounds.setLatitudeMin( 2.81d );
		secondaryPrimaryBounds.setLongitudeMin( 50d );
		secondaryLabel.setPrimaryBounds( secondaryPrimaryBounds );
		GeoBounds secondarySecondaryBounds = new GeoBounds();
		secondarySecondaryBounds.setZoomIndex( Color.parseColor( "#7c592b" ) );
		secondarySecondaryBounds.setZoomLevel( 16f );
		secondarySecondaryBounds.setLongitudeMax( 25.23d );
		secondarySecondaryBounds.setLatitudeMax( 60d );
		secondarySecondaryBounds.setLatitudeMin( 16d );
		secondarySecondaryBounds.setLongitudeMin( 43 );
		secondaryLabel.setSecondaryBounds( secondarySecondaryBounds );
		ad.setSecondaryLabel( secondaryLabel );
		
		return ad;
	}
	
}
