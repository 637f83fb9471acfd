package interstitials.parser;

import interstitials.AdMarker;

import org.w3c.dom.Node;

/**
 * Implementations are created by reflection and must have a no-argument constructor; parse is
 * called before getComponent.
 */
public interface InterstitialComponentParser {
	
	/**
	 * Return the parsed component from the XML Element parse.
	 * 
	 * @return An object representing what was parsed.
	 */
	public AdMarker getComponent();
	
	
	/**
	 * Main entry point of the Interstitial Component Parser.  Implementers of this interface will
	 * override this function in order to pull data out of an XML element.  Ideally, the object 
	 * returned by getComponent() will return some or all data contained in the Element parameter.
	 * @param elem The XML Element for which parsing is required.
	 */
	public void parse( Node elem );
}
