/*
 * Keeps one shared sponsor manager that loads the sponsor list synchronously and hands entries out
 * in rotation. load must run before nextEntry returns anything. nextEntry starts at a random
 * position and wraps around the weighted list built by SponsorLoadTask, and each returned entry is
 * given the current ResourceSource.
 */
package sponsor;

import app.config.SearchState;
import resource.ResourceRef;
import resource.ResourceSource;

import java.util.List;
import java.util.Random;

public final class SponsorManager {
	private static SponsorManager instance = null;
	ResourceSource source;
	ResourceRef configRef;
	List entries;
	private String baseUrl;
	String rootDirectory;
	boolean loaded = false;
	private int currentIndex = -1;

	private SponsorManager() {}

	/**
	 * Creates the instance on the first call; every call replaces its resource source with the one
	 * passed.
	 */
	public static synchronized SponsorManager getInstance(final ResourceSource resourceSource) {
		if (instance == null) {
			instance = new SponsorManager();
		}
		instance.source = resourceSource;
		return instance;
	}

	/**
	 * Publishes the root directory to SponsorEntry, then runs the load task on the calling thread.
	 */
	public final void load() {
		baseUrl = source.getBaseUrl();
		rootDirectory = SearchState.getInstance().properties.getString("sponsor_screen_root_directory", "sponsor");
		SponsorEntry.setRootDirectory(rootDirectory);
		loaded = false;
		final SponsorLoadTask job = new SponsorLoadTask(this);
		job.load();
	}

	public final boolean isReady() { return loaded && entries != null && entries.size() > 0; }

	/**
	 * The first call picks a random start, and later calls step forward and wrap, so with 3
	 * entries index 2 goes to 0. Returns null while the list is empty or not loaded.
	 */
	public final SponsorEntry nextEntry() {
		SponsorEntry result = null;
		if (entries != null && entries.size() != 0) {
			if (currentIndex < 0) currentIndex = new Random().nextInt(entries.size());
			else if (currentIndex >= entries.size() - 1) currentIndex = 0;
			else currentIndex++;
			result = currentEntry();
		}
		return result;
	}

	/**
	 * Needs currentIndex to have been set by nextEntry; it sets the source so the entry can read
	 * its files.
	 */
	public final SponsorEntry currentEntry() {
		final SponsorEntry entry = (SponsorEntry) entries.get(currentIndex);
		entry.setSource(source);
		return entry;
	}

	public final String getBaseUrl() { return baseUrl; }
	public final String getRootDirectory() { return rootDirectory; }
}
