/*
 * Background loop that delivers queued Message2 items once a network is available. EventService
 * builds it over its shared static queue and runs it on a thread; postMessage adds to that queue
 * and notifies on it, which ends the waits below. Each pass first waits for connectivity, then
 * sleeps on the queue monitor while the queue is empty, then walks the queue. During the walk,
 * valid messages are retried until getStatus returns Ok, and expired DROP messages are discarded.
 * Clearing running ends the loop after the current pass, and any exception does the same.
 */
package torvilix;

import android.net.ConnectivityManager;

import java.util.Iterator;
import java.util.Queue;

import app.callbacks.ResultListener;
import app.config.SearchState;

// ---------------------------------------------------------------------------
// MessageProcessor - Process the incoming queue of messages
// ---------------------------------------------------------------------------

@SuppressWarnings("rawtypes")
public final class MessageProcessor implements Runnable
{
    // ---------------------------------------------------------------------------
    // Member data
    // ---------------------------------------------------------------------------

    Queue queue;
    /**
     * Volatile so that stop() called from another thread is seen by the loop. The flag is only
     * checked at the top of each pass, so a thread blocked in sleep or wait stays blocked until it
     * is woken or times out.
     */
    private volatile Boolean running = true;

    // ---------------------------------------------------------------------------
    // Utilities
    // ---------------------------------------------------------------------------

    private ConnectivityManager connectivity = null;

    private SearchState app;

    // ---------------------------------------------------------------------------
    // Resolve dependences
    // ---------------------------------------------------------------------------

    public MessageProcessor(Queue queue, ConnectivityManager connectivity)
    {
        this.queue = queue;
        this.connectivity = connectivity;
        this.app = SearchState.getInstance();
    }

    // ---------------------------------------------------------------------------
    // Private Functions
    // ---------------------------------------------------------------------------

    private void log(String message)
    {
        // Read on every call, so log output follows whichever listener is current and is silent
        // when there is none.
        ResultListener listener = app.resultListener;
        if (listener != null)
        {
            listener.onDebug("Message Processor: " + message);
        }
    }

    // ---------------------------------------------------------------------------
    // Public Methods
    // ---------------------------------------------------------------------------

    public final void resume() {
        // Only sets the flag; if run has already returned, this does not restart the loop.
        this.running = true;
    }

    public final void stop() {
        this.running = false;
    }

    public final Boolean isRunning() {
        return this.running;
    }

    // ---------------------------------------------------------------------------
    // Thread Runnable interface
    // ---------------------------------------------------------------------------

    @Override public final void run()
    {
        this.log("STARTED");

        while (this.running)
        {
            this.log("RUNNING");
            try {
                // Polls once a minute: with no active network, it checks again after 60000 ms. A
                // null ConnectivityManager never changes after construction, so it keeps the loop
                // here.
                while (
                    (this.connectivity == null) ||
                    (this.connectivity.getActiveNetworkInfo() == null) ||
                    (!this.connectivity.getActiveNetworkInfo().isConnectedOrConnecting())
                ) {
                    this.log("Doesn't have internet connection, wait and try again.");
                    Thread.sleep(60000);
                     // try again in 1 minutes
                }

                this.log("HAS INTERNET CONNECTION");
                // The whole delivery pass holds the queue lock, so postMessage blocks on adding
                // until the pass ends or this thread waits.
                synchronized (this.queue)
                {
                    // go to sleep if there are no messages queued
                    if (this.queue.size() == 0)
                    {
                        this.log("GO TO SLEEP");
                        // wait releases the lock so that posters can add and notify. After waking,
                        // the queue can still be empty, and the walk below then does nothing.
                        this.queue.wait();
                        this.log("WAKE UP");
                    }

                    // iterate through queue processing messages
                    Iterator iterator = this.queue.iterator();
                    while (iterator.hasNext())
                    {
                        this.log("Processing message");

                        Message2 message = (Message2) iterator.next();

                        // Check if not expired
                        if (message.isValid())
                        {
                            this.log("NOT EXPIRED");
                            ResponseStatus responseStatus = message.getStatus();
                            // Any status other than Ok leaves the message in the queue, so it is
                            // tried again on the next pass.
                            if (responseStatus == ResponseStatus.Ok)
                            {
                                this.log("CENTRAL SERVERS OK");
                                message.finish();

                                // Remove message from the queue
                                iterator.remove();
                            }
                            else
                            {
                                String statusDescription;
                                switch(responseStatus)
                                {
                                    case BadRequest:
                                        statusDescription = "BadRequest";
                                        break;
                                    case Unauthorized:
                                        statusDescription = "Unauthorized";
                                        break;
                                    case NotFound:
                                        statusDescription = "NotFound";
                                        break;
                                    case ServiceUnavailable:
                                        statusDescription = "ServiceUnavailable";
                                        break;
                                    default:
                                        statusDescription = "UnknownError";
                                        break;
                                }
                                // For example, a NotFound status logs "Message rejected with
                                // NotFound error code".
                                this.log("Message rejected with " + statusDescription + " error code");
                            }
                        }
                        else if (message.getExpiry() == ExpiryPolicy.DROP)
                        {
                            // Expired messages with any other expiry, including null, are neither
                            // finished nor removed.
                            this.log("EXPIRED - DROP");
                            message.finish();

                            // Remove message from the queue
                            iterator.remove();
                        }
                    }

                    this.log("Queue Executed - GO TO SLEEP");

                    // Sleep until new messages are incoming
                    // or the thread is waken up for another reason
                    this.queue.wait(300000);
                }
            }
            catch (Exception ex) {
                // Exit the loop
                this.running = false;

                // By this point running is false, so an exception of any kind, including an
                // InterruptedException from sleep or wait, ends the thread; only a non-null
                // message is logged.
                String reason = ex.getMessage();

                if (reason != null)
                    this.log(ex.getMessage());
            }
        }
    }
}
