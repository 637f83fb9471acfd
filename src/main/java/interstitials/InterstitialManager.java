package interstitials;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.GeoPoint;
import datastore.DataStore;
import interstitials.parser.InterstitialConfigListener;
import interstitials.parser.InterstitialConfigLoader;
import interstitials.parser.InterstitialConfigSource;
import park.Park;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Singleton that holds the sponsor rotation, the candidate parks and the device location, and
 * picks the next interstitial ad.
 */
public class InterstitialManager implements AdSource, InterstitialConfigListener
{
	private static Context appContext;
	private static InterstitialManager instance = null;
	private InterstitialConfigLoader configLoader;
	private ArrayList<Park> candidates;
	private GeoPoint userLocation;
	private List<Park> primaryParks = new ArrayList<Park>();
	private List<Park> secondaryParks = new ArrayList<Park>();
	private boolean parsed = false;
	private boolean hasAdList = false;
	private boolean ready = false;
	private int showCounter = 0;
	private InterstitialConfiguration config = null;
	private List<InterstitialSponsor> sponsors = null;
	private int firstShowChance;
	private int currentIndex;
	private GeoPoint lastLocation;
	private SharedPreferences prefs;
	private Map<String, List<Park>> parksByCategory = new HashMap<String, List<Park>>();
	private boolean shown = false;

	/**
	 * Preferences are only opened when setContext ran first; otherwise prefs stays null and
	 * saveLocation cannot be used.
	 */
	protected InterstitialManager()
	{
		if(appContext != null)
		{
			prefs = appContext.getSharedPreferences("interstitialsDeviceLocation", Context.MODE_PRIVATE);
		}

		// A first-show chance of 2 gives nextInt(1), so the initial offset is always 0 unless the
		// setting is raised.
		firstShowChance = 2;
		// -1 means no sponsor has been chosen yet this session, so nextAd picks the first one at
		// random.
		currentIndex = -1;
	}

	public static synchronized InterstitialManager getInstance()
	{
		if(instance == null)
		{
			instance = new InterstitialManager();
		}

		return instance;
	}

	public final boolean loadAds(InputStream adListStream)
	{
		configLoader = new InterstitialConfigLoader(adListStream);
		configLoader.addListener(this);

		// onConfigLoaded is called through the listener, so config and sponsors are set before
		// this returns true.
		return configLoader.loadConfiguration();
	}

	public static void setContext(Context context)
	{
		appContext = context;
	}

	@Override
	public final void onConfigLoaded(InterstitialConfigSource source)
	{
		try
		{
			InterstitialConfigLoader loader = (InterstitialConfigLoader) source;
			config = loader.getConfiguration();
			sponsors = loader.getSponsors();
			// A single sponsor needs no spreading; with none, sponsors stays null or empty and
			// nextAd cannot choose one.
			if(sponsors != null && sponsors.size() > 1)
			{
				// re-process the weights to allocate as close to correct proportions
				Collections.sort(sponsors);
				InterstitialSponsor sponsor;
				// After sorting, the last entry is taken as the lowest weight, and each weight
				// becomes a count relative to it. For example, weights 5, 2 and 1 give counts 5, 2
				// and 1, and weights 3 and 2 give counts 2 and 1.
				int lowestWeight = sponsors.get(sponsors.size() - 1).getWeight();
				List<Integer> processedCounts = new ArrayList<Integer>();
				int totalCount = 0;
				Iterator<InterstitialSponsor> sponsorIterator = sponsors.iterator();
				while(sponsorIterator.hasNext())
				{
					sponsor = sponsorIterator.next();
					int count = (int)Math.ceil((double)sponsor.getWeight() / lowestWeight);
					totalCount += count;
					processedCounts.add(new Integer(count));
				}

				// spread out the weighted entries so they don't all happen at the same time
				List<InterstitialSponsor> sponsorList = new ArrayList<InterstitialSponsor>();
				sponsorIterator = sponsors.iterator();
				// Round-robin over the sponsors, taking one slot from each that still has a count.
				// Counts 3, 1, 1 give the order A B C A A, so the heavy sponsor does not run in
				// one block.
				while(totalCount > 0)
				{
					if(!sponsorIterator.hasNext())
					{
						sponsorIterator = sponsors.iterator();
					}
					sponsor = sponsorIterator.next();
					int index = sponsors.indexOf(sponsor);
					Integer processedWeight = processedCounts.get(index);
					if(processedWeight.intValue() > 0)
					{
						sponsorList.add(sponsor);
						processedCounts.set(index, Integer.valueOf(processedWeight.intValue() - 1));
						totalCount--;
					}
				}

				sponsors = sponsorList;
			}

			// Sorting into primary and secondary lists is only possible once a list is set;
			// setAdList repeats it for lists that arrive later.
			parsed = true;
			resetShowCounter();

			// sort the candidates into Primary and Secondary based on distance
			splitAdsByDistance(config.getSearchRadius());
		}
		catch(ClassCastException ex)
		{
		}
	}

