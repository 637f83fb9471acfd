/*
 * Fills the park page template with the current park's details. Each HTML comment marker is
 * replaced with park text or with an app link built by the search state's link builder. The
 * activity names are looked up in the data store's catalogue and joined into one list.
 */
package page.template;

import app.config.SearchState;
import com.dorvovo.parkfinder.view.android.ActivityAction;
import com.dorvovo.parkfinder.view.android.ScreenDensity;
import datastore.DataStore;
import park.ParkDetails;

import java.util.Iterator;

/**
 * The selected park's page: its text, and the links of its buttons (dialer, web site, directions,
 * PDF map, and the nearby attractions, partner and lodging pages) as app links.
 */
public final class ParkDetailsTemplate extends PageTemplate {

	public ParkDetailsTemplate(String template, ScreenDensity density) {
		super(template, density);
	}

	@Override
	public final String render(SearchState searchState) {
		final ParkDetails park = searchState.getCurrentPark();

		// With no current park the page renders as an empty string, so none of the getters below
		// run on a null park.
		if (park == null) {
			return "";
		}

		String activities = "";

		for (Iterator i = park.getCategories().iterator(); i.hasNext();) {
			final String name = (String) DataStore.getActivityNames().get(i.next());

			// Category codes missing from the activity catalogue are skipped, and the separator
			// goes only between found names. For example, codes with names Hiking and Camping give
			// "Hiking, Camping".
			if (name != null) {
				activities += (activities.length() > 0 ? ", " : "") + name;
			}
		}

		final String phone = park.getPrimaryPhone();
		final String website = park.getMainUrl();

		// Every occurrence of each marker is replaced. The directions link gets the coordinates as
		// "latitude,longitude", for example "37.5,-77.4".
		return this.template.replace("<!--PARKNAME-->", park.getName())
				.replace("<!--DESCRIPTION-->", park.getSummary())
				.replace("<!--ADDRESS-->", park.getStreet1())
				.replace("<!--CITY-->", park.getCity())
				.replace("<!--STATE-->", park.getStateCode())
				.replace("<!--PHONE-->", phone)
				.replace("<!--PHONEHREF-->", searchState.linkBuilder.buildUrl(ActivityAction.INVOKE_DIALER, formatPhone(phone)))
				.replace("<!--WEBSITE-->", website)
				.replace("<!--WEBSITEHREF-->", searchState.linkBuilder.buildUrl(ActivityAction.INVOKE_EXTERNAL_WEB_SITE, website))
				.replace("<!--DIRECTIONSHREF-->", searchState.linkBuilder.buildUrl(ActivityAction.INVOKE_DIRECTIONS,
						park.getLocation().getLatitude() + "," + park.getLocation().getLongitude()))
				.replace("<!--MAPHREF-->", searchState.linkBuilder.buildUrl(ActivityAction.INVOKE_PDF_VIEWER, park.getMapUrl()))
				.replace("<!--ATTRACTIONSHREF-->", searchState.linkBuilder.buildUrl(ActivityAction.NEARBYATTRACTIONS, park.getItemId()))
				.replace("<!--PARTNERHREF-->", searchState.linkBuilder.buildUrl(ActivityAction.NONPROFITPARTNER, park.getItemId()))
				.replace("<!--LODGINGHREF-->", searchState.linkBuilder.buildUrl(ActivityAction.LODGING, park.getItemId()))
				.replace("<!--ACTIVITIES-->", activities);
	}
}
