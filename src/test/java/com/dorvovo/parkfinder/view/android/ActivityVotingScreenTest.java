/*
 * Robolectric tests of the voting screen against a local stub server. They cover a full submission
 * that sends the vote and returns home, the home menu item that clears the voted flag, and a
 * submission with no choice. Setup points the vote endpoint at the stub server before building the
 * activity.
 */
package com.dorvovo.parkfinder.view.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import app.config.AppProperties;
import app.config.SearchState;
import app.voting.QueuedEvent;

import java.io.ByteArrayInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import torvilix.EventServiceConnection;

@RunWith(RobolectricTestRunner.class)
public class ActivityVotingScreenTest
{
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	private StubServer server;
	private ActivityVotingScreen screen;

	@Before
	public void setUp() throws Exception
	{
		server = new StubServer(0, folder.getRoot(), null);
		server.start();
		// Empty properties plus the endpoint, set before the activity is built so that the screen
		// uses the stub server's URL.
		SearchState.getInstance().properties = new AppProperties(new ByteArrayInputStream(new byte[0]));
		SearchState.getInstance().properties.setProperty("vote_submission_endpoint", server.url("/vote"));
		screen = Robolectric.buildActivity(ActivityVotingScreen.class).setup().get();
	}

	@After
	public void tearDown()
	{
		server.stop();
	}

	@Test
	public void submittingSendsTheChosenOrganisationAndGoesHome() throws Exception
	{
		assertTrue(EventServiceConnection.isConnected());
		// Two options are clicked in turn before submitting, and the prompt dialog's continue
		// button confirms.
		screen.wildlifeOption.performClick();
		screen.outdoorOption.performClick();
		screen.findViewById(R.id.submitVote).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.VotePromptDialogContinue).performClick();

		// Exactly one activity is started, the home screen, and the voting screen is finishing.
		Intent home = shadowOf(screen).getNextStartedActivity();
		assertEquals(ActivityParkFinder.class.getName(), home.getComponent().getClassName());
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertTrue(screen.isFinishing());

		SharedPreferences prefs = screen.getSharedPreferences("DorvoVo", Context.MODE_PRIVATE);
		QueuedEvent queue = new QueuedEvent(prefs);
		// The vote arrives asynchronously, so this polls up to 200 times at 50 ms (10 s). It stops
		// once the server has a vote, the voted flag is set and the queue is empty.
		for (int i = 0; i < 200 && (server.votes().isEmpty() || !prefs.getBoolean("UserHasVoted", false) || !queue.loadQueue().isEmpty()); i++)
			Thread.sleep(50);
		assertEquals(1, server.votes().size());
		// Besides the JSON body, the request must carry a token.
		assertEquals("{\"for\":3}", server.votes().get(0).body);
		assertNotNull(server.votes().get(0).token);
		assertTrue(prefs.getBoolean("UserHasVoted", false));
		assertTrue(queue.loadQueue().isEmpty());
	}

	@Test
	public void theMenuItemRemovesTheVote()
	{
		SharedPreferences prefs = screen.getSharedPreferences("DorvoVo", Context.MODE_PRIVATE);
		// commit writes synchronously, so the home activity sees the flag at once.
		prefs.edit().putBoolean("UserHasVoted", true).commit();
		ActivityParkFinder home = Robolectric.buildActivity(ActivityParkFinder.class).get();
		// The home activity is only created, not set up. Selecting the menu item must report it
		// handled and clear the flag.
		assertTrue(home.onOptionsItemSelected(new RoboMenuItem(R.id.item_menu_dev_remove_vote)));
		assertFalse(prefs.getBoolean("UserHasVoted", false));
	}

	@Test
	public void submittingWithoutAChoiceOnlyAsksForOne()
	{
		screen.findViewById(R.id.submitVote).performClick();
		// Idling the main looper lets the posted toast show before its text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screen.getString(R.string.voting_screen_select_organization), ShadowToast.getTextOfLatestToast());
		// No prompt dialog opens and the screen stays open.
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(screen.isFinishing());
	}
}
