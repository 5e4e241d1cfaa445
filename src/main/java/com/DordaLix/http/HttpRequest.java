/*
 * Sends one XML request over HTTP and parses the XML reply into a Result. The constructor opens
 * and configures the connection, sendRequest must run next to build and write the body, and
 * execute then reads the reply, trims it to the root element, URL-decodes it and hands it to a SAX
 * handler. The connection is opened once, in the constructor, so an instance serves a single
 * exchange.
 */
package com.DordaLix.http;

import android.util.Log;

import com.DordaLix.ContactStatusActivity;
import com.DordaLix.handler.XmlResponseHandler;
import com.DordaLix.net.Result;
import com.DordaLix.net.ResultCode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class HttpRequest {
	private StringBuffer requestBody;
	private URL url;
	private HttpURLConnection connection;
	private Proxy proxy;
	private boolean useProxy = false;
	private int timeout;
	private String method;
	private Result result;

	public HttpRequest(String url, String method){
		this.method = method;
		// Used only as the connect timeout, in milliseconds; no read timeout is set here.
		timeout = 30000;
		try {
			this.url = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.200.100.81", 8080));
		try {
			if (useProxy) {
				connection = (HttpURLConnection) this.url.openConnection(proxy);
			} else {
				// openConnection only creates the connection object; the network connect happens
				// on first use of its output or input stream.
				connection = (HttpURLConnection) this.url.openConnection();
			}
			// Output is enabled only for POST, because getOutputStream in sendRequest needs
			// doOutput set to true.
			if (this.method.equals("POST")) {
				connection.setDoOutput(true);
			} else {
				connection.setDoOutput(false);
			}
			connection.setDoInput(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			// Must run before connecting; if it throws, the connection keeps its default GET
			// method.
			connection.setRequestMethod(this.method);
		} catch (ProtocolException e) {
			e.printStackTrace();
		}
		connection.setConnectTimeout(timeout);
		try {
			connection.setRequestProperty("Accept", "*/*");
			connection.setRequestProperty("User-Agent", "Android-225");
			connection.setRequestProperty("Connection", "Keep-Alive");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (this.method.equals("POST")) {
			connection.setUseCaches(false);
		}
	}

	private static Result parse(String xml, XmlResponseHandler handler) throws Exception {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// The handlers match on localName, which SAX fills in only when the factory is
			// namespace-aware.
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			// external entities are never loaded
			xmlReader.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			xmlReader.setContentHandler(handler);
			// Parsing drives the handler's callbacks, so by the time it returns the handler's
			// Result is filled.
			xmlReader.parse(new InputSource(new StringReader(xml)));
			return handler.getResult();
		} catch (Exception ex) {
			throw ex;
		}
	}

	private String readResponse() {
		// Collects the whole body into one String, turning each chunk of up to 1024 bytes into
		// text with the platform default charset.
		String tempstr = "";
		try {
			int bufferlen = 1024;
			int messagelen = 0;
			byte buffer[] = new byte[bufferlen];
			InputStream istr = connection.getInputStream();
			if (istr != null) {
				while (true) {
					messagelen = istr.read(buffer, 0, bufferlen);
					if (messagelen == -1)
						break;
					tempstr = tempstr + new String(buffer, 0, messagelen);
				}
			}
			istr.close();
		} catch (IOException e) {
			e.printStackTrace();
			// closes the stream and the connection the failed read left open
			connection.disconnect();
			// This text is not XML, so parsing it in execute throws and the caller gets an
			// EXCEPTION result.
			return "exception:" + e.getMessage();
		}
		// Keeps only the text from "<root" up to "/root>": "xx<root a='1'>v</root>yy" gives "<root
		// a='1'>v<" plus "/root>", which is "<root a='1'>v</root>". If either piece is missing,
		// indexOf returns -1 and substring throws, which execute catches.
		tempstr = tempstr.substring(tempstr.indexOf("<root"),
				tempstr.indexOf("/root>"))
				+ "/root>";
		// Line feeds become a marker string and carriage returns are dropped before decoding, so
		// text values reach the handler without raw line breaks.
		tempstr = tempstr.replace("\n", "~sjxx!xxjs~");
		tempstr = tempstr.replace("\r", "");
		return tempstr;
	}

	public final Result execute(XmlResponseHandler handler) {
		// Reset on each call so no earlier outcome leaks into this one.
		result = new Result();
		try {
			// URLDecoder turns %XX sequences into UTF-8 characters and + into a space, so the
			// reply body is expected to be URL-encoded.
			String resultXml = URLDecoder.decode(readResponse(), "UTF-8");
			Log.i("OnTheWay", "result length:" + resultXml.length());
			result = parse(resultXml, handler);
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.i("OnTheWay", "Exception:" + ex.getMessage());
			// On any failure the method returns a Result with code EX, the exception message and
			// empty data instead of throwing.
			return new Result(ResultCode.EXCEPTION.getCode(), ex.getMessage(), "");
		}
		return result;
	}

	// Escapes XML special characters in a text value.
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	public final void sendRequest(String requestCode, String RequestData) {
		requestBody = new StringBuffer();
		// Each body is a root element carrying the requestcode attribute, and the code picks the
		// child: 900 wraps the data in phonenum, 901 in smstext, 830 inserts prebuilt XML, and any
		// other code uses token.
		if ("900".equals(requestCode)) {
			requestBody.append("<root requestcode=\"");
			requestBody.append(requestCode);
			requestBody.append("\">");
			requestBody.append("<phonenum>");
			requestBody.append(escapeXml(RequestData));
			requestBody.append("</phonenum>");
			requestBody.append("</root>");

		} else if ("901".equals(requestCode)) {
			requestBody.append("<root requestcode=\"");
			requestBody.append(requestCode);
			requestBody.append("\">");
			requestBody.append("<smstext>");
			requestBody.append(escapeXml(RequestData));
			requestBody.append("</smstext>");
			requestBody.append("</root>");

		} else if ("830".equals(requestCode)) {
			requestBody.append("<root requestcode=\"");
			requestBody.append(requestCode);
			requestBody.append("\">");

			// The static XML is inserted without escaping, so it must already be well-formed
			// elements.
			requestBody.append(ContactStatusActivity.statusRequestXml);

			requestBody.append("</root>");

		}

		else {
			requestBody.append("<root requestcode=\"");
			requestBody.append(requestCode);
			requestBody.append("\">");
			requestBody.append("<token>");
			requestBody.append(escapeXml(RequestData));
			requestBody.append("</token>");
			requestBody.append("</root>");

		}
		Log.i("OnTheWay", "requestcode=" + requestCode);
		try {
			OutputStream ostr = connection.getOutputStream();
			// getBytes uses the platform default charset, and a write failure is only logged.
			ostr.write(requestBody.toString().getBytes());
			ostr.flush();
			ostr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
