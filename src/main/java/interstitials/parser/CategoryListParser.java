/*
 * Gathers the id attribute of each Category element under the given element into a fresh
 * CategorySet, kept until the next parse.
 */
package interstitials.parser;

import interstitials.CategorySet;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Parses a list of category ids into a set of categories.
 *
 */
public final class CategoryListParser {
	private CategorySet categories = null;
	
	/**
	 * Null until parse has run.
	 */
	public final CategorySet getCategories() {
		return this.categories;
	}
	
	public final void parse( Element elem ) {
		this.categories = new CategorySet();
		// Matches Category elements at any depth below elem, not only direct children.
		NodeList categoryElements = elem.getElementsByTagName( "Category" );
		for ( int i = 0; i < categoryElements.getLength(); i++ ) {
			try {
				Element element = (Element)categoryElements.item(i);
				String id = element.getAttribute( "id" );
				if ( id != null ) {
					this.categories.addCategory( id );
				}
			} catch ( ClassCastException e ) {}
		}
	}
}
