/*
 * A sponsor with an id, a weight and an ordered list of ads. compareTo orders by weight
 * descending, so sorting a list puts the heaviest sponsor first. The category getters read the
 * first ad, cast to InterstitialAd, and return its live category set or null.
 */
package interstitials;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class InterstitialSponsor implements Comparable<InterstitialSponsor> {

	private String sponsorId = "";
	private int weight = 0;	
	private List<InterstitialAbstractAd> ads = new ArrayList<InterstitialAbstractAd>();

	public void addInterstitialAd( InterstitialAbstractAd ad ) {

		ads.add( ad );
	}

	// Higher weight sorts first
	@Override
	public int compareTo( InterstitialSponsor other ) {

		// E.g. this weight 5 against other weight 8 returns 1, so the other sponsor sorts ahead of
		// this one.
		if ( other.weight > this.weight )
			return 1;
		else if ( other.weight < this.weight )
			return -1;
		else
			return 0;
	}
	
	public List<InterstitialAbstractAd> getAds() {
		// Returns the live list; adding to it has the same effect as addInterstitialAd.
		return ads;
	}
	
	public String getId() {
		return sponsorId;
	}

	/**
	 * Needs at least one ad, the first being an InterstitialAd; otherwise selectAd or the cast
	 * throws.
	 */
	public Set<String> getSponsorExcludedCategories() {

		Set<String> result = null;
		
		InterstitialAd ad = (InterstitialAd)selectAd();
		if ( ad.getExcludedCategories() != null )
			result = ad.getExcludedCategories().getCategories();

		return result;
	}

	public Set<String> getSponsorPreferredCategories() {

		Set<String> result = null;
		
		InterstitialAd ad = (InterstitialAd)selectAd();
		if ( ad.getPreferredCategories() != null )
			result = ad.getPreferredCategories().getCategories();

		return result;
	}

	public int getWeight() {
		return weight;
	}


	/**
	 * Always the first ad added; weight and validity play no part in the choice.
	 */
	public InterstitialAbstractAd selectAd() {

		return ads.get( 0 );
	}

	public void setId( String id ) {

		sponsorId = id;
	}

	public void setWeight( int value ) {

		weight = value;
	}
}
