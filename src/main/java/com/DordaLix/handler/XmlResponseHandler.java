/*
 * SAX handler that fills one Result from a response. The root element's attributes give the code
 * and message, and text inside known tags sets the message or the data. Subclasses call the super
 * methods and read currentTag to pick up more tags.
 */
package com.DordaLix.handler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.DordaLix.net.Result;

public class XmlResponseHandler extends DefaultHandler {
	/**
	 * Holds the local name of the last started element and is not cleared at the end tag, so text
	 * that follows an end tag is still routed by it.
	 */
	protected String currentTag = "";
	protected Result result = new Result();
	
	public final Result getResult() {
		return result;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (currentTag.equals("token")) {
			result.setResultMsg(new String(ch, start, length));
		}
		if (currentTag.equals("version")) {
			result.setResultMsg(new String(ch, start, length));
		}
		if (currentTag.equals("uri")) {
			result.setData(new String(ch, start, length));
		}
		if (currentTag.equals("phoneNumber")) {
			result.setData(new String(ch, start, length));
		}
		if (currentTag.equals("versionInfo")) {
			// Appends a marker and the text to the current data, so data "a" and text "b" give
			// "a~ldqj!jqdl~b".
			String description = result.getData().toString() + "~ldqj!jqdl~";
			description += new String(ch, start, length);
			result.setData(description);
		}
		if (currentTag.equals("upgrade")) {
			String upgrade = result.getData().toString() + "~ldqj!jqdl~";
			upgrade += new String(ch, start, length);
			result.setData(upgrade);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equals("root")) {
			// Attributes.getValue returns null for a missing attribute, so the code or message can
			// become null.
			String responseCode = attributes.getValue("responsecode");
			String balance = attributes.getValue("balance");
			result.setCode(responseCode);
			result.setResultMsg(balance);
		}
		currentTag = localName;
		super.startElement(uri, localName, qName, attributes);
	}
}
