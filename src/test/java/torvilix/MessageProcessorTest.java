/*
 * Runs MessageProcessor on its own thread over a queue shared with the test, and checks what it
 * does with queued votes and Facebook posts. Votes go to a StubServer on a loopback port, and
 * posts go to the Facebook stub. Results are read from three places: the messages the
 * ResultListener collects, the queues stored in SharedPreferences, and the votes the server
 * recorded. The processor waits on the queue, so every wait in these tests polls and wakes it
 * between checks.
 */
package torvilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import app.callbacks.ResultListener;
import app.config.AppProperties;
import app.config.SearchState;
import app.voting.Organization;
import app.voting.QueuedEvent;

import com.dorvovo.parkfinder.view.android.QueuedFacebookPost;
import com.facebook.android.Facebook;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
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
import org.robolectric.annotation.Config;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageProcessorTest
{
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Synchronized because the listener is called on the processor thread while the test thread
	 * reads the list.
	 */
	private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private final LinkedList queue = new LinkedList();
	private SharedPreferences prefs;
	private StubServer server;
	private MessageProcessor processor;
	private Thread thread;

	@Before
	public void setUp() throws Exception
	{
		// Passed to every QueuedEvent and QueuedFacebookPost, so their stored queues can be read
		// back with loadQueue and loadMessages.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("DorvoVo", Context.MODE_PRIVATE);
		SearchState.getInstance().properties = new AppProperties(new ByteArrayInputStream(new byte[0]));
		SearchState.getInstance().resultListener = new ResultListener() {
			public void onError(String m) { log.add(m); }
			public void onWarning(String m) { log.add(m); }
			public void onDebug(String m) { log.add(m); }
		};
		// Port 0 lets the server pick a free port, and no votes file is written.
		server = new StubServer(0, folder.getRoot(), null);
		server.start();
	}

	@After
	public void tearDown() throws Exception
	{
		// Null when a test starts no processor of its own, as with the EventService test.
		if (processor != null)
		{
			processor.stop();
			// The thread may be waiting on the queue, so it is woken and joined for 50 ms up to
			// 100 times, about 5 seconds at most.
			for (int i = 0; i < 100 && thread.isAlive(); i++)
			{
				wake();
				thread.join(50);
			}
		}
		server.stop();
		SearchState.getInstance().resultListener = null;
	}

	private void startProcessor(List messages)
	{
		queue.addAll(messages);
		processor = new MessageProcessor(queue, (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		thread = new Thread(processor);
		thread.start();
	}

	/** The processor's own wake-up: a notify on the queue it waits on. */
	private void wake()
	{
		synchronized (queue)
		{
			queue.notify();
		}
	}

	private void await(Callable<Boolean> done) throws Exception
	{
		// Polls up to 200 times with 50 ms sleeps, about 10 seconds, waking the processor each
		// round; the last assert fails if the condition never held.
		for (int i = 0; i < 200 && !done.call(); i++)
		{
			wake();
			Thread.sleep(50);
		}
		assertTrue(done.call());
	}

	@Test
	public void failedVoteStaysQueuedAndIsSentOnceServerIsUp() throws Exception
	{
		int port = server.getPort();
		// The port is kept and the server stopped, so the vote's URL points at a closed port and
		// the first send fails.
		server.stop();
		QueuedEvent event = new QueuedEvent(Organization.NationalWildlifeFederation, ExpiryPolicy.DROP, "http://127.0.0.1:" + port + "/vote", prefs);
		event.prepare();
		startProcessor(Collections.singletonList(event));
		await(() -> log.contains("Message Processor: Message rejected with UnknownError error code"));
		// After the failure the event is still stored and still in the in-memory queue.
		assertEquals(1, new QueuedEvent(prefs).loadQueue().size());
		assertEquals(1, queue.size());

		// A new server on the same port makes the stored URL reachable again.
		server = new StubServer(port, folder.getRoot(), null);
		server.start();
		await(() -> new QueuedEvent(prefs).loadQueue().isEmpty() && queue.isEmpty());
		assertEquals(1, server.votes().size());
		assertEquals("{\"for\":2}", server.votes().get(0).body);
	}

	@Test
	public void storedQueueIsSentByTheNextServiceStart() throws Exception
	{
		// a malformed entry ahead of the vote is left out
		prefs.edit().putString("EventServiceQueueItem_1", "{\"Id\":1}").putString("EventServiceQueue", ",EventServiceQueueItem_1").commit();
		QueuedEvent stored = new QueuedEvent(Organization.OutdoorNation, ExpiryPolicy.DROP, server.url("/vote"), prefs);
		stored.prepare();
		// no service bound in this process: save() only stores the post
		new EventServiceConnection().onServiceDisconnected(null);
		Facebook.posted.clear();
		// While offline, the stub's request throws, so send() returns false and save() keeps the
		// post for a later send.
		Facebook.offline = true;
		QueuedFacebookPost post = new QueuedFacebookPost("app", "token", System.currentTimeMillis() + 60000, 7, "Nice park", "", prefs);
		assertFalse(post.send());
		post.save();
		Facebook.offline = false;

		// Creating the service must send both stored items: one vote and the post, then empty both
		// stored queues.
		Robolectric.buildService(EventService.class).create();
		await(() -> server.votes().size() == 1 && Facebook.posted.size() == 1);
		assertEquals("{\"for\":3}", server.votes().get(0).body);
		assertEquals("Nice park", Facebook.posted.get(0).params.getString("message"));
		await(() -> new QueuedEvent(prefs).loadQueue().isEmpty() && new QueuedFacebookPost(prefs).loadMessages().isEmpty());
	}

	@Test
	public void expiredEventIsDropped() throws Exception
	{
		QueuedEvent event = new QueuedEvent(Organization.BoyScoutsOfAmerica, ExpiryPolicy.DROP, server.url("/vote"), prefs);
		// A negative ttl makes the event expired before it is sent; with DROP it is removed,
		// logged and never reaches the server.
		event.ttl = -1;
		event.prepare();
		startProcessor(new QueuedEvent(prefs).loadQueue());
		await(() -> new QueuedEvent(prefs).loadQueue().isEmpty() && queue.isEmpty());
		assertTrue(log.contains("Message Processor: EXPIRED - DROP"));
		assertTrue(server.votes().isEmpty());
	}
}
