/*
 * Renders the attraction list for the search state's current park, or an empty string when there
 * is none. The constructor cuts heading, attraction, phone, website and footer sections out of the
 * template. Render fills the heading with width, stylesheet and park name. It then writes one
 * filled attraction section per attraction, ordered by the data store's sortParksByDistance around
 * the park's location, and ends with the footer. The phone and website sections are looked up
 * inside each filled attraction section by their exact text. Each is then filled in or removed.
 */
package page.template;

import app.config.SearchState;
import com.dorvovo.parkfinder.view.android.ScreenDensity;
import park.ParkDetails;
import park.ParkSummary;

import java.util.ArrayList;
import java.util.Iterator;

public final class AttractionListTemplate extends PageTemplate {
	private final String widthPlaceholder = "<!--WIDTH-->";
	private final String stylesheetPlaceholder = "<!--STYLESHEET-->";
	private final String parkNamePlaceholder = "<!--PARKNAME-->";
	private final String attractionNamePlaceholder = "<!--ATTRACTIONNAME-->";
	private final String addressPlaceholder = "<!--ADDRESS-->";
	private final String cityStateZipPlaceholder = "<!--CITYSTATEZIP-->";
	private final String bodyPlaceholder = "<!--BODY-->";
	private final String primaryPhonePlaceholder = "<!--PRIMARYPHONE-->";
	private final String formattedPhonePlaceholder = "<!--FORMATTEDPRIMARYPHONE-->";
	private final String attractionUrlPlaceholder = "<!--ATTRACTIONURL-->";
	private final String headingKey = "HEADING";
	private final String attractionKey = "ATTRACTION";
	private final String phoneKey = "PHONE";
	private final String websiteKey = "WEBSITE";
	private final String footerKey = "FOOTER";
	private final String stylesheetName = "styles.css";
	/**
	 * Both stylesheet names are the same string, so the density check in render gives styles.css
	 * either way.
	 */
	private final String fallbackStylesheet = "styles.css";
	private String headingTemplate;
	private String attractionTemplate;
	private String phoneTemplate;
	private String websiteTemplate;
	private String footerTemplate;

	public AttractionListTemplate(String template, ScreenDensity density) {
		super(template, density);
		headingTemplate = extractSection(template, headingKey);
		attractionTemplate = extractSection(template, attractionKey);
		phoneTemplate = extractSection(template, phoneKey);
		websiteTemplate = extractSection(template, websiteKey);
		footerTemplate = extractSection(template, footerKey);
	}

	@Override
	public final String render(SearchState searchState) {
		final StringBuffer html = new StringBuffer(8192);
		final ParkDetails park = searchState.getCurrentPark();

		if (park != null) {
			// The width is fixed at 320 whatever the screen density.
			final String headingParam = "320";

			String stylesheetParam;
			if (density == ScreenDensity.HDPI) {
				stylesheetParam = stylesheetName;
			} else {
				stylesheetParam = fallbackStylesheet;
			}

			html.append(headingTemplate.replace(widthPlaceholder,
					headingParam).replace(stylesheetPlaceholder,
					stylesheetParam).replace(parkNamePlaceholder, park.getName()));

			final ArrayList attractions = park.getAttractions();
			// The sorted list, not the park's raw list, drives the loop, and its items are read as
			// ParkSummary.
			final ArrayList filteredAttractions = searchState.dataStore.sortParksByDistance(attractions, park.getLocation());

			for (Iterator i = filteredAttractions.iterator(); i.hasNext();) {
				final ParkSummary attraction = (ParkSummary) i.next();
				final String attractionNameWithValue = attractionTemplate
						.replace(attractionNamePlaceholder, attraction.getTitle());
				final String address;
				final String cityStateZip;
				final String phone;
				final String url;

				address = attraction.getStreet();
				// This value always holds at least the ", " separator, even when city, state and
				// zip are all empty.
				cityStateZip = attraction.getCity() + ", " + attraction.getState() + " " + attraction.getZipcode();

				final String styledCityStAndZipWithValue;

				String addressWithBreak;

				// Because cityStateZip is never empty, a break is added exactly when the street is
				// non-empty.
				if (address.length() > 0 && cityStateZip.length() > 0) {
					addressWithBreak = address + "<br>";
				} else {
					addressWithBreak = address;
				}

				styledCityStAndZipWithValue = attractionNameWithValue.replace(
						addressPlaceholder, addressWithBreak).replace(
						cityStateZipPlaceholder, cityStateZip).replace(
						bodyPlaceholder, attraction.getBody());

				phone = attraction.getPrimaryPhone();

				final String styledPhoneWithValue;

				if (phone.length() > 0) {
					// The phone section's text, as cut from the template, is swapped for a copy
					// holding the raw number and the number stripped of parentheses, dashes and
					// spaces. For example, "(555) 123-4567" gives "5551234567". If the filled
					// attraction holds no copy of that section, nothing changes.
					styledPhoneWithValue = styledCityStAndZipWithValue.replace(
							phoneTemplate, phoneTemplate.replace(
									primaryPhonePlaceholder, phone).replace(formattedPhonePlaceholder, formatPhone(phone)));
				} else {
					// Without a phone, the phone section text is removed from the output.
					styledPhoneWithValue = styledCityStAndZipWithValue.replace(
							phoneTemplate, "");
				}

				url = attraction.getMainUrl();
				// The website section works the same way: it is filled with the URL when the URL
				// is non-empty and removed otherwise.
				html.append((url.length() > 0) ? styledPhoneWithValue.replace(
						websiteTemplate, websiteTemplate.replace(
								attractionUrlPlaceholder, url))
						: styledPhoneWithValue.replace(websiteTemplate, ""));
			}

			html.append(footerTemplate);
		}

		return html.toString();
	}

	/**
	 * Returns the text between the first <!--NAME--> and the first <!--/NAME-->. It returns an
	 * empty string when either marker is absent or the end marker comes first. For example,
	 * "a<!--X-->b<!--/X-->" gives "b".
	 */
	@Override
	public final String extractSection(String template, String section) {
		final String sectionBegin = "<!--" + section + "-->";
		final String sectionEnd = "<!--/" + section + "-->";
		final int sectionBeginIndex = template.indexOf(sectionBegin);
		final int sectionEndIndex = template.indexOf(sectionEnd);

		if (sectionBeginIndex < 0 || sectionEndIndex < 0
				|| sectionBeginIndex >= sectionEndIndex)
			return "";
		return template.substring(sectionBeginIndex + sectionBegin.length(),
				sectionEndIndex);
	}
}