	private void resetShowCounter()
	{
		synchronized(this)
		{
			if(parsed)
			{
				// Showing stays off until both the config and an ad list are present.
				ready = hasAdList;
				if(ready)
				{
					// is this the first ad for this user? If so, do they get an ad on this show?
					Random generator = new Random();
					int initialOffset = firstShowChance > 1 ? generator.nextInt(firstShowChance - 1) : 0;
					// The counter starts near its period so the first show comes sooner. With
					// interval 10 and offset 0 it starts at 9, so the next isShowDue fires.
					showCounter = config.getShowInterval() - initialOffset - 1;
				}
			}
		}
	}

	/**
	 * Candidates are assumed ordered by distance: everything before the first park past the
	 * boundary is primary, the rest is secondary.
	 */
	private void splitAdsByDistance(int boundary)
	{
		if(candidates != null && !candidates.isEmpty())
		{
			GeoPoint userLocation = this.getLocation();
			if(userLocation != null)
			{
				primaryParks = new ArrayList<Park>();
				secondaryParks = new ArrayList<Park>();
				int dividingLine = 0;
				Iterator<Park> iterator = candidates.iterator();
				boolean fitsPrimary = true;
				while(iterator.hasNext() && fitsPrimary)
				{
					Park park = iterator.next();
					double distance = park.getLocation().distanceMilesTo(userLocation);
					if(distance > boundary)
					{
						fitsPrimary = false;
						dividingLine = candidates.indexOf(park);
					}
				}

				// A dividing line of 0 means no park was past the boundary, or the very first one
				// was; in both cases every candidate counts as primary.
				if(dividingLine > 0)
				{
					// subList returns views that stay backed by candidates, so changing candidates
					// later changes these lists.
					primaryParks = candidates.subList(0, dividingLine);
					secondaryParks = candidates.subList(dividingLine, candidates.size());
				}
				else
				{
					primaryParks = candidates;
				}
			}
		}
	}

	public final void setAdList(ArrayList<Park> list)
	{
		candidates = list;
		hasAdList = true;
		this.resetShowCounter();
		if(config != null)
		{
			splitAdsByDistance(config.getSearchRadius());
		}
	}

	@Override
	public boolean isShowDue()
	{
		boolean response;

		response = ready;
		if(response)
		{
			// The show interval is the show period in ticks. A show is due on every interval-th
			// call, and the counter then restarts at 0.
			int ticks = config.getShowInterval();
			showCounter++;
			if(showCounter == ticks)
			{
				response = true;
				showCounter = 0;
 			}
			else
			{
				response = false;
			}
		}

		return response;
	}

	public final void setUserLocation(GeoPoint location)
	{
		this.userLocation = location;
	}

	public final GeoPoint getUserLocation()
	{
		return userLocation;
	}

	public final void saveLocation(GeoPoint location)
	{
		// Coordinates are stored as E6 integers. An all-zero record is read back as no location.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("latitude", location.getLatitudeE6());
		editor.putInt("longitude", location.getLongitudeE6());
		editor.putInt("accuracy", location.getAccuracy());
		editor.commit();
		lastLocation = location;
	}

