package content.download;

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
import android.widget.TextView;

import app.config.AppProperties;
import app.config.SearchState;
import com.dorvovo.parkfinder.view.android.ActivityParkFinder;
import com.dorvovo.parkfinder.view.android.LinkBuilder;
import com.dorvovo.parkfinder.view.android.R;
import resource.AndroidResources;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ContentUpdateTest
{
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	private StubServer server;
	private Context context;
	private AppProperties properties;
	private File data;

	@Before
	public void setUp() throws Exception
	{
		context = RuntimeEnvironment.getApplication();
		// A fresh install: the app's data directory with no downloads, history or content files.
		data = new File("/data/data/" + context.getPackageName());
		for (String name : new String[] {"downloads", "assets", "downloads.properties"})
			delete(new File(data, name));
		data.mkdirs();
		// The server has a newer copy of a packaged page (2030, after the assets' "*" stamp).
		File page = new File(folder.getRoot(), "assets/application/templateNavBar.html");
		page.getParentFile().mkdirs();
		Files.write(page.toPath(), "<p>new nav bar</p>".getBytes());
		page.setLastModified(1893456000000L);
		server = new StubServer(0, folder.getRoot(), null);
		server.start();
		properties = new AppProperties(new ByteArrayInputStream(("content_server_used=y\n"
				+ "content_update_manifest_url=" + server.url("/content/manifest") + "\n"
				+ "content_update_files_url=" + server.url("/content/files/") + "\n").getBytes()));
		SearchState state = SearchState.getInstance();
		state.properties = properties;
		state.resources = new AndroidResources(context, properties);
		state.linkBuilder = new LinkBuilder();
	}

	@After
	public void tearDown()
	{
		server.stop();
	}

	@Test
	public void offersTheNewerFileDownloadsItAndReadsItAfterARestart() throws Exception
	{
		connect(ConnectivityManager.TYPE_WIFI);
		ActivityParkFinder home = Robolectric.buildActivity(ActivityParkFinder.class).setup().get();
		Intent offer = waitForActivityForResult(home);
		DownloadActivityInitiate dialog = Robolectric.buildActivity(DownloadActivityInitiate.class, offer).setup().get();
		assertEquals("The download size is 18 bytes", text(dialog, R.id.DialogSizeText));
		assertEquals("This download will use your WiFi network.", text(dialog, R.id.TextConnectionType));
		dialog.findViewById(R.id.DialogOkButton).performClick();
		shadowOf(home).receiveResult(offer, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		waitFor(() -> "Content downloaded".equals(ShadowToast.getTextOfLatestToast()));

		// The next start (splash) moves the downloads into place; the content server then reads them.
		ContentUpdateManager.moveDownloadsToRoot(context.getPackageName());
		ContentUpdateManager.seedDownloadsFromAssets(context);
		AndroidResources resources = new AndroidResources(context, properties);
		assertEquals("<p>new nav bar</p>", new String(resources.openStream(resources.locate("application/templateNavBar.html")).readAllBytes()));

		// Menu "Updates", "check now": nothing is newer any more.
		shadowOf(home).clickMenuItem(R.id.item_menu_updates);
		Intent settingsIntent = shadowOf(home).getNextStartedActivityForResult().intent;
		DownloadActivitySettingsScreen settings = Robolectric.buildActivity(DownloadActivitySettingsScreen.class, settingsIntent).setup().get();
		settings.findViewById(R.id.LessonDownloadUpdate).performClick();
		shadowOf(home).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		waitFor(() -> "All files are up to date.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void wifiOnlyBlocksTheDownloadOnMobileData() throws Exception
	{
		connect(ConnectivityManager.TYPE_MOBILE);
		ActivityParkFinder home = Robolectric.buildActivity(ActivityParkFinder.class).setup().get();
		Intent offer = waitForActivityForResult(home);
		shadowOf(home).receiveResult(offer, Activity.RESULT_OK, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Downloads are set to use Wi-Fi only.", ShadowToast.getTextOfLatestToast());
		assertFalse(SearchState.getInstance().downloadManager.isDownloadInProgress());
		assertFalse(new File(data, "downloads").exists());
	}

	/** The active network is of this type; Wi-Fi is connected only when it is Wi-Fi. */
	private void connect(int type)
	{
		NetworkInfo active = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
		NetworkInfo wifi = (type == ConnectivityManager.TYPE_WIFI) ? active : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(active);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
	}

	private Intent waitForActivityForResult(Activity activity) throws Exception
	{
		waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	private static void waitFor(Callable<Boolean> done) throws Exception
	{
		for (int i = 0; i < 200 && !done.call(); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	private static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void delete(File file)
	{
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}
}
