package interstitials.parser;

import interstitials.AdMarker;
import interstitials.InterstitialAbstractAd;
import interstitials.InterstitialSponsor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses a list of InterstitialSponsors.
 *
 */
public class InterstitialSponsorsParser {
	/**
	 * Maps an ad tag to a parser class created reflectively; the class needs an accessible
	 * no-argument constructor.
	 */
	private static Map parserClasses = new HashMap();
	static {
		parserClasses.put( "ParkIntroductionAd", InterstitialParkIntroductionAdParser.class );
	}
	
	private List sponsors = null;
	
	private void parseAdComponentForSponsor( Element elem, InterstitialSponsor sponsor ) {
		String tagName = elem.getTagName();
		// An unknown tag gives a null class and is skipped.
		Class parserClass = (Class)parserClasses.get( tagName );
		if ( parserClass == null ) return;
		
		try {
			InterstitialComponentParser parser = (InterstitialComponentParser)parserClass.newInstance();
			parser.parse( elem );
			AdMarker component = parser.getComponent();
			if ( component != null ) {
				// The cast assumes every registered parser returns an InterstitialAbstractAd.
				sponsor.addInterstitialAd( (InterstitialAbstractAd)component );
			}
		} catch ( IllegalAccessException ex ) {
			// TODO Log this error
		} catch ( InstantiationException ex ) {
			// TODO Log this error
		}
	}
	
	private InterstitialSponsor parseSponsor( Element elem ) {
		InterstitialSponsor sponsor = new InterstitialSponsor();
		parseSponsorAttributes( elem, sponsor );
		Element elements;

		NodeList nodes = elem.getChildNodes();

		for (int i = 0; i < nodes.getLength(); i++) {
			try {
				elements = (Element) nodes.item(i);
				parseAdComponentForSponsor( elements, sponsor );
			} catch (ClassCastException e) {
				// TODO log the exception
			}
		}
		return sponsor;
	}
	
	private void parseSponsorAttributes( Element elem, InterstitialSponsor sponsor ) {
		String id = elem.getAttribute( "id" );
		if ( id != null ) {
			sponsor.setId( id );
		}
		// A missing or non-numeric sponsorweight leaves the weight unset.
		String weightText = elem.getAttribute( "sponsorweight" );
		try {
			int weight = Integer.parseInt( weightText );
			sponsor.setWeight( weight );
		} catch ( NumberFormatException e ) {
			//TODO Log the number format exception
		}
	}
	
	public List getComponent() {
		return this.sponsors;
	}
	
	public void parse( Node elem ) {
		this.sponsors = new ArrayList();
		Element element;
		try{
			element = (Element)elem;
		 } catch ( ClassCastException ex ) {
			 // TODO Log this exception
			 return;
		 }
		
		// getElementsByTagName searches all descendants, so nested Sponsor elements are also
		// collected.
		NodeList sponsorNodes = element.getElementsByTagName( "Sponsor" );
		
		for ( int i = 0; i < sponsorNodes.getLength(); i++ ) {
			try {
				Element sponsorElement = (Element)sponsorNodes.item( i );
				InterstitialSponsor sponsor = parseSponsor( sponsorElement );
				// parseSponsor never returns null; a sponsor with no ad of a known kind is left out.
				if ( sponsor != null && !sponsor.getAds().isEmpty() ) {
					this.sponsors.add( sponsor );
				}
			} catch ( ClassCastException ex ) {
				// TODO Log the exception
			}
		}
	}
}
