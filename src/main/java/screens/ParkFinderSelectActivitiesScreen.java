package screens;

import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;

import app.callbacks.ButtonClickListener;
import app.config.AppProperties;
import app.config.SearchState;
import page.template.ActivityTableTemplate;
import page.template.PlainTemplate;
import page.template.SelectedClassTemplate;
import page.template.VariableTemplate;
import resource.ResourceSource;
import dalrinor.ScreenPanelNavBar;
import dalrinor.WebBaseScreenPanel;
import dalrinor.WebScreenPanel;

/**
 * Screen for choosing activities and the any/all search mode, built from four panels: a native nav
 * bar, a web any/all banner, a web activity table and a web find-parks button.
 */
public class ParkFinderSelectActivitiesScreen extends BaseScreen implements ButtonClickListener
{
	// A screen is composed of a set of screen-panels, each of a different type
	
	public WebBaseScreenPanel bodyPanel;
	public WebBaseScreenPanel topBanner;
	
	private String resetIconName;
	
	// Interface between the JavaScript running in the page displays the body of the fragment / activity
	// in which it is running and running code in java to respond to user events 
	
	private SelectActivitiesJavaScriptInterface jsInterface;
	
	// Special handler running task in UI thread
	
	private Handler handler = new Handler();

	public ParkFinderSelectActivitiesScreen(Context context, SearchState state)
	{
		super(context, state);
	}

	// Resets the any/all choice and the activity selections in the web pages
	void resetWebSelections()
	{
		// The panels exist only after setup(), so a reset before then skips the missing panel.
		if (topBanner != null)
		{
			logDebug("Calling " + "javascript:resetToDefault()" + "\n");
			topBanner.loadUrl("javascript:resetToDefault()");
		}
		if (bodyPanel != null)
		{
			// Clears the checked activities in the page so it agrees with the state cleared in
			// resetSelectedActivities().
			bodyPanel.loadUrl("javascript:resetActivitySelections()");
		}
	}

