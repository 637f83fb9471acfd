package interstitials.parser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InterstitialGraphicAdComponentParser {
	/**
	 * Tag-to-handler map resolved by reflection; handler names must match the private methods
	 * below exactly.
	 */
	private static Map handlerNames = new HashMap();
	static {
		handlerNames.put("Background", "parseBackground");
		handlerNames.put("CategoryPosition", "parseCategoryPosition");
		handlerNames.put("TitlePosition", "parseTitlePosition");
		handlerNames.put("DescriptionPosition", "parseDescriptionPosition");
	}
	
	/**
	 * Null until parse runs, so getComponent before parse returns null.
	 */
	private interstitials.GraphicAdComponent component = null;
	
	private void parseBackground(Element elem) {
		String widthText = elem.getAttribute( "widthPercentage" );
		try {
			double width = Double.parseDouble( widthText );
			// The width percentage defaults to 100 when missing or not numeric.
			this.component.setWidthPercentage( width );
		} catch ( NumberFormatException ex ) {
			//TODO Log the exception
			this.component.setWidthPercentage( 100 );
		}
		
		String heightText = elem.getAttribute( "heightPercentage" );
		try {
			double height = Double.parseDouble( heightText );
			// The height percentage also defaults to 100.
			this.component.setHeightPercentage( height );
		} catch ( NumberFormatException ex ) {
			//TODO Log the exception
			this.component.setHeightPercentage( 100 );
		}
		
		// Throws NullPointerException if Background has no child node; when the node value is null
		// the background is left unchanged.
		Node backgroundChild = elem.getChildNodes().item( 0 );
		String background = backgroundChild.getNodeValue();
		if ( background != null ) {
			this.component.setBackground( background );
		}
	}
	
	private void parseCategoryPosition(Element elem) {
		// Each position gets its own sub-parser, and its result fills one position slot: category,
		// title or description.
		InterstitialGraphicalComponentSpecificationParser catPos = new InterstitialGraphicalComponentSpecificationParser();
		catPos.parse( elem );
		interstitials.GraphicalComponentSpecification categoryPosition = catPos.getComponent();
		this.component.setCategoryPosition( categoryPosition );
	}
	
	private void parseData(Element elem) {
		// Use the tag name to decide which piece of data to pull out
		String tagName = elem.getTagName();
		// Null for unknown tags, which are skipped.
		String handlerName = (String)handlerNames.get(tagName);
		if ( handlerName == null ) return;
		
		// Call the appropriate method to bind the data to the component
		// Null handlerName means the tag isn't understood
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
	
	private void parseDescriptionPosition(Element elem) {
		InterstitialGraphicalComponentSpecificationParser descPos = new InterstitialGraphicalComponentSpecificationParser();
		descPos.parse( elem );
		interstitials.GraphicalComponentSpecification descriptionPosition = descPos.getComponent();
		this.component.setDescriptionPosition( descriptionPosition );
	}
	
	private void parseTitlePosition(Element elem) {
		InterstitialGraphicalComponentSpecificationParser titlePos = new InterstitialGraphicalComponentSpecificationParser();
		titlePos.parse( elem );
		interstitials.GraphicalComponentSpecification titlePosition = titlePos.getComponent();
		this.component.setTitlePosition( titlePosition );
	}
	
	public interstitials.GraphicAdComponent getComponent() {
		return component;
	}
	
	/**
	 * Main function for parsing.  The method creates a new ad component and 
	 * essentially iterates through all the children XML elements.
	 * 
	 * @param elem The XML Element for which parsing is required.
	 */
	public void parse( Node elem ) {
		this.component = new interstitials.GraphicAdComponent();
		
		Element elements;

		NodeList nodes = elem.getChildNodes();

		for (int i = 0; i < nodes.getLength(); i++) {
			try {
				// Non-element children fail the cast and are skipped.
				elements = (Element) nodes.item(i);
				parseData(elements);
			} catch (ClassCastException e) {
				// TODO log the exception
			}
		}
	}
}
