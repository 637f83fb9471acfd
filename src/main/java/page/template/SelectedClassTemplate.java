/*
 * Marks either the all or the any choice as selected, following the search state's isSearchAll
 * flag.
 */
package page.template;

import app.config.SearchState;
import com.dorvovo.parkfinder.view.android.ScreenDensity;

public final class SelectedClassTemplate extends PageTemplate
{
	
	
	public SelectedClassTemplate(String template, ScreenDensity density)
	{
		super(template, density);
	}
	
	@Override
	public final String render(SearchState searchState)
	{
		String html = this.template;
		
		if (searchState.isSearchAll()) {
			// The leading space is part of the match, so the matching placeholder becomes "
			// selected" and the other one disappears along with its space.
			html = html.replace(" <!--ALLSELECTEDCLASS-->", " selected");
			html = html.replace(" <!--ANYSELECTEDCLASS-->", "");			
		} 
		else 
		{
			html = html.replace(" <!--ANYSELECTEDCLASS-->", " selected");
			html = html.replace(" <!--ALLSELECTEDCLASS-->", "");
		}
		return html;
	}
}
