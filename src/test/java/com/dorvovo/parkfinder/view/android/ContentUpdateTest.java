/*
 * Runs the app's content-update flow under Robolectric against a local StubServer that serves a
 * temporary folder. setUp puts a newer home-menu file in that folder, starts the server and
 * installs the app with its settings pointed at the server. Each test then sets the network type
 * with connect, starts the splash and main activities through start, and drives the dialogs the
 * main activity launches for a result. Results arrive asynchronously as toasts and files, so
 * started and waitFor poll while draining the main looper. The server must run before freshInstall
 * receives it, and tearDown stops it after every test.
 */
package com.dorvovo.parkfinder.view.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import app.config.SearchState;
import content.download.DownloadActivityInitiate;
import content.download.DownloadActivitySettingsScreen;
import screens.ParkFinderHomeScreen;
import stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import datastore.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Content updates: check at start, offer, download, the new content after a restart; settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.DeviceGeocoder.class)
public class ContentUpdateTest
{
	/**
	 * Recreated for each test; the stub server serves from its root, so the files written here are
	 * what the update check sees.
	 */
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	private StubServer server;
	private Context context;

	@Before
	public void setUp() throws Exception
	{
		// The application context supplies the shared preferences and the connectivity service
		// that the tests set up.
		context = RuntimeEnvironment.getApplication();
		// The server has a newer home menu (2030, after the packaged content's "*" stamp).
		File menu = new File(folder.getRoot(), "assets/application/homescreen/homescreenTemplate.html");
		// Creates the nested directories first, or Files.write would fail because the parent path
		// is missing.
		menu.getParentFile().mkdirs();
		// "<p>New menu</p>" is 15 bytes long, which is the size the offer dialog reports in the
		// first test.
		Files.write(menu.toPath(), "<p>New menu</p>".getBytes("UTF-8"));
		// The newness comes from this modification time, not from the content; without it the file
		// would carry the time it was written.
		menu.setLastModified(1893456000000L);
		// Started before freshInstall, which takes the server so the installed settings can point
		// at it.
		server = new StubServer(0, folder.getRoot(), null);
		server.start();
		// The packaged settings, with the servers at the stub server and its downloads used.
		StartTest.freshInstall(context, server, "content_server_used=y\n");
		// commit writes synchronously, so the flag is stored before any activity started by a test
		// reads the preferences.
		context.getSharedPreferences("DorvoVo", Context.MODE_PRIVATE).edit().putBoolean("UserHasVoted", true).commit();
	}

	@After
	public void tearDown()
	{
		// Each test starts its own server in setUp, so each one is stopped here rather than left
		// running into the next test.
		server.stop();
	}

