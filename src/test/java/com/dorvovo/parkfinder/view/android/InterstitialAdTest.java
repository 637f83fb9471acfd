package com.dorvovo.parkfinder.view.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config.NavigationEntry;
import app.config.SearchState;
import com.flurry.android.FlurryAgent;
import interstitials.AdOverlay;
import interstitials.InterstitialManager;
import screens.BaseScreen.PanelSlot;
import screens.ParkFinderParkListScreen;
import screens.ParkFinderScreenParkDetails;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The sponsors' park-introduction ads on the park list of a device in Roanoke. The screens are
 * instrumented so that the ad timer reads Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.DeviceGeocoder.class, instrumentedPackages = "screens")
public class InterstitialAdTest
{
	private final SearchState state = SearchState.getInstance();
	private ActivityParkFinder main;

	/** The first view of the type in the tree, depth first. */
	private static <T extends View> T find(View view, Class<T> type)
	{
		if (type.isInstance(view))
			return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Taps the ad and checks that the details of the park it introduces open. */
	private void tapOpensThePark(View ad) throws Exception
	{
		// Reads the park's name from the ad's first TextView before the click replaces the screen.
		String park = find(ad, TextView.class).getText().toString();
		ad.performClick();
		StartTest.shown(main, ParkFinderScreenParkDetails.class);
		assertEquals(ActivityAction.PARKDETAILS, state.navigationEntry.getOwner());
		assertEquals(park, state.getCurrentPark().getName());
	}

	private ParkFinderParkListScreen showParkList() throws Exception
	{
		NavigationEntry before = state.navigationEntry;
		assertTrue(main.openUrl("parkfinder://localparkslist?"));
		// openUrl may finish off the main thread, so this polls up to 500 × 20 ms = 10 s, running
		// the main looper, until the navigation entry is replaced.
		for (int i = 0; i < 500 && state.navigationEntry == before; i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return (ParkFinderParkListScreen) StartTest.shown(main, ParkFinderParkListScreen.class);
	}

	@Test
	public void aDueAdIntroducesAParkThenTheBannerShowsAndEitherOpensThePark() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// Clears the manager's static instance so that getInstance builds a new one; otherwise a
		// manager left by an earlier test in this JVM would carry its state into this one.
		Field instance = InterstitialManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		StartTest.freshInstall(context);
		main = StartTest.startToHome(context);
		// Waits up to 500 × 20 ms = 10 s for the manager to report isShown, and goes on either
		// way.
		for (int i = 0; i < 500 && !InterstitialManager.getInstance().isShown(); i++)
			Thread.sleep(20);
		// Only the events of the park list below are checked.
		FlurryAgent.events.clear();

		// The first park list: the ad over the list, reported, then after its time the banner
		ParkFinderParkListScreen list = showParkList();
		AdOverlay overlay = find(list.getLayout(), AdOverlay.class);
		View banner = list.getPanel(PanelSlot.BottomBanner).getLayout();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals(View.GONE, banner.getVisibility());
		FlurryAgent.Event shown = FlurryAgent.events.get(FlurryAgent.events.size() - 1);
		assertEquals("InterstitialAd", shown.name);
		// The ad name follows the sponsor: acme gives acme-camping, any other gives
		// trailco-outdoors.
		assertEquals(shown.parameters.get("Sponsor").equals("acme") ? "acme-camping" : "trailco-outdoors", shown.parameters.get("AdName"));
		// The ad's time (4 or 5 seconds) on the clock that the screen's timer reads
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// At 3 s no ad of 4 or 5 s has ended. The real sleep gives work on other threads time to
		// post to the looper before idle runs it.
		Thread.sleep(600);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// Another 3 s makes 6 s, past the longest ad time of 5 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Polls up to 100 × 20 ms = 2 s for the banner to replace the overlay.
		for (int i = 0; i < 100 && banner.getVisibility() != View.VISIBLE; i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, overlay.getVisibility());
		assertEquals(View.VISIBLE, banner.getVisibility());
		tapOpensThePark(banner);

		// An ad every third list: not on the next two, then the ad, and a tap on it opens its park
		for (int show = 2; show <= 4; show++)
		{
			list = showParkList();
			overlay = find(list.getLayout(), AdOverlay.class);
			assertEquals("show " + show, show == 4 ? View.VISIBLE : View.GONE, overlay.getVisibility());
		}
		// The overlay is the one from show 4, the only one of the three that was visible.
		tapOpensThePark(overlay);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theOverlaysTextLinesFitTheirBoxesAtTheirTextSize()
	{
		state.screenWidth = 480;
		AdOverlay overlay = new AdOverlay(RuntimeEnvironment.getApplication());
		overlay.setBackdrop(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888));
		// Boxes a fifth of the 432-pixel ad high: 86 pixels
		overlay.setTitle("Title", Color.BLACK, 30, 0, 0, 100, 20);
		overlay.setDescription("Description", Color.BLACK, 30, 0, 0, 100, 20);
		ViewGroup layout = (ViewGroup) overlay.getChildAt(0);
		for (int i = 0; i < layout.getChildCount(); i++)
		{
			if (layout.getChildAt(i) instanceof TextView)
			{
				TextView text = (TextView) layout.getChildAt(i);
				// Every line allowed must fit the box. For example, 2 lines of 43 px make 86 and
				// fit, but 3 lines of 30 px make 90 and do not.
				assertTrue(text.getMaxLines() + " lines", text.getMaxLines() * text.getLineHeight() <= 86);
			}
		}
	}
}
