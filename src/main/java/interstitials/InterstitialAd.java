package interstitials;

/**
 * Introduces a park. It is only valid once both an image name and a non-negative park id are
 * set.
 */
public final class InterstitialAd extends InterstitialAbstractAd implements AdMarker
{	
	private String sponsorId;
	private String adId;
	private int duration;
	private int parkId;
	private String imageName;
	private CategorySet preferredCategories;
	private CategorySet excludedCategories;
	private GraphicAdComponent interstitialComponent;
	private GraphicAdComponent bannerComponent;
	
	public InterstitialAd()
	{
		// The defaults (empty strings, park id -1) leave a new ad invalid until it is filled
		// in.
		super(InterstitialAbstractAd.InterstitialAdType.ParkIntroduction);
		adId = "";
		// The default duration is 3.
		duration = 3;
		preferredCategories = null;
		excludedCategories = null;
		interstitialComponent = null;
		bannerComponent = null;
		imageName = "";
		parkId = -1;
		sponsorId = "";
    }
	
	public final String getSponsorId()
	{
		return this.sponsorId;
	}
	
	public final void setDuration(int newDuration)
	{
		this.duration = newDuration;
	}
	
	public final void setPreferredCategories(CategorySet categories)
	{
		this.preferredCategories = categories;
	}
	
	public final void setInterstitialComponent(GraphicAdComponent interstitial)
	{
		this.interstitialComponent = interstitial;
	}
	
	public final void setSponsorId(String newSponsorId)
	{
		this.sponsorId = newSponsorId;
	}
	
	public final String getAdId()
	{
		return this.adId;
	}
	
	public final void setParkId(int newParkId)
	{
		this.parkId = newParkId;
	}
	
	public final void setExcludedCategories(CategorySet categories)
	{
		this.excludedCategories = categories;
	}
	
	public final void setBannerComponent(GraphicAdComponent banner)
	{
		this.bannerComponent = banner;
	}
	
	public final void setAdId(String id)
	{
		this.adId = id;
	}
	
	public final int getDuration()
	{
		return this.duration;
	}
		
	public final void setImageName(String newImageName)
	{
		this.imageName = newImageName;
	}
	
	public final CategorySet getPreferredCategories()
	{
		return preferredCategories;
	}
	
	public final CategorySet getExcludedCategories()
	{
		return excludedCategories;
	}
	
	public final GraphicAdComponent getInterstitialComponent()
	{
		return interstitialComponent;
	}
	
	public final GraphicAdComponent getBannerComponent()
	{
		return bannerComponent;
	}
	
	public final String getImageName()
	{
		return this.imageName;
	}
	
	public final int getParkId()
	{
		return parkId;
	}
	
	//Define if an ad contains sufficient data
	@Override
	public final boolean isValid()
	{
		// parkId holds a park item id, and -1 means no park matched.
		return !imageName.equals("") && parkId >= 0 ;
	}
}
