package interstitials.parser;

import interstitials.InterstitialConfiguration;

import app.config.XmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A configuration loader for interstitial configuration data.
 * 
 * The input stream is parsed when loadConfiguration() is called; registered 
 * listeners are notified once parsing has succeeded.
 *
 */
public final class InterstitialConfigLoader implements InterstitialConfigSource {
	private InputStream input;
	private List listeners;
	private Document document;
	private XmlParser xmlParser;
	
	private InterstitialConfiguration configuration;
	private List sponsors;
	
	public InterstitialConfigLoader( InputStream input ) {
		this.input = input;
		listeners = new ArrayList();
	}
	
	private boolean parseDocument() {
		this.xmlParser = new XmlParser();
		boolean success = false;
		
		try {
			document = xmlParser.parseXml( input );
			// The tag name must match the document spelling exactly; if the element is absent,
			// item(0) is null and the parse call throws NullPointerException.
			NodeList configNodeList = document.getElementsByTagName( "GeneralConfiguation" );
			InterstitialConfigurationParser configParser = new InterstitialConfigurationParser();
			configParser.parse( configNodeList.item(0) );
			configuration = configParser.getComponent();
			
			NodeList sponsorsNodeList = document.getElementsByTagName( "Sponsors" );
			InterstitialSponsorsParser sponsorsParser = new InterstitialSponsorsParser();
			// Only the first Sponsors element is parsed.
			sponsorsParser.parse( sponsorsNodeList.item(0) );
			this.sponsors = sponsorsParser.getComponent();
			
			success = true;
		}
		catch( ParserConfigurationException e ) {}
		catch ( SAXException e ) {}
		catch ( IOException e ) {}
		
		// Listeners are notified only after both parts parse, and synchronously on the loading
		// thread.
		if ( success ) {
			Iterator listenerIterator = listeners.iterator();
			while ( listenerIterator.hasNext() ) {
				InterstitialConfigListener listener = (InterstitialConfigListener)listenerIterator.next();
				listener.onConfigLoaded( this );
			}
		}
		return success;
	}
	
	/**
	 * Adds a listener for notification of configuration loads.
	 * @param listener The new object to notify of a config loading event.
	 */
	public final void addListener( InterstitialConfigListener listener ) {
		listeners.add( listener );
	}
	
	/**
	 * Reads and parses the interstitial configuration.
	 * @return true if the configuration was parsed, false if there was no input or an error.
	 */
	public final boolean loadConfiguration() {
		// A null stream returns false without notifying listeners; calling again re-reads the same
		// stream.
		boolean success = ( input == null ) ? false : parseDocument();
		return success;
	}
	
	public final List getSponsors() {
		return sponsors;
	}
	
	/**
	 * Returns the general interstitial configuration.
	 * 
	 * @return the general interstitial configuration
	 */
	public final InterstitialConfiguration getConfiguration() {
		return configuration;
	}
}
