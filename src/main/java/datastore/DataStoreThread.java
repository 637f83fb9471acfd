package datastore;

import android.os.AsyncTask;

/**
 * Each instance runs one worker loop in the background. Results are handed to the UI thread
 * through progress updates.
 */
final class DataStoreThread extends AsyncTask {
	AndroidDataStore owner;
	final AndroidDataStore store;

	/**
	 * createThreads passes the same store for both arguments, so owner and store refer to one
	 * object.
	 */
	public DataStoreThread(AndroidDataStore store, AndroidDataStore datastore) {
		super();
		
		this.owner = datastore;
		this.store = store;

	}

	@Override
	protected final void onPreExecute() {
		this.owner.logger.onDebug("       in onPreExecute(O for: " + this.toString() + "\n");
		
	}

	private TextPair run() {
		this.owner.logger.onDebug("  Datastore thread executing: " + this.toString() + "\n");

		try {
			// Loop while the owner's task queue is running
			while (this.owner.getQueue().isRunning() == true) {
				try {
					// Take a task from the queue
					DataRequest action = this.owner.getQueue().take();
					
					// A null task ends the thread
					if (action == null) {
						// A null task is a signal to end this worker, not an empty result.
						return null;

					}

					String request = action.toString();
					TextPair pair = new TextPair(action.getKey(), request);

					// Hand the result to the UI thread
					publishProgress(new TextPair[] {pair});
	
				} catch (Exception e) {
					e.printStackTrace();
	
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		}

		this.owner.logger.onDebug("  Datastore thread terminating: " + this.toString() + "\n");

		return null;

	}
    
	@Override
	protected final Object doInBackground( final Object... args ) {
        return this.run();

    }

	@Override
	protected final void onProgressUpdate( final Object... args ) {
    	TextPair pairs[] = (TextPair[]) args;
		// Observers are notified only while the changed flag is set, so the flag is set before
		// notifying and cleared afterwards.
		this.owner.setChanged();

		if (pairs != null) {
			for (TextPair pair : pairs) {
				if (pair != null) {
					this.owner.notifyObservers(pair);

				}
			}
		}
	  
		this.owner.clearChanged();

	}

	@Override
	protected final void onPostExecute( Object result ) {
	}

}
