/*
 * Fills the navigation page with the current city name and with links from the search state's link
 * builder. The links cover activity selection, the park list, the local park list and the
 * go-directly-to-park action. The stored template is never changed: each call works on new strings
 * returned by replace.
 */
package page.template;

import app.config.SearchState;
import com.dorvovo.parkfinder.view.android.ActivityAction;
import com.dorvovo.parkfinder.view.android.DefaultValues;
import com.dorvovo.parkfinder.view.android.ScreenDensity;

public final class NavigationTemplate extends PageTemplate {
	
	public NavigationTemplate(String template, ScreenDensity density) {
		super(template, density);
	}

	@Override
	public final String render(SearchState searchState) {
		String html = this.template;
		
		// The city placeholder stays in the output when there is no location tracker or it has no
		// source name.
		if(null != searchState.locationTracker){
			String localCity = searchState.locationTracker.getSourceName();
			if (null != localCity)
			{
				html = html.replace("<!--CITYSTATE-->", localCity);
			}
		}
		
		
		html= html.replace("<!--SELECTACTIVITIESHREF-->", searchState.linkBuilder.buildUrl(ActivityAction.SELECTACTIVITIES))
				.replace("<!--PARKLISTHREF-->", searchState.linkBuilder.buildUrl(ActivityAction.PARKSLIST))
				.replace("<!--LOCALPARKLISTHREF-->", searchState.linkBuilder.buildUrl(ActivityAction.LOCALPARKSLIST));
		
		// When searching all parks, the direct link takes no state. Otherwise it is built for the
		// state read from the state_product property, which falls back to the default state
		// product.
		if (searchState.isSearchAllPark()) {
			html = html.replace("<!--GODIRECTLYTOPARKHREF-->", searchState.linkBuilder.buildUrl(ActivityAction.GODIRECTLYTOPARK));
		} else {
			final String state = searchState.properties.getString("state_product", DefaultValues.DEFAULT_STATE_PRODUCT);
			html = html.replace("<!--GODIRECTLYTOPARKHREF-->", searchState.linkBuilder.buildUrl(ActivityAction.GODIRECTLYTOPARKINSTATE, state));
		}
				
		return html;
	}
}
