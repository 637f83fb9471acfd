/*
 * Drives the app through Robolectric from the splash to the home screen, then to the park list's
 * map and a single park's map. It checks the markers, the bubble that a tap on a marker shows, and
 * where a press on that bubble leads. Helpers read the markers from the MapView's overlays and
 * find the visible InfoBubble among the map's children. Taps go in as raw MotionEvents, and the
 * main looper is idled so that posted work runs. The tests read the listed parks and the current
 * park through the SearchState singleton.
 */
package com.dorvovo.parkfinder.view.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.config.GeoPoint;
import app.config.SearchState;
import app.map.InfoBubble;
import app.map.MarkerItem;
import app.map.MarkerOverlay;
import app.map.MarkerPayload;
import app.map.PanelView;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import park.Park;
import park.ParkDetails;
import screens.BaseScreen;
import screens.ParkFinderHomeScreen;
import screens.ParkFinderMapScreen;
import screens.ParkFinderParkListScreen;
import screens.ParkFinderScreenParkDetails;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The map of the listed parks and of one park: markers, their bubbles, and the bubble's link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.DeviceGeocoder.class)
public class MapScreenTest
{
	private ActivityParkFinder main;
	private final SearchState state = SearchState.getInstance();

	@Before
	public void setUp() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		StartTest.freshInstall(context);
		// With the vote flag stored, the splash hands over to ActivityParkFinder rather than to
		// the voting screen.
		context.getSharedPreferences("DorvoVo", Context.MODE_PRIVATE).edit().putBoolean("UserHasVoted", true).commit();
		ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
		// nextStarted idles the looper until the splash starts its next activity, and that intent
		// becomes the main activity's start intent.
		main = Robolectric.buildActivity(ActivityParkFinder.class, StartTest.nextStarted(splash)).setup().get();
		StartTest.shown(main, ParkFinderHomeScreen.class);
	}

	/** The markers that have a bubble (the search centre has none). */
	private List<MarkerItem> parkMarkers()
	{
		// Every overlay is cast to MarkerOverlay, so another overlay type on the map would fail
		// here. The result follows overlay order, then item order, which the first test pairs
		// index by index with the park list.
		List<MarkerItem> found = new ArrayList<MarkerItem>();
		for (Overlay layer : main.getMapView().getOverlays())
			for (int i = 0; i < ((MarkerOverlay) layer).size(); i++)
				if (((MarkerItem) ((MarkerOverlay) layer).getItem(i)).isBubbleEnabled())
					found.add((MarkerItem) ((MarkerOverlay) layer).getItem(i));
		return found;
	}

	/** Taps the map just above the marker's point (on its pin) and returns the bubble shown. */
	private InfoBubble tap(MarkerItem marker)
	{
		MapView map = main.getMapView();
		Point at = map.getProjection().toPixels(marker.getPoint(), null);
		// Only an ACTION_UP is dispatched. The second bubble() call repeats the scan, and with it
		// the check that at most one bubble shows.
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x, at.y - 5, 0));
		assertNotNull(bubble());
		return bubble();
	}

	/** The bubble shown on the map, if any (one at most). */
	private InfoBubble bubble()
	{
		MapView map = main.getMapView();
		InfoBubble shown = null;
		for (int i = 0; i < map.getChildCount(); i++)
			if (map.getChildAt(i) instanceof InfoBubble && map.getChildAt(i).getVisibility() == View.VISIBLE)
			{
				// A second visible InfoBubble fails the test, so every caller also checks that the
				// map shows at most one bubble.
				assertNull(shown);
				shown = (InfoBubble) map.getChildAt(i);
			}
		return shown;
	}

	private static String text(View bubble, int id)
	{
		return ((TextView) bubble.findViewById(id)).getText().toString();
	}

	private static void press(InfoBubble bubble)
	{
		View root = bubble.findViewById(R.id.map_infobubble_root);
		// A click needs a full DOWN then UP pair on the root. The looper is then idled so that any
		// navigation the click posts has run before the caller checks the screen.
		root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listMapShowsTheParksInTheRadiusAndABubbleOpensItsPark() throws Exception
	{
		main.openUrl("parkfinder://localparkslist?");
		ParkFinderParkListScreen list = (ParkFinderParkListScreen) StartTest.shown(main, ParkFinderParkListScreen.class);
		// Read before the extra park is appended. The page count is the number of parks the map
		// must mark; the assertion below requires it to be above zero.
		int inRadius = state.getPageCount();
		// One more listed park, on the coast far beyond the radius: it gets no marker.
		ArrayList parks = new ArrayList(state.getParks());
		// GeoPoint takes microdegrees: 35964000, -75633000 is 35.964° N, 75.633° W, far east of
		// the simulated device in Roanoke. The park nearest that point is appended to the list.
		parks.add(state.dataStore.getParksNear(new GeoPoint(35964000, -75633000), 5).get(0));
		state.setParks(parks);
		list.onButtonClick("map");
		StartTest.shown(main, ParkFinderMapScreen.class);

		List<MarkerItem> pins = parkMarkers();
		assertTrue(inRadius > 0);
		// The list now holds inRadius + 1 parks but only inRadius markers, so the appended far
		// park got no marker.
		assertEquals(inRadius, pins.size());
		// Marker i pairs with listed park i, so the map keeps the list's order. Each payload's
		// text is the parkdetails link followed by that park's item id.
		for (int i = 0; i < pins.size(); i++)
		{
			Park park = (Park) parks.get(i);
			assertEquals(park.getName(), pins.get(i).getTitle());
			assertEquals("parkfinder://parkdetails?" + park.getItemId(), ((MarkerPayload) pins.get(i).getData()).getText());
		}

		// The last marker belongs to the last park inside the radius, not to the appended one.
		Park park = (Park) parks.get(pins.size() - 1);
		InfoBubble bubble = tap(pins.get(pins.size() - 1));
		assertEquals(park.getName(), text(bubble, R.id.bubble_title));
		// The bubble shows the park's short summary with its HTML entities unescaped by
		// PanelView.unescapeHtml.
		assertEquals(PanelView.unescapeHtml(park.getShortSummary()), text(bubble, R.id.bubble_text));

		press(bubble);
		StartTest.shown(main, ParkFinderScreenParkDetails.class);
		// The press must open the details of exactly the tapped park.
		assertEquals(park.getItemId(), state.getCurrentPark().getItemId());
	}

	@Test
	public void detailsMapShowsThatParkAloneWithoutTheListsBubble() throws Exception
	{
		main.openUrl("parkfinder://localparkslist?");
		((ParkFinderParkListScreen) StartTest.shown(main, ParkFinderParkListScreen.class)).onButtonClick("map");
		StartTest.shown(main, ParkFinderMapScreen.class);
		// The first marker's bubble opens that park's details; the details screen's map link then
		// opens a map for that park alone.
		press(tap(parkMarkers().get(0)));
		((ParkFinderScreenParkDetails) StartTest.shown(main, ParkFinderScreenParkDetails.class)).handleClick("map");
		BaseScreen map = StartTest.shown(main, ParkFinderMapScreen.class);

		// The new map opens with no bubble showing, so none carries over from the list's map.
		assertNull(bubble());
		ParkDetails park = state.getCurrentPark();
		List<MarkerItem> pins = parkMarkers();
		// Only the current park is marked on this map.
		assertEquals(1, pins.size());
		InfoBubble bubble = tap(pins.get(0));
		assertEquals(park.getName(), text(bubble, R.id.bubble_title));
		// This map's bubble uses the park's partner description rather than the short summary.
		assertEquals(PanelView.unescapeHtml(park.getPartnerDescription()), text(bubble, R.id.bubble_text));

		// This marker has no link: a tap on its bubble stays on the map.
		press(bubble);
		// The sleep and the idle give any delayed navigation time to run, so a screen change
		// caused by the press would show in the check below.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// assertSame requires the current entry to hold the very same map screen instance, not
		// just another map screen.
		assertSame(map, state.navigationEntry.getScreen());
	}

	@Test
	public void clearedMarkersAreNoLongerTapped() throws Exception
	{
		main.openUrl("parkfinder://localparkslist?");
		((ParkFinderParkListScreen) StartTest.shown(main, ParkFinderParkListScreen.class)).onButtonClick("map");
		StartTest.shown(main, ParkFinderMapScreen.class);
		MapView map = main.getMapView();
		// The pin's pixel position is taken before clearing, because the marker can no longer be
		// read afterwards.
		Point at = map.getProjection().toPixels(parkMarkers().get(0).getPoint(), null);
		((MarkerOverlay) map.getOverlays().get(0)).clearItems();
		map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x, at.y - 5, 0));
		// A tap where the pin used to be must now find no marker and show no bubble.
		assertNull(bubble());
	}
}
