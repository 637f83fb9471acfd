package com.dorvovo.parkfinder.view.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import app.config.NavigationEntry;
import app.config.SearchState;
import screens.BaseScreen;
import screens.BaseScreen.PanelSlot;
import screens.ParkDetailsJavaScriptInterface;
import screens.ParkFinderHomeScreen;
import screens.ParkFinderHomeScreenJavaScriptInterface;
import screens.ParkFinderParkListJavaScriptInterface;
import screens.SelectActivitiesJavaScriptInterface;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Finding parks from the home screen of a device in Roanoke (37.27,-79.94), on the sample data. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.DeviceGeocoder.class)
public class FindParksTest
{
	/**
	 * The app-wide singleton; the main activity replaces its navigationEntry whenever another
	 * screen is shown.
	 */
	private final SearchState state = SearchState.getInstance();
	private ActivityParkFinder main;

	@Before
	public void startApp() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		StartTest.freshInstall(context);
		// Each test begins on the home screen of a new main activity.
		main = StartTest.startToHome(context);
	}

	/** Runs the looper until the main activity shows another screen than before. */
	private BaseScreen shownAfter(NavigationEntry before) throws Exception
	{
		// Compares by identity and gives up after 600 rounds of 20 ms, about 12 seconds, returning
		// the current screen anyway, so a missed navigation fails in the caller's assertions.
		for (int i = 0; i < 600 && state.navigationEntry == before; i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return state.navigationEntry.getScreen();
	}

	private BaseScreen go(String link) throws Exception
	{
		NavigationEntry before = state.navigationEntry;
		// openUrl must accept the link; the link is the message if it does not.
		assertTrue(link, main.openUrl(link));
		return shownAfter(before);
	}

	/** The result of the activity that the main activity started, handed back to it. */
	private BaseScreen result(Intent started, Activity finished) throws Exception
	{
		NavigationEntry before = state.navigationEntry;
		// Hands the finished activity's result intent to the main activity as RESULT_OK.
		shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(finished).getResultIntent());
		return shownAfter(before);
	}

	private static WebView web(BaseScreen screen, PanelSlot slot)
	{
		// The panel's first WebView, depth first; a panel without one throws.
		return StartTest.webViews(screen.getPanel(slot).getLayout(), new ArrayList<WebView>()).get(0);
	}

	private static String page(BaseScreen screen, PanelSlot slot)
	{
		return StartTest.html(web(screen, slot));
	}

	private static void inOrder(String page, String... names)
	{
		// Each name is searched for after the start of the previous match. For "A","B" in "xBxA",
		// A is found at 3, B is searched for from 4 and gives -1, so the check fails; a missing
		// name also gives -1.
		int at = -1;
		for (String name : names)
		{
			int found = page.indexOf(name, at + 1);
			assertTrue(name + " missing or out of order in " + page, found > at);
			at = found;
		}
	}

	/** The list page's "Expand search radius" link. */
	private static void expand(BaseScreen list)
	{
		((ParkFinderParkListJavaScriptInterface) shadowOf(web(list, PanelSlot.Body))
				.getJavascriptInterface("Android")).expandRadius();
		// Lets the list redraw after the expansion before the page is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The navigation bar title: the summary with a line break, then the place name.
	 */
	private static final String TITLE = "<b><span class='summaryResults'>%s<br></span><span class='locationName'>%s</span></b>";

	@Test
	public void parksNearTheDeviceAreListedByDistanceAndTheRadiusGrows() throws Exception
	{
		BaseScreen list = go("parkfinder://localparkslist?");
		String parks = page(list, PanelSlot.Body);
		// Parks within the default 50 miles, nearest first, followed by a link to the next radius,
		// 166 miles.
		inOrder(parks, "Explore Park", "Carvins Cove", "Smith Mountain Lake", "Natural Bridge", "Fairy Stone",
				"Claytor Lake", "Douthat", "Expand search radius to 166 miles");
		// New River Trail lies beyond 50 miles and appears only after the radius grows.
		assertFalse(parks, parks.contains("New River Trail"));
		assertTrue(page(list, PanelSlot.NavigationBar).contains(String.format(TITLE, "7 parks within 50 miles of", "Roanoke, VA")));

		expand(list);
		inOrder(page(list, PanelSlot.Body), "Douthat", "New River Trail", "Hanging Rock", "James River", "Hungry Mother",
				"Umstead", "Pocahontas", "Mount Mitchell");
		// The expanded list holds 14 parks.
		assertTrue(page(list, PanelSlot.NavigationBar).contains("14 parks within 166 miles of"));
	}

	@Test
	public void aNewListAfterAnExpansionBeginsAtTheDefaultRadius() throws Exception
	{
		expand(go("parkfinder://localparkslist?"));
		main.onBackPressed();
		StartTest.shown(main, ParkFinderHomeScreen.class);
		// Leaving the list and opening a new one restores the 50-mile radius.
		assertTrue(page(go("parkfinder://localparkslist?"), PanelSlot.NavigationBar).contains("7 parks within 50 miles of"));
	}

	@Test
	public void anExpandedListLeftEmptyByTheFilterBarShowsItsEmptyPage() throws Exception
	{
		BaseScreen list = go("parkfinder://localparkslist?");
		expand(list);
		ParkFinderParkListJavaScriptInterface filter = (ParkFinderParkListJavaScriptInterface)
				shadowOf(web(list, PanelSlot.TopBanner)).getJavascriptInterface("Android");
		// Two activity ids combined with "all" leave no park, so the body is empty while the title
		// shows the radius grown to 200 miles.
		filter.selectActivity("7");
		filter.selectActivity("8");
		filter.setSearchType("all");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", page(list, PanelSlot.Body));
		assertTrue(page(list, PanelSlot.NavigationBar).contains("0 parks within 200 miles of"));
		// Clears the selection made above and lets the list redraw once more.
		filter.resetAllActivities();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theListsFollowTheDeviceWhenItMoves() throws Exception
	{
		Location beach = new Location(LocationManager.GPS_PROVIDER);
		beach.setLatitude(36.8529);
		beach.setLongitude(-75.9780);
		beach.setAccuracy(10);
		// The simulated fix is dated a second ahead of now.
		beach.setTime(System.currentTimeMillis() + 1000);
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(beach);
		shadowOf(Looper.getMainLooper()).idle();
		// The home screen's city follows the new location.
		assertEquals("Virginia Beach, VA", ((ParkFinderHomeScreenJavaScriptInterface) shadowOf(
				web(state.navigationEntry.getScreen(), PanelSlot.Body)).getJavascriptInterface("Android")).getCityState());
		BaseScreen list = go("parkfinder://localparkslist?");
		assertTrue(page(list, PanelSlot.Body).contains("First Landing State Park"));
		// Only one sample park lies within 50 miles of the new place.
		assertTrue(page(list, PanelSlot.NavigationBar).contains(String.format(TITLE, "1 parks within 50 miles of", "Virginia Beach, VA")));
	}

	/** "Parks in a city, state or zip code": the location entry, then the list around that place. */
	private BaseScreen listAround(String city, String state, String zip) throws Exception
	{
		// This link starts the location entry activity rather than showing a screen.
		go("parkfinder://parkslist?");
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivitySetUserLocation.class.getName(), started.getComponent().getClassName());
		ActivitySetUserLocation entry = Robolectric.buildActivity(ActivitySetUserLocation.class, started).setup().get();
		entry.cityEditText.setText(city);
		// Chooses the state by its name's position in the spinner's adapter.
		entry.stateSpinner.setSelection(((ArrayAdapter) entry.stateSpinner.getAdapter()).getPosition(state));
		entry.zipCodeEditText.setText(zip);
		// Submits the form without a view.
		entry.handleSubmit(null);
		return result(started, entry);
	}

	@Test
	public void anEnteredZipCodeBecomesTheSearchLocation() throws Exception
	{
		// The state and the zip code disagree, and the title shows "Dublin, VA", so the zip code
		// takes precedence over the chosen state.
		BaseScreen list = listAround("", "Alabama", "24084");
		inOrder(page(list, PanelSlot.Body), "Claytor Lake", "New River Trail", "Fairy Stone", "Carvins Cove", "Explore Park");
		assertTrue(page(list, PanelSlot.NavigationBar).contains("of<br></span><span class='locationName'>Dublin, VA</span>"));
	}

	@Test
	public void anEnteredCityAndStateBecomeTheSearchLocation() throws Exception
	{
		BaseScreen list = listAround("Raleigh", "North Carolina", "");
		String parks = page(list, PanelSlot.Body);
		inOrder(parks, "Umstead", "Expand search radius");
		// Hanging Rock is among the parks within 166 miles of Roanoke but is not listed within 50
		// miles of Raleigh.
		assertFalse(parks, parks.contains("Hanging Rock"));
		assertTrue(page(list, PanelSlot.NavigationBar).contains(String.format(TITLE, "1 parks within 50 miles of", "Raleigh, NC")));
	}

	@Test
	public void aParkIsFoundByName() throws Exception
	{
		// The link starts the search entry activity, which the test builds itself.
		go("parkfinder://godirectlytopark?");
		Intent started = shadowOf(main).getNextStartedActivity();
		ActivitySearchEntry entry = Robolectric.buildActivity(ActivitySearchEntry.class, started).setup().get();
		((EditText) entry.findViewById(3)).setText("lake");
		((ViewGroup) entry.findViewById(5)).getChildAt(1).performClick();
		String parks = page(result(started, entry), PanelSlot.Body);
		inOrder(parks, "Claytor Lake State Park", "Smith Mountain Lake State Park");
		assertFalse(parks, parks.contains("Explore Park"));
		// A name search titles the list with the number of results and the query text.
		assertTrue(page(state.navigationEntry.getScreen(), PanelSlot.NavigationBar).contains(String.format(TITLE, "2 Nearest results", "lake")));
	}

	@Test
	public void parksAreFoundByAnyOrAllOfTheSelectedActivities() throws Exception
	{
		SelectActivitiesJavaScriptInterface choices = (SelectActivitiesJavaScriptInterface) shadowOf(
				web(go("parkfinder://selectactivities?"), PanelSlot.Body)).getJavascriptInterface("Android");
		// Activities chosen before listing carry over into the list's filter.
		choices.selectActivity("7");
		choices.selectActivity("5");
		BaseScreen list = listAround("Roanoke", "Virginia", "");
		String any = page(list, PanelSlot.Body);
		inOrder(any, "Smith Mountain Lake", "Fairy Stone", "Claytor Lake", "Douthat", "Expand search radius");
		assertFalse(any, any.contains("Explore Park"));

		ParkFinderParkListJavaScriptInterface filter = (ParkFinderParkListJavaScriptInterface)
				shadowOf(web(list, PanelSlot.TopBanner)).getJavascriptInterface("Android");
		// With "all", a park must offer every selected activity, so Claytor Lake drops out and
		// Douthat stays.
		filter.setSearchType("all");
		shadowOf(Looper.getMainLooper()).idle();
		String all = page(list, PanelSlot.Body);
		assertTrue(all, all.contains("Douthat") && !all.contains("Claytor Lake"));

		// Without a selection the full list returns, nearest first.
		filter.resetAllActivities();
		shadowOf(Looper.getMainLooper()).idle();
		inOrder(page(list, PanelSlot.Body), "Explore Park", "Carvins Cove");
	}

	@Test
	public void aParkOpensItsDetailsAndEachSubPage() throws Exception
	{
		go("parkfinder://localparkslist?");
		// The details of park 6, opened from the list.
		BaseScreen details = go("parkfinder://parkdetails?6");
		String park = page(details, PanelSlot.Body);
		for (String part : new String[] {"<h1>Claytor Lake State Park</h1>", "6620 Ben H. Bolen Dr.<br>Dublin, VA",
				"Hiking, Fishing, Camping, Boating, Swimming, Bird Watching",
				"href=\"parkfinder://invoke_external_web_site?https://www.dcr.virginia.gov/state-parks/claytor-lake\"",
				"href=\"parkfinder://invoke_directions?37.06,-80.62\"", "href=\"parkfinder://invoke_pdf_viewer?maps/claytor-lake.pdf\""})
			assertTrue(part, park.contains(part));
		// Opening the dialer link starts an activity whose data is a tel: URI.
		assertTrue(main.openUrl("parkfinder://invoke_dialer?5405550141"));
		assertTrue(park.contains("href=\"parkfinder://invoke_dialer?5405550141\">(540) 555-0141</a>"));
		assertEquals("tel:5405550141", shadowOf(main).getNextStartedActivity().getData().toString());

		// Each sub-page for park 6 lists its entries in order.
		inOrder(page(go("parkfinder://nearbyattractions?6"), PanelSlot.Body), "Near Claytor Lake State Park",
				"Wilderness Road Regional Museum", "Newbern, VA 24126", "tel:5405550161", "Fine Arts Center",
				"Smithfield Plantation", "Booker T. Washington");
		inOrder(page(go("parkfinder://nonprofitpartner?6"), PanelSlot.Body), "Friends of Claytor Lake",
				"Volunteers who run", "tel:5405550150", "https://friends.claytorlake.example.org/events");
		inOrder(page(go("parkfinder://lodging?6"), PanelSlot.Body), "Claytor Lake Marina", "pontoon and kayak rentals",
				"tel:5405550152", "https://marina.claytorlake.example.org/rentals");

		NavigationEntry before = state.navigationEntry;
		((ParkDetailsJavaScriptInterface) shadowOf(web(details, PanelSlot.NavigationBar)).getJavascriptInterface("Android"))
				.buttonClick("home");
		// The navigation bar's "home" button leads back to the home screen.
		assertTrue(shownAfter(before) instanceof ParkFinderHomeScreen);
	}
}
