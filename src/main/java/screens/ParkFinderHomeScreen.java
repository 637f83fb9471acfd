/*
 * Builds the home screen from three panels: a background image, a web menu page read from a
 * template file, and a web banner for sponsors at the bottom. The menu page gets a JavaScript
 * bridge named "Android", through which it asks for the city text that resolveLocation works out
 * from the location tracker and the data store. Each time the screen is shown, the banner moves on
 * to the next sponsor entry. The first show after buildLayout is skipped, because buildLayout has
 * already filled the banner. Sponsor clicks are recorded by the tracker and passed to the listener
 * as a URL.
 */
package screens;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RelativeLayout;

import app.callbacks.ParkAction;
import com.dorvovo.parkfinder.view.android.ActivityAction;
import app.config.AppProperties;
import app.config.GeoPoint;
import app.config.SearchState;
import resource.ResourceSource;
import dalrinor.ImageScreenPanel;
import dalrinor.LocalWebScreenPanel;
import dalrinor.WebBaseScreenPanel;
import sponsor.SponsorEntry;
import page.template.NavigationTemplate;
import page.template.PlainTemplate;

public class ParkFinderHomeScreen extends BaseScreen {
	/**
	 * Set by buildLayout so the first onShow does not move the sponsor rotation on a second time.
	 */
	private boolean skipBannerUpdate;
	ParkAction locationListener = null;
	private ImageScreenPanel background;
	private ParkFinderHomeScreenJavaScriptInterface jsInterface;

	// Reports the sponsor click and hands the sponsor link to the listener
	static boolean handleSponsorClick(ParkFinderHomeScreen screen) {
		SponsorEntry sponsor = screen.searchState.sponsors.currentEntry();
		screen.searchState.tracker.handleActionWithData(ActivityAction.SPONSORCLICKED,
				sponsor.getName());
		// External sponsors open their own body as the link, and the others use the internal
		// show-sponsor link; with no listener the click returns false.
		String url = sponsor.isExternal() ? sponsor.getBody()
				: "parkfinder://showsponsor?unused";
		return screen.locationListener != null ? screen.locationListener
				.openUrl(url) : false;
	}

	private void updateBottomBanner() {
		LocalWebScreenPanel localBanner = (LocalWebScreenPanel) this
				.getPanel(PanelSlot.BottomBanner);

		// Each ready call takes nextEntry, so every refresh moves on by one sponsor.
		if (this.searchState.sponsors.isReady()) {
			String pageName = this.searchState.sponsors.nextEntry()
					.getBanner();

			localBanner.setInfo(new PlainTemplate(pageName,
					this.searchState.screenDensity));
			localBanner.render(this.searchState);
		} else {
			localBanner.setVisibility(View.GONE);
		}
	}

	private void updateBackground() {
		// With no background source the current image stays.
		if (this.searchState.backgroundImage != null) {
			Bitmap bgImage = this.searchState.backgroundImage.pickBackground();

			this.background.setImage(bgImage);
		}
	}

	@Override
	protected final void buildLayout(RelativeLayout screen, SearchState state) {
		super.buildLayout(screen, state);
		AppProperties props = state.properties;
		ResourceSource resources = state.resources;
		this.background = new ImageScreenPanel(screen);
		this.jsInterface = new ParkFinderHomeScreenJavaScriptInterface(
				this, this);

		WebBaseScreenPanel menu = new WebBaseScreenPanel(screen, state.parkAction);
		// The template path comes from properties, with the bundled file as the default.
		String menuFile = props.getString("home_screen_template_file",
				"application/homescreen/homescreenTemplate.html");
		String menuTemplate = resources.readText(menuFile);

		menu.setInfo(new NavigationTemplate(menuTemplate, state.screenDensity));
		menu.addJavascriptInterface(this.jsInterface, "Android");

		String bannerFile = state.sponsors.getRootDirectory();
		LocalWebScreenPanel bottomBanner = new LocalWebScreenPanel(screen,
				state.parkAction, bannerFile);
		// An empty page is set until updateBottomBanner picks a sponsor page.
		bottomBanner.setInfo(new PlainTemplate("", state.screenDensity));
		bottomBanner.webView
				.setWebViewClient(new BannerWebViewClient(this));
		bottomBanner.setBaseUrl(state.sponsors.getBaseUrl());

		this.setPanel(PanelSlot.Background, this.background);
		this.setPanel(PanelSlot.Body, menu);
		this.setPanel(PanelSlot.BottomBanner, bottomBanner);
		// The flag must be set before the first banner update, so that the first onShow skips
		// another one.
		this.skipBannerUpdate = true;
		this.updateBottomBanner();
	}

	public ParkFinderHomeScreen(Context base, SearchState state) {
		super(base, state);
	}

	public final void setLocationListener(ParkAction locationListener) {
		this.locationListener = locationListener;
	}

	@Override
	public final void onShow(SearchState state) {
		super.onShow(state);
		this.updateBackground();

		// Later shows rotate the banner; only the first show after building clears the flag.
		if (!this.skipBannerUpdate) {
			this.updateBottomBanner();
		} else {
			this.skipBannerUpdate = false;
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		this.updateBackground();
	}

	/** The home screen's data: where the device is, for the city line of the page. */
	@Override
	protected final void onSearch(String key) {
		this.resolveLocation();
	}

	/**
	 * Synchronized because both onSearch and the page's bridge call it, and bridge calls arrive on
	 * a WebView thread. The result is "No service!" when the listener is not ready, "No location
	 * found" when the lookup fails or gives null, and an empty string when there is no location
	 * tracker.
	 */
	public final synchronized String resolveLocation() {
		this.logDebug( "Setting the user\'s location\n");
		String locationName = "";
		boolean serviceAvailable = true;

		if (this.locationListener != null) {
			serviceAvailable = this.locationListener.isReady();
		}

		if (serviceAvailable) {
			if (this.searchState.locationTracker != null) {
				try {
					if (this.locationListener != null) {
						// reset comes before the lookup and refresh comes in finally, so the
						// listener is refreshed even when the lookup throws.
						this.locationListener.reset();
					}

					GeoPoint loc = this.searchState.locationTracker.getPoint();
					locationName = this.searchState.dataStore.getCityName(loc);

					String locationState = this.searchState.dataStore.getStateName(loc);
					// The tracker is marked fixed, so the park list screen searches from the
					// anchor point and shows this place name, not the live point.
					this.searchState.locationTracker.setSource(loc, locationName, locationState);
					this.searchState.locationTracker.setFixed(true);
				} catch (Exception ignored) {
					locationName = null;
				} finally {
					if (this.locationListener != null) {
						this.locationListener.refresh();
					}

				}

				// A city lookup that returns null or fails becomes the text shown to the page.
				if (locationName == null) {
					locationName = "No location found";
				}
			}
		} else {
			locationName = "No service!";
		}

		return locationName;
	}
}
