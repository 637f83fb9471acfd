/*
 * Builds the activity filter page from one template string. The constructor cuts out the heading,
 * per-activity and footer sections and loads one entry per activity key from DataStore, in the key
 * order that getActivityKeys returns. Render fills the any/all state into the heading and writes
 * the activity section once per entry. Each entry is highlighted and set on when its number is in
 * the search state's selection. The footer closes the page.
 */
package page.template;

import app.config.SearchState;
import com.dorvovo.parkfinder.view.android.ScreenDensity;
import datastore.DataStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ActivityFilterTemplate extends PageTemplate
{
	private String pageHeadingTemplate;
	private String activityTemplate;
	private String pageFooterTemplate;
	protected ArrayList entries;
	
	public ActivityFilterTemplate(String template, ScreenDensity density)
	{
		super(template, density);
		this.pageHeadingTemplate 	= extractSection(template, "PAGEHEADING");
		this.activityTemplate 	= extractSection(template, "ACTIVITY");
		this.pageFooterTemplate = extractSection(template, "PAGEFOOTER");
		// The full text is dropped once its sections are cut out, so render works only from the
		// three section strings.
		this.template = null;
		
		entries = new ArrayList();
		final HashMap iconList = DataStore.getActivityIcons();
		final HashMap nameList = DataStore.getActivityNames(); 
		final ArrayList keys = DataStore.getActivityKeys();
		
		for (Iterator i = keys.iterator(); i.hasNext();) 
		{
			String nextKey = (String) i.next();
			// A key with no icon makes toLowerCase throw, and the catch leaves that activity out
			// of the list. A missing name is stored as null without skipping the key.
			try {
				final String iconName = (String)iconList.get(nextKey);
				final String name = (String)nameList.get(nextKey);
				final ActivityFilterEntry entry = new ActivityFilterEntry(this);
	
				entry.activityNumber = nextKey;
				entry.iconName = iconName.toLowerCase();
				entry.description = name;
				entries.add(entry);
			}
			catch(Exception e)
			{
				// entries that fail to load are skipped
			}
		}

	}
	
	@Override
	public final String render(SearchState searchState)
	{
		final StringBuffer html = new StringBuffer(8192);
		final String pageHeading = pageHeadingTemplate;
		
		// The same word, all or any, is used for the state value and for the image name.
		if (searchState.isSearchAll())
		{
			html.append(pageHeading.replace("<!--ANYALLSTATE-->", "all").replace("<!--ANYALLIMAGE-->", "all_selected.png"));
		}
		else
		{
			html.append(pageHeading.replace("<!--ANYALLSTATE-->", "any").replace("<!--ANYALLIMAGE-->", "any_selected.png"));
		}
		
		final ArrayList selectedEntries = searchState.getActivitySelection();
		
		for (Iterator i = entries.iterator(); i.hasNext();) 
		{
			 final ActivityFilterEntry nextEntry = (ActivityFilterEntry)i.next();
			 final String entrySection;
			 
			 entrySection = activityTemplate.replace("<!--ACTIVITYNUMBER-->", nextEntry.activityNumber).replace("<!--ACTIVITYICON-->", nextEntry.iconName);
			 
			 // contains compares with equals, so an activity is marked only if the selection holds
			 // an equal key string.
			 if (selectedEntries.contains(nextEntry.activityNumber))
			 {
				html.append(entrySection.replace("<!--INITIALCLASS-->", "highlightedbackground").replace("<!--INITIALSTATE-->", "on"));
			 }
			 else
			 {
				html.append(entrySection.replace("<!--INITIALCLASS-->", "transparentbackground").replace("<!--INITIALSTATE-->", "off"));
			 }
		}
		
		html.append(this.pageFooterTemplate);
		return html.toString();
	}
}