	@Test
	public void offersTheNewerFileDownloadsItAndShowsItAfterARestart() throws Exception
	{
		// The network type is set before start because the update check runs while the app starts.
		connect(ConnectivityManager.TYPE_WIFI);
		ActivityController<ActivityParkFinder> run = start();
		// Robolectric records activities started for a result instead of launching them, so the
		// test finds the offer intent and builds the dialog itself.
		Intent offer = started(run.get(), DownloadActivityInitiate.class);
		DownloadActivityInitiate dialog = Robolectric.buildActivity(DownloadActivityInitiate.class, offer).setup().get();
		// 15 bytes is the length of the menu text written in setUp.
		assertEquals("The download size is 15 bytes", ((TextView) dialog.findViewById(R.id.DialogSizeText)).getText().toString());
		dialog.findViewById(R.id.DialogOkButton).performClick();
		// Hands the dialog's own result code and intent back to the main activity, as the system
		// would when the dialog finishes.
		shadowOf(run.get()).receiveResult(offer, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		waitFor(() -> "Content downloaded".equals(ShadowToast.getTextOfLatestToast()));
		// Takes the first main activity through its whole lifecycle so the next start creates a
		// new one, as a real restart would.
		run.pause().stop().destroy();

		// The next start moves the download into place and the home screen shows it.
		ActivityParkFinder home = start().get();
		// The new menu must now be in place, so the home screen's web views are read for it.
		StartTest.shown(home, ParkFinderHomeScreen.class);
		String page = "";
		// Every WebView under the decor view is collected, because the menu text may sit in any of
		// the screen's panels.
		for (WebView view : StartTest.webViews(home.getWindow().getDecorView(), new ArrayList<WebView>()))
			page += StartTest.html(view);
		assertTrue(page, page.contains("<p>New menu</p>"));

		// Menu "Updates", "check now": nothing is newer any more.
		shadowOf(home).clickMenuItem(R.id.item_menu_updates);
		// The "Updates" menu item opens the download settings screen for a result.
		Intent settingsIntent = started(home, DownloadActivitySettingsScreen.class);
		DownloadActivitySettingsScreen settings = Robolectric.buildActivity(DownloadActivitySettingsScreen.class, settingsIntent).setup().get();
		// The "check now" control; the recorded download leaves nothing newer, so the check
		// reports up to date.
		settings.findViewById(R.id.LessonDownloadUpdate).performClick();
		shadowOf(home).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		waitFor(() -> "All files are up to date.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void wifiOnlyBlocksTheDownloadOnMobileData() throws Exception
	{
		// Mobile data is active and Wi-Fi is disconnected.
		connect(ConnectivityManager.TYPE_MOBILE);
		// An earlier "check now" (a user's check may use mobile data) does not hold for the check at start.
		context.getSharedPreferences("DorvoVo", Context.MODE_PRIVATE).edit().putBoolean("download_content_userInitiatedCheck", true).commit();
		// The offer is still expected at start; the Wi-Fi-only setting is applied only when the
		// download is accepted.
		ActivityParkFinder home = start().get();
		Intent offer = started(home, DownloadActivityInitiate.class);
		// Accepts the offer directly with RESULT_OK, skipping the dialog's views.
		shadowOf(home).receiveResult(offer, Activity.RESULT_OK, new Intent());
		// Only one idle and no waitFor, so the refusal toast must be posted once the main looper
		// has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Downloads are set to use Wi-Fi only.", ShadowToast.getTextOfLatestToast());
		assertFalse(SearchState.getInstance().downloadManager.isDownloadInProgress());
		// Nothing was fetched, so the downloads directory was never created.
		assertFalse(new File(StartTest.APP_DIR, "downloads").exists());
	}

	@Test
	public void anEmptyListingIsUpToDate() throws Exception
	{
		// Clears the served assets folder, which holds the newer menu added in setUp, so the
		// listing has no entries.
		AppStart.clearInstall(new File(folder.getRoot(), "assets"));
		connect(ConnectivityManager.TYPE_WIFI);
		start();
		// With nothing to offer, the check at start only shows the up-to-date toast.
		waitFor(() -> "All files are up to date.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aDeviceWithoutWifiIsOfferedTheDownloadOverCellularData() throws Exception
	{
		connect(ConnectivityManager.TYPE_MOBILE);
		// connect installed a disconnected Wi-Fi entry; this clears it afterwards, as on a device
		// with no Wi-Fi at all, so the order of the two calls matters.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		Intent offer = started(start().get(), DownloadActivityInitiate.class);
		DownloadActivityInitiate dialog = Robolectric.buildActivity(DownloadActivityInitiate.class, offer).setup().get();
		// The dialog warns about cellular data because the active network is mobile.
		assertEquals("This download will use your Cellular Data network.", ((TextView) dialog.findViewById(R.id.TextConnectionType)).getText().toString());
	}

	@Test
	public void aDownloadRecordsOnlyTheFilesThatArrived() throws Exception
	{
		// A listing that declares no byte sizes, and an archive without the file that it names.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder.getRoot(), "notes.zip"))))
		{
			// The archive's only entry is "other.txt", so "assets/notes.txt", which the listing
			// names, cannot be extracted from it.
			zip.putNextEntry(new ZipEntry("other.txt"));
			zip.write("Other".getBytes("UTF-8"));
		}
		// item is the shared start of both listing entries, with the same date, a size of 0 and a
		// linesize of 5, left open so each entry adds its own name and address.
		String menu = "assets/application/homescreen/homescreenTemplate.html", item = "{\"date\":\"2030010100000000\",\"size\":0,\"linesize\":5,";
		// Two entries: the menu is fetched uncompressed from its own path, and the notes are
		// fetched compressed from notes.zip.
		Files.write(new File(folder.getRoot(), "listing.json").toPath(), ("{\"menu\":" + item + "\"filename\":\"" + menu + "\",\"fileurl\":\"" + menu
				+ "\",\"compressed\":false},\"notes\":" + item + "\"filename\":\"assets/notes.txt\",\"fileurl\":\"notes.zip\",\"compressed\":true}}").getBytes("UTF-8"));
		// Appends the manifest address to the installed properties; APPEND keeps the settings
		// freshInstall wrote.
		Files.write(new File(StartTest.APP_DIR, "assets/application/application.properties").toPath(),
				("content_update_manifest_url=" + server.url("/content/files/listing.json") + "\n").getBytes("UTF-8"), StandardOpenOption.APPEND);
		connect(ConnectivityManager.TYPE_WIFI);
		ActivityParkFinder home = start().get();
		// Accepts the offer without building the dialog.
		shadowOf(home).receiveResult(started(home, DownloadActivityInitiate.class), Activity.RESULT_OK, new Intent());
		waitFor(() -> "Content downloaded".equals(ShadowToast.getTextOfLatestToast()));
		File downloads = new File(StartTest.APP_DIR, "downloads");
		// The downloaded menu is stored under the same relative path inside the downloads
		// directory.
		assertEquals("<p>New menu</p>", new String(Files.readAllBytes(new File(downloads, menu).toPath()), "UTF-8"));
		assertFalse(new File(downloads, "assets/notes.txt").exists());
		// downloads.properties records name=date pairs, and only for files that arrived: the
		// menu's date is present and notes.txt is absent.
		String history = new String(Files.readAllBytes(new File(StartTest.APP_DIR, "downloads.properties").toPath()), "UTF-8");
		assertTrue(history, history.contains("homescreenTemplate.html=2030010100000000") && !history.contains("notes.txt"));
	}

	/** The splash, then the main activity it hands over to. */
	private ActivityController<ActivityParkFinder> start() throws Exception
	{
		// nextStarted returns the intent the splash hands over, so the main activity is built with
		// the extras the splash gave it.
		Intent main = StartTest.nextStarted(Robolectric.buildActivity(ActivitySplashScreen.class).setup().get());
		return Robolectric.buildActivity(ActivityParkFinder.class, main).setup();
	}

	/** The active network is of this type; Wi-Fi is connected only when it is Wi-Fi. */
	private void connect(int type)
	{
		// The active network is connected and of the given type.
		NetworkInfo active = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
		// For TYPE_WIFI the Wi-Fi entry is the same connected object; for TYPE_MOBILE it is a
		// separate disconnected Wi-Fi entry.
		NetworkInfo wifi = (type == ConnectivityManager.TYPE_WIFI) ? active : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(active);
		// The Wi-Fi entry is set apart from the active network so that code asking for Wi-Fi by
		// type gets an answer consistent with the active one.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
	}

	/** Waits until the activity has started one of this type for a result. */
	private static Intent started(Activity activity, Class<? extends Activity> type) throws Exception
	{
		// A one-element array, because the lambda may only capture effectively final locals but
		// has to hand the intent out.
		Intent[] found = new Intent[1];
		waitFor(() -> {
			// getNextStartedActivityForResult consumes each entry, so intents of other types are
			// dropped and cannot be found by a later call; the loop stops as soon as a match is
			// found.
			for (ShadowActivity.IntentForResult next; found[0] == null && (next = shadowOf(activity).getNextStartedActivityForResult()) != null; )
				if (type.getName().equals(next.intent.getComponent().getClassName()))
					found[0] = next.intent;
			return found[0] != null;
		});
		// Only reached with a non-null intent, because waitFor fails the test otherwise.
		return found[0];
	}

	private static void waitFor(Callable<Boolean> done) throws Exception
	{
		// Gives up after 300 rounds of 20 ms, about 6 seconds, and drains the main looper each
		// round so that work posted to it can run.
		for (int i = 0; i < 300 && !done.call(); i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checks the condition once more, so a timeout fails the test here rather than in later
		// assertions.
		assertTrue(done.call());
	}
}