	public final boolean hasSavedLocation()
	{
		boolean hasLocation = true;

		// A location held in memory wins; only otherwise are all three stored keys required.
		if(lastLocation == null)
		{
			if(prefs == null)
			{
				return false;
			}

			hasLocation = prefs.contains("latitude")
				&& prefs.contains("longitude")
				&& prefs.contains("accuracy");
		}

		return hasLocation;
	}

	public final GeoPoint getSavedLocation()
	{
		if(lastLocation != null)
		{
			return lastLocation;
		}

		int latitude = prefs.getInt("latitude", 0);
		int longitude = prefs.getInt("longitude", 0);
		int accuracy = prefs.getInt("accuracy", 0);

		// All-zero values are the defaults of getInt, so they are taken to mean nothing was
		// stored.
		boolean zeroLocation = (latitude == 0 && longitude == 0 && accuracy == 0);
		lastLocation = zeroLocation ? null : new GeoPoint(latitude, longitude, accuracy);

		return lastLocation;
	}

	@Override
	public InterstitialAbstractAd nextAd(ArrayList<String> userCategories)
	{
		InterstitialSponsor sponsor;
		InterstitialAbstractAd ad;
		Set<String> categoryIds;
		
		if(!hasAdList || sponsors.isEmpty())
		{
			//no ads loaded
			return null;
		}
		else
		{
			// reset the show counter first
			showCounter = 0;
			
			// select the next sponsor in the rotation
			if(currentIndex < 0)
			{
				// this is the first ad in this session, select it at random.
				Random generator = new Random();
				currentIndex = generator.nextInt(sponsors.size());
			}
			else
			{
				// Advances cyclically through the weighted rotation, going back to 0 after the
				// last slot.
				currentIndex = currentIndex >= sponsors.size() - 1 ? 0 : currentIndex + 1;
			}
			sponsor = sponsors.get(currentIndex);

			// select the "best matching" ad in that sponsor's list
			categoryIds = new HashSet<String>();
			Set<String> sponsorPreferredCategories = sponsor.getSponsorPreferredCategories();
			Set<String> sponsorExcludedCategories = sponsor.getSponsorExcludedCategories();
			Set<String> preferredCategoryIds = mapCategories(sponsorPreferredCategories);
			Set<String> excludedCategoryIds = mapCategories(sponsorExcludedCategories);
			boolean matched = false;
			// Category sets are tried in order: the sponsor's preferred categories that the user
			// also has, then all preferred, then the user's minus the exclusions, then all
			// categories minus the exclusions. If none apply, categoryIds stays empty.
			if(!userCategories.isEmpty() && preferredCategoryIds != null && !preferredCategoryIds.isEmpty())
			{
				// user has categories and sponsor has preferences: serve the overlap
				categoryIds = new HashSet<String>(preferredCategoryIds);
				categoryIds.retainAll(userCategories);
				matched = !categoryIds.isEmpty();
			}
			if(!matched)
			{
				if(preferredCategoryIds != null && !preferredCategoryIds.isEmpty())
				{
					// no overlap, take the sponsor's preferences
					categoryIds = preferredCategoryIds;
				}
				else
				{
					if(!userCategories.isEmpty() && excludedCategoryIds != null && !excludedCategoryIds.isEmpty())
					{
						// user categories without the sponsor's exclusions
						categoryIds = new HashSet<String>(userCategories);
						categoryIds.removeAll(excludedCategoryIds);
						matched = !categoryIds.isEmpty();
					}
					if(!matched && excludedCategoryIds != null && !excludedCategoryIds.isEmpty())
					{
						// all categories without the sponsor's exclusions
						categoryIds = DataStore.getCategoryImages().keySet();
						categoryIds.removeAll(excludedCategoryIds);
					}
				}
			}
			
			// pick an ad from the primary list for this sponsor
			ad = pickAd(sponsor, categoryIds, primaryParks);
			// The secondary list is only tried when the primary pick is missing or lacks an image
			// or park id.
			if(ad == null || !ad.isValid())
			{
				// otherwise pick one from the secondary list
				ad = pickAd(sponsor, categoryIds, secondaryParks);
			}
		}

		return ad;
	}

