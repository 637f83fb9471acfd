/*
 * Base class for the page templates. It holds the raw template text and screen density and
 * declares render, which turns a search state into HTML. Subclasses cut named sections out of the
 * text with extractSection, and several then drop the raw text.
 */
package page.template;

import app.config.SearchState;
import com.dorvovo.parkfinder.view.android.ScreenDensity;

public abstract class PageTemplate {
	protected String template;
	protected ScreenDensity density;

	protected PageTemplate(String template, ScreenDensity density) {
		this.template = template;
		this.density = density;
	}

	/**
	 * Strips parentheses, dashes and spaces and keeps every other character, and a null input is
	 * returned as null. For example, "(555) 123-4567" becomes "5551234567".
	 */
	protected static String formatPhone(String dataPhoneVal) {
		String phoneVal = dataPhoneVal;
		if (phoneVal != null) {
			phoneVal = phoneVal.replace("(", "");
			phoneVal = phoneVal.replace(")", "");
			phoneVal = phoneVal.replace("-", "");
			phoneVal = phoneVal.replace(" ", "");
		}
		return phoneVal;
	}

	public String extractSection(String template, String section) {
		final String sectionBegin = "<!--" + section + "-->";
		final String sectionEnd = "<!--/" + section + "-->";
		final int sectionBeginIndex = template.indexOf(sectionBegin);
		final int sectionEndIndex = template.indexOf(sectionEnd);

		// Both markers are searched from the start of the text, so repeated sections use the first
		// occurrence of each. A missing marker, or an end marker found before the begin marker,
		// gives an empty string.
		if (sectionBeginIndex < 0 || sectionEndIndex < 0
				|| sectionBeginIndex >= sectionEndIndex)
			return "";
		return template.substring(sectionBeginIndex + sectionBegin.length(),
				sectionEndIndex);
	}

	public abstract String render(SearchState searchState);
}
