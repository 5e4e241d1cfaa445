/*
 * Parses a list of call items from an XML response. Each item start tag makes a fresh CallItem,
 * text under its child tags fills the caller number, code or date, and each item end tag appends
 * it to the list. At document end the list becomes the result's data, while the base handler still
 * sets the code and message from the root element.
 */
package com.DordaLix.handler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.DordaLix.net.CallItem;

public final class XmlItemHandler extends XmlResponseHandler {
	private List items = new ArrayList();
	private CallItem currentItem;

	public final void characters(char ch[], int start, int length) {
		super.characters(ch, start, length);
		// Two tag names feed each field, so both callernumber and number set the caller number.
		if (currentTag.equals("callernumber") || currentTag.equals("number")) {
			currentItem.setCallerNumber(new String(ch, start, length));
		} else if (currentTag.equals("code") || currentTag.equals("uri")) {
			currentItem.setCode(new String(ch, start, length));
		} else if (currentTag.equals("date")) {
			currentItem.setDate(new String(ch, start, length));
		}
	}

	public final void endDocument() throws SAXException {
		super.endDocument();
		// This runs after super.endDocument, so the list replaces any string the base class stored
		// for a uri tag.
		result.setData(items);
	}

	public final void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equals("item")) {
			items.add(currentItem);
		}
	}

	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equals("item")) {
			currentItem = new CallItem();
		}
	}
}
