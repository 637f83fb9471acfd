package interstitials.parser;

import android.graphics.Color;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InterstitialGraphicalComponentSpecificationParser {
	/**
	 * Tag-to-handler map for Offset, Size and Font; lookup is by exact method name through
	 * reflection.
	 */
	private static Map handlerNames = new HashMap();
	static {
		handlerNames.put("Offset", "parseOffset");
		handlerNames.put("Size", "parseSize");
		handlerNames.put("Font", "parseFont");
	}
	
	/**
	 * Null until parse creates it; every handler writes into this object.
	 */
	private interstitials.GraphicalComponentSpecification component = null;
	
	private void parseData(Element elem) {
		// Use the tag name to decide which piece of data to pull out
		String tagName = elem.getTagName();
		String handlerName = (String)handlerNames.get(tagName);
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
	
	private void parseFont(Element elem) {
		
		try {
		String fontSizeText = elem.getAttribute( "size" );
		// A missing or non-numeric size leaves the font size unchanged.
		float size = Float.parseFloat( fontSizeText );
			this.component.setFontSize( size );
		} catch (NumberFormatException e) {
			// TODO Log the exception
		}
		
		String color = elem.getAttribute( "color" );
		try {
			// Checks that the text is hex before it is prefixed; the parsed value itself is
			// discarded.
			Integer.parseInt(color, 16);
			// Only up to 6 digits get '#' and are passed to parseColor, which accepts 6 or 8
			// digits, so shorter values such as "fff" throw IllegalArgumentException, which is not
			// caught here.
			if ( color.length() <= 6 ) {
				color = "#"+color;
				int realColor = Color.parseColor( color );
				this.component.setFontColor( realColor );
			}
		} catch (NumberFormatException e) {
			// TODO Log the exception
		}
	}
	
	private void parseOffset(Element elem) {
		String xPercentageText = elem.getAttribute( "xPercentage" );
		try {
			double xPercentage = Double.parseDouble( xPercentageText );
			// Missing values leave the fields unchanged.
			this.component.setXPercentage( xPercentage );
		} catch ( NumberFormatException ex ) {
			// TODO Log the exception
		}
		
		String yPercentageText = elem.getAttribute( "yPercentage" );
		try {
			double yPercentage = Double.parseDouble( yPercentageText );
			this.component.setYPercentage( yPercentage );
		} catch ( NumberFormatException ex ) {
			// TODO Log the exception
		}
	}
	private void parseSize(Element elem) {
		String widthText = elem.getAttribute( "widthPercentage" );
		try {
			double width = Double.parseDouble( widthText );
			this.component.setWidthPercentage( width );
		} catch ( NumberFormatException ex ) {
			// TODO Log the exception
		}
		
		String heightText = elem.getAttribute( "heightPercentage" );
		try {
			double height = Double.parseDouble( heightText );
			this.component.setHeightPercentage( height );
		} catch ( NumberFormatException ex ) {
			// TODO Log the exception
		}
	}
	
	public interstitials.GraphicalComponentSpecification getComponent() {
		return component;
	}
	
	public void parse( Node elem ) {
		// A fresh specification per parse call, so one parser instance can be reused.
		this.component = new interstitials.GraphicalComponentSpecification();
		
		Element elements;

		NodeList nodes = elem.getChildNodes();

		for (int i = 0; i < nodes.getLength(); i++) {
			try {
				elements = (Element) nodes.item(i);
				parseData( elements );
			} catch (ClassCastException e) {
				// TODO log the exception
			}
		}
	}
}
