package com.dorvovo.parkfinder.view.android;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.callbacks.ParkAction;
import app.config.GeoPoint;
import app.config.NavigationEntry;
import app.config.NavigationStack;
import app.config.SearchState;
import app.map.MarkerPayload;
import app.map.ParkSource;
import com.google.android.maps.MapView;
import content.download.ContentUpdateManager;
import content.download.DownloadActivitySettingsScreen;
import content.download.UpdateListener;
import dalrinor.LocalWebScreenPanel;
import dalrinor.WebBaseScreenPanel;
import datastore.DataStore;
import page.template.AttractionListTemplate;
import page.template.ConcessionTemplate;
import page.template.PageTemplate;
import page.template.PartnerTemplate;
import page.template.PlainTemplate;
import resource.AndroidResources;
import screens.BaseScreen;
import screens.ParkFinderHomeScreen;
import screens.ParkFinderMapScreen;
import screens.ParkFinderParkListScreen;
import screens.ParkFinderScreenParkDetails;
import screens.ParkFinderSelectActivitiesScreen;
import sponsor.SponsorEntry;

import java.net.URI;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * The main activity: hosts the screens (a navigation stack of entries, each screen loaded in the
 * background by ObservableScreenLoader and then put in place on the UI thread), and is the
 * navigator that the pages, markers and ads hand their links to.
 */
public class ActivityParkFinder extends ParkFinderMapActivity implements ParkAction, ParkSource, Observer, UpdateListener {

