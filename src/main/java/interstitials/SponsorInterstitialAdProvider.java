package interstitials;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * Provider that builds a single fixed ad; the only per-call input is the image name taken from the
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
	 * The nextAd method creates a new interstitial and sets the image name of that
	 * interstitial to the first entry in userCategories, or "hunting" if userCategories is
	 * empty.
	 */
	@Override
	public final InterstitialAbstractAd nextAd( ArrayList<String> userCategories ) {
		String imageName = "hunting";
		// Only the first list entry is used; any later entries are ignored, and an empty list
		// falls back to the default name.
		if ( !userCategories.isEmpty() ) {
			// Any element that is not a String throws ClassCastException here.
			imageName = userCategories.get( 0 );
		}
		
		InterstitialAd ad = new InterstitialAd();
		ad.setParkId( 7439 );
		ad.setImageName( imageName );
		ad.setDuration( 10 );
		
		// This advertisement always places the same picture in the interstitial
		GraphicAdComponent interstitialComponent = new GraphicAdComponent();
		// The background is fixed, so the built ad carries the same interstitial picture whatever list
		// is passed in.
		interstitialComponent.setBackground( "InterstitialAds/acme_interstitial_ad.png" );
		GraphicalComponentSpecification interstitialCategoryPosition = new GraphicalComponentSpecification();
		// The font colour is a colour int, as the specification parser makes from a Font color
		// attribute.
		interstitialCategoryPosition.setFontColor( Color.BLUE );
		interstitialCategoryPosition.setFontSize( 12f );
		interstitialCategoryPosition.setHeightPercentage( 12.5d );
		interstitialCategoryPosition.setWidthPercentage( 20d );
		interstitialCategoryPosition.setXPercentage( 5d );
		interstitialCategoryPosition.setYPercentage( 25.0d );
		interstitialComponent.setCategoryPosition( interstitialCategoryPosition );
		GraphicalComponentSpecification interstitialTitlePosition = new GraphicalComponentSpecification();
		// parseColor needs a leading '#' with 6 or 8 hex digits, otherwise it throws
		// IllegalArgumentException.
		interstitialTitlePosition.setFontColor( Color.parseColor( "#7c592b" ) );
		interstitialTitlePosition.setFontSize( 16f );
		interstitialTitlePosition.setHeightPercentage( 25.23d );
		interstitialTitlePosition.setWidthPercentage( 95d );
		interstitialTitlePosition.setXPercentage( 25d );
		interstitialTitlePosition.setYPercentage( 25.0d );
		interstitialComponent.setTitlePosition( interstitialTitlePosition );
		GraphicalComponentSpecification interstitialDescriptionPosition = new GraphicalComponentSpecification();
		interstitialDescriptionPosition.setFontColor( Color.RED );
		interstitialDescriptionPosition.setFontSize( 14f );
		interstitialDescriptionPosition.setHeightPercentage( 30d );
		interstitialDescriptionPosition.setWidthPercentage( 95d );
		interstitialDescriptionPosition.setXPercentage( 10d );
		interstitialDescriptionPosition.setYPercentage( 40.0d );
		interstitialComponent.setDescriptionPosition( interstitialDescriptionPosition );
		ad.setInterstitialComponent( interstitialComponent );
		
		// This advertisement always places the same picture in the banner
		GraphicAdComponent bannerComponent = new GraphicAdComponent();
		// The banner component carries no description position, unlike the interstitial component
		// above.
		bannerComponent.setBackground( "InterstitialAds/acme_banner_ad.png" );
		GraphicalComponentSpecification bannerCategoryPosition = new GraphicalComponentSpecification();
		bannerCategoryPosition.setFontColor( Color.BLUE );
		bannerCategoryPosition.setFontSize( 12f );
		bannerCategoryPosition.setHeightPercentage( 45d );
		bannerCategoryPosition.setWidthPercentage( 100d );
		bannerCategoryPosition.setXPercentage( 2.81d );
		bannerCategoryPosition.setYPercentage( 50d );
		bannerComponent.setCategoryPosition( bannerCategoryPosition );
		GraphicalComponentSpecification bannerTitlePosition = new GraphicalComponentSpecification();
		bannerTitlePosition.setFontColor( Color.parseColor( "#7c592b" ) );
		bannerTitlePosition.setFontSize( 16f );
		bannerTitlePosition.setHeightPercentage( 25.23d );
		bannerTitlePosition.setWidthPercentage( 60d );
		bannerTitlePosition.setXPercentage( 16d );
		bannerTitlePosition.setYPercentage( 43 );
		bannerComponent.setTitlePosition( bannerTitlePosition );
		ad.setBannerComponent( bannerComponent );
		
		return ad;
	}
	
}
