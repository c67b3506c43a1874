package com.velnevio.manpowerce.parsers;

import com.velnevio.manpowerce.model.MPGSignUp;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for a LinkedIn profile XML. Each person element gives one MPGSignUp, filled from
 * its first-name, last-name and email-address elements. For example
 * "<person><first-name>Asha</first-name><last-name>Rao</last-name></person>" gives one entry with
 * no e-mail address.
 */
public class MPGHandler extends DefaultHandler {

	private List<MPGSignUp> signUpList = new ArrayList<MPGSignUp>();
	/**
	 * The person being read; null outside a person element, where the name tags are ignored.
	 */
	private MPGSignUp signUp = null;
	private StringBuilder elementValue = new StringBuilder();

	/**
	 * Never null: with no person element the list is empty.
	 */
	public List<MPGSignUp> getSignUpList() {
		return signUpList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		elementValue.setLength(0);
		if (qName.equalsIgnoreCase("person")) {
			signUp = new MPGSignUp();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (signUp != null) {
			String value = elementValue.toString().trim();
			if (qName.equalsIgnoreCase("first-name")) {
				signUp.setFirstName(value);
			} else if (qName.equalsIgnoreCase("last-name")) {
				signUp.setLastName(value);
			} else if (qName.equalsIgnoreCase("email-address")) {
				signUp.setEmailAddress(value);
			} else if (qName.equalsIgnoreCase("person")) {
				signUpList.add(signUp);
				signUp = null;
			}
		}
		elementValue.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		elementValue.append(ch, start, length);
	}

}
