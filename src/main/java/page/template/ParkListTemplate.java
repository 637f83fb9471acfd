/*
 * Renders the park list from the search state's parks in the order given. In map mode each park is
 * placed under distance band headers. The list stops at the first park at or beyond the search
 * radius and may offer to expand the radius. In other modes parks are grouped under their first
 * letter. Each park's summary section is filled with name, optional state code, thumbnail, details
 * link, shortened description, activity names and distance, and the body end section closes the
 * page. The static helpers choose radius and center from the location tracker's state.
 */
package page.template;

import app.config.GeoPoint;
import app.config.SearchState;
import com.dorvovo.parkfinder.view.android.ActivityAction;
import com.dorvovo.parkfinder.view.android.ScreenDensity;
import com.dorvovo.parkfinder.view.android.SearchRadius;
import datastore.DataStore;
import park.Park;

import java.util.ArrayList;
import java.util.Iterator;

public final class ParkListTemplate extends PageTemplate
{
	private final String headingKey = "HEADING";
	private final String radiusDisplayKey = "RADIUSDISPLAY";	
	private final String parksSummaryKey = "PARKSSUMMARYDISPLAY";
	private final String dividerKey = "PARKDIVIDER";
	private final String bodyEndKey = "BODYEND";
	private final String sectionHeaderPlaceholder = "<!--SECTIONHEADER-->";
	private final String tdWidthPlaceholder = "<!--TDWIDTH-->";
	private final String parkNamePlaceholder = "<!--PARKNAME-->";
	private final String stateAbbreviationPlaceholder = "<!--STATEABBREVIATION-->";
	private final String truncatedDescriptionPlaceholder = "<!--TRUNCATEDDESCRIPTION-->";
	private final String activityListPlaceholder = "<!--ACTIVITYLIST-->";
	private final String distancePlaceholder = "<!--DISTANCE-->";
	private final String parkDetailsHrefPlaceholder= "<!--PARKDETAILSHREF-->";
	private final String optionalThumbnailPlaceholder = "<!--OPTIONAL_THUMBNAIL-->";
	private final String thumbnailUrlTemplate = "http://www.parks.example/park/PARKID/photo/m-thumb";
	/**
	 * Each occurrence of this key in the thumbnail URL is replaced by the park's item id.
	 */
	private final String parkIdKey = "PARKID";
	
	private String headingTemplate;
	private String radiusTemplate;
	private String dividerTemplate;
	private String parksSummaryTemplate;
	private String bodyEndTemplate;
	
	public ParkListTemplate(String template, ScreenDensity density)
	{
		super(template, density);
		this.headingTemplate 	= extractSection(template, headingKey);
		this.radiusTemplate		= extractSection(template, radiusDisplayKey);
		this.dividerTemplate	= extractSection(template, dividerKey);
		this.parksSummaryTemplate		= extractSection(template, parksSummaryKey);
		this.bodyEndTemplate		= extractSection(template, bodyEndKey);
		// Render uses only the section strings, so the raw text is released.
		this.template = null;
	}
	
	public static int searchRadius(SearchState searchState)
	{
		final SearchRadius locator = searchState.getSearchRadius();
		
		// With a fixed location, showing all widens the search to the maximum radius. Without a
		// fixed location, a stopped search does so. In every other case the default radius
		// applies.
		if (searchState.locationTracker.isFixed() ? searchState.isShowAll() : searchState.isStopped()) {
			return locator.getMaxRadius();
		}
		else
		{
			return locator.getDefaultRadius();
		}
	}
	
	public static GeoPoint searchCenter(SearchState searchState)
	{
		// A fixed tracker measures from its anchor point, any other tracker from its current
		// point.
		if (searchState.locationTracker.isFixed())
		{
			return searchState.locationTracker.getAnchorPoint();
		}
		else
		{
			return searchState.locationTracker.getPoint();
		}		
	}
	
