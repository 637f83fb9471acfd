package com.dorvovo.parkfinder.view.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.VideoView;

import app.config.AppProperties;
import app.config.SearchState;
import resource.AndroidResources;
import sponsor.SponsorManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PdfAndSponsorVideoLinkTest
{
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	private StubServer server;
	private ActivityParkFinder home;

	@Before
	public void setUp() throws Exception
	{
		server = new StubServer(0, folder.getRoot(), null);
		server.start();
		Context context = RuntimeEnvironment.getApplication();
		SearchState state = SearchState.getInstance();
		state.properties = new AppProperties(AndroidResources.openFromContext(context, "application/application.properties"));
		state.resources = new AndroidResources(context, state.properties);
		state.resultListener = state.resources;
		state.linkBuilder = new LinkBuilder();
		state.sponsors = SponsorManager.getInstance(state.resources);
		state.sponsors.load();
		home = Robolectric.buildActivity(ActivityParkFinder.class).create().get();
	}

	@After
	public void tearDown()
	{
		server.stop();
	}

	/** Follows the link, waits until the PDF thread has taken its progress dialog down, and gives the viewer it started. */
	private Intent openPdf(String url) throws InterruptedException
	{
		home.matches("parkfinder://invoke_pdf_viewer?" + url);
		Dialog progress = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 400 && progress.isShowing(); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void aPdfLinkOpensAViewerAndTheSecondOpenUsesTheCachedFile() throws Exception
	{
		ComponentName reader = new ComponentName("org.example.reader", "org.example.reader.View");
		shadowOf(home.getPackageManager()).addActivityIfNotPresent(reader);
		IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
		pdf.addDataType("application/pdf");
		shadowOf(home.getPackageManager()).addIntentFilterForActivity(reader, pdf);
		File map = new File(folder.newFolder("maps"), "lake.pdf");
		Files.write(map.toPath(), "%PDF-1.4 lake map".getBytes(StandardCharsets.UTF_8));
		String url = server.url("/files/maps/lake.pdf");
		assertNull(openPdf(server.url("/files/maps/none.pdf")));

		Intent first = openPdf(url);
		assertEquals(Intent.ACTION_VIEW, first.getAction());
		assertEquals("application/pdf", first.getType());
		assertEquals("%PDF-1.4 lake map", new String(Files.readAllBytes(new File(first.getData().getPath()).toPath()), StandardCharsets.UTF_8));

		assertTrue(map.delete());
		Intent second = openPdf(url);
		assertEquals(first.getData(), second.getData());
	}

	@Test
	public void theSponsorVideoLinkOpensTheVideoScreen()
	{
		home.matches("parkfinder://invoke_sponsor_video?");
		Intent video = shadowOf(home).getNextStartedActivity();
		assertEquals(ActivitySponsorVideo.class.getName(), video.getComponent().getClassName());
		ActivitySponsorVideo screen = Robolectric.buildActivity(ActivitySponsorVideo.class, video).setup().get();
		VideoView view = (VideoView) screen.findViewById(R.id.VideoView1);
		assertEquals("android.resource://com.dorvovo.parkfinder.view.android/raw/video", shadowOf(view).getVideoURIString());
	}
}
