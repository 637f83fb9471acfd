package screens;

import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;

import app.config.AppProperties;
import app.config.GeoPoint;
import app.config.SearchState;
import com.dorvovo.parkfinder.view.android.ActivityAction;
import app.map.PanelItem;
import page.template.ParkDetailsTemplate;
import page.template.PlainTemplate;
import park.ParkDetails;
import resource.ResourceSource;
import dalrinor.EmptyScreenPanel;
import dalrinor.WebBaseScreenPanel;
import dalrinor.WebScreenPanel;

/**
 * Screen showing one park's details in a web body, with a web nav bar whose "Android" bridge
 * routes clicks back into handleClick().
 */
public class ParkFinderScreenParkDetails extends BaseScreen
{
	// Panel that displays park details
	private WebBaseScreenPanel webPanel;
	
	// Interface between the javascript in the webview, and the handleClick() method
	private ParkDetailsJavaScriptInterface jsInterface;
	
	// Special handler running task in UI thread
	private Handler handler = new Handler();
	
	public ParkFinderScreenParkDetails(Context context, SearchState state)
	{
		super(context, state);
	}

	// Switches to the park details map screen
	void showParkMap()
	{
		// The link is built from the action, so the action's link decides which screen
		// opens.
		String url = searchState.linkBuilder.buildUrl(ActivityAction.PARKDETAILSMAP);
		searchState.parkAction.openUrl(url);
	}

	// Switches back to the home screen
	void collapseToHome()
	{
		String url = searchState.linkBuilder.buildUrl(ActivityAction.COLLAPSETOHOMESCREEN);
		searchState.parkAction.openUrl(url);
	}

	@Override
	protected final void buildLayout(RelativeLayout screen_root_layout, SearchState state)
	{
		super.buildLayout(screen_root_layout, state);
		
		AppProperties config = searchState.properties;
		ResourceSource resource = searchState.resources;
		
		//--- Setup JavaScriptInterface and pass as callback ---//
		
		this.jsInterface = new ParkDetailsJavaScriptInterface(this, this);

		//--- Setup top nav bar ---//
		
		// A web-based navigation bar is used
		
		WebScreenPanel navbarPanel = new WebScreenPanel(screen_root_layout, searchState.parkAction);
		
		// The property overrides the bundled template path, which is the fallback when the
		// property is absent.
		String file = config.getString("parks_details_navbar_template_file", "application/ParkDetailsScreen/templateNavBar.html");
		String htmlTemplate = resource.readText(file);
		navbarPanel.setInfo(new PlainTemplate(htmlTemplate, searchState.screenDensity));
		// The bridge goes only on the nav bar, so only that page's JavaScript can call buttonClick
		// or debug here.
		navbarPanel.addJavascriptInterface(jsInterface, "Android");

		//--- Setup body ---//
		
		webPanel = new WebBaseScreenPanel(screen_root_layout, searchState.parkAction);
		
		String parkDetailsPageFileName = config.getString("park_details_template_file", "application/ParkDetailsScreen/parkDetailsTemplate.html");
		String parkDetailsPageHTML = resource.readText(parkDetailsPageFileName);

		ParkDetailsTemplate template = new ParkDetailsTemplate(parkDetailsPageHTML, searchState.screenDensity);
		webPanel.setInfo(template);
		
		//--- Setup action bar ---//
		
		EmptyScreenPanel actionbarPanel = new EmptyScreenPanel();

		// Register panels //

		this.setPanel(PanelSlot.NavigationBar, navbarPanel);
		// The action bar slot gets an empty panel rather than being left unset.
		this.setPanel(PanelSlot.Body, webPanel);
		this.setPanel(PanelSlot.ActionBar, actionbarPanel);
	}

	// =========================================================================
	// Event handlers
	// =========================================================================

	public final void handleClick(String button_name)
	{
		logDebug("Button click " + '"' + button_name + '"' + "\n");
		
		// Matching ignores case, and names other than "map" and "home" are silently ignored.
		if (button_name.equalsIgnoreCase("map"))
		{
			// Setup pending Map request

			searchState.clearPendingRequests();
	        // The pending requests are cleared first, so the map screen receives only this park's
	        // marker.
	        ParkDetails parkDetails = searchState.getCurrentPark();
			String parkLabel = parkDetails.getPartnerDescription();
			PanelItem request = new PanelItem();
			GeoPoint location = parkDetails.getLocation();
			request.latitudeE6 = location.getLatitudeE6();
			request.longitudeE6 = location.getLongitudeE6();
			request.title = parkDetails.getName();
			request.snippet = parkLabel;
			// The marker is preselected and fixed in place on the map.
			request.bubbleEnabled = true;
			searchState.addPendingRequest(request);
			
			// Navigate to map
			
			handler.post(new ShowMapTask(this));
			return;
		}

		if (button_name.equalsIgnoreCase("home") )
		{
			handler.post(new GoHomeTask(this));
			return;
		}
	}
	
	@Override
	public final void onSearch(String park_id)
	{
		int number;
		
		try
		{
			// A non-numeric id only prints a stack trace, and an id with no matching park leaves
			// the current park unchanged.
			number = Integer.parseInt(park_id);
			
			ParkDetails clicked = searchState.dataStore.getPark(number);
			if (clicked != null)
				searchState.setCurrentPark(clicked);
		}
		catch(NumberFormatException ex)
		{
			ex.printStackTrace();
		}
	}
}
