/*
 * Renders the concession page for the current park, or an empty string when the search state has
 * no current park. Sections cut from the template are appended in a fixed order. The heading comes
 * first, filled with width, stylesheet, concession name and description. Next come the phone
 * section, if a phone is present, and the main and event URL sections, each only if its URL is
 * non-empty. The footer comes last. Each optional section is appended on its own, never edited
 * inside another section.
 */
package page.template;

import app.config.SearchState;
import com.dorvovo.parkfinder.view.android.ScreenDensity;
import park.ParkDetails;

public final class ConcessionTemplate extends PageTemplate {
	private final String widthPlaceholder = "<!--WIDTH-->";
	private final String stylesheetPlaceholder = "<!--STYLESHEET-->";
	private final String concessionNamePlaceholder = "<!--CONCESSIONNAME-->";
	private final String concessionDescriptionPlaceholder = "<!--CONCESSIONDESCRIPTION-->";
	private final String primaryPhonePlaceholder = "<!--PRIMARYPHONE-->";
	private final String formattedPhonePlaceholder = "<!--FORMATTEDPRIMARYPHONE-->";
	private final String mainUrlPlaceholder = "<!--MAINURL-->";
	private final String eventUrlPlaceholder = "<!--EVENTURL-->";
	private final String headingKey = "HEADING";
	private final String phoneKey = "PHONEPRIMARY";
	private final String mainUrlKey = "URLMAIN";
	private final String eventUrlKey = "URLEVENT";
	private final String footerKey = "FOOTER";
	private final String stylesheetName = "styles.css";
	/**
	 * Both names are equal, so either branch of the density check yields styles.css.
	 */
	private final String fallbackStylesheet = "styles.css";
	private String headingTemplate;
	private String phoneTemplate;
	private String mainUrlTemplate;
	private String eventUrlTemplate;
	private String footerTemplate;

	public ConcessionTemplate(String template, ScreenDensity density) {
		super(template, density);
		headingTemplate = extractSection(template, headingKey);
		phoneTemplate = extractSection(template, phoneKey);
		mainUrlTemplate = extractSection(template, mainUrlKey);
		eventUrlTemplate = extractSection(template, eventUrlKey);
		footerTemplate = extractSection(template, footerKey);
	}

	@Override
	public final String render(SearchState searchState) {
		final StringBuffer html = new StringBuffer(8192);
		final ParkDetails park = searchState.getCurrentPark();

		if (park != null) {
			final String concessionName = park.getConcessionName();
			final String concessionDescription = park.getConcessionDescription();
			String primaryPhone;
			String phoneTemplateWithValue;

			// The width placeholder always gets 320.
			final String headingParam = "320";

			String stylesheetParam;
			if (density == ScreenDensity.HDPI) {
				stylesheetParam = stylesheetName;
			} else {
				stylesheetParam = fallbackStylesheet;
			}

			html.append(headingTemplate.replace(widthPlaceholder,
					headingParam).replace(stylesheetPlaceholder,
					stylesheetParam).replace(concessionNamePlaceholder,
					concessionName).replace(concessionDescriptionPlaceholder,
					concessionDescription));

			primaryPhone = park.getConcessionPhone();

			// An empty phone leaves the phone section out entirely. Otherwise the raw number fills
			// one placeholder and the stripped number the other, so "(555) 123-4567" gives
			// "5551234567".
			if (primaryPhone.length() > 0) {
				phoneTemplateWithValue = phoneTemplate.replace(
						primaryPhonePlaceholder, primaryPhone).replace(
						formattedPhonePlaceholder, formatPhone(primaryPhone));
				html.append(phoneTemplateWithValue);
			}

			final String mainUrl = park.getConcessionUrl();

			// The two URL sections are independent: a park with only an event URL gets only the
			// event section.
			if (mainUrl.length() > 0) {
				html.append(mainUrlTemplate
						.replace(mainUrlPlaceholder, mainUrl));
			}

			final String eventUrl = park.getConcessionEventUrl();

			if (eventUrl.length() > 0) {
				html.append(eventUrlTemplate.replace(eventUrlPlaceholder,
						eventUrl));
			}

			html.append(footerTemplate);
		}

		return html.toString();
	}

	/**
	 * Uses the same rule as the base class. A missing or misordered marker yields an empty string,
	 * so a template lacking a section renders that part as nothing.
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
