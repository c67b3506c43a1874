/*
 * Reads a parsed resume DOM document into one contact record and lists of education, experience
 * and skills, then hands all four to the given MPGSignUpPlaceholderFragment. The constructor runs
 * the parse right away, so building the object is the whole operation and the fragment must be
 * non-null by then. Each section is found by tag name anywhere in the document ("contact",
 * "address", "school", "job", "canonskill"), and entries missing key fields are dropped. Any
 * exception is printed and ends the parse before the results are handed over, so the fragment
 * receives either all four values or none.
 */
package com.velnevio.manpowerce.parsers;

import com.velnevio.manpowerce.controllers.fragments.MPGSignUpPlaceholderFragment;
import com.velnevio.manpowerce.model.MPGContact;
import com.velnevio.manpowerce.model.MPGEducation;
import com.velnevio.manpowerce.model.MPGExperience;
import com.velnevio.manpowerce.model.MPGSkills;
import com.velnevio.manpowerce.utils.MPGCommonUtil;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MPGResumeParser {
	/**
	 * Receives the results only at the end of parseXMLData.
	 */
	MPGSignUpPlaceholderFragment signUpPlaceholderFragment = null;

	/**
	 * The fragment is stored before parsing because parseXMLData hands its results to it at the
	 * end.
	 */
	public MPGResumeParser(Document doc,
			MPGSignUpPlaceholderFragment signUpPlaceholderFragment) {
		this.signUpPlaceholderFragment = signUpPlaceholderFragment;
		parseXMLData(doc);
	}

	/**
	 * Each field is read as the first matching descendant's first child node value. A matching
	 * element with no child is treated as missing, so the field keeps its default.
	 */
	public void parseXMLData(Document doc) {
		try {
			// Normalizing merges adjacent text nodes, so the first child of an element read below
			// holds its whole text rather than a fragment of it.
			doc.getDocumentElement().normalize();
			System.out.println("Root element :"
					+ doc.getDocumentElement().getNodeName());

			NodeList nodeLst_fields = doc.getElementsByTagName("contact");
			MPGContact contactdetails = new MPGContact();
			// Every contact element writes into the same MPGContact, so with several contacts the
			// last element processed sets the names and phone; the middle name is always "".
			for (int i = 0; i < nodeLst_fields.getLength(); i++) {
				Node fstFieldNode = nodeLst_fields.item(i);

				if (fstFieldNode.getNodeType() == Node.ELEMENT_NODE) {
					Element fstFieldElmnt = (Element) fstFieldNode;
					String firstName = "";
					String middleName = "";
					String lastName = "";
					String phoneno = "";

					// An absent tag shows up as item(0) returning null, which the inner check
					// handles, so the field keeps its "" default.
					NodeList fields = fstFieldElmnt
							.getElementsByTagName("givenname");
					if (fields != null) {
						Element fieldNameElmnt = (Element) fields.item(0);
						if (fieldNameElmnt != null && fieldNameElmnt.hasChildNodes()) {
							NodeList field = fieldNameElmnt.getChildNodes();
							firstName = field.item(0).getNodeValue();

						}
					}
					fields = fstFieldElmnt.getElementsByTagName("surname");
					if (fields != null) {
						Element fieldNameElmnt = (Element) fields.item(0);
						if (fieldNameElmnt != null && fieldNameElmnt.hasChildNodes()) {
							NodeList field = fieldNameElmnt.getChildNodes();
							lastName = field.item(0).getNodeValue();
						}
					}
					// Phone falls back to cell and then to work only when no earlier tag exists at
					// all; an empty <phone/> still blocks the fallback and leaves phoneno as "".
					NodeList phonefield = fstFieldElmnt
							.getElementsByTagName("phone");
					if (phonefield.getLength() > 0) {
						Element phoneelement = (Element) phonefield.item(0);
						if (phoneelement != null && phoneelement.hasChildNodes()) {
							NodeList phonef = phoneelement.getChildNodes();
							phoneno = phonef.item(0).getNodeValue();
							System.out.println("phoneno : " + phoneno);
						}
					} else {
						NodeList phonefield1 = fstFieldElmnt
								.getElementsByTagName("cell");
						if (phonefield1.getLength() > 0) {
							Element phoneelement = (Element) phonefield1
									.item(0);
							if (phoneelement != null && phoneelement.hasChildNodes()) {
								NodeList phonef = phoneelement.getChildNodes();
								phoneno = phonef.item(0).getNodeValue();
								System.out.println("phoneno : " + phoneno);
							}
						} else {
							NodeList phonefield2 = fstFieldElmnt
									.getElementsByTagName("work");
							if (phonefield2 != null) {
								Element phoneelement = (Element) phonefield2
										.item(0);
								if (phoneelement != null && phoneelement.hasChildNodes()) {
									NodeList phonef = phoneelement
											.getChildNodes();
									phoneno = phonef.item(0).getNodeValue();
									System.out.println("phoneno : " + phoneno);
								}
							}
						}
					}
					NodeList emailfield = fstFieldElmnt
							.getElementsByTagName("email");
					if (emailfield != null) {
						Element emailElmnt = (Element) emailfield.item(0);

						if (emailElmnt != null && emailElmnt.hasChildNodes()) {
							NodeList efield = emailElmnt.getChildNodes();
							String emailid = efield.item(0).getNodeValue();
							System.out.println("email : " + emailid);
						}
					}
					// The address fields set below go into this same object, so the contact record
					// merges data from both sections.
					contactdetails.setFirstName(firstName);
					contactdetails.setMiddleName(middleName);
					contactdetails.setLastName(lastName);
					contactdetails.setMobileNo(phoneno);
				}
			}
			NodeList nodeLst_address = doc.getElementsByTagName("address");

			// Only the first address element is used
			for (int i = 0; i < nodeLst_address.getLength(); i++) {
				Node fstFieldNode = nodeLst_address.item(i);

				if (fstFieldNode.getNodeType() == Node.ELEMENT_NODE) {
					Element fstFieldElmnt = (Element) fstFieldNode;

					String city = "";
					String postalcode = "";
					String street = "";
					String state = "";
					String country = "";

					NodeList fields = fstFieldElmnt
							.getElementsByTagName("city");
					// Town is used for the city only when the address has no city tag; an empty
					// city tag leaves the city "" without trying town.
					if (fields.getLength() > 0) {
						Element fieldNameElmnt = (Element) fields.item(0);

						if (fieldNameElmnt != null && fieldNameElmnt.hasChildNodes()) {
							NodeList field = fieldNameElmnt.getChildNodes();
							city = field.item(0).getNodeValue();
							System.out.println("city : "
									+ field.item(0).getNodeValue());
						}
					} else {
						fields = fstFieldElmnt.getElementsByTagName("town");
						if (fields != null) {
							Element fieldNameElmnt = (Element) fields.item(0);

							if (fieldNameElmnt != null && fieldNameElmnt.hasChildNodes()) {
								NodeList field = fieldNameElmnt.getChildNodes();
								city = field.item(0).getNodeValue();
								System.out.println("city : "
										+ field.item(0).getNodeValue());
							}
						}
					}
					fields = fstFieldElmnt.getElementsByTagName("postalcode");
					if (fields != null) {
						Element fieldNameElmnt = (Element) fields.item(0);

						if (fieldNameElmnt != null && fieldNameElmnt.hasChildNodes()) {
							NodeList field = fieldNameElmnt.getChildNodes();
							postalcode = field.item(0).getNodeValue();
							System.out.println("postalcode : "
									+ field.item(0).getNodeValue());

						}
					}
					fields = fstFieldElmnt.getElementsByTagName("street");
					if (fields != null) {
						Element fieldNameElmnt = (Element) fields.item(0);
						if (fieldNameElmnt != null && fieldNameElmnt.hasChildNodes()) {
							NodeList field = fieldNameElmnt.getChildNodes();
							street = field.item(0).getNodeValue();
							System.out.println("street : "
									+ field.item(0).getNodeValue());
						}
					}

					fields = fstFieldElmnt.getElementsByTagName("state");
					if (fields != null) {
						Element fieldNameElmnt = (Element) fields.item(0);
						if (fieldNameElmnt != null && fieldNameElmnt.hasChildNodes()) {
							NodeList field = fieldNameElmnt.getChildNodes();
							state = field.item(0).getNodeValue();
							System.out.println("state : "
									+ field.item(0).getNodeValue());
						}
					}
					fields = fstFieldElmnt.getElementsByTagName("country");
					if (fields != null) {
						Element fieldNameElmnt = (Element) fields.item(0);
						if (fieldNameElmnt != null && fieldNameElmnt.hasChildNodes()) {
							NodeList field = fieldNameElmnt.getChildNodes();
							country = field.item(0).getNodeValue();
							System.out.println("country : "
									+ field.item(0).getNodeValue());
						}
					}
					contactdetails.setCity(city);
					contactdetails.setZipCode(postalcode);
					contactdetails.setStrAddress1(street);
					contactdetails.setCountry(country);
					contactdetails.setState(state);
					// The loop ends after the first element, so later addresses never overwrite
					// these fields.
					break;
				}

			}
			NodeList nodeLst_education = doc.getElementsByTagName("school");
			ArrayList<MPGEducation> educationlist = new ArrayList<MPGEducation>();
			for (int i = 0; i < nodeLst_education.getLength(); i++) {
				Node fstFieldNode = nodeLst_education.item(i);
				String course = "";
				// The university defaults to "Unknown" when the school has no institution text,
				// unlike the other fields, which default to "".
				String university = "Unknown";
				String compdate = "";
				MPGEducation education = new MPGEducation();

				if (fstFieldNode.getNodeType() == Node.ELEMENT_NODE) {

					Element fstFieldElmnt = (Element) fstFieldNode;
					NodeList fields = fstFieldElmnt
							.getElementsByTagName("degree");
					if (fields != null) {
						Element fieldNameElmnt = (Element) fields.item(0);

						if (fieldNameElmnt != null && fieldNameElmnt.hasChildNodes()) {
							NodeList field = fieldNameElmnt.getChildNodes();
							course = field.item(0).getNodeValue();
							System.out.println("school : " + course);
						}
					}

					NodeList institution = fstFieldElmnt
							.getElementsByTagName("institution");
					if (institution != null) {
						Element inselement = (Element) institution.item(0);
						if (inselement != null && inselement.hasChildNodes()) {

							NodeList instfield = inselement.getChildNodes();

							university = instfield.item(0).getNodeValue();

						}
					}
					System.out.println("institution : " + university);

					NodeList completiondate = fstFieldElmnt
							.getElementsByTagName("completiondate");
					if (completiondate != null) {
						Element completiondate_fieldNameElmnt = (Element) completiondate
								.item(0);

						if (completiondate_fieldNameElmnt != null && completiondate_fieldNameElmnt.hasChildNodes()) {
							NodeList completiondatefield = completiondate_fieldNameElmnt
									.getChildNodes();
							compdate = completiondatefield.item(0)
									.getNodeValue();
							System.out.println("completiondate : "
									+ compdate);

						}
					}
					education.setCourse(course);
					education.setUniversityName(university);
					education.setGraduatedYear(compdate);
				}
				// Schools without degree text are dropped, so a school that only names an
				// institution is not listed. If a degree's first child is an element, getNodeValue
				// returns null and this call throws, ending the whole parse in the outer catch.
				if (!course.equals(""))
					educationlist.add(education);
			}
		
			
			NodeList nodeLst_exprience = doc.getElementsByTagName("job");
			ArrayList<MPGExperience> experiencelist = new ArrayList<MPGExperience>();
			for (int i = 0; i < nodeLst_exprience.getLength(); i++) {
				String startdate = "";
				String enddate = "";
				Node fstFieldNode = nodeLst_exprience.item(i);
				MPGExperience experience = new MPGExperience();
				if (fstFieldNode.getNodeType() == Node.ELEMENT_NODE) {
					Element fstFieldElmnt = (Element) fstFieldNode;
					NodeList employerfields = fstFieldElmnt
							.getElementsByTagName("employer");
					String orgname = "";
					if (employerfields != null) {
						Element employer_fieldNameElmnt = (Element) employerfields
								.item(0);

						if (employer_fieldNameElmnt != null && employer_fieldNameElmnt.hasChildNodes()) {
							NodeList employerfield = employer_fieldNameElmnt
									.getChildNodes();
							orgname = employerfield.item(0).getNodeValue();
							System.out.println("employer : " + orgname);

						}
					}
					// The company name defaults to "", which later excludes the job from the list.
					experience.setCompanyName(orgname);

					NodeList title = fstFieldElmnt.getElementsByTagName("title");

					Element titleelement = (Element) title.item(0);
					// Title and description default to "Unknown" when missing, and neither affects
					// whether the job is kept.
					String jobtitle = "Unknown";
					if (titleelement != null && titleelement.hasChildNodes()) {
						NodeList titlefield = titleelement.getChildNodes();
						jobtitle = titlefield.item(0).getNodeValue();
						System.out.println("Designation : " + jobtitle);

					}
					experience.setTitle(jobtitle);

					NodeList start = fstFieldElmnt.getElementsByTagName("start");

					Element startelement = (Element) start.item(0);
					if (startelement != null) {

						// The iso8601 attribute wins over element text and is converted from
						// yyyy-MM-dd to dd/MM/yyyy; element text is taken as is, with no
						// conversion.
						if (startelement.hasAttribute("iso8601")) {
							String resumestartdate = startelement
									.getAttribute("iso8601");
							startdate = MPGCommonUtil.changeDateFormat(
									resumestartdate, "yyyy-MM-dd", "dd/MM/yyyy");

							System.out.println("start>>> : " + startdate);

						} else if (startelement.hasChildNodes()) {
							NodeList startefield = startelement
									.getChildNodes();
							startdate = startefield.item(0).getNodeValue();
							System.out.println("start>>> : " + startdate);

						}

					}
					experience.setStartDate(startdate);
					try {
						if (experience.getStartDate() != null
								&& !experience.getStartDate().toString()
										.equals("")
								&& !experience.getStartDate().toString()
										.isEmpty()) {
							// Splitting dd/MM/yyyy on "/" gives [dd, MM, yyyy], so index 1 is the
							// month and index 2 the year. Text with fewer than two slashes throws
							// here; the catch prints it and leaves month and year unset while the
							// start date itself stays stored.
							String[] splittedStartDate = experience
									.getStartDate().toString().trim()
									.split("/");
							String month = splittedStartDate[1];
							String year = splittedStartDate[2];
							experience.setStartMonth(month);
							experience.setStartYear(year);
						}
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
					// The end date follows the same rules as the start date: the attribute is
					// preferred and converted, otherwise the text is used.
					NodeList end = fstFieldElmnt.getElementsByTagName("end");
					Element endelement = (Element) end.item(0);
					if (endelement != null) {

						if (endelement.hasAttribute("iso8601")) {
							String resumeenddate = endelement
									.getAttribute("iso8601");

							enddate = MPGCommonUtil.changeDateFormat(
									resumeenddate, "yyyy-MM-dd", "dd/MM/yyyy");
							System.out.println("End>>> : " + enddate);

						} else if (endelement.hasChildNodes()) {
							NodeList endfield = endelement.getChildNodes();
							enddate = endfield.item(0).getNodeValue();
							System.out.println("End>>> : " + enddate);

						}

					}
					experience.setEndDate(enddate);
					try {
						if (experience.getEndDate() != null
								&& !experience.getEndDate().toString()
										.equals("")
								&& !experience.getEndDate().toString()
										.isEmpty()) {
							// As with the start date, only text in day/month/year shape fills the
							// end month and year.
							String[] splittedEndDate = experience.getEndDate()
									.toString().trim().split("/");
							String month = splittedEndDate[1];
							String year = splittedEndDate[2];
							experience.setEndMonth(month);
							experience.setEndYear(year);
						}
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
					} catch (NullPointerException e) {
						e.printStackTrace();
					}

					NodeList description = fstFieldElmnt
							.getElementsByTagName("description");
					Element descriptionelement = (Element) description.item(0);
					String desc = "Unknown";
					if (descriptionelement != null && descriptionelement.hasChildNodes()) {
						NodeList descriptionfield = descriptionelement
								.getChildNodes();
						desc = descriptionfield.item(0).getNodeValue();
						System.out.println("Description>>> : " + desc);

					}

					experience.setDescription(desc);

				}
				// A job is kept only with a company and both dates, so a job without an end tag or
				// with empty dates is left out.
				if (!experience.getCompanyName().equals("")
						&& !startdate.isEmpty() && !enddate.isEmpty())
					experiencelist.add(experience);
			}
			// Only the first variant under each canonskill names the skill, and every skill is
			// given one year of experience.
			NodeList nodeLst_skills = doc.getElementsByTagName("canonskill");

			ArrayList<MPGSkills> skilllist = new ArrayList<MPGSkills>();
			for (int i = 0; i < nodeLst_skills.getLength(); i++) {
				Node fstFieldNode = nodeLst_skills.item(i);
				MPGSkills mpgskills = new MPGSkills();
				if (fstFieldNode.getNodeType() == Node.ELEMENT_NODE) {

					Element fstFieldElmnt = (Element) fstFieldNode;

					NodeList fields = fstFieldElmnt
							.getElementsByTagName("variant");

					// A canonskill without a variant descendant, or with an empty one, is skipped.
					Element fieldNameElmnt = (Element) fields.item(0);
					if (fieldNameElmnt == null || !fieldNameElmnt.hasChildNodes())
						continue;
					NodeList field = fieldNameElmnt.getChildNodes();
					String skillname = field.item(0).getNodeValue();
					System.out.println("slill varient : " + skillname);
					mpgskills.setSkillName(skillname);
					mpgskills.setYearsOfSkillExperience(1 + "");

				}
				// Reached only for skills that passed the variant check, since the continue above
				// skips the add.
				skilllist.add(mpgskills);
			}
			// These four calls are reached only when no exception occurred above, so a failure
			// anywhere leaves the fragment unchanged.
			signUpPlaceholderFragment.setContactdetails(contactdetails);
			signUpPlaceholderFragment.setMPGEducationlist(educationlist);
			signUpPlaceholderFragment.setMPGExperiencelist(experiencelist);
			signUpPlaceholderFragment.setMPGSkillslist(skilllist);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
