/*
 * Builds the activity table page with five activities to a row. The constructor cuts out page
 * heading, row header, activity, row footer and page footer sections. It then loads one entry per
 * DataStore activity key and skips keys whose icon is missing. Render writes the heading and opens
 * a row, then fills the activity section for each entry with its number, icon and description.
 * Each cell is marked on and highlighted when the search state's selection holds its number. A row
 * is closed and a new one opened after every five cells.
 */
package page.template;

import app.config.SearchState;
import com.dorvovo.parkfinder.view.android.ScreenDensity;
import datastore.DataStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ActivityTableTemplate extends PageTemplate
{
	private String pageHeadingTemplate;
	private String rowHeaderTemplate;
	private String activityTemplate;
	private String rowFooterTemplate;
	private String pageFooterTemplate;
	protected ArrayList entries;
	
	public ActivityTableTemplate(String template, ScreenDensity density)
	{
		super(template, density);
		this.pageHeadingTemplate 	= extractSection(template, "PAGEHEADING");
		this.rowHeaderTemplate 	= extractSection(template, "ROWHEADER");		
		this.activityTemplate 	= extractSection(template, "ACTIVITY");
		this.rowFooterTemplate = extractSection(template, "ROWFOOTER");
		this.pageFooterTemplate = extractSection(template, "PAGEFOOTER");
		// Only the five section strings are kept; render never reads the raw template.
		this.template = null;
		
		
		
		entries = new ArrayList();
		final HashMap iconList = DataStore.getActivityIcons();
		final HashMap nameList = DataStore.getActivityNames(); 
		final ArrayList keys = DataStore.getActivityKeys();
		
		for (Iterator i = keys.iterator(); i.hasNext();) 
		{
			final String nextKey = (String) i.next();
			
			try 
			{
				final String iconName = (String)iconList.get(nextKey);
				final String name = (String)nameList.get(nextKey);
				final ActivityTableEntry entry = new ActivityTableEntry(this);
	
				entry.activityNumber = nextKey;
				// A null icon throws here and the catch drops that key, so no entry carries a null
				// icon into render.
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
		
		html.append(this.pageHeadingTemplate);
		
		final ArrayList selectedEntries = searchState.getActivitySelection();
		int entriesAdded = 0;
		
		html.append(this.rowHeaderTemplate);
		
		
		for (Iterator i = entries.iterator(); i.hasNext();) 
		{
			 final ActivityTableEntry nextEntry = (ActivityTableEntry)i.next();
			 final String entrySection;
			 
			 entrySection = activityTemplate.replace("<!--ACTIVITYNUMBER-->", nextEntry.activityNumber)
			 				.replace("<!--ACTIVITYICON-->", nextEntry.iconName)
			 				.replace("<!--ACTIVITYDESCRIPTION-->", nextEntry.description);
			 
			 if (selectedEntries.contains(nextEntry.activityNumber))
			 {
				html.append(entrySection.replace("<!--INITIALCLASS-->", "highlightedbackground").replace("<!--INITIALSTATE-->", "on"));
			 }
			 else
			 {
				html.append(entrySection.replace("<!--INITIALCLASS-->", "transparentbackground").replace("<!--INITIALSTATE-->", "off"));
			 }
			 
			 // entriesAdded counts the cells in the current row, and reaching five closes the row
			 // and opens the next. With 12 entries the rows hold 5, 5 and 2 cells, and the last
			 // row is closed after the loop.
			 if (++entriesAdded == 5)
			 {
			 	html.append(this.rowFooterTemplate);
			 	html.append(this.rowHeaderTemplate);
			 	entriesAdded = 0;
			 }
		}
		
		// Only a row left with one to four cells gets its footer here. When the last entry brought
		// the count to five, the loop has already written a footer and a new row header. With no
		// entries, only the first row header is written.
		if (entriesAdded !=0) 
		{
			html.append(this.rowFooterTemplate);
		}
		
		html.append(this.pageFooterTemplate);

		return html.toString();
	}
}
