package com.privodex.feed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects one Data per alert element. Values come only from the tag's attributes, and text
 * content is ignored.
 */
public class PhotoDataHandler extends DefaultHandler {
	int i = 0; 
	private ArrayList<Data> _alertList;
	private Data _data;
	private boolean _inAlert;
	

	// Getter method
	public ArrayList<Data> getData(){

		return _alertList;
		
	}
	
	@Override
	public void startDocument() throws SAXException {
		
		// The list is rebuilt on each parse, so getData is null before parsing starts.
		_alertList = new ArrayList<Data>();
	}

	@Override
	public void endDocument() throws SAXException {
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException	{

		if (localName.equals("alert"))	{

			// Create a new Data object from the alert's attributes when the start tag is found
			_inAlert = true;
			_data = new Data();
			_data.alertStart=atts.getValue("start");
			_data.alertEnd=atts.getValue("end");
			_data.alertType=atts.getValue("type");
			_data.alertDetails=atts.getValue("details");
			// The item is added as soon as the tag opens, since all of its fields come from
			// attributes.
			_alertList.add(_data);
			_data = null;
		} 
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException	{
		if (localName.equals("alert"))	{
			
			// Set boolean flag to false when the end tag is reached
			_inAlert = false;
		} 
	}

	@Override
	public void characters(char ch[], int start, int length)
	{
		String chars = (new String(ch, start, length));
		// The trimmed result is thrown away, so character data has no effect.
		chars.trim();
	}

}
