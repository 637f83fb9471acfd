/*
 * Returns the template text unchanged on every render, ignoring the search state and density.
 */
package page.template;

import app.config.SearchState;
import com.dorvovo.parkfinder.view.android.ScreenDensity;

public final class PlainTemplate extends PageTemplate 
{
	public PlainTemplate(String template, ScreenDensity density)
	{
		super(template, density);
	}
	
	@Override
	public final String render(SearchState searchState)
	{
		return this.template;
	}
}
