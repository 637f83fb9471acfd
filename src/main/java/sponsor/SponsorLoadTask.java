/*
 * Loads the sponsor configuration for a SponsorManager and rebuilds its entry list as a weighted
 * rotation. It writes the manager's configRef, entries and loaded fields directly, so it must run
 * after the manager's load has set source and rootDirectory.
 */
package sponsor;

import app.config.SearchState;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import android.util.FloatMath;

final class SponsorLoadTask implements Runnable {
	final SponsorManager manager;

	SponsorLoadTask(final SponsorManager provider) {
		manager = provider;
	}

	public final void load() {
		// The configuration is looked up at <rootDirectory>/<filename>, with the filename
		// defaulting to configuration.xml.
		final String configFilename = SearchState.getInstance().properties.getString("sponsorship_config_filename", "configuration.xml");
		final String relativeConfigLocation = manager.rootDirectory+"/"+configFilename;
		manager.configRef = manager.source.locate(relativeConfigLocation);
	    final InputStream stream = manager.source.openStream(manager.configRef);
	    final SponsorConfigParser parser = new SponsorConfigParser(stream);
	    // If parsing fails, entries keeps whatever value it had before.
	    if (parser.parse()) manager.entries = parser.getSponsors();
	    if (stream != null) { try { stream.close(); } catch (final IOException ioe) {} }
		// With one entry or none there is nothing to interleave, so the list stays as parsed.
		if (manager.entries != null && manager.entries.size() > 1) {
			Collections.sort(manager.entries);
			// After the descending sort the last entry has the smallest weight, which becomes the
			// unit for each entry's share.
			final int min_weight = ((SponsorEntry)manager.entries.get(manager.entries.size()-1)).getWeight();
			final List proportions = new ArrayList();
			int total = 0;
			for (final Object entry_object : manager.entries) {
				final SponsorEntry entry = (SponsorEntry) entry_object;
				// Each share is the weight divided by the smallest weight, rounded up, so weights
				// 5 and 2 give shares 3 and 1.
				final Integer proportion = (int) FloatMath.ceil((float) entry.getWeight() / (float) min_weight);
				proportions.add(proportion);
				total += proportion;
			}
			final List result_list = new ArrayList();
			Iterator iterator = manager.entries.iterator();
			// Cycles through the entries, taking each one that still has share left, until all
			// shares are used; with shares 3 and 1 for A and B the result is A, B, A, A.
			while (total > 0) {
				if (! iterator.hasNext()) iterator = manager.entries.iterator();
				final SponsorEntry entry = (SponsorEntry) iterator.next();
				final int index = manager.entries.indexOf(entry);
				Integer entry_available = (Integer) proportions.get(index);
				if (entry_available.intValue() > 0) {
					result_list.add(entry);
					proportions.remove(index);
					entry_available = Integer.valueOf(entry_available.intValue() - 1);
					proportions.add(index, entry_available);
					total--;
				}
			}
			manager.entries = result_list;
		}
		// Set even when nothing was parsed, so isReady also checks the entry list.
		manager.loaded = true;
	}

	@Override
	public final void run() { load(); }
}
