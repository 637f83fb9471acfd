package datastore;

import java.util.Observer;

/**
 * A request queued on the data store: the worker hands its key and its text (toString) to the
 * store's observers, among them the one that queued it.
 */
public final class DataRequest {
	private final Observer observer;
	private final String kind;
	private final int id;
	private final String key;

	public DataRequest(Observer observer, String kind, int id, String key) {
		this.observer = observer;
		this.kind = kind;
		this.id = id;
		this.key = key;
	}

	public final Observer getObserver() { return this.observer; }
	public final String getKey() { return this.key; }

	/**
	 * The kind and the id joined by one space, e.g. kind "park" with id 7 gives "park 7".
	 */
	@Override
	public final String toString() { return this.kind + " " + this.id; }
}
