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
		GraphicAdComponent primaryLabel = new GraphicAdComponent();
		// The background is fixed, so the built ad carries the same interstitial picture whatever list
		// is passed in.
		primaryLabel.setBackground( "InterstitialAds/acme_interstitial_ad.png" );
		GraphicalComponentSpecification primaryBounds = new GraphicalComponentSpecification();
		// The font colour is a colour int, as the specification parser makes from a Font color
		// attribute.
		primaryBounds.setFontColor( Color.BLUE );
		primaryBounds.setFontSize( 12f );
		primaryBounds.setHeightPercentage( 12.5d );
		primaryBounds.setWidthPercentage( 20d );
		primaryBounds.setXPercentage( 5d );
		primaryBounds.setYPercentage( 25.0d );
		primaryLabel.setCategoryPosition( primaryBounds );
		GraphicalComponentSpecification primarySecondaryBounds = new GraphicalComponentSpecification();
		// parseColor needs a leading '#' with 6 or 8 hex digits, otherwise it throws
		// IllegalArgumentException.
		primarySecondaryBounds.setFontColor( Color.parseColor( "#7c592b" ) );
		primarySecondaryBounds.setFontSize( 16f );
		primarySecondaryBounds.setHeightPercentage( 25.23d );
		primarySecondaryBounds.setWidthPercentage( 95d );
		primarySecondaryBounds.setXPercentage( 25d );
		primarySecondaryBounds.setYPercentage( 25.0d );
		primaryLabel.setTitlePosition( primarySecondaryBounds );
		GraphicalComponentSpecification primaryTertiaryBounds = new GraphicalComponentSpecification();
		primaryTertiaryBounds.setFontColor( Color.RED );
		primaryTertiaryBounds.setFontSize( 14f );
		primaryTertiaryBounds.setHeightPercentage( 30d );
		primaryTertiaryBounds.setWidthPercentage( 95d );
		primaryTertiaryBounds.setXPercentage( 10d );
		primaryTertiaryBounds.setYPercentage( 40.0d );
		primaryLabel.setDescriptionPosition( primaryTertiaryBounds );
		ad.setPrimaryLabel( primaryLabel );
		
		// This advertisement always places the same picture in the banner
		GraphicAdComponent secondaryLabel = new GraphicAdComponent();
		// The banner label carries no description position, unlike the interstitial label above.
		secondaryLabel.setBackground( "InterstitialAds/acme_banner_ad.png" );
		GraphicalComponentSpecification secondaryPrimaryBounds = new GraphicalComponentSpecification();
		secondaryPrimaryBounds.setFontColor( Color.BLUE );
		secondaryPrimaryBounds.setFontSize( 12f );
		secondaryPrimaryBounds.setHeightPercentage( 45d );
		secondaryPrimaryBounds.setWidthPercentage( 100d );
		secondaryPrimaryBounds.setXPercentage( 2.81d );
		secondaryPrimaryBounds.setYPercentage( 50d );
		secondaryLabel.setCategoryPosition( secondaryPrimaryBounds );
		GraphicalComponentSpecification secondarySecondaryBounds = new GraphicalComponentSpecification();
		secondarySecondaryBounds.setFontColor( Color.parseColor( "#7c592b" ) );
		secondarySecondaryBounds.setFontSize( 16f );
		secondarySecondaryBounds.setHeightPercentage( 25.23d );
		secondarySecondaryBounds.setWidthPercentage( 60d );
		secondarySecondaryBounds.setXPercentage( 16d );
		secondarySecondaryBounds.setYPercentage( 43 );
		secondaryLabel.setTitlePosition( secondarySecondaryBounds );
		ad.setSecondaryLabel( secondaryLabel );
		
		return ad;
	}
	
}
