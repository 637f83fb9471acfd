/*
 * Parses a sponsor configuration XML stream into a list of valid SponsorEntry objects. parse must
 * be called before getSponsors returns anything. Each sponsor element's attributes and its first
 * banner and target descendants go into a SponsorEntryBuilder, and entries that fail isValid are
 * dropped.
 */
package sponsor;

import app.config.XmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class SponsorConfigParser {
	private InputStream stream;
	private List sponsors;

	public SponsorConfigParser(final InputStream input_stream) {
		stream = input_stream;
		sponsors = new ArrayList();
	}

	private static String getId(final Element entry) { return entry.getAttribute("id"); }

	/**
	 * A missing or non-numeric stateParksWeight attribute gives 0, which makes the entry invalid,
	 * so it is skipped.
	 */
	private static int parseWeight(final Element entry) {
		int result = 0;
		final String weightAttr = entry.getAttribute("stateParksWeight");
		try {
			result = Integer.parseInt(weightAttr);
		}
		catch (final NumberFormatException nfe) { }
		return result;
	}

	/**
	 * An absent or unrecognised type attribute falls back to internal.
	 */
	private static SponsorType parseType(final Element entry) {
		SponsorType result = SponsorType.internal;
		final String typeAttr = entry.getAttribute("type");
		try {
			result = SponsorType.valueOf(typeAttr);
		}
		catch (final IllegalArgumentException iae) {
		}
		return result;
	}

	/**
	 * Returns true once the document parses, even if no entry is valid; parser configuration, XML
	 * or I/O errors return false.
	 */
	private boolean parseSponsors() {
		boolean result = false;
		try {
			final XmlParser parser = new XmlParser();
			final Document doc = parser.parseXml(stream);
			final NodeList sponsorList = doc.getElementsByTagName("sponsor");
			for (int i = 0; i < sponsorList.getLength(); i++) {
				final Element element = (Element) sponsorList.item(i);
				final SponsorEntryBuilder builder = new SponsorEntryBuilder();
				final String entryId = getId(element);
				builder.setKey(entryId).setName(element.getAttribute("name")).setId(entryId).setWeight(parseWeight(element));
				// Without a banner or target element, the banner, type, body and footer stay null,
				// so isValid rejects the entry.
				final NodeList bannerList = element.getElementsByTagName("banner");
				if (bannerList.getLength() > 0) builder.setBanner(((Element)bannerList.item(0)).getAttribute("source"));
				final NodeList targetList = element.getElementsByTagName("target");
				if (targetList.getLength() > 0) {
					final Element targetElement = (Element)targetList.item(0);
					builder.setType(parseType(targetElement)).setBody(targetElement.getAttribute("body")).setFooter(targetElement.getAttribute("footer"));
				}
				final SponsorEntry entry = builder.build();
				if (entry != null && entry.isValid()) sponsors.add(entry);
			}
			result = true;
		}
		catch (final ParserConfigurationException pce) {
		}
		catch (final SAXException se) {
		}
		catch (final IOException ioe) {
		}
		return result;
	}

	public final List getSponsors() { return sponsors; }
	/**
	 * A null stream fails without trying to parse.
	 */
	public final boolean parse() { return (stream == null)? false : parseSponsors(); }
}