	/**
	 * Maps sponsor labels to category ids through the DataStore lookup and drops unknown labels. A
	 * null or empty input is returned as it is.
	 */
	private static Set<String> mapCategories(Set<String> sponsorCategories)
	{
		Set<String> mappedCategories = null;
		
		if(sponsorCategories != null && !sponsorCategories.isEmpty()){
			Map<String, String> categoryLookup = DataStore.getCategoryLookup();
			mappedCategories = new HashSet<String>();
			for(String label : sponsorCategories)
			{
				String category = categoryLookup.get(label);
				if(category != null)
				{
					mappedCategories.add(category);
				}
			}
		}
		else
		{
			mappedCategories = sponsorCategories;
		}

		return mappedCategories;
	}

	private InterstitialAbstractAd pickAd(InterstitialSponsor sponsor, Set<String> categories, List<Park> parks)
	{
		String category = "";
		InterstitialAd ad;
		
		if(sponsor == null)
		{
			return null;
		}
		else
		{
			// The cast requires selectAd to return an InterstitialAd.
			ad = (InterstitialAd) sponsor.selectAd();
			// The park index is rebuilt for each call from the parks whose images match the
			// categories, and one matching category is chosen at random.
			if(!categories.isEmpty())
			{
				Set<String> matchedCategories = new HashSet<String>();
				for (Park park : parks)
				{
					List<String> parkCategories = new ArrayList<String>(park.getCategories());
					parkCategories.retainAll(categories);
					matchedCategories.addAll(parkCategories);
					indexParkByCategory(parkCategories, park);
				}			
				if (matchedCategories.isEmpty())
				{
					category = "";
					// No match resets the rotation, so the next call picks a sponsor at random
					// again.
					currentIndex = -1;
				}
				else
				{
					Random generator = new Random();
					int number = generator.nextInt(matchedCategories.size());
					List<String> list = new ArrayList<String>(matchedCategories);
					category = list.get(number);
				}
				// The chosen category is turned into its image name. An empty key stays empty,
				// which later makes isValid false.
				ad.setImageName(category == null || category.length() == 0 ? category : (String)DataStore.getCategoryImages().get(category));
			}
			
			if(parks != null && !parks.isEmpty())
			{
				List<Park> matchedParks = parksByCategory.get(category);
				// The index is cleared after each lookup so matches from this list do not carry
				// over to the next call.
				parksByCategory.clear();

				int bestMatch = -1;
				if(matchedParks != null && !matchedParks.isEmpty())
				{
					Random generator = new Random();
					int next = generator.nextInt(matchedParks.size());
					bestMatch = matchedParks.get(next).getItemId();
				}
				// -1 means no park matched, which also makes the ad invalid.
				ad.setParkId(bestMatch);
			}
			
			ad.setSponsorId(sponsor.getId());
		}

		return ad;
	}

	private void indexParkByCategory(List<String> categories, Park park)
	{
		for(String category : categories)
		{
			List<Park> parks = parksByCategory.get(category);
			if(parks == null)
			{
				parks = new ArrayList<Park>();
				parksByCategory.put(category, parks);
			}
			parks.add(park);
		}
	}

	public final int getSearchRadius()
	{
		// The search radius is in miles, or -1 before the config has loaded.
		return config != null ? config.getSearchRadius() : -1;
	}

	public final boolean isShown()
	{
		return shown;
	}

	public final void markShown()
	{
		shown = true;
	}

	public final void setFirstShowChance(int newFirstShowChance)
	{
		this.firstShowChance = newFirstShowChance;
	}

	@Override
	public final GeoPoint getLocation()
	{
		GeoPoint location = null;

		// The saved location is preferred over the one set by the user.
		if(hasSavedLocation())
		{
			location = getSavedLocation();
		}
		else if(hasUserLocation())
		{
			location = userLocation;
		}

		return location;
	}

	public final boolean hasUserLocation()
	{
		return userLocation != null;
	}
}