	@Override
	public final String render(SearchState searchState)
	{
		final ArrayList parks = searchState.getParks();
		final StringBuffer	html = new StringBuffer(8192);
		
		// A null or empty list gives an empty string with no heading or body end.
		if (null == parks || parks.isEmpty())
		{
			return html.toString();
		}
		
		final GeoPoint searchCenter;
		final int searchRadius ;
		final String heading = this.headingTemplate;
		
		// Map mode fills the width placeholder with 80, every other mode with 95.
		if (searchState.isShowMap()) {
			html.append(heading.replace(tdWidthPlaceholder, "80"));
		}
		else
		{
			
			html.append(heading.replace(tdWidthPlaceholder, "95"));	
		}
		
		searchCenter = ParkListTemplate.searchCenter(searchState);
		searchRadius = ParkListTemplate.searchRadius(searchState);

		// Any name whose first letter differs from this seed starts a new letter group, so the
		// first park normally gets a letter header.
		char currentStartingCharacter = '0';

		// Both start at 25, so parks under 25 miles get no band header and the first header
		// appears at 25 miles.
		int lastDistanceRangeStarted = 25;
		int nextDistanceRangeStarting = 25;
		
		for (Iterator i = parks.iterator(); i.hasNext();) {
			final Park park = (Park) i.next();
			// The distance is truncated to whole miles, so 24.9 miles counts as 24 for the band
			// and radius checks.
			final int distance = (int) searchCenter.distanceMilesTo(park.getLocation());
			if (searchState.isShowMap())
			{
				// The first park at or beyond the radius ends the whole loop, so later parks are
				// never shown. The expand link gives the last park's distance capped at the
				// maximum radius. For example, with a radius of 50, a maximum of 200, this park at
				// 60 and the last park at 350, the link reads "Expand search radius to 200 miles".
				// No link is written once this park is past the maximum radius.
				if (distance >= searchRadius) {
		
					final Park lastPark = (Park) parks.get(parks.size() - 1);
					final int largestDistance = (int)searchCenter.distanceMilesTo(lastPark.getLocation());
					final int maxRadius = searchState.getSearchRadius().getMaxRadius();
					
					if (distance <= maxRadius) {
						
						html.append("<dd><div class=\"title\"><a href=\"javascript:expand();\">" +
								"Expand search radius to " +
								((largestDistance <= maxRadius)?largestDistance:maxRadius) + " miles" +
								"</a></div></dd>");
					}
					break;
				}
				
	
				boolean needHeader = false;
				
				// distance bands: 25, 50, 100, then every further 100 miles
				while (distance >= nextDistanceRangeStarting)
				{
					if ((nextDistanceRangeStarting < 100) && ((2* nextDistanceRangeStarting) >= 100))
					{
						lastDistanceRangeStarted = nextDistanceRangeStarting;
						nextDistanceRangeStarting = 100;
						needHeader = true;
					}
					else if (nextDistanceRangeStarting >= 100)
					{
						lastDistanceRangeStarted = nextDistanceRangeStarting;
						nextDistanceRangeStarting += 100;
						needHeader = true;
					}
					else
					{
						lastDistanceRangeStarted = nextDistanceRangeStarting;
						nextDistanceRangeStarting *= 2;
						needHeader = true;
					}
				}
				
				if (needHeader)
				{
					html.append(radiusTemplate.replace(sectionHeaderPlaceholder, lastDistanceRangeStarted + " Miles"));
				}
				else if (parks.indexOf(park) != 0)
				{
					html.append(dividerTemplate);
				}
				
			}
			else
			{
				// Names are compared after upper-casing, so "acadia" and "Arches" share one group.
				// A letter that reappears after another letter gets a new header.
				if (park.getName().toUpperCase().charAt(0) != currentStartingCharacter)
				{
					currentStartingCharacter = park.getName().toUpperCase().charAt(0);
					html.append(radiusTemplate.replace(sectionHeaderPlaceholder, "" + currentStartingCharacter));
				}
				else 
				{
					html.append(dividerTemplate);
				}
			}
			
			String parkSummary = parksSummaryTemplate.replace(parkNamePlaceholder, park.getName());
			
			// The state code in parentheses appears only in list mode and is blanked otherwise.
			if (searchState.isShowList())
			{
				parkSummary = parkSummary.replace(stateAbbreviationPlaceholder, "(" + park.getStateCode() + ")");
			}
			else
			{
				parkSummary = parkSummary.replace(stateAbbreviationPlaceholder, "");
			}
			
			// Without a thumbnail the placeholder stays in the markup as an HTML comment. If the
			// image fails to load, the onerror handler hides it.
			if (searchState.isResolved() && park.hasPhotos())
			{
				String optionalImageMarkup = "<img class='thumbnail' src='" + 
							this.thumbnailUrlTemplate.replace(parkIdKey, 
					        park.getItemIdString()) + "' onerror=\"this.style.display = 'none'\"/>";
				parkSummary = parkSummary.replace(optionalThumbnailPlaceholder, optionalImageMarkup);
			}
			
			parkSummary = parkSummary.replace(parkDetailsHrefPlaceholder, searchState.linkBuilder.buildUrl(ActivityAction.PARKDETAILS, park.getItemId()));
			
			String description = park.getSummary();
			// The text is cut to 100 characters before <p> tags are removed, so the shown text can
			// be shorter than 100 characters.
			if (description.length() > 100)
			{
				description = description.substring(0,100);
			}
			
			description = description.replace("<p>", "");			
			
			parkSummary = parkSummary.replace(truncatedDescriptionPlaceholder, description);
			
			final ArrayList activityList = park.getCategories();
			String activityListString = "";
			
			// Category ids are mapped to names through DataStore, and unknown or empty names are
			// skipped. The rest are lowercased and joined with ", ", so "Hiking" and "Boating"
			// give "hiking, boating".
			for (Iterator j = activityList.iterator(); j.hasNext();)
			{
				final String activity = (String) j.next();
				final String activityName = (String)DataStore.getActivityNames().get(activity);
				
				if ((activityName != null) && (!activityName.equals("")))
				{
					if (!activityListString.equals("")) {
						activityListString += ", ";
					}
					
					activityListString += activityName.toLowerCase();
				}
			}
			parkSummary = parkSummary.replace(activityListPlaceholder, activityListString);		
				
			
			// A park under one mile shows its distance to one decimal place, truncated rather than
			// rounded, so 0.87 miles gives 0.8. Whole miles are shown only in map mode. In other
			// modes the placeholder and every "mi." in the summary are removed.
			if (distance == 0) {
				parkSummary = parkSummary.replace(distancePlaceholder, "" + ((int) (10.0 * searchCenter
						.distanceMilesTo(park.getLocation()))) / 10.0);
			} else if ( (distance > 0) && searchState.isShowMap()) {
				parkSummary = parkSummary.replace(distancePlaceholder,
						distance + "");
			} else {
				parkSummary = parkSummary.replace(distancePlaceholder, "").replace("mi.", "");
			}
			
			html.append(parkSummary);
		}
		
		html.append(this.bodyEndTemplate);	

		
		return html.toString();
	}
}
