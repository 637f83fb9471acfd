/*
 * Shows the parks that match the activity filter as a list page, with a navigation bar title and
 * an activity selection page above it, and can show park ads. onSearch fills the search state with
 * parks: either a preset group named by the key, or the parks near the search point filtered by
 * activity. refreshParkList then works out the radius and the visible count that the title uses.
 * On show, an interstitial ad for a park may cover the screen while a background timer runs;
 * showBottomBannerAd then hides it and shows the banner. Calls from the pages' JavaScript bridge
 * change the search state and post follow-up work to the handler.
 */
package screens;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import app.callbacks.ActionCallback;
import app.callbacks.ButtonClickListener;
import com.dorvovo.parkfinder.view.android.ActivityAction;
import com.dorvovo.parkfinder.view.android.LinkBuilder;
import com.dorvovo.parkfinder.view.android.MatchMode;
import com.dorvovo.parkfinder.view.android.SearchRadius;
import app.config.AppProperties;
import app.config.GeoPoint;
import app.config.SearchState;
import datastore.DataStore;
import interstitials.AdOverlay;
import interstitials.AdPanel;
import interstitials.GraphicAdComponent;
import interstitials.GraphicalComponentSpecification;
import interstitials.InterstitialAbstractAd;
import interstitials.InterstitialAd;
import interstitials.InterstitialManager;
import interstitials.SponsorInterstitialAdProvider;
import app.map.MarkerPayload;
import app.map.PanelItem;
import park.Park;
import park.ParkDetails;
import resource.AndroidResources;
import resource.ResourceSource;
import dalrinor.ActionScreenPanel;
import dalrinor.EmptyScreenPanel;
import dalrinor.ScrollScreenPanel;
import dalrinor.WebBaseScreenPanel;
import page.template.ActivityFilterTemplate;
import page.template.ParkListTemplate;
import page.template.VariableTemplate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ParkFinderParkListScreen extends BaseScreen implements
		ActionCallback, ButtonClickListener {
	ScrollScreenPanel activitiesPanel;
	private ParkFinderParkListJavaScriptInterface jsInterface;
	private ActionScreenPanel navBar;
	private String rightIconName;
	private WebBaseScreenPanel resultsPanel;
	private ParkListTemplate resultsTemplate;
	private AdOverlay interstitialView;
	private AdPanel bottomAdView;
	private RelativeLayout rootLayout;
	/**
	 * Created with the screen, so posted runnables run on the looper of the thread that built it;
	 * bridge calls use it to get back to that thread.
	 */
	Handler handler = new Handler();
	/**
	 * Set in onShow before the timer thread starts.
	 */
	long adDurationMillis;

	// Blocks the calling thread until the interstitial display time has passed
	static void waitForAdDuration(ParkFinderParkListScreen screen) {
		// Checks the time every 500 ms, so a 5000 ms duration ends after about ten sleeps and can
		// run up to 500 ms late. A zero or negative duration returns without sleeping, and an
		// interrupt ends the wait at once.
		long now = System.currentTimeMillis();
		long end = now + screen.adDurationMillis;
		boolean keepWaiting = true;

		while (now < end && keepWaiting) {
			try {
				Thread.sleep(500L);
				now = System.currentTimeMillis();
			} catch (InterruptedException e) {
				keepWaiting = false;
			}
		}
	}

	static void resetActivitySelections(ParkFinderParkListScreen screen) {
		// Runs the page's reset function through a javascript: URL; before buildLayout creates the
		// panel this does nothing.
		if (screen.activitiesPanel != null) {
			screen.logDebug("Calling " + "javascript:resetActivitySelections()"
					+ "\n");
			screen.activitiesPanel
					.loadUrl("javascript:resetActivitySelections()");
		}
	}

	static void showMapScreen(ParkFinderParkListScreen screen) {
		// Opens the map screen through the park action, using the link builder's map URL.
		String mapUrl = screen.searchState.linkBuilder
				.buildUrl(ActivityAction.MAPSCREEN);
		screen.searchState.parkAction.openUrl(mapUrl);
	}

	/**
	 * Writes two results into the search state: the page value gets the radius in miles and the
	 * page count gets the number of parks inside it. onResultsUpdated reads both back to build the
	 * title.
	 */
	private void refreshParkList() {
		ArrayList allParks = this.searchState.getParks();
		boolean showAll;
		GeoPoint origin;

		// For a fixed, chosen location, distances start at the anchor point and the show-all flag
		// widens the radius. Otherwise they start at the live point and the stopped flag widens
		// it. expandSearchRadius sets the flag that matches.
		if (this.searchState.locationTracker.isFixed()) {
			origin = this.searchState.locationTracker.getAnchorPoint();
			showAll = this.searchState.isShowAll();
		} else {
			origin = this.searchState.locationTracker.getPoint();
			showAll = this.searchState.isStopped();
		}

		SearchRadius locator = this.searchState.getSearchRadius();
		int searchRadius;

		if (showAll) {
			searchRadius = locator.getMaxRadius();
		} else {
			searchRadius = locator.getDefaultRadius();
		}

		int visibleCount;

		if (!this.searchState.isShowMap()) {
			// A list by name is not by distance: each of its parks counts.
			visibleCount = allParks.size();
		} else if (showAll && !allParks.isEmpty()) {
			// When showing all, every park counts, and the radius becomes the distance to the last
			// park, cut to whole miles (87.6 gives 87). The last park is taken as the farthest, so
			// the list must be sorted nearest first.
			visibleCount = allParks.size();
			Park farthest = (Park) allParks.get(allParks.size() - 1);
			double maxMiles = origin.distanceMilesTo(farthest.getLocation());
			searchRadius = (int) maxMiles;
		} else {
			double radius = searchRadius;
			visibleCount = 0;
			Iterator iterator = allParks.iterator();

			// Counts parks up to the first one at or beyond the radius: parks at 2, 5 and 12 miles
			// with radius 10 give 2. A closer park later in the list would not be counted.
			while (iterator.hasNext()) {
				Park park = (Park) iterator.next();
				double distance = origin.distanceMilesTo(park.getLocation());

				if (distance >= radius) {
					break;
				}

				++visibleCount;
			}
		}

		this.searchState.setPage(searchRadius);
		this.searchState.setPageCount(visibleCount);
	}

	@Override
	public final void onResultsUpdated() {
		// Zoom-to-fit titles give the count and the radius; other titles give only the count, as
		// nearest results.
		boolean zoomTofit = this.searchState.isSearchAllPark() && this.searchState.isShowMap();
		int radius = this.searchState.getPage();
		int count = this.searchState.getPageCount();
		String locationName;

		// A fixed location on the map shows the chosen place's name; otherwise the typed search
		// text is shown.
		if (this.searchState.locationTracker.isFixed() && this.searchState.isShowMap()) {
			locationName = this.searchState.locationTracker.getSourceName();
		} else {
			locationName = this.searchState.getSearchText();
		}

		String title;

		if (zoomTofit) {
			// -1 is the value onHide resets to, meaning unknown, and leaves the summary span
			// empty. Count 12 and radius 50 give "12 parks within 50 miles of", then a line break
			// and the place name.
			if (radius != -1 && count != -1) {
				title = "<span class=\'summaryResults\'>" + count
						+ " parks within " + radius + " miles of";
			} else {
				title = "<span class=\'summaryResults\'>";
			}

			title = title + "<br></span>" + "<span class=\'locationName\'>"
					+ locationName + "</span>";
		} else {
			if (count != -1) {
				title = "<span class=\'summaryResults\'>" + count
						+ " Nearest results";
			} else {
				title = "<span class=\'summaryResults\'>";
			}

			title = title + "<br></span>" + "<span class=\'locationName\'>"
					+ locationName + "</span>";
		}

		this.navBar.setTitle(title);
	}

	@Override
	protected final void buildLayout(RelativeLayout screen, SearchState state) {
		// The panels are a nav bar, the activity page as the top banner, the results page as the
		// body, an empty action bar and the ad banner at the bottom. The interstitial overlay is
		// not a panel: it is added straight to the root layout, fills it and starts hidden.
		super.buildLayout(screen, state);
		this.rootLayout = screen;
		EmptyScreenPanel emptyScreen = new EmptyScreenPanel();
		this.jsInterface = new ParkFinderParkListJavaScriptInterface(
				this, this);
		AppProperties props = state.properties;
		ResourceSource resources = state.resources;
		this.navBar = new ActionScreenPanel(screen, state.parkAction, this);
		// title first holds the nav bar template text and is then reused for the title text
		// itself.
		String title = resources.readText(state.properties.getString(
				"parks_list_navbar_template_file",
				"application/templateNavBar.html"));
		VariableTemplate navBarTemplate = new VariableTemplate(title,
				state.screenDensity, this.navBar);
		this.navBar.setInfo(navBarTemplate);
		title = state.properties.getString("parks_list_navbar_title", "Parks List");
		this.navBar.setTitle(title);
		String fontSize = state.properties.getString("parks_list_navbar_font_size",
				"18px");
		this.navBar.setTitleFontSize(fontSize);
		String outmostWidth = state.properties.getString(
				"parks_list_navbar_outer_column_width", "1%");
		this.navBar.setOuterColumnWidth(outmostWidth);
		String leftWidth = state.properties.getString(
				"parks_list_navbar_inner_column_width", "10%");
		this.navBar.setInnerColumnWidth(leftWidth);
		String middleWidth = state.properties.getString(
				"parks_list_navbar_central_column_width", "78%");
		this.navBar.setCentralColumnWidth(middleWidth);
		String iconImage = state.properties.getString(
				"go_directly_navbar_right_icon_imaage_filename",
				"file:///android_res/drawable/navbar_map_button.png");
		// onButtonClick acts only on the action "map", the same as this default name.
		this.rightIconName = state.properties.getString(
				"parks_list_navbar_right_icon_name", "map");
		this.navBar.setRightButton(iconImage, this.rightIconName);
		this.navBar.setListener(this);
		this.activitiesPanel = new ScrollScreenPanel(screen, state.parkAction);
		String activitiesFile = props.getString(
				"parks_list_activities_template_file",
				"application/ParkListScreen/templateActivitiesList.html");
		String activitiesTemplate = resources.readText(activitiesFile);
		ActivityFilterTemplate activityTemplate = new ActivityFilterTemplate(
				activitiesTemplate, state.screenDensity);
		this.activitiesPanel.setInfo(activityTemplate);
		// The activity page and the results page share one bridge object under the same name.
		this.activitiesPanel.addJavascriptInterface(this.jsInterface, "Android");
		this.resultsPanel = new WebBaseScreenPanel(screen, state.parkAction);
		String resultsfile = props
				.getString(
						"parks_list_template_file",
						"application/ParkListScreen/parkResultsListTemplate.html");
		String resultsTemplateText = resources.readText(resultsfile);
		this.resultsTemplate = new ParkListTemplate(resultsTemplateText,
				state.screenDensity);
		this.resultsPanel.setInfo(this.resultsTemplate);
		this.resultsPanel.addJavascriptInterface(this.jsInterface, "Android");
		this.setPanel(PanelSlot.NavigationBar, this.navBar);
		this.setPanel(PanelSlot.TopBanner, this.activitiesPanel);
		this.setPanel(PanelSlot.Body, this.resultsPanel);
		this.setPanel(PanelSlot.ActionBar, emptyScreen);
		this.interstitialView = new AdOverlay(screen.getContext());
		RelativeLayout.LayoutParams centered = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		centered.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.interstitialView.setVisibility(View.GONE);
		screen.addView(this.interstitialView, centered);
		this.bottomAdView = new AdPanel(screen);
		this.bottomAdView.setVisibility(View.GONE);
		this.setPanel(PanelSlot.BottomBanner, this.bottomAdView);
	}

	@Override
	public final void onShow(SearchState state) {
		// The radius and count are recomputed before the ad setup and before super.onShow.
		this.refreshParkList();

		if (this.bottomAdView != null) {
			this.bottomAdView.setVisibility(View.GONE);
		}

		if (this.interstitialView != null) {
			this.interstitialView.setVisibility(View.GONE);
		}

		InterstitialManager mgr;

		// This property swaps in a test ad provider.
		if (state.properties.getBoolean("dev_testing_interstitials_screen", false)) {
			mgr = new SponsorInterstitialAdProvider();
		} else {
			mgr = InterstitialManager.getInstance();
		}

		AndroidResources resources = null;

		// Ads need Android resources to load bitmaps; with other resources no ad is shown.
		if (state.resources instanceof AndroidResources) {
			resources = (AndroidResources) state.resources;
		}

		if (mgr != null && resources != null && mgr.isShowDue()) {
			InterstitialAbstractAd ad = mgr.nextAd(state.getActivitySelection());

			// Only valid ads get through, and only the park introduction type is handled; any
			// other type shows nothing.
			if (ad != null && ad.isValid()) {
				InterstitialAbstractAd.InterstitialAdType type = ad.getAdType();

				switch (type) {
				case ParkIntroduction:
					InterstitialAd parkAd = (InterstitialAd) ad;
					int parkId = parkAd.getParkId();
					String parkIconFile = parkAd.getImageName();
					ParkDetails details = state.dataStore.getPark(parkId);
					// The icon file is the ad's image name plus "_icon": "lakeview" looks up
					// "lakeview_icon".
					Bitmap parkIcon = resources
							.loadDrawable(parkIconFile + "_icon");

					// Without park details neither the banner nor the interstitial is prepared.
					if (details != null) {
						String parkName = details.getName();
						String parkDescription = details.getSummary();
						String boldName = "<b>" + parkName + "</b>";

						if (this.bottomAdView != null) {
							GraphicAdComponent bottomRegionTargeting;

							bottomRegionTargeting = parkAd.getBannerComponent();
							String bottomLogoFile;

							bottomLogoFile = bottomRegionTargeting.getBackground();
							Bitmap bottomLogo = resources
									.loadBitmap(resources.locate(bottomLogoFile));

							// The banner is set up only if its background bitmap loads.
							if (bottomLogo != null) {
								String detailsUrl = null;
								LinkBuilder links = state.linkBuilder;

								if (links != null) {
									GeoPoint userLocation = mgr.getLocation();
									String location = null;

									// The location is sent as "latE6,lonE6", for example
									// "37774929,-122419416"; with no known location the parameter
									// value is null.
									if (userLocation != null) {
										location = userLocation
												.getLatitudeE6()
												+ ","
												+ userLocation
														.getLongitudeE6();
									}

									detailsUrl = links.buildUrl(
											ActivityAction.PARKDETAILS, parkId,
											"location", location);
								}

								// The banner and the interstitial share one details link; the
								// interstitial gets its click action only in this branch, that is,
								// only when the banner background loaded.
								this.bottomAdView.setClickAction(this.searchState.parkAction,
										detailsUrl);
								this.interstitialView.setClickAction(this.searchState.parkAction,
										detailsUrl);
								this.bottomAdView.setBackdrop(bottomLogo);
								GraphicAdComponent parkIconTargeting = parkAd
										.getBannerComponent();

								// Positions are percentages of the ad area; the icon is left out
								// when its file did not load.
								if (parkIcon != null) {
									GraphicalComponentSpecification iconBounds = parkIconTargeting
											.getCategoryPosition();
									double top = iconBounds.getYPercentage();
									double left = iconBounds.getXPercentage();
									double width = iconBounds.getWidthPercentage();
									double height = iconBounds.getHeightPercentage();
									this.bottomAdView.setIcon(parkIcon, top, left,
											width, height);
								}

								GraphicalComponentSpecification titleBounds = parkIconTargeting
										.getTitlePosition();
								double top = titleBounds.getYPercentage();
								double left = titleBounds.getXPercentage();
								double width = titleBounds.getWidthPercentage();
								double height = titleBounds.getHeightPercentage();
								float fontSize = titleBounds.getFontSize();
								int color = titleBounds.getFontColor();
								this.bottomAdView.setTitle(boldName,
										color, fontSize, top, left, width,
										height);
								// The banner stays hidden here; showBottomBannerAd shows it once
								// the interstitial ends.
								this.bottomAdView.setVisibility(View.GONE);
							}
						}

						if (this.interstitialView != null) {
							GraphicAdComponent primaryRegionTargeting = parkAd
									.getInterstitialComponent();
							String primaryLogoFile;

							primaryLogoFile = primaryRegionTargeting
									.getBackground();
							Bitmap primaryLogo = resources
									.loadBitmap(resources.locate(primaryLogoFile));

							// Without the interstitial's background there is no overlay, no busy
							// mark and no timer.
							if (primaryLogo != null) {
								this.interstitialView
										.setBackdrop(primaryLogo);
								GraphicAdComponent parkIconTargeting = parkAd
										.getInterstitialComponent();

								if (parkIcon != null) {
									GraphicalComponentSpecification iconBounds = parkIconTargeting
											.getCategoryPosition();
									double top = iconBounds.getYPercentage();
									double left = iconBounds.getXPercentage();
									double width = iconBounds.getWidthPercentage();
									double height = iconBounds.getHeightPercentage();
									this.interstitialView.setIcon(parkIcon,
											top, left, width, height);
								}

								GraphicalComponentSpecification titleBounds = parkIconTargeting
										.getTitlePosition();
								double top = titleBounds.getYPercentage();
								double left = titleBounds.getXPercentage();
								double width = titleBounds.getWidthPercentage();
								double height = titleBounds.getHeightPercentage();
								float fontSize = titleBounds.getFontSize();
								int color = titleBounds.getFontColor();
								this.interstitialView.setTitle(
										boldName, color, fontSize, top,
										left, width, height);
								// The same variables are reused for the description's box and
								// font.
								titleBounds = parkIconTargeting
										.getDescriptionPosition();
								top = titleBounds.getYPercentage();
								left = titleBounds.getXPercentage();
								width = titleBounds.getWidthPercentage();
								height = titleBounds.getHeightPercentage();
								fontSize = titleBounds.getFontSize();
								color = titleBounds.getFontColor();
								this.interstitialView.setDescription(
										parkDescription, color, fontSize,
										top, left, width, height);
								// The busy mark set here is cleared by markIdle in
								// showBottomBannerAd.
								this.searchState.markBusy();
								// Brought to the front so it covers panels added after it.
								this.rootLayout.bringChildToFront(this.interstitialView);
								this.interstitialView.setVisibility(View.VISIBLE);

								if (state.tracker != null) {
									String adUrl = parkAd.getSponsorId();
									String adId = parkAd.getAdId();
									state.tracker.handleActionWithExtras(ActivityAction.INVOKE_INTERSTITIAL_AD, adUrl,
											adId);
								} else if (state.resultListener != null) {
									state.resultListener.onDebug("No analytics reporter established");
								}

								// The duration is read as seconds: a duration of 5 shows the
								// interstitial for 5000 ms.
								this.adDurationMillis = parkAd.getDuration() * 1000;
								// A separate thread keeps the timed wait off the thread running
								// onShow.
								Thread delayThread = new Thread(new InterstitialTimer(
										this));
								delayThread.start();
							}
						}
					}
					break;
				default:
					break;
				}
			}
		}

		// The parent's show logic runs last, after the list and the ads are ready.
		super.onShow(state);
	}

	@Override
	public final void onHide(SearchState state) {
		// -1 marks the radius and count as unknown until refreshParkList runs again.
		this.searchState.setPage(-1);
		this.searchState.setPageCount(-1);

		if (this.bottomAdView != null) {
			this.bottomAdView.setVisibility(View.GONE);
		}

		super.onHide(state);
	}

	@Override
	public final void onSearch(String key) {
		// Preset keys name fixed park groups, shown as a plain list with the map and list flags
		// off. An empty group keeps the previous parks and flags.
		if (DataStore.getPresetSearches().containsKey(key)) {
			ArrayList parkIds = this.searchState.dataStore.getParkIds(key);
			ArrayList parks = this.searchState.dataStore.getParks(parkIds);

			if (parks.size() > 0) {
				this.searchState.setShowMap(false);
				this.searchState.setShowList(false);
				this.searchState.setParks(parks);
			}
		} else {
			boolean searchAllParks = this.searchState.isSearchAllPark();
			this.searchState.setShowMap(true);
			// The map is always on for location searches; the list flag follows the search-all
			// setting.
			this.searchState.setShowList(searchAllParks);
			GeoPoint searchFrom;

			if (this.searchState.locationTracker.isFixed()) {
				searchFrom = this.searchState.locationTracker.getAnchorPoint();
			} else {
				searchFrom = this.searchState.locationTracker.getPoint();
			}

			MatchMode mode;

			// Search-all asks for parks offering every selected activity; otherwise any one of
			// them is enough.
			if (this.searchState.isSearchAll()) {
				mode = MatchMode.All;
			} else {
				mode = MatchMode.Any;
			}

			ArrayList activities = this.searchState.getActivitySelection();
			Set activitySet = new HashSet();
			Iterator iterator = activities.iterator();

			while (iterator.hasNext()) {
				String activityId = (String) iterator.next();

				// IDs that are not numbers are skipped and duplicates merge: "12", "x", "7", "12"
				// give {12, 7}.
				try {
					activitySet.add(Integer.parseInt(activityId));
				} catch (NumberFormatException ignored) {
				}
			}

			int maxRadius = this.searchState.getSearchRadius().getMaxRadius();

			ArrayList foundParks;

			// With no activity selected, every park within the largest radius is returned; with a
			// filter, at most 300 are.
			if (activitySet.isEmpty()) {
				foundParks = this.searchState.dataStore.getParksNear(searchFrom, maxRadius);
			} else {
				int limit = 300;
				foundParks = this.searchState.dataStore.getParksFiltered(activitySet, mode,
						searchFrom, maxRadius, limit);
			}

			this.searchState.setParks(foundParks);
			// Only this branch recomputes radius and count; after a preset search they keep their
			// earlier values.
			this.refreshParkList();
		}
	}

	@Override
	public final void onButtonClick(String clickAction) {
		this.logDebug( "Button click \"" + clickAction + "\"\n");

		// Matched ignoring case, so "Map" works too.
		if (clickAction.equalsIgnoreCase("map")) {
			// Old pending requests are cleared first, so the map gets only this list's markers.
			this.searchState.clearPendingRequests();
			GeoPoint searchCenter = ParkListTemplate
					.searchCenter(this.searchState);
			int maxDistance = ParkListTemplate
					.searchRadius(this.searchState);
			Iterator iterator = ((ArrayList) this.searchState.getParks())
					.iterator();

			while (iterator.hasNext()) {
				Park park = (Park) iterator.next();
				double distance = searchCenter.distanceMilesTo(park.getLocation());

				// The distance is cut to whole miles before the check, so with radius 10 a park at
				// 9.8 miles is included but one at 10.4 is not.
				if ((int) distance < maxDistance) {
					String snippet = park.getShortSummary();
					// Each marker's payload holds the park's details link.
					String parkDetailUrl = this.searchState.linkBuilder
							.buildUrl(ActivityAction.PARKDETAILS,
									park.getItemId());
					MarkerPayload payload = new MarkerPayload();

					payload.setText(parkDetailUrl);
					PanelItem marker = new PanelItem();
					GeoPoint markerLocation = park.getLocation();
					marker.latitudeE6 = markerLocation.getLatitudeE6();
					marker.longitudeE6 = markerLocation.getLongitudeE6();
					marker.title = park.getName();
					marker.snippet = snippet;
					marker.bubbleEnabled = true;
					marker.hasPayload = true;

					marker.payload = payload;
					this.searchState.addPendingRequest(marker);
				}
			}

			// The map screen opens from the handler after all markers are queued.
			this.handler.post(new MapScreenLauncher(this));
		}

	}

	public final void setActivitySelected(String activityId, boolean selected) {
		// The state changes at once; the page update is posted to the handler.
		this.searchState.setActivitySelected(activityId, selected);
		this.handler.post(new ActivitySelectionUpdater(this));
	}

	public ParkFinderParkListScreen(Context base, SearchState state) {
		super(base, state);
	}

	public final void expandSearchRadius() {
		// Sets the flag refreshParkList checks for the current origin, so the next refresh uses
		// the largest radius.
		if (this.searchState.locationTracker.isFixed()) {
			this.searchState.setShowAll(true);
		} else {
			this.searchState.setStopped(true);
		}

		this.handler.post(new RadiusExpander(this));
	}

	protected final void showBottomBannerAd() {
		// Ends the busy state begun in onShow when the interstitial appeared.
		this.searchState.markIdle();

		if (this.interstitialView != null) {
			this.interstitialView.setVisibility(View.GONE);
		}

		if (this.bottomAdView != null) {
			this.bottomAdView.setVisibility(View.VISIBLE);
		}

	}

	protected final void pauseMap() {
		// Pausing and resuming both just ask the park action to refresh.
		this.searchState.parkAction.refresh();
	}

	protected final void resumeMap() {
		this.searchState.parkAction.refresh();
	}

	public final void resetActivities() {
		// Results are cleared and matching goes back to "any" before the page reset is posted.
		this.searchState.clearResults();
		this.searchState.setSearchType("any");
		this.handler.post(new ActivityResetter(this));
	}

	public final void setSearchType(String searchType) {
		// The new type is stored at once, and the page update goes through the handler.
		this.searchState.setSearchType(searchType);
		this.handler.post(new SearchTypeUpdater(this));
	}
}
