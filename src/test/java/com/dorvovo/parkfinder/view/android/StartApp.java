package com.dorvovo.parkfinder.view.android;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import screens.ParkFinderHomeScreen;
import screens.ParkFinderParkListScreen;
import screens.ParkFinderSelectActivitiesScreen;
import stubserver.StubServer;

/**
 * The start command (README): a first start of the app from the launcher activity that the
 * manifest names, with the stub server, following each activity it starts (on the voting screen it
 * votes), and a picture of each screen shown under target/screens/ with the HTML of its WebViews.
 * Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = StartTest.DeviceGeocoder.class)
public class StartApp
{
	private final File screens = new File("target/screens");
	private int shot = 0;

	@Test
	public void start() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// The pictures and HTML go in target/screens.
		screens.mkdirs();
		// The server's folder holds a placeholder PDF for each map of the sample parks.
		StubServer server = new StubServer(0, new File("stubs/files"), new File("target/stub-votes.txt"));
		server.start();
		try
		{
			StartTest.freshInstall(context, server, "");
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			assertNotNull("no launcher activity in the manifest", launch);
			Intent next = launch;
			// Follows each activity's next started intent, building the activity it names, until
			// one starts nothing or the main activity is reached.
			while (next != null)
			{
				// The intent's component must name an Activity subclass, or asSubclass throws
				// ClassCastException.
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				Activity activity = Robolectric.buildActivity(type, next).setup().get();
				// Cleared so that the loop ends when the main activity is reached.
				next = null;
				if (activity instanceof ActivityParkFinder)
				{
					showScreens((ActivityParkFinder) activity);
					break;
				}
				save(activity);
				if (activity instanceof ActivityVotingScreen)
					vote((ActivityVotingScreen) activity);
				next = StartTest.nextStarted(activity);
			}
			// The vote goes out from the event service's queue, in the background.
			for (int i = 0; i < 100 && server.votes().isEmpty(); i++)
				Thread.sleep(100);
			System.out.println("StartApp: " + shot + " pictures in " + screens.getAbsolutePath()
					+ "; votes received: " + server.votes().size());
		}
		finally
		{
			server.stop();
		}
	}

	/** The home screen, and the screens of its menu links. */
	private void showScreens(ActivityParkFinder main) throws Exception
	{
		StartTest.shown(main, ParkFinderHomeScreen.class);
		save(main);
		for (String link : new String[] {"parkfinder://localparkslist?", "parkfinder://selectactivities?"})
		{
			main.openUrl(link);
			// The screen expected depends on the link: the select link opens the activities
			// screen, and the other opens the park list.
			Class<?> type = link.contains("select") ? ParkFinderSelectActivitiesScreen.class : ParkFinderParkListScreen.class;
			StartTest.shown(main, type);
			save(main.getWindow().getDecorView(), type.getSimpleName());
			// Back to the home screen before the next link opens.
			main.onBackPressed();
			StartTest.shown(main, ParkFinderHomeScreen.class);
		}
	}

	/** The voting screen waits for the user: choose an organisation, submit, continue. */
	private void vote(ActivityVotingScreen screen) throws Exception
	{
		screen.findViewById(R.id.nationalWildlifeFederation).performClick();
		screen.findViewById(R.id.submitVote).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog thanks = ShadowDialog.getLatestDialog();
		// Saved before Continue dismisses the dialog.
		save(thanks.getWindow().getDecorView(), "ActivityVotingScreen-dialog");
		thanks.findViewById(R.id.VotePromptDialogContinue).performClick();
	}

	private void save(Activity activity) throws Exception
	{
		// Runs pending looper work so that the picture shows the laid-out screen.
		shadowOf(Looper.getMainLooper()).idle();
		save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
	}

	/** The view as PNG, and beside it the HTML of each of its WebViews. */
	private void save(View view, String name) throws Exception
	{
		// Files are numbered in the order taken, for example "03-ActivityVotingScreen"; two digits
		// keep the names in order up to 99.
		String base = String.format("%02d-%s", ++shot, name);
		// A view with no size gets no PNG, but its WebViews' HTML is still written.
		if (view.getWidth() > 0 && view.getHeight() > 0)
		{
			Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(picture));
			try (OutputStream out = new FileOutputStream(new File(screens, base + ".png")))
			{
				// PNG is lossless, so the quality argument of 100 has no effect.
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		List<WebView> views = StartTest.webViews(view, new ArrayList<WebView>());
		for (int i = 0; i < views.size(); i++)
		{
			// Each WebView's HTML goes in its own file, numbered from 1.
			try (OutputStream out = new FileOutputStream(new File(screens, base + "-webview" + (i + 1) + ".html")))
			{
				out.write(StartTest.html(views.get(i)).getBytes("UTF-8"));
			}
		}
	}
}
