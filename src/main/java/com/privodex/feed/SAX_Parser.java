package com.privodex.feed;

import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SAX_Parser {
	/**
	 * Returns null if parsing fails. Exceptions are swallowed, and only the general case prints a
	 * trace.
	 */
	public static ArrayList<Data> _parseXml(String Url) {
		
		// initialize the parser list 
		ArrayList <Data> tempAlertList = null;
		try {

			// obtain a new instance of a SAX parser using the SAXParserFactory
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Android's reader reports local names by default; a JVM's only when namespace aware.
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// do not resolve external entities
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			// provide Sax Parser an instance of our DoucumentHandler to override
			// its callback functions.
			PhotoDataHandler dataHandler = new PhotoDataHandler();
			xr.setContentHandler(dataHandler);

			InputSource inputSource = new InputSource(Request.httpCalling(Url));
			inputSource.setEncoding("UTF-8");

			xr.parse(inputSource);
			tempAlertList = dataHandler.getData();

		} catch (ParserConfigurationException e) {

		} catch (SAXException e) {
			
		} catch (Exception ioe) {
			
			ioe.printStackTrace();
		} 
		return tempAlertList;

	}
}