	public String pendingMessage;
	private static boolean adsDisabled = false;
	private SearchState searchState;
	private NavigationStack navigation;
	private ParkFinderHomeScreen homeScreen;
	private ParkFinderMapScreen mapScreen;
	private BaseScreen shownScreen;
	private MapView mapView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared search state must point at this navigator and data source before the first
		// link is opened on the next lines.
		this.searchState = SearchState.getInstance();
		this.searchState.parkAction = this;
		this.searchState.parkDataSource = this;
		this.navigation = new NavigationStack();
		// This sets searchState.downloadManager, which onPause and onActivityResult use without a
		// null check, so it must run in onCreate.
		this.startContentUpdates();
		// The first screen is opened through a link, so the tracker and dispatch treat it like any
		// other link.
		this.openUrl(this.searchState.linkBuilder.buildUrl(ActivityAction.HOMEPAGE));
	}

	/** The analytics session is open while this screen is, as on the social-media screens. */
	@Override
	protected void onStart() {
		super.onStart();
		if (this.searchState.tracker != null) {
			this.searchState.tracker.startSession();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (this.searchState.tracker != null) {
			this.searchState.tracker.endSession();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.shownScreen != null) {
			this.shownScreen.onResume();
		}
	}

	/** No setting of this build turns the ads off. */
	public static boolean isAdsDisabled() {
		return adsDisabled;
	}

	/** Ends the wait shown by dialog 5. */
	public void stop() {
		// removeDialog, unlike dismissDialog, drops the managed dialog, so the next showDialog(5)
		// builds a new one.
		this.removeDialog(5);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Dialog 2 is shown by openPdf and closed by the PDF worker, including when the open
		// fails.
		case 2:
			ProgressDialog pdfProgress = new ProgressDialog(this);
			pdfProgress.setMessage("Opening the document...");
			pdfProgress.setIndeterminate(true);
			return pdfProgress;
		case 5:
			ProgressDialog wait = new ProgressDialog(this);
			wait.setMessage("Please wait...");
			wait.setIndeterminate(true);
			return wait;
		default:
			return super.onCreateDialog(id);
		}
	}

	// ----- options menu

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// This runs each time the menu is shown, so clearing first keeps items from being inflated
		// twice.
		menu.clear();
		NavigationEntry entry = this.navigation.current();
		ActivityAction owner = (entry != null) ? entry.getOwner() : null;
		if (owner == ActivityAction.HOMEPAGE) {
			this.getMenuInflater().inflate(R.menu.home_screen_menu, menu);
		} else if (owner == ActivityAction.PARKDETAILS) {
			this.getMenuInflater().inflate(R.menu.park_detail_menu, menu);
		}
		// When the current screen has no menu, false keeps an empty menu from appearing.
		return menu.hasVisibleItems();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.item_menu_updates:
			this.showUpdates();
			return true;
		case R.id.item_menu_dev_remove_vote:
			this.removeVote();
			return true;
		case R.id.item_menu_share:
			this.shareCurrentPark();
			return true;
		case R.id.item_menu_comment:
			this.commentOnCurrentPark();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/** Menu "Updates": the content download settings (Wi-Fi only, check now, last update). */
	void showUpdates() {
		this.startActivityForResult(new Intent(this, DownloadActivitySettingsScreen.class), 6);
	}

	/** Menu "Remove vote": forget that the user voted. */
	void removeVote() {
		// This uses the same "DorvoVo" preferences that the content-update state and the queued
		// Facebook posts use.
		this.getSharedPreferences("DorvoVo", MODE_PRIVATE).edit().remove("UserHasVoted").commit();
	}

	/** Menu "Share" of the park details. */
	void shareCurrentPark() {
		this.startActivity(new Intent(this, ActivityShareMenu.class));
	}

	/** Menu "Comment" of the park details. */
	void commentOnCurrentPark() {
		this.startActivity(new Intent(this, ActivityCommentMenu.class));
	}

	// ----- content updates

	/** The content update manager, set up from the properties; checks when the last check is a week old. */
	private void startContentUpdates() {
		ContentUpdateManager updates = new ContentUpdateManager(this, (AndroidResources) this.searchState.resources, this);
		updates.setManifestUrl(this.searchState.properties.getString("content_update_manifest_url", null));
		updates.setUpdateUrl(this.searchState.properties.getString("content_update_files_url", null));
		updates.setBundleName("downloads.properties");
		updates.copyHistoryFromBundle();
		// The saved state is loaded before isReadyToUpdate is asked, and onPause writes it back to
		// the same preferences.
		updates.loadState(this.getSharedPreferences("DorvoVo", MODE_PRIVATE));
		this.searchState.downloadManager = updates;
		if (updates.isReadyToUpdate()) {
			updates.checkForUpdatesOlderThan(7);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.searchState.downloadManager.saveState(this.getSharedPreferences("DorvoVo", MODE_PRIVATE));
	}

	/** 4: the download dialog's OK (Wi-Fi only holds); 6: the settings' "check now". */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 4 && resultCode == RESULT_OK) {
			// Missing Wi-Fi info counts as not connected.
			NetworkInfo wifi = ((ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (this.searchState.downloadManager.isDownloadAllowed(wifi != null && wifi.isConnected())) {
				this.searchState.downloadManager.startDownload();
			} else {
				this.showMessage("Downloads are set to use Wi-Fi only.");
			}
		} else if (requestCode == 6 && resultCode == RESULT_OK) {
			this.searchState.downloadManager.forceUpdateCheck();
		} else if (requestCode == 7 && resultCode == RESULT_OK) {
			this.setUserLocation(data);
		} else if (requestCode == 8 && resultCode == RESULT_OK && data.getBooleanExtra("SearchRequested", false)) {
			// The search text is encoded so that a '&' or '?' in it cannot split the link;
			// findPark decodes it again.
			this.openUrl(this.searchState.linkBuilder.buildUrl(ActivityAction.GODIRECTLYTOPARK_WITHSEARCH, Uri.encode(data.getStringExtra("SearchCriteria"))));
		}
	}

	/** A message of the update check or download, toasted on the UI thread. */
	@Override
	public void showMessage(String msg) {
		this.pendingMessage = msg;
		this.runOnUiThread(new ToastRunnable(this));
	}

	/** An update was found: offer it (the download dialog, with its size). */
	@Override
	public void onUpdateAvailable() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The listener is called directly with no view, as if its button had been pressed.
				new DownloadLaunchClickListener(ActivityParkFinder.this).onClick(null);
			}
		});
	}

	/** The check needs a data network. */
	@Override
	public boolean hasDataNetwork() {
		NetworkInfo network = ((ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	// ----- the screen host

	@Override
	public void onBackPressed() {
		// At the root, Back leaves the activity; otherwise the previous entry is loaded again.
		if (this.navigation.isAtRoot()) {
			super.onBackPressed();
		} else {
			this.leaveShownScreen();
			this.navigation.pop();
			this.load(this.navigation.current());
		}
	}

	private void showScreen(NavigationEntry entry, BaseScreen screen) {
		// The old screen gets onHide before the stack changes, so it is hidden while it is still
		// the current entry.
		entry.setScreen(screen);
		this.leaveShownScreen();
		this.navigation.push(entry);
		this.load(this.navigation.current());
	}

	private void leaveShownScreen() {
		if (this.shownScreen != null) {
			this.shownScreen.onHide(this.searchState);
		}
	}

	private void load(NavigationEntry entry) {
		// Each load runs on its own thread, so loads can finish out of order; update drops any
		// that are no longer current.
		ObservableScreenLoader loader = new ObservableScreenLoader(this, entry);
		loader.addObserver(this);
		new Thread(loader).start();
	}

	/** The loader's notice, on the UI thread, after the screen has shown its panels. */
	@Override
	public void update(Observable loader, Object data) {
		NavigationEntry entry = (NavigationEntry) data;
		// A later navigation has taken over while this screen loaded.
		if (entry != this.navigation.current()) {
			return;
		}
		this.shownScreen = entry.getScreen();
		this.searchState.navigationEntry = entry;
		RelativeLayout layout = this.shownScreen.getLayout();
		// Home and map screens are reused with the same layout, and setContentView throws
		// IllegalStateException for a view that still has a parent.
		if (layout.getParent() != null) {
			((ViewGroup) layout.getParent()).removeView(layout);
		}
		this.setContentView(layout);
		// This makes onPrepareOptionsMenu pick the menu for the new entry's owner.
		this.invalidateOptionsMenu();
	}

	private void showHome() {
		// One home screen is built and kept for the life of the activity.
		if (this.homeScreen == null) {
			this.homeScreen = new ParkFinderHomeScreen(this, this.searchState);
			this.homeScreen.setLocationListener(this);
		}
		// The first HOMEPAGE pushes the root entry; later ones collapse the stack back to it.
		if (this.navigation.current() == null) {
			this.showScreen(new NavigationEntry(ActivityAction.HOMEPAGE, ""), this.homeScreen);
		} else {
			this.collapseToHome();
		}
	}

	private void collapseToHome() {
		this.leaveShownScreen();
		this.load(this.navigation.clearToRoot());
	}

	/** The current sponsor's page (its body and footer), for the home banner. */
	private void showSponsor(ActivityAction action, String key) {
		SponsorEntry sponsor = this.searchState.sponsors.currentEntry();
		this.showPage(new NavigationEntry(action, key), this.searchState.sponsors.getRootDirectory(),
				new PlainTemplate(sponsor.getBody() + sponsor.getFooter(), this.searchState.screenDensity));
	}

	/** A screen of one web page: the template, its links relative to the assets' folder (null: the assets). */
	private void showPage(NavigationEntry entry, final String folder, final PageTemplate template) {
		// The anonymous screen reaches the navigator through this final copy.
		final ParkAction navigator = this;
		this.showScreen(entry, new BaseScreen(this, this.searchState) {
			@Override
			protected void buildLayout(RelativeLayout screen, SearchState state) {
				WebBaseScreenPanel page = (folder == null) ? new WebBaseScreenPanel(screen, navigator)
						: new LocalWebScreenPanel(screen, navigator, folder);
				page.setInfo(template);
				this.setPanel(PanelSlot.Body, page);
			}
		});
	}

	// ----- the navigator

	/**
	 * Handles an app link (parkfinder://action?value[&key=value]) or a web, tel: or geo: link;
	 * true when the app took it.
	 */
	@Override
	public boolean openUrl(String url) {
		// A null link counts as not taken.
		if (url == null) {
			return false;
		}
		// Only the scheme test uses lower case; the value keeps the link's own case, so "TEL:555"
		// gives "555".
		String lower = url.toLowerCase(Locale.US);
		ActivityAction action;
		String value;
		if (lower.startsWith("http://") || lower.startsWith("https://")) {
			action = ActivityAction.INVOKE_EXTERNAL_WEB_SITE;
			value = url;
		} else if (lower.startsWith("tel:")) {
			action = ActivityAction.INVOKE_DIALER;
			value = url.substring(4);
		} else if (lower.startsWith("geo:")) {
			action = ActivityAction.INVOKE_DIRECTIONS;
			value = url.substring(4);
		} else if (lower.startsWith(LinkBuilder.SCHEME)) {
			int query = url.indexOf('?');
			String name = url.substring(LinkBuilder.SCHEME.length(), (query < 0) ? url.length() : query);
			value = (query < 0) ? "" : url.substring(query + 1);
			try {
				action = ActivityAction.valueOf(name.toUpperCase(Locale.US));
			} catch (IllegalArgumentException unknown) {
				this.notHandled(url);
				// An unknown app action still counts as taken, so the page does not try to load
				// the parkfinder link itself.
				return true;
			}
		} else {
			// Other links (assets, javascript:) stay in the page.
			return false;
		}
		// The tracker sees every link the app takes, web, tel: and geo: included.
		if (this.searchState.tracker != null) {
			this.searchState.tracker.handleActionWithData(action, value);
		}
		this.dispatch(action, value, url);
		return true;
	}

	private void dispatch(ActivityAction action, String value, String url) {
		// The screens take the value up to the first parameter.
		String key = value.split("&", 2)[0];
		// For example, the value "12&sort=name" gives the key "12", and an empty value gives "".
		switch (action) {
		case HOMEPAGE:
			this.showHome();
			break;
		case COLLAPSETOHOMESCREEN:
			this.collapseToHome();
			break;
		case PARKSLIST:
		case LOCALPARKSLIST:
			// The home page's link (no value) asks for a city, state or zip code first.
			if (action == ActivityAction.PARKSLIST && key.length() == 0) {
				this.startActivityForResult(new Intent(this, ActivitySetUserLocation.class), 7);
				break;
			}
			this.showList(new NavigationEntry(action, key), new ParkFinderParkListScreen(this, this.searchState));
			break;
		case PARKDETAILS:
			this.showScreen(new NavigationEntry(action, key), new ParkFinderScreenParkDetails(this, this.searchState));
			break;
		case SELECTACTIVITIES:
			this.showScreen(new NavigationEntry(action, key), new ParkFinderSelectActivitiesScreen(this, this.searchState));
			break;
		case MAPSCREEN:
		case PARKDETAILSMAP:
			this.showMapScreen(new NavigationEntry(action, key));
			break;
		case SHOWSPONSOR:
			this.showSponsor(action, key);
			break;
		case INVOKE_EXTERNAL_WEB_SITE:
		case SPONSORLINK:
			// For web links the value is the whole original URL.
			this.startOutside(new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
			break;
		case INVOKE_DIRECTIONS:
			// openUrl stripped the "geo:" and "tel:" prefixes, so they are added back here.
			this.startOutside(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + value)));
			break;
		case INVOKE_DIALER:
			this.startOutside(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value)));
			break;
		case GODIRECTLYTOPARK:
		case GODIRECTLYTOPARKINSTATE:
		case GODIRECTLYTOPARK_WITHSEARCH:
		case GODIRECTLYTOPARKINSTATEMAP:
			this.findPark(action, key, url);
			break;
		case NEARBYATTRACTIONS:
		case NONPROFITPARTNER:
		case LODGING:
			this.showParkPage(action, key);
			break;
		case INVOKE_SPONSOR_VIDEO:
			this.playSponsorVideo();
			break;
		case INVOKE_PDF_VIEWER:
			this.openPdf(value);
			break;
		default:
			this.notHandled(url);
			break;
		}
	}

	/** MAPSCREEN (the listed parks) and PARKDETAILSMAP (the selected park) on the map screen. */
	void showMapScreen(NavigationEntry entry) {
		// One map screen (one layer on the one map view), so each showing clears the last one's bubble.
		if (this.mapScreen == null) {
			this.mapScreen = new ParkFinderMapScreen(this, this.searchState);
		}
		this.showScreen(entry, this.mapScreen);
	}

	/** GODIRECTLYTOPARK*: the name entry, then (WITHSEARCH) the list of the parks whose name holds the text. */
	void findPark(ActivityAction action, String key, String url) {
		if (action == ActivityAction.GODIRECTLYTOPARKINSTATEMAP) {
			this.notHandled(url);
		} else if (action == ActivityAction.GODIRECTLYTOPARK_WITHSEARCH) {
			// Listed by name, as the preset lists are.
			this.searchState.setSearchText(Uri.decode(key));
			// Decoding undoes the Uri.encode in onActivityResult; the stored search text pre-fills
			// the next name entry.
			this.showList(new NavigationEntry(action, Uri.decode(key)), new ParkFinderParkListScreen(this, this.searchState) {
				@Override
				public void init(String text) {
					ArrayList parks = this.searchState.dataStore.searchParks(text);
					this.searchState.setShowMap(false);
					this.searchState.setShowList(false);
					this.searchState.setParks(parks);
				}
			});
		} else {
			Intent search = new Intent(this, ActivitySearchEntry.class);
			search.putExtra("SearchPrompt", "Park name");
			search.putExtra("SearchCriteria", this.searchState.getSearchText());
			this.startActivityForResult(search, 8);
		}
	}

	/** The location entry's result: the city and state, or the zip code, becomes the search location. */
	private void setUserLocation(Intent data) {
		GeoPoint point;
		String name;
		String state;
		// With a zip code, the variable state holds the zip, and it is the fallback name in the
		// "No such place" message.
		if (data.getBooleanExtra("usingZipcode", false)) {
			state = data.getStringExtra("zipCode");
			point = this.searchState.dataStore.getLocationFromZip(state);
			name = this.searchState.dataStore.getCityStateByZip(state);
		} else {
			state = data.getStringExtra("state");
			// Anything longer than two characters is taken as a full state name and mapped through
			// the state map.
			if (state.length() > 2) {
				state = (String) DataStore.getStateMap().get(state);
			}
			point = this.searchState.dataStore.getLocationFromName(data.getStringExtra("city"), state);
			name = data.getStringExtra("city") + ", " + state;
		}
		// An unknown place shows a message and leaves the navigation as it is.
		if (point == null) {
			this.showMessage("No such place: " + ((name == null) ? state : name));
			return;
		}
		this.searchState.locationTracker.setSource(point, name, state);
		// Once fixed, the search location stops following the device.
		this.searchState.locationTracker.setFixed(true);
		this.showList(new NavigationEntry(ActivityAction.PARKSLIST, "location"), new ParkFinderParkListScreen(this, this.searchState));
	}

	/** A new list begins at the default radius; Back and the filter bar keep a list's radius. */
	private void showList(NavigationEntry entry, ParkFinderParkListScreen list) {
		this.searchState.setShowAll(false);
		this.searchState.setStopped(false);
		this.showScreen(entry, list);
	}

	/** The sub-pages of the park details: NEARBYATTRACTIONS, NONPROFITPARTNER, LODGING. */
	void showParkPage(ActivityAction action, String key) {
		String pages = "application/ParkDetailsScreen/";
		PageTemplate template;
		switch (action) {
		case NEARBYATTRACTIONS:
			template = new AttractionListTemplate(this.searchState.resources.readText(pages + "attractionsTemplate.html"), this.searchState.screenDensity);
			break;
		case NONPROFITPARTNER:
			template = new PartnerTemplate(this.searchState.resources.readText(pages + "partnerTemplate.html"), this.searchState.screenDensity);
			break;
		// LODGING falls to the concession template.
		default:
			template = new ConcessionTemplate(this.searchState.resources.readText(pages + "concessionTemplate.html"), this.searchState.screenDensity);
			break;
		}
		// A null folder makes the page's links relative to the assets.
		this.showPage(new NavigationEntry(action, key), null, template);
	}

	/** INVOKE_SPONSOR_VIDEO. */
	void playSponsorVideo() {
		this.startActivity(new Intent(this, ActivitySponsorVideo.class));
	}

	/** INVOKE_PDF_VIEWER: the PDF at the value (a relative path is on the host of pdf_maps_url), through the cache. */
	void openPdf(String value) {
		// The dialog is shown before the worker starts, because the worker dismisses it when the
		// open fails.
		this.showDialog(2);
		// A relative value resolves against pdf_maps_url, so ".../maps/list" with "a.pdf" gives
		// ".../maps/a.pdf"; an absolute URL is kept as it is.
		String url = URI.create(this.getStringSetting("pdf_maps_url", "")).resolve(value).toString();
		new Thread(new PdfOpenRunnable(this, this, url)).start();
	}

	private void notHandled(String url) {
		// Unhandled links only raise a warning, and only when a result listener is set.
		if (this.searchState.resultListener != null) {
			this.searchState.resultListener.onWarning("not handled: " + url);
		}
	}

	private void startOutside(Intent intent) {
		try {
			this.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			this.searchState.resultListener.onError("No application for " + intent.getData());
		}
	}

	/** Ready when there is a data store to look places up in. */
	@Override
	public boolean isReady() {
		return this.searchState.dataStore != null;
	}

	/** Holds the device location still while it is looked up. */
	@Override
	public void reset() {
		if (this.searchState.locationTracker != null) {
			this.searchState.locationTracker.pause();
		}
	}

	/** Lets the device location follow the device again (on the UI thread, which tracking needs). */
	@Override
	public void refresh() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (ActivityParkFinder.this.searchState.locationTracker != null) {
					ActivityParkFinder.this.searchState.locationTracker.resume();
				}
			}
		});
	}

	// ----- the map layer's source

	@Override
	public String getStringSetting(String name, String defaultVal) {
		return this.searchState.properties.getString(name, defaultVal);
	}

	@Override
	public int getIntSetting(String name, int defaultVal) {
		return this.searchState.properties.getInt(name, defaultVal);
	}

	@Override
	public Context getContext() {
		return this;
	}

	/** The one map view of this map activity. */
	@Override
	public MapView getMapView() {
		// Built once, with the API key from the properties; the map screen and the map layer share
		// it.
		if (this.mapView == null) {
			this.mapView = new MapView(this, this.getStringSetting("google_maps_api_key", ""));
		}
		return this.mapView;
	}

	@Override
	public Bitmap loadBitmap(String commonName) {
		return ((AndroidResources) this.searchState.resources).loadDrawable(commonName);
	}

	@Override
	public GeoPoint getCurrentLocation() {
		return this.searchState.locationTracker.getPoint();
	}

	/** A tapped marker's bubble: its payload is a link. */
	@Override
	public void onItemSelected(MarkerPayload payload) {
		// The payload text is handled like any link, and null text is ignored.
		this.openUrl(payload.getText());
	}
}