	@Override
	protected final void buildLayout(RelativeLayout screen_root_layout, SearchState state)
	{
		super.buildLayout(screen_root_layout, state);
		
		AppProperties config = searchState.properties;
        ResourceSource resource = searchState.resources;
		
		//--- Setup JavaScriptInterface and pass as callback ---//
		
		this.jsInterface = new SelectActivitiesJavaScriptInterface(this, this);
		
		//--- Setup top nav bar ---//
		
		ScreenPanelNavBar navbarPanel = new ScreenPanelNavBar(screen_root_layout, searchState.parkAction);
		
		// navbar's are simple HTML pages
		
		String file = config.getString("select_activities_navbar_template_file", "application/SelectActivitiesScreen/templateNavBar.html");
		String htmlTemplate = resource.readText(file);
		VariableTemplate navbarTemplate = new VariableTemplate(htmlTemplate, searchState.screenDensity, navbarPanel);

		// Page template have been setup and ready to go
		
		navbarPanel.setInfo(navbarTemplate);
		
    	// These setters run after render(); the VariableTemplate is given the panel, so the values
    	// can reach the rendered page.
    	navbarPanel.setTitle(config.getString("select_activities_navbar_title", "Select Things To Do"));
    	navbarPanel.setTitleFontSize(config.getString("select_activities_navbar_font_size", "16px"));
    	navbarPanel.setOuterColumnWidth(config.getString("select_activities_navbar_outer_column_width", "1%"));
    	navbarPanel.setInnerColumnWidth(config.getString("select_activities_navbar_inner_column_width", "10%"));
    	navbarPanel.setCentralColumnWidth(config.getString("select_activities_navbar_central_column_width", "78%"));
        String iconFile = config.getString("select_activities_navbar_right_icon_imaage_filename", "file:///android_res/drawable/navbar_reset_button.png");
    	// This name is the button name passed to onButtonClick() and has to match "reset" there for
    	// the reset to happen.
    	this.resetIconName = config.getString("select_activities_navbar_right_icon_name", "reset");
    	navbarPanel.setRightButton(iconFile, this.resetIconName);
    	navbarPanel.setListener(this);	
    	
		//--- Setup banner ---//
		
		topBanner = new WebBaseScreenPanel(screen_root_layout, searchState.parkAction);
		
		file = config.getString("select_activities_anyall_template_file", "application/SelectActivitiesScreen/templateAnyAll.html");
		htmlTemplate = resource.readText(file);
		SelectedClassTemplate anyAllTemplate = new SelectedClassTemplate(htmlTemplate, searchState.screenDensity);
		topBanner.setInfo(anyAllTemplate);
		// The banner and the body share one bridge instance, so both pages call the same screen
		// methods.
		topBanner.addJavascriptInterface(jsInterface, "Android");
	    
		//--- Setup body ---//
		
		bodyPanel = new WebBaseScreenPanel(screen_root_layout, searchState.parkAction);

		file = config.getString("select_activities_template_file", "application/SelectActivitiesScreen/templateActivities.html");
		htmlTemplate = resource.readText(file);
		ActivityTableTemplate activitiesTemplate = new ActivityTableTemplate(htmlTemplate, searchState.screenDensity);
		bodyPanel.setInfo(activitiesTemplate);
		bodyPanel.addJavascriptInterface(jsInterface, "Android");
		
		//--- Setup action bar ---//

		WebScreenPanel actionBarPanel = new WebScreenPanel(screen_root_layout, searchState.parkAction);
		
		String findParksHTML = config.getString("select_activities_findparks_template_file", "application/SelectActivitiesScreen/templateFindParksButton.html");
		findParksHTML = resource.readText(findParksHTML);
		// The find-parks button gets no bridge, so its page cannot call into Java through
		// "Android".
		actionBarPanel.setInfo(new PlainTemplate(findParksHTML, searchState.screenDensity));
		
		//--- Register panels ---//
		
		this.setPanel(PanelSlot.NavigationBar, navbarPanel);
		this.setPanel(PanelSlot.TopBanner, topBanner);
		this.setPanel(PanelSlot.Body, bodyPanel);
		this.setPanel(PanelSlot.ActionBar, actionBarPanel);
	}

	// =========================================================================
	// Event handlers
	// =========================================================================

	// Event handler
	
	@Override
    public final void onButtonClick(String name)
    {
		// Names are compared ignoring case, and an unrecognised name is only logged as an error.
		if (name.equalsIgnoreCase("reset"))
		{
			resetSelectedActivities();
			return;
		}
		
		if (name.equalsIgnoreCase("home") )
		{
			logDebug("buttonClick(home) called - need to implement this case\n");
			return;
		}
		
		if (name.equalsIgnoreCase("any") || name.equalsIgnoreCase("all"))
		{
			// The raw button name, "any" or "all" in any case, is stored as the search type.
			searchState.setSearchType(name);
			return;
		}
		
		// ---------------------------------------------------------------------------
		
		logError(this.getClass().getName() + ": Click requested on unknown button \"" + name + "\"\n");
    }

	// Controller public methods
	
	public final synchronized void setActivitySelected(String activityId, boolean selected)
	{
		// Synchronized because the bridge can call this from threads other than the UI thread.
		searchState.setActivitySelected(activityId, selected);
	}
	
	public final void resetSelectedActivities()
	{
		logDebug("resetSelectedActivities() called\n");
		// Results are cleared and the mode returns to "any" at once, while the page reset is
		// posted to the UI thread.
		searchState.clearResults();
		searchState.setSearchType("any");
		handler.post(new ResetSelectionsTask(this));
	}
	
	public final void setSearchType(String searchType)
	{
		logDebug("setSearchType(): Activity search type set to" + searchType + "\n");
		searchState.setSearchType(searchType);
	}
}
