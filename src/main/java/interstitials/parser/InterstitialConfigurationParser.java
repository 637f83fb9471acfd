package interstitials.parser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InterstitialConfigurationParser {
	/**
	 * Maps a child tag name to the name of a private handler method that is looked up by
	 * reflection, so renaming a handler silently stops that tag from being parsed.
	 */
	private static Map handlerNames = new HashMap();
	static {
		handlerNames.put("Probability", "parseProbability");
		handlerNames.put("Radius", "parseRadius");
	}
	
	private interstitials.InterstitialConfiguration component;

	private void parseData(Element elem) {
		// Use the tag name to decide which piece of data to pull out
		String tagName = elem.getTagName();
		// An unknown tag gives null here and is skipped.
		String handlerName = (String) handlerNames.get(tagName);
		if (handlerName == null) return;

		// Call the appropriate method to bind the data to the component
		// Null handlerName means the tag isn't understood
		try {
			Class args[] = { Element.class };
			// getDeclaredMethod only finds methods declared on this exact class, so handlers must
			// live here and take one Element.
			Method handler = this.getClass().getDeclaredMethod(handlerName,
					args);

			Object callArgs[] = { elem };
			handler.invoke(this, callArgs);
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

	private void parseProbability(Element elem) {
		// getAttribute returns an empty string for a missing attribute, which fails to parse and
		// leaves the show interval unset.
		String probability = elem.getAttribute("chance");
		try {
			int chance = Integer.parseInt(probability);
			// The Probability chance value is stored as the show interval.
			this.component.setShowInterval(chance);
		} catch (NumberFormatException e) {
			// TODO Log the exception
		}
	}

	private void parseRadius(Element elem) {
		// Reads the first child node's text; an element with no children gives null here and the
		// next line throws.
		Node numChild = elem.getChildNodes().item(0);
		String radius = numChild.getNodeValue();
		try {
			int nodeRadius = Integer.parseInt(radius);
			// The Radius value is stored as the search radius.
			this.component.setSearchRadius(nodeRadius);
		} catch (NumberFormatException e) {
			// TODO Log the exception
		}
	}

	public interstitials.InterstitialConfiguration getComponent() {
		return component;
	}

	/**
	 * Main function for parsing.  The method creates a new configuration component and 
	 * essentially iterates through all the children XML elements.
	 * 
	 * @param elem The XML Element for which parsing is required.
	 */
	public void parse(Node elem) {
		// A fresh component per call, so values from an earlier parse never carry over.
		this.component = new interstitials.InterstitialConfiguration();

		Element elements;

		NodeList nodes = elem.getChildNodes();

		for (int i = 0; i < nodes.getLength(); i++) {
			try {
				// Text and comment nodes between elements fail this cast and are skipped.
				elements = (Element) nodes.item(i);
				parseData(elements);
			} catch (ClassCastException e) {
				// TODO log the exception
			}
		}
	}
}
