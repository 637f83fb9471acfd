/*
 * Checks that SponsorManager, wired into SearchState the way the app's startup does, hands out
 * sponsor entries in a rotation weighted by each sponsor's weight. The first test reads the
 * shipped application.properties and sponsor configuration. The second writes its own
 * configuration to the content-update path and loads it with properties that set only
 * content_server_used.
 */
package sponsor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config.AppProperties;
import app.config.SearchState;
import resource.AndroidResources;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SponsorManagerTest
{
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Where a content update's sponsor configuration is written; the second test creates it and
	 * removeUpdate deletes it after every test, so no test's file reaches the next.
	 */
	private final File update = new File("/data/data/com.dorvovo.parkfinder.view.android/assets/sponsor/configuration.xml");

	@After
	public void removeUpdate()
	{
		this.update.delete();
	}

	/** As ActivitySplashScreen and SplashInitTask load them. */
	private SponsorManager load(AppProperties properties)
	{
		SearchState state = SearchState.getInstance();
		state.properties = properties;
		AndroidResources resources = new AndroidResources(this.context, properties);
		state.resources = resources;
		// load() runs before the manager is stored in SearchState, in the same order as at
		// startup.
		SponsorManager sponsors = SponsorManager.getInstance(resources);
		sponsors.load();
		state.sponsors = sponsors;
		return sponsors;
	}

	/**
	 * Draws count entries in order and keeps only their names; names repeat, so callers count them
	 * with Collections.frequency.
	 */
	private static List<String> rotation(SponsorManager sponsors, int count)
	{
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < count; i++)
		{
			names.add(sponsors.nextEntry().getName());
		}
		return names;
	}

	@Test
	public void theShippedSponsorsRotateByWeight()
	{
		SponsorManager sponsors = load(new AppProperties(AndroidResources.openFromContext(this.context, "application/application.properties")));
		assertTrue(sponsors.isReady());
		// Six draws split 4 to 2, so the shipped configuration must weigh Acme Outfitters twice as
		// much as Trail Co.
		List<String> names = rotation(sponsors, 6);
		assertEquals(4, Collections.frequency(names, "Acme Outfitters"));
		assertEquals(2, Collections.frequency(names, "Trail Co."));

		// Draws on until an external entry, whose body is the sponsor's URL with an empty footer;
		// the draw right after it must be Acme's entry with its HTML banner and body.
		SponsorEntry entry = sponsors.nextEntry();
		while (!entry.isExternal())
		{
			entry = sponsors.nextEntry();
		}
		assertEquals("http://www.trailco.example/", entry.getBody());
		assertEquals("", entry.getFooter());
		entry = sponsors.nextEntry();
		assertTrue(entry.getBanner().contains("Acme Outfitters &ndash; gear for every trail"));
		assertTrue(entry.getBody().contains("<h1 style=\"color: #b35f00;\">Acme Outfitters</h1>"));
	}

	@Test
	public void eachSponsorGetsItsShareOfTheRotation() throws IOException
	{
		// A configuration from a content update, with weights 2, 1 and 1
		this.update.getParentFile().mkdirs();
		FileWriter writer = new FileWriter(this.update);
		writer.write("<sponsors>");
		// "none:0" adds a sponsor of weight zero; since a, b and c must fill all 8 draws (4+2+2),
		// it may never be drawn.
		for (String sponsor : new String[] {"a:2", "b:1", "c:1", "none:0"})
		{
			// "a:2" splits into id and name "a" and weight "2".
			String[] s = sponsor.split(":");
			writer.write("<sponsor id=\"" + s[0] + "\" name=\"" + s[0] + "\" stateParksWeight=\"" + s[1] + "\">"
					+ "<banner source=\"banner.html\"/><target type=\"internal\" body=\"body.html\" footer=\"\"/></sponsor>");
		}
		writer.write("</sponsors>");
		writer.close();
		SponsorManager sponsors = load(new AppProperties(new ByteArrayInputStream("content_server_used=y\n".getBytes())));

		// Eight draws are two full cycles of the total weight 4 (2+1+1), giving a 4 and b and c 2
		// each.
		List<String> names = rotation(sponsors, 8);
		assertEquals(4, Collections.frequency(names, "a"));
		assertEquals(2, Collections.frequency(names, "b"));
		assertEquals(2, Collections.frequency(names, "c"));
	}
}
