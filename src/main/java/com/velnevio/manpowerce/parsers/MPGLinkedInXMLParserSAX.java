/*
 * Parses an XML string with the SAX parser into MPGSignUp records collected by MPGHandler, then
 * prints each record to standard output; nothing is returned or kept. Callers get the shared
 * instance from getInstance and pass the whole XML text to getLinkedInParsedData. Every
 * configuration, parse or I/O error is passed to MPGCommonUtil.showPrintStackTrace and swallowed,
 * so the caller never sees a failure.
 */
package com.velnevio.manpowerce.parsers;

import android.app.Activity;

import com.velnevio.manpowerce.model.MPGSignUp;
import com.velnevio.manpowerce.utils.MPGCommonUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MPGLinkedInXMLParserSAX {

	private static MPGLinkedInXMLParserSAX parserInstance = null;
	private Activity activity;

	public MPGLinkedInXMLParserSAX(Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Created lazily and not synchronized. The activity argument is not kept by the shared
	 * instance, and the first instance is returned on every call.
	 */
	public static MPGLinkedInXMLParserSAX getInstance(Activity activity) {
		if (parserInstance == null) {
			parserInstance = new MPGLinkedInXMLParserSAX(null);
		}
		return parserInstance;
	}

	/**
	 * Builds a fresh parser on each call, so repeated calls on the shared instance share no parser
	 * state.
	 */
	public void getLinkedInParsedData(String xmlvalue) {
		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		try {
			SAXParser saxParser = saxParserFactory.newSAXParser();
			// Do not resolve external entities declared in the incoming XML
			try {
				saxParser.getXMLReader().setFeature(
						"http://xml.org/sax/features/external-general-entities",
						false);
				saxParser.getXMLReader().setFeature(
						"http://xml.org/sax/features/external-parameter-entities",
						false);
			} catch (SAXException e) {
				// If the reader rejects either feature, the error is only logged and parsing still
				// goes ahead with the reader's default settings.
				MPGCommonUtil.showPrintStackTrace(e);
			}
			MPGHandler handler = new MPGHandler();
			// parse drives the handler's callbacks synchronously, so the handler's list is
			// complete once this returns.
			saxParser.parse(new InputSource(new StringReader(xmlvalue)),
					handler);

			// A parse failure jumps straight to the catch blocks, so this loop only runs after a
			// full, successful parse.
			List<MPGSignUp> empList = handler.getSignUpList();
			for (MPGSignUp emp : empList) {
				System.out.println(emp);
			}

		} catch (ParserConfigurationException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		} catch (SAXException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		} catch (IOException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		} catch (Exception e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}

	}

}
