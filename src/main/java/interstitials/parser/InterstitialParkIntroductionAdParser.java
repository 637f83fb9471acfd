package interstitials.parser;

import interstitials.AdMarker;
import interstitials.GraphicAdComponent;
import interstitials.CategorySet;
import interstitials.InterstitialAd;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses the Park Introduction ad into an InterstitialAd object (as an 
 * AdMarker object).
 *
 */
public class InterstitialParkIntroductionAdParser implements InterstitialComponentParser {
	/**
	 * Instance map, filled in an initializer block, so each parser gets its own copy.
	 */
	private Map handlerNames;
	{
		handlerNames = new HashMap();
		handlerNames.put( "PreferredCategories", "parsePreferredCategories" );
		handlerNames.put( "ExcludedCategories", "parseExcludedCategories" );
		handlerNames.put( "InterstitialAd", "parseInterstitialAd" );
		handlerNames.put( "BannerAd", "parseBannerAd" );
	}
	
	private InterstitialAd ad;
	
	private void parseAdAttributes( Element elem ) {
		String adId = elem.getAttribute( "id" );
		// getAttribute returns an empty string for a missing attribute, so the id is set even when
		// it is absent.
		if ( adId != null ) {
			this.ad.setAdId( adId );
		}
		// The duration attribute is in seconds.
		String durationText = elem.getAttribute( "duration" );
		try {
			int duration = Integer.parseInt( durationText );
			this.ad.setDuration( duration );
		} catch ( NumberFormatException ex ) {
			// TODO Log the exception
		}
	}
	
	private void parseBannerAd( Element elem ) {
		// Banner data fills the ad's banner component; InterstitialAd data fills its interstitial
		// component.
		InterstitialGraphicAdComponentParser parser = new InterstitialGraphicAdComponentParser();
		parser.parse( elem );
		GraphicAdComponent bannerComponent = parser.getComponent();
		if ( bannerComponent != null ) {
			this.ad.setBannerComponent( bannerComponent );
		}
	}
	
	private void parseElement( Element elem ) {
		String tagName = elem.getTagName();
		// An unknown tag gives null here and is skipped.
		String handlerName = (String)handlerNames.get( tagName );
		if ( handlerName == null ) return;
		
		// Call the appropriate method to bind the data to the component
		// A null handlerName means the tag isn't understood
		try {
			Class args[] = { Element.class };
			Method handler = this.getClass().getDeclaredMethod( handlerName, args );
			
			Object callArgs[] = { elem };
			handler.invoke( this, callArgs );
		} catch (SecurityException e) {
			// TODO Log this error
		} catch (NoSuchMethodException e) {
			// TODO Log this error
		} catch (IllegalArgumentException e) {
			// TODO Log this error
		} catch (IllegalAccessException e) {
			// TODO Log this error
		} catch (InvocationTargetException e) {
			// TODO Log this error
		}
	}
	
	private void parseExcludedCategories( Element elem ) {
		CategoryListParser parser = new CategoryListParser();
		parser.parse( elem );
		CategorySet excludedCategories = parser.getCategories();
		if ( excludedCategories != null ) {
			// Excluded categories are stored through setExcludedCategories and preferred ones
			// through setPreferredCategories.
			this.ad.setExcludedCategories( excludedCategories );
		}
	}
	
	private void parseInterstitialAd( Element elem ) {
		InterstitialGraphicAdComponentParser parser = new InterstitialGraphicAdComponentParser();
		parser.parse( elem );
		GraphicAdComponent interstitialComponent = parser.getComponent();
		if ( interstitialComponent != null ) {
			this.ad.setInterstitialComponent( interstitialComponent );
		}
	}
	
	private void parsePreferredCategories( Element elem ) {
		CategoryListParser parser = new CategoryListParser();
		parser.parse( elem );
		CategorySet preferredCategories = parser.getCategories();
		if ( preferredCategories != null ) {
			this.ad.setPreferredCategories( preferredCategories );
		}
	}
	
	@Override
	public AdMarker getComponent() {
		return this.ad;
	}
	
	@Override
	public void parse( Node elem ) {
		// The ad is created before the cast check, so a non-element node still leaves an empty ad
		// for getComponent.
		this.ad = new InterstitialAd();
		Element element;
		try {
			element = (Element)elem;
		} catch ( ClassCastException e ) {
			// TODO Log this cast error
			return;
		}
		
		// Attributes are read before the child elements are parsed.
		parseAdAttributes( element );
		
		Element elements;

		NodeList nodes = elem.getChildNodes();

		for (int i = 0; i < nodes.getLength(); i++) {
			try {
				elements = (Element) nodes.item(i);
				parseElement(elements);
			} catch (ClassCastException e) {
				// TODO log the exception
			}
		}
	}
}
