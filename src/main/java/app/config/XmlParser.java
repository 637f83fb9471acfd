/*
 * Parses a byte stream into a DOM Document with the JDK's DocumentBuilder, asking the factory
 * first to leave external entities unresolved. Parse and I/O errors propagate to the caller, and
 * the stream is not closed here.
 */
package app.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class XmlParser
{

	public static Document parseXml( InputStream is ) throws IOException, ParserConfigurationException, SAXException
	{
		// A new factory per call, so default settings such as namespace awareness being off apply
		// each time.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Keep external entities from being resolved
		try
		{
			factory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			// A ParserConfigurationException from either call is ignored, and parsing goes ahead
			// with the factory's defaults.
			factory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
		} catch ( ParserConfigurationException e )
		{
			// Parser does not support these features
		}
		DocumentBuilder dBuilder = factory.newDocumentBuilder();
		InputSource source = new InputSource();

		// Supplying a character stream means the bytes are always decoded as UTF-8, whatever
		// encoding the XML declaration names.
		BufferedReader reader = new BufferedReader( new InputStreamReader( is, "UTF-8" ) );
		source.setCharacterStream( reader );

		Document parsedDoc = dBuilder.parse( source );

		return parsedDoc;
	}
}
