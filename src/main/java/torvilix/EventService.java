package torvilix;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Log;

import app.voting.QueuedEvent;
import com.dorvovo.parkfinder.view.android.QueuedFacebookPost;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Bound service that queues outgoing messages, including messages restored from storage, for a
 * background MessageProcessor thread.
 */
public class EventService extends Service
{
    // -----------------------------------------------------------------------
    // Member data
    // -----------------------------------------------------------------------

    private static final String LOG_TAG = "EventService";

    private Thread thread;
    private MessageProcessor processor;

    /**
     * The queue is static, so it outlives service instances and is shared by every instance's
     * processor; it is changed only under its own lock.
     */
    private static Queue pendingMessages = new LinkedList();
    private final IBinder binder = new EventBinder(this);

    // -----------------------------------------------------------------------
    // Public Methods
    // -----------------------------------------------------------------------

    public final void postMessage(Message2 message)
    {
        Log.i(LOG_TAG, "postMessage");

        // Prepare message
        message.prepare();

        // Add message to the pending queue
        synchronized(pendingMessages)
        {
            pendingMessages.add(message);
        }

        // Wake-up the thread
        if (processor.isRunning())
        {
            // Java requires the lock before notify(); this wakes a processor waiting in wait().
            synchronized(pendingMessages)
            {
                pendingMessages.notify();
            }
        }
    }

    @Override public IBinder onBind(Intent intent) {
        return binder;
    }

    // ---------------------------------------------------------------------------
    // Private Methods / Callbacks
    // ---------------------------------------------------------------------------

    @Override public void onCreate()
    {
        Log.i(LOG_TAG, "onCreate");

        // Retrieve messages in persistent stores
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("DorvoVo", Context.MODE_PRIVATE);

        QueuedEvent eventQueue = new QueuedEvent(sharedPreferences);

        // Entries from both stores go into one list; the queue's contents are cast to Message2
        // later.
        List queuedMessages = eventQueue.loadQueue();

        // Load messages from the other persistent queue
        queuedMessages.addAll(new QueuedFacebookPost(sharedPreferences).loadMessages());

        // Initialize message queue if necessary
        if (pendingMessages == null)
        {
            pendingMessages = new LinkedList();
        }

        // Push the persisted messages to the queue
        synchronized(pendingMessages)
        {
            for (Object message: queuedMessages)
            {
                pendingMessages.add(message);
            }
        }

        // Mount message processor
        processor = new MessageProcessor(pendingMessages, (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));

        // mount thread
        thread = new Thread(processor);

        // Start thread
        if (!thread.isAlive())
        {
            thread.start();
        }
        else
        {
            processor.resume();
        }
    }

    @Override public void onDestroy()
    {
        Log.i(LOG_TAG, "onDestroy");
        // This only clears the running flag; a processor blocked in sleep or wait stops after it
        // wakes.
        processor.stop();
    }
}
