/*
 * Follows two links from the app's own pages: the park details page's PDF map link, whose file a
 * StubServer serves from a temporary folder, and the internal sponsor page's video link. A link is
 * tapped by finding its href in the HTML last loaded into the panel's first WebView and passing it
 * to that WebView's client, as a WebView would when the user follows it. The PDF test registers a
 * viewer activity for application/pdf so the app's view intent has somewhere to go.
 */
package com.dorvovo.parkfinder.view.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.VideoView;

import app.config.SearchState;
import screens.BaseScreen;
import screens.BaseScreen.PanelSlot;
import screens.ParkFinderScreenParkDetails;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The park map and the sponsor video, reached through the links of the app's own pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.DeviceGeocoder.class)
public class PdfAndSponsorVideoLinkTest
{
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	private StubServer server;
	private ActivityParkFinder main;

	@Before
	public void setUp() throws Exception
	{
		// Port 0 lets the server take a free port. Its root is the temporary folder, where the PDF
		// test places the map file.
		server = new StubServer(0, folder.getRoot(), null);
		server.start();
		Context context = RuntimeEnvironment.getApplication();
		// freshInstall points the app's server settings at this stub server and adds no extra
		// settings.
		StartTest.freshInstall(context, server, "");
		main = StartTest.startToHome(context);
	}

	@After
	public void tearDown()
	{
		// Each test stops its own server, so no port stays held between tests.
		server.stop();
	}

	/** Taps the link of the screen's page that starts so, as its WebView hands it on. */
	private static void tap(BaseScreen screen, PanelSlot slot, String link)
	{
		WebView page = StartTest.webViews(screen.getPanel(slot).getLayout(), new ArrayList<WebView>()).get(0);
		// Captures the first href whose value starts with the link, up to the closing quote. The
		// link is quoted so that characters such as ? match literally; for example, the whole
		// invoke_pdf_viewer link is captured with whatever follows the ?.
		Matcher href = Pattern.compile("href=\"(" + Pattern.quote(link) + "[^\"]*)\"").matcher(StartTest.html(page));
		// The page's HTML is the failure message, so a missing link shows what was loaded.
		assertTrue(StartTest.html(page), href.find());
		// true means the app's client handled the link itself instead of letting the WebView load
		// it.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, href.group(1)));
	}

	/** Taps the details page's map link, waits until the PDF thread has taken its progress dialog down, and gives the viewer it started. */
	private Intent openMap(BaseScreen details) throws InterruptedException
	{
		tap(details, PanelSlot.Body, "parkfinder://invoke_pdf_viewer?");
		Dialog progress = ShadowDialog.getLatestDialog();
		// Polls up to 400 times at 50 ms, about 20 seconds, idling the main looper each round so
		// that the dismissal the PDF thread posts can run.
		for (int i = 0; i < 400 && progress.isShowing(); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
		// The viewer intent is read only once the dialog is down, after the download has finished.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void theParkMapOpensInAViewerAndTheSecondOpenUsesTheCachedFile() throws Exception
	{
		// A viewer activity with a VIEW filter for application/pdf, so the app's view intent
		// resolves to it.
		ComponentName reader = new ComponentName("org.example.reader", "org.example.reader.View");
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(reader);
		IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
		pdf.addDataType("application/pdf");
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(reader, pdf);
		// The file sits under maps/ in the server's root; the test relies on the link of park 6
		// asking for this name.
		File map = new File(folder.newFolder("maps"), "claytor-lake.pdf");
		Files.write(map.toPath(), "%PDF-1.4 lake map".getBytes(StandardCharsets.UTF_8));
		main.openUrl("parkfinder://parkdetails?6");
		BaseScreen details = StartTest.shown(main, ParkFinderScreenParkDetails.class);

		Intent first = openMap(details);
		assertEquals(Intent.ACTION_VIEW, first.getAction());
		assertEquals("application/pdf", first.getType());
		// The intent's data path is a local file holding the server's bytes, so the app downloaded
		// the PDF and pointed the viewer at its own copy.
		assertEquals("%PDF-1.4 lake map", new String(Files.readAllBytes(new File(first.getData().getPath()).toPath()), StandardCharsets.UTF_8));

		// Once the server's file is deleted, the second open can only use the copy kept from the
		// first, and it must hand the viewer the same URI.
		assertTrue(map.delete());
		Intent second = openMap(details);
		assertEquals(first.getData(), second.getData());
	}

	@Test
	public void theInternalSponsorsPageOffersTheVideo() throws Exception
	{
		// The banner while it shows the internal sponsor
		while (SearchState.getInstance().sponsors.currentEntry().isExternal())
			SearchState.getInstance().sponsors.nextEntry();
		// The bottom banner of whatever screen is current, which is the home screen after setUp.
		tap(SearchState.getInstance().navigationEntry.getScreen(), PanelSlot.BottomBanner, "parkfinder://showsponsor?");
		// Waits for a screen owned by the SHOWSPONSOR action, then follows its body page's video
		// link.
		tap(StartTest.shown(main, BaseScreen.class, ActivityAction.SHOWSPONSOR), PanelSlot.Body, "parkfinder://invoke_sponsor_video?");
		Intent video = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivitySponsorVideo.class.getName(), video.getComponent().getClassName());
		ActivitySponsorVideo screen = Robolectric.buildActivity(ActivitySponsorVideo.class, video).setup().get();
		VideoView view = (VideoView) screen.findViewById(R.id.VideoView1);
		// The started activity's VideoView plays the raw resource named video from the app's own
		// package.
		assertEquals("android.resource://com.dorvovo.parkfinder.view.android/raw/video", shadowOf(view).getVideoURIString());
	}
}
