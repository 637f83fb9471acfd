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
		
		if(null != searchState.geo){
			String localCity = searchState.geo.getCityState();
			if (null != localCity)
			{
				html = html.replace("<!--CITYSTATE-->", localCity);
			}
		}
		
		
		html= html.replace("<!--SELECTACTIVITIESHREF-->", searchState.linkBuilder.linkFor(ActivityAction.SELECTACTIVITIES))
				.replace("<!--PARKLISTHREF-->", searchState.linkBuilder.linkFor(ActivityAction.PARKSLIST))
				.replace("<!--LOCALPARKLISTHREF-->", searchState.linkBuilder.linkFor(ActivityAction.LOCALPARKSLIST));
		
		if (searchState.isSearchAllPark()) {
			html = html.replace("<!--GODIRECTLYTOPARKHREF-->", searchState.linkBuilder.linkFor(ActivityAction.GODIRECTLYTOPARK));
		} else {
			final String state = searchState.settings.getString("state_product", DefaultValues.DEFAULT_STATE_PRODUCT);
			html = html.replace("<!--GODIRECTLYTOPARKHREF-->", searchState.linkBuilder.linkFor(ActivityAction.GODIRECTLYTOPARKINSTATE, state));
		}
				
		return html;
	}
}
