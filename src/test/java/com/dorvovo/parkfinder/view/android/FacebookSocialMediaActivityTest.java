/*
 * Tests a screen that posts a message for a park, optionally with a photo, through the Facebook
 * class, and reports each post as a FlurryAgent event. setUp resets the static state these classes
 * keep between tests, builds the screen for park 12 with a signed-in token and types a message.
 * send clicks and polls the screen's sending flag while draining the main looper. The photo tests
 * go through the camera button's dialog and hand a picture back, and the offline tests go through
 * the "Send Later?" dialog and the event service.
 */
package com.dorvovo.parkfinder.view.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import app.config.AppProperties;
import app.config.SearchState;
import com.facebook.android.Facebook;
import com.flurry.android.FlurryAgent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import torvilix.EventServiceConnection;

@RunWith(RobolectricTestRunner.class)
public class FacebookSocialMediaActivityTest
{
	/**
	 * Holds the pictures created by newPhoto; a new folder is made for each test.
	 */
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	private FacebookSocialMediaActivity screen;

	@Before
	public void setUp()
	{
		// Properties are read from in-memory text; the facebook_app_id 4711 reappears at the end
		// of the access token asserted below.
		SearchState.getInstance().properties = new AppProperties(new ByteArrayInputStream("facebook_app_id=4711\nflurry_api_key=k\n".getBytes()));
		SearchState.getInstance().tracker = Tracker.create();
		// The recorded events, the token, the recorded posts and the offline switch are static, so
		// anything an earlier test left in them would leak into this one.
		FlurryAgent.events.clear();
		// Clears the token so that setting up the screen must obtain one itself.
		FacebookSocialMediaActivity.setAccessToken(null, 0);
		Facebook.posted.clear();
		Facebook.offline = false;
		// parkId 12 is the value later reported as ParkId=12 in the posting event.
		screen = Robolectric.buildActivity(FacebookSocialMediaActivity.class, new Intent().putExtra("parkId", 12)).setup().get();
		// Setup must leave the screen signed in: the send button enabled and the token set.
		assertTrue(screen.sendButton.isEnabled());
		assertEquals("stand-in-token-4711", FacebookSocialMediaActivity.accessToken);
		screen.messageBox.setText("Lovely lake");
	}

	@After
	public void tearDown()
	{
		// Some tests turn offline on, so it is switched off again after each test.
		Facebook.offline = false;
	}

	/** Sends, waits for the sending thread and runs its hand-back on the UI thread. */
	private void send() throws InterruptedException
	{
		// Stops polling after 200 rounds of 20 ms, about 4 seconds, without failing; the caller's
		// assertions catch a send that never ends.
		screen.sendButton.performClick();
		for (int i = 0; i < 200 && screen.sending; i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A 40x30 picture in the test's folder. */
	private File newPhoto(String name) throws Exception
	{
		File photo = folder.newFile(name);
		FileOutputStream out = new FileOutputStream(photo);
		// Writes a 40x30 PNG; the stream is closed before the file is returned, so the picture is
		// complete when the screen reads it.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return photo;
	}

	@Test
	public void aPostWithAPhotoIsSentSignedIn() throws Exception
	{
		File photo = newPhoto("photo.png");
		screen.cameraButton.performClick();
		// Item 1 of the camera button's dialog picks an existing picture, and the started intent
		// is answered with the file's URI.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(screen).getNextStartedActivity();
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertTrue(screen.hasImage);

		send();
		// A successful send shows "Sent!" and finishes the screen.
		assertEquals("Sent!", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertEquals(1, Facebook.posted.size());
		Facebook.Post post = Facebook.posted.get(0);
		assertEquals("stand-in-token-4711", post.accessToken);
		assertEquals("Lovely lake", post.params.getString("message"));
		// The photo is attached as bytes under "picture".
		assertNotNull(post.params.getByteArray("picture"));
		assertEquals("POSTFACEBOOK{ParkId=12, PhotoAttached=Yes}", event(0));
	}

	private static String event(int i)
	{
		// Joins the event name with its parameter map's text, giving strings such as
		// "POSTFACEBOOK{ParkId=12, PhotoAttached=Yes}".
		return FlurryAgent.events.get(i).name + FlurryAgent.events.get(i).parameters;
	}

	@Test
	public void aPhotoTakenWithTheCameraIsAttached() throws Exception
	{
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera.app";
		camera.activityInfo.name = "camera.app.Capture";
		// Registers an activity for the capture action so that item 0 can start a capture; the
		// chooser wraps the capture intent, which carries the output URI.
		shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		screen.cameraButton.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		Uri output = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertNotNull(output);
		// The camera saves the picture where it was asked to, and the media store knows its file.
		File photo = newPhoto("camera.png");
		// The cursor answers any column with the photo's path, so looking up the output URI leads
		// the screen to the file.
		shadowOf(screen.getContentResolver()).setCursor(output, new BaseCursor() {
			@Override public int getColumnIndexOrThrow(String column) { return 0; }
			@Override public boolean moveToFirst() { return true; }
			@Override public String getString(int column) { return photo.getPath(); }
		});
		// The camera returns no data intent; the screen has to use the output URI it asked for.
		shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, null);
		assertTrue(screen.hasImage);
	}

	@Test
	public void aPickedPhotoThatTheMediaStoreDoesNotListIsReadFromItsUriPath() throws Exception
	{
		File photo = newPhoto("picked.png");
		// A content URI whose path is the file's path.
		Uri picked = Uri.parse("content://gallery" + photo.getPath());
		// The media store has no row for it, as for a picture it does not list.
		shadowOf(screen.getContentResolver()).setCursor(picked, new BaseCursor() {
			@Override public int getColumnIndexOrThrow(String column) { return 0; }
			@Override public boolean moveToFirst() { return false; }
			// There is no row, so the screen must fall back to the URI path rather than a media
			// store column.
			@Override public String getString(int column) { throw new CursorIndexOutOfBoundsException(-1, 0); }
		});
		screen.cameraButton.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
		assertTrue(screen.hasImage);
	}

	@Test
	public void aPostMadeOfflineIsSentLaterThroughTheEventService() throws Exception
	{
		Facebook.offline = true;
		// While offline the post fails, nothing is recorded and the screen asks whether to send
		// later.
		send();
		assertTrue(Facebook.posted.isEmpty());
		AlertDialog sendLater = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Send Later?", shadowOf(sendLater).getTitle());

		Facebook.offline = false;
		// The service that sends the post later must be connected for the positive button to hand
		// it over.
		assertTrue(EventServiceConnection.isConnected());
		sendLater.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		// The delayed post is not sent on the UI thread, so the test waits up to 200 × 50 ms, 10
		// seconds, for its event.
		for (int i = 0; i < 200 && FlurryAgent.events.isEmpty(); i++)
			Thread.sleep(50);
		assertEquals(1, Facebook.posted.size());
		assertEquals("Lovely lake", Facebook.posted.get(0).params.getString("message"));
		// No photo was picked in this test, so PhotoAttached is No.
		assertEquals("POSTFACEBOOK{ParkId=12, PhotoAttached=No}", event(0));
	}

	@Test
	public void declaringSendLaterOnlyGoesBack() throws Exception
	{
		Facebook.offline = true;
		send();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
		// Declining leaves no queued post in the "DorvoVo" preferences.
		assertTrue(new QueuedFacebookPost(screen.getSharedPreferences("DorvoVo", 0)).loadMessages().isEmpty());
	}
}
