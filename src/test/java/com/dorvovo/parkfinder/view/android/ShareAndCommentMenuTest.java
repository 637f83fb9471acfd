/*
 * Checks the share and comment menu activities on their own, without the splash or main activity:
 * which intents their choices start and which analytics events they report with the current park's
 * id. setUp builds the SearchState parts the menus read: properties, resources, result listener,
 * tracker and current park. It also empties FlurryAgent.events, so each test sees only its own
 * events, read back as name plus parameter map.
 */
package com.dorvovo.parkfinder.view.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.ViewGroup;

import app.callbacks.ResultListener;
import app.config.AppProperties;
import app.config.SearchState;
import com.flurry.android.FlurryAgent;
import park.ParkDetails;
import resource.AndroidResources;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareAndCommentMenuTest
{
	private final SearchState state = SearchState.getInstance();
	private ParkDetails park;

	@Before
	public void setUp()
	{
		Context context = RuntimeEnvironment.getApplication();
		// Properties come from the packaged application.properties through the context's assets;
		// the resources object also serves as the result listener.
		state.properties = new AppProperties(AndroidResources.openFromContext(context, "application/application.properties"));
		state.resources = new AndroidResources(context, state.properties);
		state.resultListener = state.resources;
		// Tracker.create runs after the properties are set. The last test shows that without a
		// flurry_api_key it logs events instead of recording them.
		state.tracker = Tracker.create();
		// The main activity below the menus has opened the session on its start.
		state.tracker.startSession();
		FlurryAgent.events.clear();
		// Item id 12 is what every ParkId in the expected events below refers to.
		park = new ParkDetails(12);
		park.setName("Pine Lake");
		park.setAliasUrl("http://parks.example/pine-lake");
		park.setSummary("A quiet lake.");
		park.setStreet1("12 Shore Rd");
		park.setCity("Lakeville");
		park.setStateCode("VA");
		state.setCurrentPark(park);
	}

	/** "NAME(key=value,...)" of each event the analytics stand-in received. */
	private static List<String> events()
	{
		List<String> result = new ArrayList<String>();
		for (FlurryAgent.Event e : FlurryAgent.events)
			result.add(e.name + e.parameters);
		return result;
	}

	@Test
	public void emailSendsTheParksFilledPageAndReportsTheParkId()
	{
		ActivityShareMenu menu = Robolectric.buildActivity(ActivityShareMenu.class).setup().get();
		// Menu choices are found by numeric view id; id 2 is the email choice, as the send intent
		// below shows.
		menu.findViewById(2).performClick();

		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/html", send.getType());
		assertEquals("Check out Pine Lake", send.getStringExtra(Intent.EXTRA_SUBJECT));
		Spanned body = (Spanned) send.getCharSequenceExtra(Intent.EXTRA_TEXT);
		String text = body.toString();
		// The body's text holds the park's name, its address as street, city and state code, and
		// its summary.
		assertTrue(text, text.contains("Pine Lake") && text.contains("12 Shore Rd, Lakeville VA") && text.contains("A quiet lake."));
		// The park's alias URL becomes the body's first link span.
		assertEquals("http://parks.example/pine-lake", body.getSpans(0, body.length(), URLSpan.class)[0].getURL());
		// SHAREMENU is reported when the menu opens, then SHAREEMAIL on the choice; the menu then
		// finishes.
		assertEquals("[SHAREMENU{}, SHAREEMAIL{UsesMenu=Yes, ParkId=12}]", events().toString());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void twitterOnlyReportsAndFacebookOpensThePostScreenForThePark()
	{
		ActivityShareMenu menu = Robolectric.buildActivity(ActivityShareMenu.class).setup().get();
		menu.findViewById(3).performClick();
		// Choice 3 starts no activity, yet its SHARETWITTER event is still recorded.
		assertNull(shadowOf(menu).getNextStartedActivity());
		menu.findViewById(4).performClick();
		Intent post = shadowOf(menu).getNextStartedActivity();
		assertEquals(FacebookSocialMediaActivity.class.getName(), post.getComponent().getClassName());
		// The post screen receives the park id as the int extra parkId; 0 would mean it was
		// missing.
		assertEquals(12, post.getIntExtra("parkId", 0));
		assertEquals("[SHAREMENU{}, SHARETWITTER{UsesMenu=Yes, ParkId=12}, SHAREFACEBOOK{UsesMenu=Yes, ParkId=12}]", events().toString());
	}

	@Test
	public void commentChoicesAreReportedWithTheParkId()
	{
		ActivityCommentMenu menu = Robolectric.buildActivity(ActivityCommentMenu.class).setup().get();
		// With no problem report email set on the park, the comment menu has no view with id 4.
		assertNull(menu.findViewById(4));
		// Choice 3 reports COMMENTSENT and choice 2 reports ERRORREPORTED, in click order after
		// the menu's own COMMENTMENU.
		menu.findViewById(3).performClick();
		menu.findViewById(2).performClick();
		assertTrue(menu.isFinishing());

		park.setProblemReportEmail("report@parks.example");
		// Once the park has a problem report email, a new menu offers id 4, and its click reports
		// ERRORREPORTED after that menu's COMMENTMENU.
		Robolectric.buildActivity(ActivityCommentMenu.class).setup().get().findViewById(4).performClick();
		assertEquals("[COMMENTMENU{ParkId=12}, COMMENTSENT{ParkId=12}, ERRORREPORTED{ParkId=12}, COMMENTMENU{ParkId=12}, ERRORREPORTED{ParkId=12}]",
				events().toString());
	}

	@Test
	public void turningTheDeviceKeepsOneOverlayUnderEachMenu()
	{
		Configuration turned = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		for (Activity menu : new Activity[] { Robolectric.buildActivity(ActivityShareMenu.class).setup().get(),
				Robolectric.buildActivity(ActivityCommentMenu.class).setup().get() })
		{
			// Two configuration changes in a row: each must replace the overlay rather than add
			// another, so the content view keeps one child.
			menu.onConfigurationChanged(turned);
			menu.onConfigurationChanged(turned);
			ViewGroup content = menu.findViewById(android.R.id.content);
			assertEquals(1, content.getChildCount());
			// The view with id 1 sits directly in that single overlay.
			assertEquals(content.getChildAt(0), menu.findViewById(1).getParent());
		}
	}

	@Test
	public void withoutAKeyEventsGoToTheLog()
	{
		final List<String> log = new ArrayList<String>();
		// The key is removed before the tracker is created, so Tracker.create takes the logging
		// path. The listener keeps only debug messages that start with Analytics.
		state.properties.removeProperty("flurry_api_key");
		state.resultListener = new ResultListener() {
			public void onError(String m) { }
			public void onWarning(String m) { }
			public void onDebug(String m) { if (m.startsWith("Analytics")) log.add(m); }
		};
		state.tracker = Tracker.create();
		Robolectric.buildActivity(ActivityCommentMenu.class).setup();
		assertTrue(FlurryAgent.events.isEmpty());
		// Opening the menu logs one line, including its trailing newline, and records nothing in
		// FlurryAgent.events.
		assertEquals("[Analytics report: COMMENTMENU(ParkId = 12)\n]", log.toString());
	}
}
