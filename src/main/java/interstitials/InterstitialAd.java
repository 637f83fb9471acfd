package interstitials;

/**
 * Introduces a park. It is only valid once both an image URL and a non-negative sort order are
 * set.
 */
public final class InterstitialAd extends InterstitialAbstractAd implements AdMarker
{	
	private String targetUrl;
	private String adId;
	private int priority;
	private int sortOrder;
	private String imageUrl;
	private CategorySet preferredCategories;
	private CategorySet excludedCategories;
	private GraphicAdComponent interstitialComponent;
	private GraphicAdComponent bannerComponent;
	
	public InterstitialAd()
	{
		// The defaults (empty strings, sort order -1) leave a new ad invalid until it is filled
		// in.
		super(InterstitialAbstractAd.InterstitialAdType.ParkIntroduction);
		adId = "";
		// The default priority is 3.
		priority = 3;
		preferredCategories = null;
		excludedCategories = null;
		interstitialComponent = null;
		bannerComponent = null;
		imageUrl = "";
		sortOrder = -1;
		targetUrl = "";
    }
	
	public final String getTargetUrl()
	{
		return this.targetUrl;
	}
	
	public final void setPriority(int newPriority)
	{
		this.priority = newPriority;
	}
	
	public final void setPreferredCategories(CategorySet categories)
	{
		this.preferredCategories = categories;
	}
	
	public final void setInterstitialComponent(GraphicAdComponent interstitial)
	{
		this.interstitialComponent = interstitial;
	}
	
	public final void setTargetUrl(String newTarget)
	{
		this.targetUrl = newTarget;
	}
	
	public final String getAdId()
	{
		return this.adId;
	}
	
	public final void setSortOrder(int newSortOrder)
	{
		this.sortOrder = newSortOrder;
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
	
	public final int getPriority()
	{
		return this.priority;
	}
		
	public final void setImageUrl(String newImageUrl)
	{
		this.imageUrl = newImageUrl;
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
	
	public final String getImageUrl()
	{
		return this.imageUrl;
	}
	
	public final int getSortOrder()
	{
		return sortOrder;
	}
	
	//Define if an ad contains sufficient data
	@Override
	public final boolean isValid()
	{
		// sortOrder holds a park item id, and -1 means no park matched.
		return !imageUrl.equals("") && sortOrder >= 0 ;
	}
}
