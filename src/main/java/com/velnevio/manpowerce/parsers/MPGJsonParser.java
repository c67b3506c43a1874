/*
 * Turns JSON response strings from the job service into the app's model objects: search pages, job
 * details, branches, job agents, candidate profile parts, applications, saved jobs, promos and
 * enumeration tables. Most list parsers take an MPGParseTags whose name arrays are read by
 * position, so each index selects a fixed setter whatever name sits there. The public wrappers
 * build those arrays and usually turn a JSONException into null. Most field reads go through
 * validateJsonObjectHasNodeAndItsValue, which yields an empty string for missing, null or blank
 * nodes. The shared instance from getInstance holds the latest MPGHomeActivity, and several
 * parsers set the static flags MPGConstants.isHavingSkills and isHavingContact.
 */
package com.velnevio.manpowerce.parsers;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.model.MPGAddress;
import com.velnevio.manpowerce.model.MPGAdvertiseMent;
import com.velnevio.manpowerce.model.MPGAdvertisementBranchDetails;
import com.velnevio.manpowerce.model.MPGAdvertisementContactBean;
import com.velnevio.manpowerce.model.MPGAllEnumerations;
import com.velnevio.manpowerce.model.MPGBatchEnumeration;
import com.velnevio.manpowerce.model.MPGBranchLocator;
import com.velnevio.manpowerce.model.MPGCommunicationPreference;
import com.velnevio.manpowerce.model.MPGContact;
import com.velnevio.manpowerce.model.MPGDocument;
import com.velnevio.manpowerce.model.MPGEducation;
import com.velnevio.manpowerce.model.MPGEnumeration;
import com.velnevio.manpowerce.model.MPGExperience;
import com.velnevio.manpowerce.model.MPGFilter;
import com.velnevio.manpowerce.model.MPGGetAllSkills;
import com.velnevio.manpowerce.model.MPGJobAgent;
import com.velnevio.manpowerce.model.MPGJobSearchResults;
import com.velnevio.manpowerce.model.MPGLocation;
import com.velnevio.manpowerce.model.MPGMyJobApplications;
import com.velnevio.manpowerce.model.MPGParseTags;
import com.velnevio.manpowerce.model.MPGPreference;
import com.velnevio.manpowerce.model.MPGProfile;
import com.velnevio.manpowerce.model.MPGPromoModel;
import com.velnevio.manpowerce.model.MPGSavedJobs;
import com.velnevio.manpowerce.model.MPGSkills;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;
import com.velnevio.manpowerce.utils.MPGEnumerationDataList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MPGJsonParser {
	
	/**
	 * Log tag for the info messages written while parsing search locations and agent counts.
	 */
	private static final String		APP_TAG							=	"MPGJsonParser";
	/**
	 * Single shared parser handed out by getInstance; it stays null until the first call and
	 * nothing in this class clears it.
	 */
	private static MPGJsonParser	parserInstance					=	null;
	/**
	 * Home activity passed to every MPGAdvertiseMent built here and used by parseProfile to load
	 * the skill level strings. getInstance overwrites it on each call, so the shared parser
	 * follows the most recent caller.
	 */
	private MPGHomeActivity			activity;
	/**
	 * Fallback coordinate stored when latitude or longitude text cannot be parsed as a double.
	 * This includes the empty string returned for a missing or blank node, so such places end up
	 * at 0.0.
	 */
	private Double					doubleDefaultValue				=	0.0;
	
	/**
	 * Builds a parser bound to one activity without touching the shared instance, so an object
	 * made this way keeps its own activity apart from the one getInstance manages.
	 */
	public MPGJsonParser(MPGHomeActivity activity) {
		this.activity		=	activity;
	}
	
	/**
	 * Creates one shared parser on first use. The activity passed on each call replaces the one
	 * kept before.
	 */
	public static MPGJsonParser getInstance(MPGHomeActivity activity) {
		if(null	==	parserInstance)
			parserInstance	=	new MPGJsonParser(activity);
		parserInstance.activity	=	activity;
		return parserInstance;
	}

	/**
	 * Parses the Data from the Json String and returns the list of List<SparseArray<String>>
	 * @param jsonResponse {String}	Json Data as String
	 * @param jsonObjects 
	 * @return {List<List<SparseArray<String>>>} stores the Values with its respective keys wrapped
	 * up as a sparseArray mapped in the list of another list.
	 * @throws JSONException 
	 */
	public List<List<SparseArray<String>>> getAllJsonData(String jsonResponse, String[] jsonObjects) throws JSONException {
	    String				key			=	null;
	    JSONObject 			responseObject			=	null;
	    List<List<SparseArray<String>>>	dataList			=	null; 
	    SparseArray<String> objectMap	=	null;
	    int					count 		= 	0;
		try	{
			// The whole response must be one JSON object. A syntax error throws JSONException to
			// the caller, and only a NullPointerException from a null string is caught and printed
			// here.
			responseObject		=	new JSONObject(jsonResponse);
			dataList			=	new ArrayList<List<SparseArray<String>>>();
		} catch(NullPointerException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		
		// Each name in jsonObjects must map to an array in the response; getJSONArray throws
		// JSONException for a missing or non-array node, which ends the whole call. Arrays are
		// read in the order the names are given, and their elements go into one flat outer list,
		// so the result does not show which array an entry came from.
		for(int responseObjectLen	=	0;
				responseObjectLen	<	jsonObjects.length;
				responseObjectLen++) {
			
			JSONArray	jsonArray	=	responseObject.getJSONArray(jsonObjects[responseObjectLen]);
			for(int	jsonObjLen		=	0;
					jsonObjLen		<	jsonArray.length();
					jsonObjLen++) {	
				// Every array element gets its own inner list, holding one SparseArray for a
				// non-empty object and nothing for {}. For example names {"a"} with a =
				// [{"x":1,"y":"z"},{}] give [[{0:"1",1:"z"}],[]], one outer entry per element.
				List<SparseArray<String>>	innerDataList	=	new ArrayList<SparseArray<String>>();
				// The slot counter restarts for each element, so each SparseArray is indexed 0, 1,
				// 2 in the order keys() yields that object's keys. The key names themselves are
				// dropped, so the caller must know the order.
				count									=	0;
				JSONObject valueObj = jsonArray.getJSONObject(jsonObjLen);
					if(valueObj.length() > 0) {
						objectMap	=	new SparseArray<String>();
						}
					for(Iterator<String> iterator = valueObj.keys(); iterator.hasNext();){
						key    = iterator.next();
						try{
							// Values are kept as text via toString, so numbers, booleans, nested
							// objects and arrays all become strings, and a JSON null becomes
							// "null". A JSONException on one key is swallowed and the counter does
							// not advance, so later values move down one slot.
							Object temp = valueObj.get(key);
							objectMap.put(count, temp.toString());
							count++;
						} catch(JSONException exception){}
					}
					if(valueObj.length() > 0) {
						innerDataList.add(objectMap);
					}
					 dataList.add(innerDataList);
				}
		}
		
	   return dataList;	
	}
	
	public MPGJobSearchResults parseJsonData(String jsonResponse, List<MPGParseTags> jsonpathList) throws JSONException	{
		
		JSONObject				responseObject			=	null;
		MPGJobSearchResults			searchResults			=	new MPGJobSearchResults(); 
		try {
		    // Only a NullPointerException from a null string is caught; a malformed body throws
		    // JSONException to the caller.
		    responseObject		=	new JSONObject(jsonResponse);
		} catch(NullPointerException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		
		/********************JSON response structure*************************** 
		 * *
		 * {
		    "numberOfResults": 9521,
		    "advertisementList": [
		        {
		        },
		        {},..............  
		    ]
		}
		 */
		//check the numberOfResults has avalue
		if(responseObject.has("numberOfResults")) {
		    // The total is read from the fixed key numberOfResults, not from the name in
		    // jsonpathList entry 0. It is stored as trimmed text, or as an empty string when the
		    // node is null or blank.
		    String temp = validateJsonObjectHasNodeAndItsValue(responseObject ,"numberOfResults");
		    searchResults.setNumberOfResults(temp);
		}
		
		
		//Parsing the Json response according to the jsonpathList given
		for(int jsonpathListLength	=	0;
				jsonpathListLength	<	jsonpathList.size();
				jsonpathListLength++) {
		    
			/**
			 * POJO class MPGAdvertiseMent.java will be used for Storing the Search Results.
			 */
			switch(jsonpathListLength) {
			
				// Only position 1 of jsonpathList is acted on. Position 0 and any position from 2
				// up fall through the switch unused, so callers put the count tag first and the
				// advertisement array tag second, as parseJobSearchResults does.
				case 1:
					List<MPGAdvertiseMent>	dataList = new ArrayList<MPGAdvertiseMent>();
					// When the response has no array under that name, the method returns early
					// with only the total set. No job list is assigned, so the caller sees
					// whatever job list MPGJobSearchResults holds by default.
					if(!responseObject.has(jsonpathList.get(jsonpathListLength).getObjectName())){
						return searchResults;
					}
					JSONArray	jsonArray	=	responseObject.getJSONArray(jsonpathList.get(jsonpathListLength).getObjectName());
					for(int	jsonObjLen		=	0;
							jsonObjLen		<	jsonArray.length();
							jsonObjLen++) {
						
						// Each advertisement is built with the current activity, so the parser
						// needs a usable activity before search results are parsed.
						MPGAdvertiseMent	jobDetailInstance = new MPGAdvertiseMent(activity);
						JSONObject valueObj = jsonArray.getJSONObject(jsonObjLen);
						
						// Tag names are read by position, not by value: 0 id, 1 title, 2 location
						// array, 3 posting date, 4 contract type, 5 industry sector, 6
						// description, 7 saved, 8 applied, 9 view count, 10 openings, 11 distance,
						// 12 hours worked, 13 minimum rate, 14 maximum rate, 15 reference number,
						// 16 salary. Reordering the names array changes which setter gets which
						// value, and indexes past 16 are ignored.
						if(jsonpathList.get(jsonpathListLength).getTagnames().length > 0) {
							String[] tagStrings = jsonpathList.get(jsonpathListLength).getTagnames();
							String[] firstLevelNestedTags	=	jsonpathList.get(jsonpathListLength).getFirstLevelNestedTags();
							for(int tagStringsCount=0; tagStringsCount<tagStrings.length; tagStringsCount++) {
							    
								switch(tagStringsCount) {
								
									// Most cases check has() first, so a missing key leaves the
									// field at its default. A key that is present but null or
									// blank still calls the setter, with an empty string.
									case 0:																						
										if(valueObj.has(tagStrings[tagStringsCount])) {
											jobDetailInstance.setAdvtId(String.valueOf(validateJsonObjectHasNodeAndItsValue(valueObj, tagStrings[tagStringsCount])));
										}
										break;
									case 1:
										if(valueObj.has(tagStrings[tagStringsCount])) {
											jobDetailInstance.setTitle(validateJsonObjectHasNodeAndItsValue(valueObj, tagStrings[tagStringsCount]));
										}
										break; 

									case 2:
										try {
											Log.i(APP_TAG , "case 2 location parser ");
										
										// A missing or non-array location node throws
										// JSONException here. The catch below turns that, or any
										// other exception in this block, into a plain break,
										// leaving the advertisement without locations.
										JSONArray locationArray = valueObj.getJSONArray(tagStrings[tagStringsCount]);
										List<MPGLocation> locationsList = new ArrayList<MPGLocation>();
										for(int locationJArrayCount=0; locationJArrayCount<locationArray.length(); locationJArrayCount++) {
											
										    MPGLocation location = new MPGLocation();
											
											JSONObject advtLocObject = locationArray.getJSONObject(locationJArrayCount);
											// Only the element at index 0 is parsed; every later
											// element hits the default branch. The list handed to
											// setmAdvtLocations therefore holds at most one
											// location. An empty location array never reaches
											// setmAdvtLocations at all.
											switch (locationJArrayCount) {
											case 0:
											    
												// The nested tag names are also positional: 0
												// region, 1 location id, 2 location name, 3
												// latitude, 4 longitude. With an empty nested tag
												// array, as parseSimilarJobSearchResults passes, the
												// first location is still added and used as the job
												// location but carries no values.
												for(int advtLocObjCount=0;
										                advtLocObjCount<firstLevelNestedTags.length;
										                advtLocObjCount++) {
											        
											        switch(advtLocObjCount)
											        {
											        case 0:											            
											            location.setRegion(validateJsonObjectHasNodeAndItsValue(advtLocObject, firstLevelNestedTags[advtLocObjCount]));
											            break;
											           
											        case 1:
											            location.setLocation_id(validateJsonObjectHasNodeAndItsValue(advtLocObject, firstLevelNestedTags[advtLocObjCount]));
											            break;
											            
											        case 2:
											            location.setLocationName(validateJsonObjectHasNodeAndItsValue(advtLocObject, firstLevelNestedTags[advtLocObjCount]));
											            break;
											            
											        case 3:
											            try{
											                // A missing or blank latitude reaches parseDouble as
											                // an empty string and throws NumberFormatException,
											                // so 0.0 is stored; text such as "12.97" is stored
											                // as 12.97.
											                location.setLatitude(Double.parseDouble(validateJsonObjectHasNodeAndItsValue(advtLocObject, firstLevelNestedTags[advtLocObjCount])));
											                
											                }catch(NumberFormatException | IllegalFormatException e){
											                                   location.setLatitude(doubleDefaultValue);
											                            }catch (IllegalArgumentException e) {
											                                   location.setLatitude(doubleDefaultValue);
											                }
											            break;
											            
											        case 4:
											            
											            try{
											                // Longitude follows the same rule as latitude: empty
											                // or unparsable text becomes 0.0.
											                location.setLongitude(Double.parseDouble(validateJsonObjectHasNodeAndItsValue(advtLocObject, firstLevelNestedTags[advtLocObjCount])));
											                
											                }catch(NumberFormatException | IllegalFormatException e){
											                                   location.setLongitude(doubleDefaultValue);
											                            }catch (IllegalArgumentException e) {
											                                   location.setLongitude(doubleDefaultValue);
											                            }
											            break;
											            
			                            default :
			                                break;
												}
											    }
												locationsList.add(location);
												// The first location is also where the job's own marker goes.
												jobDetailInstance.setmJobLocation(location);
												break;
												
								            default :
											    break;
											}
											jobDetailInstance.setmAdvtLocations(locationsList);
										}
									  break;
									} catch (Exception e) {
										break;
									}
										
									case 3:
										 if(valueObj.has(tagStrings[tagStringsCount])) {	
										    // The posting date is expected as milliseconds since
										    // the epoch in text form. It is formatted in the
										    // device's default locale and time zone as abbreviated
										    // month, two-digit day and four-digit year, and an
										    // empty value leaves it unset. Non-numeric text makes
										    // Long.parseLong throw NumberFormatException, which is
										    // not a JSONException and leaves this method.
										    String postedOnValue = validateJsonObjectHasNodeAndItsValue(valueObj, tagStrings[tagStringsCount]);
										    if(!postedOnValue.equals("")) {
										        Date date = new Date(Long.parseLong(postedOnValue));
										        jobDetailInstance.setPostedOn(new SimpleDateFormat("MMM dd, yyyy").format(date));
										    }
										 }
										 break;
										 
									case 4:
										if(valueObj.has(tagStrings[tagStringsCount])) {
											String tempContract = validateJsonObjectHasNodeAndItsValue(valueObj, tagStrings[tagStringsCount]);
											jobDetailInstance.setContractType(tempContract);
										}
										break;
										
									case 5:
										if(valueObj.has(tagStrings[tagStringsCount])) {
											jobDetailInstance.setIndustrySector(validateJsonObjectHasNodeAndItsValue(valueObj, tagStrings[tagStringsCount]));
										}
											
									    break;
										
									case 6:
										if(valueObj.has(tagStrings[tagStringsCount])) {
											jobDetailInstance.setJobDescription(validateJsonObjectHasNodeAndItsValue(valueObj, tagStrings[tagStringsCount]));
										}
										break;
										
									case 7:
										if(valueObj.has(tagStrings[tagStringsCount])) {
											String nodeValue = validateJsonObjectHasNodeAndItsValue(valueObj, tagStrings[tagStringsCount]);
											// Boolean.valueOf yields true only for the text "true"
											// in any letter case, so "yes", "1" or an empty value
											// all store false.
											boolean nodeBooleanValue = false;
											if(nodeValue.equals("")) {
												nodeBooleanValue = false;
											} else {
												nodeBooleanValue = Boolean.valueOf(nodeValue);
											}
											jobDetailInstance.setSaved(nodeBooleanValue);
										}
										break;
										
									case 8:
										if(valueObj.has(tagStrings[tagStringsCount])) {
											String nodeValue = validateJsonObjectHasNodeAndItsValue(valueObj, tagStrings[tagStringsCount]);
											// Applied uses the same conversion as saved: only
											// "true", ignoring case, gives true.
											jobDetailInstance.setApplied(nodeValue.equals("")?false:Boolean.valueOf(nodeValue));
										}
										break;
										
									case 9:
									    // This case has no has() check, unlike its neighbours, so
									    // a missing view count still calls the setter with an
									    // empty string.
									    jobDetailInstance.setNoOfViews(validateJsonObjectHasNodeAndItsValue(valueObj, tagStrings[tagStringsCount]));
										break;
										
									case 10:
										if(valueObj.has(tagStrings[tagStringsCount])) {
											jobDetailInstance.setNoOfOpenings(validateJsonObjectHasNodeAndItsValue(valueObj, tagStrings[tagStringsCount]));
										}
											
										break;

									case 11:
										if(valueObj.has(tagStrings[tagStringsCount])) {
											jobDetailInstance.setDistance(validateJsonObjectHasNodeAndItsValue(valueObj, tagStrings[tagStringsCount]));
										}
										
										break;
										
									case 12:
										if(valueObj.has(tagStrings[tagStringsCount])) {
											String tempHoursWorked = validateJsonObjectHasNodeAndItsValue(valueObj, tagStrings[tagStringsCount]);
											jobDetailInstance.setHoursWorked(tempHoursWorked);
										}
										break;
										
									case 13:
										if(valueObj.has(tagStrings[tagStringsCount])) {
												// A non-empty rate goes through Float.valueOf and is
												// formatted to two decimals in the default locale,
												// so "12.5" becomes "12.50". Float precision shows
												// on large values: "1234567.89" is held as
												// 1234567.875 and prints as "1234567.88". An empty
												// value leaves the field unset, and non-numeric text
												// throws NumberFormatException out of the method.
												String minRateValue = validateJsonObjectHasNodeAndItsValue(valueObj, tagStrings[tagStringsCount]);
												if(!minRateValue.equals("")) {
													jobDetailInstance.setMinRate(String.format("%.2f", Float.valueOf(minRateValue)));
												}
										}
										break;
										
									case 14:
										if(valueObj.has(tagStrings[tagStringsCount])) {
											// The maximum rate uses the same conversion and
											// precision as the minimum rate.
											String maxRateValue = validateJsonObjectHasNodeAndItsValue(valueObj, tagStrings[tagStringsCount]);
											if(!maxRateValue.equals("")) {
												jobDetailInstance.setMaxRate(String.format("%.2f", Float.valueOf(maxRateValue)));
											}
										}
										break;
										
									case 15:
										if(valueObj.has(tagStrings[tagStringsCount])) {
											jobDetailInstance.setReferenceNumber(validateJsonObjectHasNodeAndItsValue(valueObj, tagStrings[tagStringsCount]));
										}
										break;
										
									case 16:
										if(valueObj.has(tagStrings[tagStringsCount])) {
											jobDetailInstance.setSalary(validateJsonObjectHasNodeAndItsValue(valueObj, tagStrings[tagStringsCount]));
										}
										break;
										
								}
							} 
							// Advertisements are added only inside the non-empty tag check, so
							// with no tag names the job list ends up empty whatever the array
							// holds.
							dataList.add(jobDetailInstance); 
						}
				    }
					// The job list is assigned whole after the loop; merging with earlier pages
					// happens in parseJobSearchResults.
					searchResults.setJobList(dataList);
					break;
					
		} }
		
	   return searchResults;	
	}
	/**
	 * Parses the list of branch data and stores to the list MPGBranchLocator 
	 * @param jsonResponse 
	 * @param jsonpathList
	 * @return
	 * @throws JSONException
	 */
public List<MPGBranchLocator> parseBranchData(String jsonResponse, List<MPGParseTags> jsonpathList) throws JSONException {
	    
	    JSONObject 				branches	=	null;
		List<MPGBranchLocator>		dataList	=	null;
		MPGAddress				mAddressVo	=	null;
		MPGBranchLocator			branch	=	null;
		MPGLocation				location	=	null;
		try {
		    // A malformed body throws JSONException to the caller; only a NullPointerException
		    // from a null string is caught.
		    branches	 	=	new JSONObject(jsonResponse);
			dataList	 	=	new ArrayList<MPGBranchLocator>();
		} catch(NullPointerException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		// Unlike parseJsonData, every entry of jsonpathList is used. Each names an array whose
		// branches are appended to one list in entry order, and a missing array throws
		// JSONException, which parseBranches turns into a null result.
		for(int jsonpathListLength=0; 
				jsonpathListLength<jsonpathList.size();
				jsonpathListLength++) {
			JSONArray	jsonArray	=	branches.getJSONArray(jsonpathList.get(jsonpathListLength).getObjectName());
			for(int	jsonObjLen=0;
					jsonObjLen<jsonArray.length();
					jsonObjLen++) {
				JSONObject branchObject = jsonArray.getJSONObject(jsonObjLen);
				// New branch, location and address objects are made per non-empty element and
				// attached to the branch after its tags are read.
				if(branchObject.length() > 0) {
					branch 		= 	new MPGBranchLocator();
					location			=	new MPGLocation();
					mAddressVo 			=  	new MPGAddress();
				}
					
				// Tag names are positional: 0 branch name, 1 first street line, 2 second street
				// line, 3 town, 4 latitude, 5 longitude, 6 phone number. Indexes past 6 are
				// ignored.
				if(jsonpathList.get(jsonpathListLength).getTagnames().length > 0) {
					String[] tagStrings = jsonpathList.get(jsonpathListLength).getTagnames();
					for(int tagStringsCount=0; tagStringsCount<tagStrings.length; tagStringsCount++) {
						switch(tagStringsCount) {
						
						    case 0:
								if(branchObject.has(tagStrings[tagStringsCount])) {
							    	branch.setName(validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount]));
								}
								break;
								
							case 1:
								
								if(branchObject.has(tagStrings[tagStringsCount])) {
									mAddressVo.setStreetAddress1(validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount]));
								}
								break;
								
							case 2:
								if(branchObject.has(tagStrings[tagStringsCount])) {
									String address2 = validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount]);
									// A second street line of exactly one character after
									// trimming, such as "-" or ".", is replaced with "NA". An
									// empty value stays empty and longer text is kept.
									if(address2.length() == 1) {
										mAddressVo.setStreetAddress2("NA");
									} else {
										mAddressVo.setStreetAddress2(address2);
									}
								}
								break;
								
							case 3:
								if(branchObject.has(tagStrings[tagStringsCount])) {
									mAddressVo.setTown(validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount]));
								}
								break;
								
							case 4:
								if(branchObject.has(tagStrings[tagStringsCount])) {
									try {
										// A latitude node that is present but blank gives an empty
										// string, which parseDouble rejects, so 0.0 is stored. A
										// missing node leaves the location's latitude untouched.
										location.setLatitude(Double.parseDouble(validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount])));
									} catch(NumberFormatException e) {
										location.setLatitude(doubleDefaultValue);
									}
								}
								break;
								
							case 5:
								if(branchObject.has(tagStrings[tagStringsCount])) {
									try {
										// Longitude has the same fallback as latitude.
										location.setLongitude(Double.parseDouble(validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount])));
									} catch(NumberFormatException e) {
										location.setLongitude(doubleDefaultValue);
									}
								}
								break;
								
							case 6:
								if(branchObject.has(tagStrings[tagStringsCount])) {
								    // When the tag array reaches index 6, a missing phone node
								    // stores an empty string instead of leaving the field at its
								    // default.
								    branch.setPhoneNumber(String.valueOf(validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount])));
								 } else {
									 branch.setPhoneNumber("");
								 }
								 break;
								
						}
                    }
				}
				
				// Address and location are attached even when no tag filled them, so each branch
				// added here carries both objects.
				branch.setAddressVo(mAddressVo);
				branch.setLocationVo(location);
				
				dataList.add(branch);
				
			}
		}
		return dataList;
	}

	/**
	 * Parses the list of Agents data and stores to the list MPGJobAgent 
	 * @param jsonResponse 
	 * @param jsonpathList
	 * @return
	 * @throws JSONException
	 */
	public List<MPGJobAgent> parseAgents(String jsonResponse, List<MPGParseTags> jsonpathList) throws JSONException {
		
		Log.i("In json parser method", "On start of method");

		JSONObject 				branches	=	null;
		List<MPGJobAgent>		dataList	=	null;
		MPGJobAgent				agent	=	null;
		try {
		    branches	 	=	new JSONObject(jsonResponse);
			dataList	 	=	new ArrayList<MPGJobAgent>();
		} catch(NullPointerException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		// Every jsonpathList entry names an array of agents. All arrays are read in order into one
		// list, and a missing array throws JSONException to the caller.
		for(int jsonpathListLength=0; 
				jsonpathListLength<jsonpathList.size();
				jsonpathListLength++) {
			JSONArray	jsonArray	=	branches.getJSONArray(jsonpathList.get(jsonpathListLength).getObjectName());
			for(int	jsonObjLen=0;
					jsonObjLen<jsonArray.length();
					jsonObjLen++) {
				JSONObject branchObject = jsonArray.getJSONObject(jsonObjLen);
				
				if(branchObject.length() > 0) {
					agent 		= 	new MPGJobAgent();
				}
					
				// Tag positions map to agent fields: 0 name, 1 content type, 2 exact match, 3
				// frequency, 4 job title, 5 to 9 boolean flags, 10 longitude, 11 latitude, 12 id,
				// 13 encrypted id, 14 contract type list, 15 proximity unit, 16 last active, 17
				// hours list, 18 location, 19 proximity, 20 agent id, 21 shift list, 22 min
				// salary, 23 max salary. Here 10 is longitude and 11 latitude, the reverse of the
				// branch tags. No case checks has(), so missing scalar nodes set empty strings.
				if(jsonpathList.get(jsonpathListLength).getTagnames().length > 0) {
					String[] tagStrings = jsonpathList.get(jsonpathListLength).getTagnames();
					for(int tagStringsCount=0; tagStringsCount<tagStrings.length; tagStringsCount++) {
						switch(tagStringsCount) {
						
					    case 0:
							 {
								 String tempString = validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount]);
								 agent.setAgentName(tempString);
							 }
							break;
								
						case 1:
							 {
								 String tempString = validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount]);
								 agent.setContentType(tempString);
							 }
							break;
								
						case 2:
							 {
								 String tempString = validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount]);
								 agent.setExactMatch(tempString);
							 }
							 break;
							 
						case 3:
							 {
								 String tempString = validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount]);
								 agent.setFrequency(tempString);
							 }
							 break;
								 
						case 4:
							{
								String tempString = validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount]);
								agent.setJobTitle(tempString);
							}
							 break;
								 
						case 5:
							{
								String tempString = validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount]);
								boolean tempBool;
								// Flags use Boolean.valueOf, so only "true" in any letter case
								// gives true, and empty or other text gives false. Positions 6 to
								// 9 follow the same rule.
								if(tempString.equals("")) {
									tempBool = false;
								} else {
									tempBool = Boolean.valueOf(tempString);
								}
								agent.setSelected(tempBool);
							}
							break;
								
						case 6:
							{
								String tempString = validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount]);
								boolean tempBool;
								if(tempString.equals("")) {
									tempBool = false;
								} else {
									tempBool = Boolean.valueOf(tempString);
								}
								agent.setHasRunAgent(tempBool);
							}
							break;
								
						case 7:
							{
								String tempString = validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount]);
								boolean tempBool;
								if(tempString.equals("")) {
									tempBool = false;
								} else {
									tempBool = Boolean.valueOf(tempString);
								}
								agent.setSendEmailBool(tempBool);
							}
							break;
								
						case 8:
							{
								String tempString = validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount]);
								boolean tempBool;
								if(tempString.equals("")) {
									tempBool = false;
								} else {
									tempBool = Boolean.valueOf(tempString);
								}
								agent.setValidationRequired(tempBool);
							}
							break;
								
						case 9:
							{
								String tempString = validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount]);
								agent.setKeywordSearchType(tempString.equals("")?false:Boolean.valueOf(tempString));
							}
							break;
								
						case 10:
							{
									double tempDouble;
										
										try{
											// Empty or non-numeric longitude text throws inside
											// parseDouble and falls back to 0.0, so a missing node
											// and a bad value end up the same.
											tempDouble = Double.parseDouble(validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount]));
							                }catch(NumberFormatException | IllegalFormatException e){
							                                   tempDouble = doubleDefaultValue;
							                            }catch (IllegalArgumentException e) {
							                                   tempDouble = doubleDefaultValue;
							                		}
									agent.setLongitude(tempDouble);
								}
								break;
									
						case 11:
							{
									double tempDouble;
									try{
										// Latitude uses the same 0.0 fallback as longitude.
										tempDouble = Double.parseDouble(validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount]));
						                }catch(NumberFormatException | IllegalFormatException e){
						                                   tempDouble = doubleDefaultValue;
						                            }catch (IllegalArgumentException e) {
						                                   tempDouble = doubleDefaultValue;
						                		}
									agent.setLatitude(tempDouble);
								}
								break;
									
						case 12:
							{
								String tempString = validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount]);
								agent.setId(tempString);
							}
							break;
								
						case 13:
							{
								String tempString = validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount]);
								agent.setEncryptedId(tempString);
							}
							
							break;
								
						case 14:
							{
								JSONArray contractJSON = new JSONArray();
								List<String> contractArray = new ArrayList<String>();
								
								try {
									// A missing or non-array node throws JSONException, which is
									// swallowed so the agent still gets an empty list. getString
									// returns the text "null" for a JSON null element, and such
									// entries are skipped, so ["A", null, "B"] becomes [A, B].
									contractJSON = branchObject.getJSONArray(tagStrings[tagStringsCount]);
									if(contractJSON != null && contractJSON.length() > 0) {
										for(int contractCount=0; contractCount<contractJSON.length(); contractCount++) {
											if((contractJSON.getString(contractCount) != null) && (!contractJSON.getString(contractCount).equals("null"))) {
												contractArray.add(contractJSON.getString(contractCount));
											}
										}
									}
								} catch (JSONException e) {}
								agent.setContractTypeArr(contractArray);
							}
							break;
								
						case 15:
							{
								String tempString = validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount]);
								agent.setJobProximityUnit(tempString);
							}
							break;
								
						case 16:
							{
								String tempString = validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount]);
								agent.setLastActive(tempString);
							}
							break;
								
						case 17:
							{
								JSONArray hoursJSON = new JSONArray();
								List<String> hoursArray = new ArrayList<String>();
								
								try {
									hoursJSON = branchObject.getJSONArray(tagStrings[tagStringsCount]);
									if(hoursJSON != null && hoursJSON.length() > 0) {
										for(int hoursCount=0; hoursCount<hoursJSON.length(); hoursCount++) {
											// Hour entries are copied as text without the "null"
											// filter used for contract types, so a JSON null
											// element arrives as the string "null".
											hoursArray.add(hoursJSON.getString(hoursCount));
										}
									}
								} catch (JSONException e) {}
								agent.setHoursWorkedArr(hoursArray);
							}	
							break;
								
						case 18:
							{
								String tempString = validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount]);
								agent.setJobLocation(tempString);
							}
							break;
								
						case 19:
							{
								String tempString = validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount]);
								agent.setJobProximity(tempString);
							}
							break;
								
						case 20:
							{
								String tempString = validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount]);
								agent.setJobAgentId(tempString);
							}
							break;
								
						case 21:
							{
								JSONArray shiftJSON = new JSONArray();
								List<String> shiftArray = new ArrayList<String>();
								
								try {
									shiftJSON = branchObject.getJSONArray(tagStrings[tagStringsCount]);
									if(shiftJSON != null && shiftJSON.length() > 0) {
										for(int hoursCount=0; hoursCount<shiftJSON.length(); hoursCount++) {
											// Shift entries follow the same copy rule as hours,
											// and a missing array leaves an empty list.
											shiftArray.add(shiftJSON.getString(hoursCount));
										}
									}
								} catch (JSONException e) {}
								agent.setShiftWorkedArr(shiftArray);
							}	
							break;
								
						case 22:
							{
								String tempString = validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount]);
								agent.setMinSalary(tempString);
							}
							break;
								
						case 23:
							{
								String tempString = validateJsonObjectHasNodeAndItsValue(branchObject, tagStrings[tagStringsCount]);
								agent.setMaxSalary(tempString);
							}
							break;
								
						}
                    }
				}
				// One agent is added per array element after its tags are processed.
				dataList.add(agent);
			}
		}
		Log.i(APP_TAG, "size of agents " + dataList.size());
		return dataList;
	}
	
	/**
	 * Parses the Error Code
	 * @param jsonResponse	-	Success JSON Response.
	 * @param jsonpathList	- 	List of JSON path
	 * @throws JSONException
	 */
	public String  parseJobApplyResponse(String jsonResponse, List<MPGParseTags> jsonpathList) throws JSONException	{
		boolean	isApplied		=	false;
		JSONObject	responseObject	=	null;
		String jobApplication		=	null;
		try {
			// A body that is exactly "true" in any letter case counts as success and returns
			// "true" without any JSON parsing.
			isApplied		=	Boolean.parseBoolean(jsonResponse);
			if(isApplied) {
				return "true";
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		try {
			// Any other body must be a JSON object; a bare false, for example, is not one, so the
			// constructor throws JSONException to the caller.
			responseObject	=	new JSONObject(jsonResponse);
		} catch(NullPointerException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		for(int jsonpathListLength=0; 
				jsonpathListLength<jsonpathList.size();
				jsonpathListLength++) 
		{
			// Only the first tag entry matters, and the key read is errorCode whatever that entry
			// names. An empty jsonpathList returns null, and a missing or blank errorCode returns
			// an empty string.
			switch(jsonpathListLength)
			{
				case 0:
				    jobApplication = validateJsonObjectHasNodeAndItsValue(responseObject , "errorCode");
					break;
				
			}
		}
		return jobApplication;
		
	}
	
	
	/**
     * Parses the candidate preferences from the response. 
     * @param jsonResponse
     * @return
     */
    public MPGPreference parsePreferences(String jsonResponse) {
    	
        MPGPreference preferences = new MPGPreference();
        MPGCommunicationPreference commpreference = new MPGCommunicationPreference();
        MPGFilter filterobj = new MPGFilter();
        try{
            // Any exception here, including a malformed body or an empty preferences array, is
            // swallowed below. The caller therefore always receives an MPGPreference, possibly
            // with no communication or filter part set.
            JSONObject preferencedetail = new JSONObject(jsonResponse);
            
            // isNull is true both for a missing key and for a JSON null, so either case skips
            // straight to returning the empty preference object.
            if(!preferencedetail.isNull("candidatePreferences")){
                JSONArray candidatepref = preferencedetail.getJSONArray("candidatePreferences");
                ArrayList<String> shiftList = new ArrayList<String>();
                ArrayList<String> typeList = new ArrayList<String>();
                // Only the first preference record is read; later records in the array are
                // ignored.
                JSONObject prefobject = (JSONObject)candidatepref.get(0);
                String startdate = validateJsonObjectHasNodeAndItsValue(prefobject, "startDate");
                String miles = validateJsonObjectHasNodeAndItsValue(prefobject, "proximity");
                String hoursworked = validateJsonObjectHasNodeAndItsValue(prefobject, "hoursWorked");
                String type = validateJsonObjectHasNodeAndItsValue(prefobject, "contractType");
                String shift = validateJsonObjectHasNodeAndItsValue(prefobject, "workShifts");
                String recuriter = validateJsonObjectHasNodeAndItsValue(prefobject, "contactMethod");
                
                 // The raw startDate text goes through the shared service date formatter before
                 // storage, while proximity, hours, contract type and shifts are stored as
                 // received, trimmed.
                 String sdate = MPGCommonUtil.dateFormatterFromService(startdate);
                 commpreference.setAvailabilityDate(sdate);
                 commpreference.setWebsitePreference(recuriter);
                 filterobj.setDistance(miles);
                 filterobj.setHours(hoursworked);
                 filterobj.setType(type);
                 filterobj.setShift(shift);
                 
                // Both parts are attached together in this branch, so a response without
                // preferences leaves both unset.
                preferences.setCommPreferenceVo(commpreference);
                preferences.setFilterVo(filterobj);
            }
         } catch (Exception e) {
        
    }
        return preferences;
   
    }
    /**
     * Parses the candidate profile from the response. 
     * @param jsonResponse
     * @return
     */
    public MPGProfile parseProfile(String jsonResponse,Context context) {
    	
    	boolean isHavingPhoneNumber = false;
    	String state="";
    	String code="";
        MPGProfile profile = new MPGProfile();
        
        try {
            // A malformed body throws JSONException, which the catch at the end handles, so the
            // caller receives an empty profile. Other runtime exceptions are not caught in this
            // method.
            JSONObject profiledetail = new JSONObject(jsonResponse);
                
                String firstname = "";
                String lastname = "";
                String midName = "";
                String emailid = "";
                String resumeHeading = "";
                String resumeSummary = "";
                int profilePercent = 0;
                
                firstname = validateJsonObjectHasNodeAndItsValue(profiledetail, "firstName");
                lastname = validateJsonObjectHasNodeAndItsValue(profiledetail, "lastName");
                midName = validateJsonObjectHasNodeAndItsValue(profiledetail, "middleName");
                emailid = validateJsonObjectHasNodeAndItsValue(profiledetail, "correspondEmail");
                resumeHeading = validateJsonObjectHasNodeAndItsValue(profiledetail, "profileHeading");
                resumeSummary = validateJsonObjectHasNodeAndItsValue(profiledetail, "profileSummary");
                // profilePercent must be whole-number text. An empty value keeps 0, while text
                // such as "85.5" makes Integer.valueOf throw NumberFormatException, which the
                // JSONException handler does not catch.
                if(!validateJsonObjectHasNodeAndItsValue(profiledetail, "profilePercent").equals("")){
                	profilePercent = Integer.valueOf(validateJsonObjectHasNodeAndItsValue(profiledetail, "profilePercent"));
                }
                
                
                String fullname = "";
                
                if(!firstname.equals(" ") && !firstname.isEmpty()){
                    fullname = firstname;
                }
                if(!midName.equals(" ") && !midName.isEmpty()){
                    fullname = firstname + " " + midName;
                }
                
                if(!lastname.equals(" ") && !lastname.isEmpty()){
                    fullname = firstname + " " + lastname;
                }
                
                profile.setFirstName(firstname);
                profile.setMidName(midName);
                profile.setLastName(lastname);
                profile.setFullName(fullname);
                profile.seteMail(emailid);
                profile.setResumeHeading(resumeHeading);
                profile.setResumeSummary(resumeSummary);
                profile.setProfilePercent(profilePercent);
              
                // The address is processed only when the node holds something. An object's JSON
                // text is non-empty, so a present address enters this block, while an absent or
                // null one skips it and leaves state and code empty for the contact check further
                // down.
                if(!validateJsonObjectHasNodeAndItsValue(profiledetail, "address").equalsIgnoreCase("")){
                    JSONObject addressobj = profiledetail.getJSONObject("address");
                    String address1 = validateJsonObjectHasNodeAndItsValue(addressobj, "address1");
                    String address2 = validateJsonObjectHasNodeAndItsValue(addressobj, "address2");
                    String address3 = validateJsonObjectHasNodeAndItsValue(addressobj, "address3");
                    String address4 = validateJsonObjectHasNodeAndItsValue(addressobj, "address4");
                    String city = validateJsonObjectHasNodeAndItsValue(addressobj, "city");
                    // state and code are kept in method-level variables because the contact
                    // completeness check after the phone block needs them.
                    state = validateJsonObjectHasNodeAndItsValue(addressobj, "state");
                    String country = validateJsonObjectHasNodeAndItsValue(addressobj, "country");
                    String cityDetails = validateJsonObjectHasNodeAndItsValue(addressobj, "cityDetails");
                    String siteId = validateJsonObjectHasNodeAndItsValue(addressobj, "siteId");
                    code = validateJsonObjectHasNodeAndItsValue(addressobj, "code");
                    
                     MPGAddress address = new MPGAddress();
                     address.setStreetAddress1(address1);
                     address.setStreetAddress2(address2);
                     address.setStreetAddress3(address3);
                     address.setStreetAddress4(address4);
                     address.setState(state);
                     address.setCountry(country);
                     address.setZipCode(code);
                     address.setCityDetails(cityDetails);
                     address.setTown(city);
                     
                     profile.setAddressVo(address);
                    
                }
                
                String hasAvailability = validateJsonObjectHasNodeAndItsValue(profiledetail, "hasAvailability");
                String hasCommunicationPref = validateJsonObjectHasNodeAndItsValue(profiledetail, "hasCommunicationPref");
                String hasJobPreferences = validateJsonObjectHasNodeAndItsValue(profiledetail, "hasJobPreferences");
                String hasSkills = validateJsonObjectHasNodeAndItsValue(profiledetail, "hasSkills");
                String hasContactInfo = validateJsonObjectHasNodeAndItsValue(profiledetail, "hasContactInfo");
                String hasExpereince = validateJsonObjectHasNodeAndItsValue(profiledetail, "hasExpereince");
                String hasEducation = validateJsonObjectHasNodeAndItsValue(profiledetail, "hasEducation");
                String resumeId = validateJsonObjectHasNodeAndItsValue(profiledetail, "resumeId");
                
                // Each has... flag arrives as text and is converted by
                // MPGCommonUtil.getValidBooleanFromString; the skills flag is reused below when
                // setting the shared skills state.
                boolean isavalible = MPGCommonUtil.getValidBooleanFromString(hasAvailability);
                boolean iscommunication = MPGCommonUtil.getValidBooleanFromString(hasCommunicationPref);
                boolean isjobpref = MPGCommonUtil.getValidBooleanFromString(hasJobPreferences);
                boolean isskills = MPGCommonUtil.getValidBooleanFromString(hasSkills);
                boolean iscontact = MPGCommonUtil.getValidBooleanFromString(hasContactInfo);
                boolean isexprience = MPGCommonUtil.getValidBooleanFromString(hasExpereince);
                boolean iseduction = MPGCommonUtil.getValidBooleanFromString(hasEducation);
                
                
                profile.setAvalibility(isavalible);
                profile.setCommunicationPrefAvalible(iscommunication);
                profile.setContactInfoAvalible(iscontact);
                profile.setEducationAvalible(iseduction);
                profile.setExpereinceAvalible(isexprience);
                profile.setskillsAvalible(isskills);
                profile.setJobPreferencesAvalible(isjobpref);
        		
                
                // A resume counts as present only when resumeId is neither empty nor "0", so a
                // numeric id 0 from the service means no document.
                if((!resumeId.equals(""))&&(!resumeId.equals("0"))){
                	profile.setDocumentAvalible(true);
                }else{
                	profile.setDocumentAvalible(false);
                }
              
                
                    // lastUpdated is read with getString rather than the validating helper, so a
                    // missing key throws JSONException. That jumps to the catch and skips skills,
                    // phones, education, job history and preferences, returning a profile with
                    // only the fields set above.
                    String lastupdatedon = MPGCommonUtil.dateFormatterFromService(profiledetail.getString("lastUpdated"));
                    profile.setLastUpdatedDate(lastupdatedon);  
                
                // When the skills node is present, the static MPGConstants.isHavingSkills flag
                // becomes false only if the hasSkills flag is false and the array is empty, and
                // true otherwise. When the node is missing or null the flag keeps its previous
                // value.
                if(!profiledetail.isNull("skills")) {
                    JSONArray skillarray = profiledetail.getJSONArray("skills");
                    if(!isskills && skillarray.length()<=0){
                    	MPGConstants.isHavingSkills = false;
                    }else{
                    	MPGConstants.isHavingSkills = true;
                    }
                      ArrayList<MPGSkills> skilllist = new ArrayList<MPGSkills>();
                      for(int skindex=0;skindex<skillarray.length();skindex++){
                         MPGSkills mpgskills = new MPGSkills();
                         JSONObject skobject = (JSONObject)skillarray.get(skindex);
                         String skillname = validateJsonObjectHasNodeAndItsValue(skobject, "skillName");
                         String skillLevel = validateJsonObjectHasNodeAndItsValue(skobject, "level");
                         String desc = validateJsonObjectHasNodeAndItsValue(skobject, "levelDesc");
                         if(skillLevel!=""){
                             // Level codes are replaced by localized text from the stored
                             // activity's resources: "0" or "BEG" gives the beginner string, "1"
                             // or "NOV" the average string, "2" or "EXP" the expert string. Any
                             // other code keeps the service's levelDesc.
                             if(skillLevel.equals("0")||skillLevel.equals("BEG")){
                                 desc = activity.getResources().getString(R.string.mpg_skills_beginner);
                             }else if(skillLevel.equals("1")||skillLevel.equals("NOV")){
                                 desc = activity.getResources().getString(R.string.mpg_skills_average);
                             }else if(skillLevel.equals("2")||skillLevel.equals("EXP")){
                                 desc = activity.getResources().getString(R.string.mpg_skills_expert);
                             }
                         }
                         
                         // Years of experience is kept as the service's descriptive text rather
                         // than a number.
                         String yearofexp = validateJsonObjectHasNodeAndItsValue(skobject, "yearsOfExpDesc");
                         mpgskills.setSkillName(skillname);
                         mpgskills.setProficiency(desc);
                         mpgskills.setYearsOfSkillExperience(yearofexp);
                         skilllist.add(mpgskills);
                         
                       
                     }
                     profile.setSkillsList(skilllist);
                }
                if(!profiledetail.isNull("phones")) {
                    JSONArray phonearray = profiledetail.getJSONArray("phones");
                    // Numbers and their types are kept in two parallel arrays of equal length, so
                    // index i of one matches index i of the other.
                    String[] phonenoarr =  new String[phonearray.length()];
                    String[] phoneNmbrTypeArr=new String[phonearray.length()];
                     for(int phindex=0;phindex<phonearray.length();phindex++){
                         JSONObject phobject = (JSONObject)phonearray.get(phindex);
                         String phoneno = validateJsonObjectHasNodeAndItsValue(phobject, "number");
                         String phoneType = validateJsonObjectHasNodeAndItsValue(phobject, "phoneType");
                         phonenoarr[phindex] = phoneno;
                         phoneNmbrTypeArr[phindex]=phoneType;
                     }
                     // With at least one phone entry the flag ends up true, since it starts false
                     // and this block runs at most once per call; an empty phones array leaves it
                     // false.
                     if ((phonenoarr.length > 0) && (phoneNmbrTypeArr.length > 0)) {
						if (!isHavingPhoneNumber) {
							isHavingPhoneNumber = true;
						} else {
							isHavingPhoneNumber = false;
						}
					}
                     profile.setMobileNumbers(phonenoarr);
                     profile.setMobileNumberTypes(phoneNmbrTypeArr);
                }
                // The static MPGConstants.isHavingContact flag is set true only when a phone entry
                // exists, first and last names are non-empty, and the address supplied both a
                // state and a postal code; otherwise it is reset to false.
                // parseGetCandidateProfileResponse writes the same flag under its own rule.
                if(isHavingPhoneNumber && (!validateJsonObjectHasNodeAndItsValue(profiledetail, "firstName").equalsIgnoreCase(""))
                		&& (!validateJsonObjectHasNodeAndItsValue(profiledetail, "lastName").equalsIgnoreCase(""))
                		&& (!state.equalsIgnoreCase("")) 
                		&& (!code.equalsIgnoreCase("")))
                {
                	MPGConstants.isHavingContact = true;
                	
                }else{
                	MPGConstants.isHavingContact = false;
                }
                
                    
                   // Each education record keeps school, degree description and year as text;
                   // graduated is read only when the key exists, and otherwise an empty string is
                   // converted.
                   if(!profiledetail.isNull("educations")){
                   JSONArray educations = profiledetail.getJSONArray("educations");
                        ArrayList<MPGEducation> educationlist = new ArrayList<MPGEducation>();
                        for(int eindex=0;eindex<educations.length();eindex++){
                            MPGEducation education = new MPGEducation() ;
                            JSONObject educationobject = (JSONObject)educations.get(eindex);
                            String schoolname = validateJsonObjectHasNodeAndItsValue(educationobject, "schoolName");
                            String degree = validateJsonObjectHasNodeAndItsValue(educationobject, "degreeDesc");
                            String yearOfPassing = validateJsonObjectHasNodeAndItsValue(educationobject, "year");
                            String graduated = "";
                            if(educationobject.has("graduated")){
                            	graduated = validateJsonObjectHasNodeAndItsValue(educationobject, "graduated");
                            }
                            
                           education.setUniversityName(schoolname);
                           education.setCourse(degree);
                           education.setGraduatedYear(yearOfPassing);  
                           education.setGraduated(MPGCommonUtil.getValidBooleanFromString(graduated));
                           educationlist.add(education);
                           
                       }
                           profile.setEducationList(educationlist);
                   }
                   
                   // Job history entries take start and end dates as raw text, with no date
                   // formatting, unlike the availability date in the preferences block.
                   if(!profiledetail.isNull("jobJistory")){
                   int eindex =1;
                   JSONArray jobHistorylist = profiledetail.getJSONArray("jobJistory");
                       ArrayList<MPGExperience> jobhistoryobj = new ArrayList<MPGExperience>();
                       for(eindex=0;eindex<jobHistorylist.length();eindex++){
                           MPGExperience experience = new MPGExperience();
                           JSONObject experenceobject = (JSONObject)jobHistorylist.get(eindex);
                           String company = validateJsonObjectHasNodeAndItsValue(experenceobject, "company");
                           String jobTitle = validateJsonObjectHasNodeAndItsValue(experenceobject, "jobTitle");
                           String startDate = validateJsonObjectHasNodeAndItsValue(experenceobject, "startDate");
                           String endDate = validateJsonObjectHasNodeAndItsValue(experenceobject, "endDate");
                           experience.setCompanyName(company);
                           experience.setTitle(jobTitle);
                           experience.setStartDate(startDate);
                           experience.setEndDate(endDate);
                           jobhistoryobj.add(experience);
                      }
                           profile.setExprienceList(jobhistoryobj);
                   }
        // A fresh preference set is built for the profile and attached only when
        // candidatePreferences is present and not null; otherwise the profile's preference stays
        // at its default.
        MPGPreference preferences = new MPGPreference();
        MPGCommunicationPreference commpreference = new MPGCommunicationPreference();
        MPGFilter filterobj = new MPGFilter();
                   if(!profiledetail.isNull("candidatePreferences")){
                       JSONArray candidatepref = profiledetail.getJSONArray("candidatePreferences");
                       ArrayList<String> shiftList = new ArrayList<String>();
                       ArrayList<String> typeList = new ArrayList<String>();
                       // As in parsePreferences only the first record counts, but here an empty
                       // array throws JSONException, ending the parse with everything read so far
                       // kept on the profile.
                       JSONObject prefobject = (JSONObject)candidatepref.get(0);
                       String startdate = validateJsonObjectHasNodeAndItsValue(prefobject, "startDate");
                       String noticePeriod = validateJsonObjectHasNodeAndItsValue(prefobject, "noticePeriod");
                       String miles = validateJsonObjectHasNodeAndItsValue(prefobject, "proximity");
                       String hoursworked = validateJsonObjectHasNodeAndItsValue(prefobject, "hoursWorked");
                       String type = validateJsonObjectHasNodeAndItsValue(prefobject, "contractType");
                       String recuriter = validateJsonObjectHasNodeAndItsValue(prefobject, "contactMethod");
                       String commMailId = validateJsonObjectHasNodeAndItsValue(prefobject, "email");
                       String minSalary = validateJsonObjectHasNodeAndItsValue(prefobject, "salaryMin");
                       String maxSalary = validateJsonObjectHasNodeAndItsValue(prefobject, "salaryMax");
                       String salaryUnit = validateJsonObjectHasNodeAndItsValue(prefobject, "salaryUnit");
                       String shift = validateJsonObjectHasNodeAndItsValue(prefobject, "workShifts");
                       
                       // The start date goes through the service formatter only when non-empty, so
                       // an absent date is stored as an empty string.
                       if(startdate!=null&&!startdate.equals("")){
                    	  startdate = MPGCommonUtil.dateFormatterFromService(startdate);
                       }
                       commpreference.setAvailabilityDate(startdate);
                       commpreference.setNoticePeriod(noticePeriod);
                       commpreference.setWebsitePreference(recuriter);
                       commpreference.setCommMailId(commMailId);
                       filterobj.setDistance(miles);
                       filterobj.setHours(hoursworked);
                       filterobj.setType(type);
                       filterobj.setShift(shift);
                       filterobj.setMinSalaryRange(minSalary);
                       filterobj.setMaxSalaryRange(maxSalary);
                       filterobj.setSalaryUnit(salaryUnit);
                     
                     preferences.setCommPreferenceVo(commpreference);
                     preferences.setFilterVo(filterobj);
                     profile.setPreference(preferences);
            }

            } catch (JSONException e) {
                 MPGCommonUtil.showPrintStackTrace(e);
        }
            
            return profile;
    
    }
	
	/**
     * Checks whether the profile has skills and complete contact details. 
     * @param response
     * @return
     */
    public boolean parseToGetProfileDetailsCheck(String response) {
    	
    	String state="";
    	String code="";
    	boolean hasSkillAndContact = false;
    	boolean hasExperience = false;
    	boolean isHavingPhones = false;
    	boolean isCondition = false;
        try {
            // A malformed body is caught and printed, and the method returns false.
            JSONObject profiledetail = new JSONObject(response);
            
                String hasSkills = "";
                
                hasSkills = validateJsonObjectHasNodeAndItsValue(profiledetail, "hasSkills");
                boolean isskills = MPGCommonUtil.getValidBooleanFromString(hasSkills);
                
              
                if(!validateJsonObjectHasNodeAndItsValue(profiledetail, "address").equalsIgnoreCase("")){
                    JSONObject addressobj = profiledetail.getJSONObject("address");
                    state = validateJsonObjectHasNodeAndItsValue(addressobj, "state");
                    code = validateJsonObjectHasNodeAndItsValue(addressobj, "code");
                    
                }
                // The phones node passes the emptiness test even as "[]", because an array's JSON
                // text is never empty; the length check that follows decides whether a phone
                // exists.
                if(!validateJsonObjectHasNodeAndItsValue(profiledetail, "phones").equalsIgnoreCase("")){
                	JSONArray phonearray = profiledetail.getJSONArray("phones");
                    if(phonearray.length()>0){
                    	isHavingPhones = true;
                    }
                }
                // The result is true only when hasSkills converts to true, at least one phone
                // entry exists, first and last names are non-empty, and the address gave a state
                // and a postal code. Unlike parseProfile, this method only reads values and leaves
                // the static flags untouched.
                if(isskills && isHavingPhones && (!validateJsonObjectHasNodeAndItsValue(profiledetail, "firstName").equalsIgnoreCase(""))
                		&& (!validateJsonObjectHasNodeAndItsValue(profiledetail, "lastName").equalsIgnoreCase(""))
                		&& (!state.equalsIgnoreCase("")) 
                		&& (!code.equalsIgnoreCase("")))
                {
                	hasSkillAndContact = true;
                }
                isCondition = hasSkillAndContact || hasExperience;
        }catch (JSONException e) {
    		MPGCommonUtil.showPrintStackTrace(e);
		}
        
        return isCondition;
    }
	
	

	/**
	 * Parses the Results from the Json Response and stores the Response values with keys in the MPGJob SearchResults object.
	 * @param result		- 	Success JSON string Response from the server.
	 * @param searchResults 
	 * @return
	 */
	public MPGJobSearchResults parseJobSearchResults(String result, MPGJobSearchResults searchResults) {
		// Entry 0 carries the count name only to fill position 0; parseJsonData reads
		// numberOfResults by its fixed key and acts on entry 1 alone.
		MPGParseTags	tagInstTotalJobCount 	=	new MPGParseTags();		
		tagInstTotalJobCount.setObjectName("numberOfResults");
		
		MPGParseTags	tagInstJobList 			=	new MPGParseTags();
		tagInstJobList.setObjectName("advertisementList");
		
		// The order of these names must match the positional cases in parseJsonData. For example
		// "publicationDate" sits at index 3, which is the case that formats milliseconds into a
		// display date.
		String[] tagNames					=	{"id","jobTitle","advLocations","publicationDate","contractType","industrySector","jobDescription","saved","applied","numberOfViews","numberOfVacancies","distance","hoursWorked","minSalaryRate","maxSalaryRate","referenceNumber", "salary"};
		// Location sub-tags in the order parseJsonData expects: region, id, name, latitude,
		// longitude.
		String[] firstLeveltagNames			=	{"region", "location_id", "location","latitude","longitude"};
		tagInstJobList.setTagnames(tagNames);
		tagInstJobList.setFirstLevelNestedTags(firstLeveltagNames);
		
		List<MPGParseTags> tagList	=	new ArrayList<MPGParseTags>();
		tagList.add(tagInstTotalJobCount);
		tagList.add(tagInstJobList);
		try {
			MPGJobSearchResults pageResults			= parseJsonData(result, tagList);
			
			// Paging merge: when earlier results holding at least one job are passed in, the new
			// page's jobs are appended to that list and the earlier object is returned, so its
			// total count stays as first read. Otherwise the new page replaces it. For example 20
			// jobs already held plus a page of 20 give one object holding 40.
			if(searchResults != null && searchResults.getJobList().size() != 0) {
				List<MPGAdvertiseMent> tempSearchList = pageResults.getJobList();
				searchResults.getJobList().addAll(tempSearchList);
			} else {
				searchResults = pageResults;
			}
			
		} catch (JSONException e) {
			// On a JSONException the argument is returned as it came in, which is null if none was
			// given.
			MPGCommonUtil.showPrintStackTrace(e);
		}
		return searchResults;
	}
	
	/**
	 * Parses the Candidate related Documents such as Vitae, coverletter etc.
	 * @param jsonArray - JSON array of candidate related documents
	 * @return  - List of MPGDocument and its detals.
	 */
	public List<MPGDocument> parseDocumentDetails(JSONArray jsonArray) {
		
		List<MPGDocument> documentList = new ArrayList<MPGDocument>();
		
		// A null or empty array yields an empty list, never null.
		if(jsonArray != null && jsonArray.length() > 0) {
			
			for(int i=0; i<jsonArray.length(); i++) {
				
				MPGDocument document = new MPGDocument();
				
				// Each element is handled on its own: a JSONException is printed and that element
				// left out, while later ones still parse. Id, name and the default-resume marker
				// are stored as trimmed text, empty when absent.
				try {
					
					JSONObject resumeDetails = (JSONObject) jsonArray.get(i);
					String docId = validateJsonObjectHasNodeAndItsValue(resumeDetails, "id");
					String docName = validateJsonObjectHasNodeAndItsValue(resumeDetails, "cvName");
					String defaultResume = validateJsonObjectHasNodeAndItsValue(resumeDetails, "defaultResume");
					
					document.setDocId(docId);
					document.setDocName(docName);
					document.setDefaultResume(defaultResume);
					
					documentList.add(document);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return documentList;
	}
	
	/**
	 * Parses the response from the server to list of MPGAdvertiseMent. 
	 * @param result
	 * @return
	 */
	public List<MPGAdvertiseMent> parseSimilarJobSearchResults(String result) {
		MPGParseTags	tagInstTotalJobCount 	=	new MPGParseTags();
		tagInstTotalJobCount.setObjectName("numberOfResults");
		
		MPGParseTags	tagInstJobList 			=	new MPGParseTags();
		tagInstJobList.setObjectName("advertisementList");
		
		List<MPGAdvertiseMent> mJobSearchResultsList = null;
		
		// Same positional names as parseJobSearchResults minus salary at index 16, so similar jobs
		// get no salary value.
		String[] tagNames					=	{"id","jobTitle","advLocations","publicationDate","contractType","industrySector","jobDescription","saved","applied","numberOfViews","numberOfVacancies","distance","hoursWorked","minSalaryRate","maxSalaryRate","referenceNumber"};
		
		// No location sub-tags are given, so each job's first location is created and set but
		// carries no region, name or coordinates.
		String[] firstLeveltagNames			=	{};
		tagInstJobList.setTagnames(tagNames);
		tagInstJobList.setFirstLevelNestedTags(firstLeveltagNames);
		
		List<MPGParseTags> tagList	=	new ArrayList<MPGParseTags>();
		tagList.add(tagInstTotalJobCount);
		tagList.add(tagInstJobList);
		try {
			// Only the job list is kept; the total count is dropped, and a JSONException gives
			// null.
			mJobSearchResultsList	=	parseJsonData(result, tagList).getJobList();
			
		} catch (JSONException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		return mJobSearchResultsList;
	}
	
	/**
	 * Parses the branch details. 
	 * @param result	-	Success Json Response String.
	 * @return	{List<MPGBranchLocator>}		-	List of branch details.
	 */
	public List<MPGBranchLocator> parseBranches(String result) {
		MPGParseTags	tagInstance 	=	new MPGParseTags();
		tagInstance.setObjectName("branches");
		
		List<MPGBranchLocator> mJobSearchResultsList = null;
		
		// Positional names for parseBranchData; index 3, "cityStatePostalCode", fills the town
		// field and index 6 the phone.
		String[] tagNames					=	{"branchName","address1","address2","cityStatePostalCode","latitude","longitude","phoneNumber"};
		tagInstance.setTagnames(tagNames);
		
		List<MPGParseTags> tagList	=	new ArrayList<MPGParseTags>();
		tagList.add(tagInstance);
		try {
			mJobSearchResultsList	=	parseBranchData(result, tagList);
			
		} catch (JSONException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		// null means the response could not be parsed or lacked the branches array.
		return mJobSearchResultsList;
	}
	
	/**
	 * Parses the enumerations API response to a LinkedHashMap
	 * @param result - Json String response from the response.
	 * @return	{Map<String, String>} map having enumerations key-value pair for the countries list.
	 */
	public LinkedHashMap<String, String> parseCountryEnum(String result) {
		
		LinkedHashMap<String, String> countryEnumValues = null;
		
		
		
		try {
			// A JSON syntax error yields null here, while a response without the expected nodes
			// yields an empty map.
			countryEnumValues	=	parseCountyEnumResponse(result);
		} catch (JSONException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		return countryEnumValues;
	}
	
	/**
	 * Walks enumerations, then country, then values, and copies each code with its text into a
	 * LinkedHashMap, so the map keeps the order keys() produced. Any missing level leaves the map
	 * empty.
	 */
	private LinkedHashMap<String, String> parseCountyEnumResponse(String jsonResponse) throws JSONException {
		    
		JSONObject		responseObject	=	null;
		JSONObject 		secondChild		=	null;
		JSONObject		thirdChild 		=	null;
		
		LinkedHashMap<String, String> countryEnumList = new LinkedHashMap<String, String>();
		
		try	{
			responseObject =  new JSONObject(jsonResponse);
			if(responseObject != null && responseObject.has("enumerations")) {
				JSONObject enumeration = (JSONObject) responseObject.get("enumerations");
				if( enumeration != null && enumeration.has("country")) {
					secondChild = (JSONObject) enumeration.get("country");
				}
				if(secondChild != null && secondChild.has("values")) {
					thirdChild 	= (JSONObject) secondChild.get("values");
				}
				if(thirdChild != null) {
					for(Iterator<String> iterator = thirdChild.keys(); iterator.hasNext();){
						String key = iterator.next();
						try{
							// A value that cannot be read is skipped silently; values are stored
							// via toString, so numbers become their text.
							Object temp = thirdChild.get(key);
							countryEnumList.put(key, temp.toString());
						} catch(JSONException exception){}
					}
				}
			}
			
		} catch(NullPointerException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		return countryEnumList;	
	}
	
	
	
	/**
	 * Parses the Phone Type Enum response
	 * @param result 	-	Json string Reposnse
	 * @return	{HashMap<String, String>}	-	Map having Enumeration Key-Value pair.
	 */
	public HashMap<String, String> parsePhoneTypeEnum(String result) {
		HashMap<String, String> phoneTypeEnumValues = null;
		
		MPGParseTags	tagInstance 	=	new MPGParseTags();
		tagInstance.setObjectName("enumerations");
		
		String[] tagNames					=	{"phoneType", "values"};
		String[] firstLeveltagNames			=	{"H", "M", "O"};
  
		tagInstance.setTagnames(tagNames);
		tagInstance.setFirstLevelNestedTags(firstLeveltagNames);
		tagInstance.setTagnames(tagNames);

		List<MPGParseTags> tagList			=	new ArrayList<MPGParseTags>();
		tagList.add(tagInstance);
		try	{
			// The result comes from parsePhoneTypeEnumResponse and is keyed by display text, not
			// by code; a JSON syntax error gives null.
			phoneTypeEnumValues 	= 	parsePhoneTypeEnumResponse(result);
		} catch (JSONException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		return phoneTypeEnumValues;
	}
	
	/**
	 * Returns the noticePeriod code-to-text pairs in an unordered HashMap, or null when the
	 * enumerations or noticePeriod node is missing, when it has no values node, or when any
	 * exception occurs.
	 */
	public HashMap<String, String> parseNoticePeriodEnum(String result) {
		JSONObject		responseObject	=	null;
		HashMap<String, String> enumerationsList = null;
		try {
			responseObject 	= 	new JSONObject(result);
			JSONObject enumresponseobject = null;
			if(responseObject != null && responseObject.has("enumerations")) {
				enumresponseobject = (JSONObject) responseObject.get("enumerations");
				if(enumresponseobject != null && enumresponseobject.has("noticePeriod")) {
					JSONObject noticePeriod = (JSONObject) enumresponseobject.get("noticePeriod");	
					enumerationsList = getNoticeperiodEnumValueMap(noticePeriod);
				}
			}
		} catch (Exception e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		return enumerationsList;
	}
	
	
	/**
	 * Collects each enumeration type it knows into one MPGEnumerationDataList and publishes it
	 * through MPGCommonUtil.setAllEnumList. Each type is stored as a TreeMap, so codes are ordered
	 * as strings: "1", "10", "2". Types absent from the response leave their setter uncalled.
	 */
	public void parseAllEnumData(String result) {
		JSONObject		responseObject	=	null;
		try {
			responseObject 	= 	new JSONObject(result);
			JSONObject enumresponseobject = null;
			 MPGEnumerationDataList enumDataListOBJ =new MPGEnumerationDataList();
			if(responseObject != null && responseObject.has("enumerations")) {
				enumresponseobject = (JSONObject) responseObject.get("enumerations");
			
				if(enumresponseobject != null && enumresponseobject.has("contractType")) {
					JSONObject contracttype = (JSONObject) enumresponseobject.get("contractType");	
					TreeMap<String, String> contractTypeEnumValues = getEnumValueMap(contracttype);
					enumDataListOBJ.setContractTypeEnum(contractTypeEnumValues);
				}
				if(enumresponseobject != null && enumresponseobject.has("phoneType")) {
					JSONObject phonetype = (JSONObject) enumresponseobject.get("phoneType");	
					TreeMap<String, String> phoneTypeEnumValues = getEnumValueMap(phonetype);
					enumDataListOBJ.setPhoneTypeEnum(phoneTypeEnumValues);
				}
				if(enumresponseobject != null && enumresponseobject.has("country")) {
				  JSONObject contryenum = (JSONObject) enumresponseobject.get("country");
				  TreeMap<String, String> countryEnumValuesMap = getEnumValueMap(contryenum);
				  enumDataListOBJ.setCountryEnum(countryEnumValuesMap);
				}
				if(enumresponseobject != null && enumresponseobject.has("educationDegrees")) {
				  JSONObject edu_degree_enum = (JSONObject) enumresponseobject.get("educationDegrees");
				  TreeMap<String, String> degreeEnumValuesMap = getEnumValueMap(edu_degree_enum);
				  enumDataListOBJ.setEducationDegreesEnum(degreeEnumValuesMap);
				}
				if(enumresponseobject != null && enumresponseobject.has("hoursWorked")) {
				  JSONObject hours_worked_enum = (JSONObject) enumresponseobject.get("hoursWorked");
				  TreeMap<String, String> hoursWorkedEnumValuesMap = getEnumValueMap(hours_worked_enum);
				  enumDataListOBJ.setHoursWorkedEnum(hoursWorkedEnumValuesMap);
				}
				if(enumresponseobject != null && enumresponseobject.has("month")) {
				  JSONObject month_enum = (JSONObject) enumresponseobject.get("month");
				  TreeMap<String, String> monthEnumValuesMap = getEnumValueMap(month_enum);
				  enumDataListOBJ.setMonthEnum(monthEnumValuesMap);
				}
				if(enumresponseobject != null && enumresponseobject.has("skillLevel")) {
				  JSONObject skill_level_enum = (JSONObject) enumresponseobject.get("skillLevel");
				  TreeMap<String, String> skillLevelEnumValuesMap = getEnumValueMap(skill_level_enum);
				  enumDataListOBJ.setSkillLevelEnum(skillLevelEnumValuesMap);
				}
				if(enumresponseobject != null && enumresponseobject.has("noticePeriod")) {
					JSONObject noticePeriod = (JSONObject) enumresponseobject.get("noticePeriod");	
					TreeMap<String, String> contractTypeEnumValues = getEnumValueMap(noticePeriod);
					enumDataListOBJ.setNotiocePeriodeEnum(contractTypeEnumValues);
				}
			  	if(enumresponseobject != null && enumresponseobject.has("workShifts")) {
				  JSONObject work_shift_enum = (JSONObject) enumresponseobject.get("workShifts");
				  TreeMap<String, String> workShiftValuesMap = getEnumValueMap(work_shift_enum);
				  enumDataListOBJ.setWorkShifts(workShiftValuesMap);
				 }
			  	if(enumresponseobject != null && enumresponseobject.has("year")) {
				  JSONObject yearsEnum = (JSONObject) enumresponseobject.get("year");
				  TreeMap<String, String> YearsValuesMap = getEnumValueMap(yearsEnum);
				  enumDataListOBJ.setYearEnum(YearsValuesMap);
				 }
			  	if(enumresponseobject != null && enumresponseobject.has("yearsOfExp")) {
				  JSONObject years_of_exp_enum = (JSONObject) enumresponseobject.get("yearsOfExp");
				  TreeMap<String, String> yearOfExpMap = getEnumValueMap(years_of_exp_enum);
				  enumDataListOBJ.setYearsOfExp(yearOfExpMap);
				 }
			  	// The list is published only when the enumerations node exists and only after
			  	// every type is read; a JSONException partway through is printed and
			  	// setAllEnumList is not called.
			  	MPGCommonUtil.setAllEnumList(enumDataListOBJ);
			   
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns null when there is no values node, otherwise a TreeMap from code to text ordered by
	 * the code strings.
	 */
	private TreeMap<String, String> getEnumValueMap(JSONObject valueJsonObjct) throws JSONException{
		JSONObject enumValues = null;
		TreeMap<String, String> enumValuesMap = null;
		if(valueJsonObjct != null && valueJsonObjct.has("values")) {
			enumValues = (JSONObject) valueJsonObjct.get("values");
			enumValuesMap = new TreeMap<String, String>();
			for(Iterator<String> keys = enumValues.keys(); keys.hasNext();){
				String key = keys.next();
		    	String value = enumValues.get(key).toString();
				enumValuesMap.put(key, value);
			}
	}
		return enumValuesMap;
	}
	/**
	 * Same pairs as getEnumValueMap but in an unordered HashMap; null when values is absent.
	 */
	private HashMap<String, String> getNoticeperiodEnumValueMap(JSONObject valueJsonObjct) throws JSONException{
		JSONObject enumValues = null;
		HashMap<String, String> enumValuesMap = null;
		if(valueJsonObjct != null && valueJsonObjct.has("values")) {
			enumValues = (JSONObject) valueJsonObjct.get("values");
			enumValuesMap = new HashMap<String, String>();
			for(Iterator<String> keys = enumValues.keys(); keys.hasNext();){
				String key = keys.next();
		    	String value = enumValues.get(key).toString();
				enumValuesMap.put(key, value);
			}
	}
		return enumValuesMap;
	}
    
	/**
	 * Inverts the phoneType enumeration: each description, after MPGCommonUtil.removeExtraSpace,
	 * becomes a key mapping back to its code, so a chosen label can be turned into the code the
	 * service expects. For example {"M":"Mobile"} yields {"Mobile":"M"}; when two codes share a
	 * description, the one iterated last wins.
	 */
	private HashMap<String, String> parsePhoneTypeEnumResponse(String jsonResponse) throws JSONException {
		    
		JSONObject		responseObject	=	null;
		JSONObject 		secondChild		=	null;
		JSONObject		thirdChild 		=	null;
		
		HashMap<String, String> phoneTypeEnumList = new HashMap<String, String>();
		
		try	{
			responseObject =  new JSONObject(jsonResponse); //jsonResponse..  json object contain the response data
			
			if(responseObject != null && responseObject.has("enumerations"))
			{
				JSONObject enumeration = (JSONObject) responseObject.get("enumerations");
				
				if( enumeration != null & enumeration.has("phoneType"))
					secondChild = (JSONObject) enumeration.get("phoneType");
				
				if(secondChild != null && secondChild.has("values")) 
					thirdChild 	= (JSONObject) secondChild.get("values");	
			
				if(thirdChild != null)
				{
					for(Iterator<String> iter = thirdChild.keys(); iter.hasNext();)
					{
						String key = iter.next();
						try
						{
							String value = thirdChild.getString(key);
							value = MPGCommonUtil.removeExtraSpace(value);
							
							phoneTypeEnumList.put(value, key);
						} 
						catch(JSONException exception){}
					}
				}
			}
		}
		catch(NullPointerException e) 
		{
			MPGCommonUtil.showPrintStackTrace(e);
		}
		return phoneTypeEnumList;	
	}
	/**
	 * Parses the months enum
	 * @param result -	Json response
	 * @return {ArrayList<String>}
	 */
	public ArrayList<String> parseMonthEnum(String result, Context context) {
		// A JSON syntax error gives null; missing nodes give an empty list.
		ArrayList<String> monthEnumValues = null;
		
		try	{
			monthEnumValues	= parseMonthEnumResponse(result, context);
		} 
		catch (JSONException e) 
		{
			MPGCommonUtil.showPrintStackTrace(e);
		}
		return monthEnumValues;
	}
	
	
	/**
	 * Returns month names ordered by their numeric codes rather than alphabetically.
	 */
	private ArrayList<String> parseMonthEnumResponse(String jsonResponse, Context context) throws JSONException
	{
		
		JSONObject		responseObject	=	null;
		JSONObject 		secondChild		=	null;
		JSONObject		thirdChild 		=	null;
		
		ArrayList<String> monthEnumList = new ArrayList<String>();
		
		try	{
			
			responseObject =  new JSONObject(jsonResponse);
			if(responseObject != null && responseObject.has("enumerations")) {
				JSONObject enumeration = (JSONObject) responseObject.get("enumerations");
				if( enumeration != null && enumeration.has("month")) {
					secondChild = (JSONObject) enumeration.get("month");
				}
				if(secondChild != null && secondChild.has("values")) {
					thirdChild 	= secondChild.getJSONObject("values");
				}
				if(thirdChild != null) {
					Iterator<?> keys = thirdChild.keys();
					TreeMap<Integer,String> map = new TreeMap<Integer,String>();
					  
					while( keys.hasNext() ){
						String key = (String)keys.next();
					    String value = thirdChild.get(key).toString();
					    // A key that is not an integer is printed and mapped to 0, so several such
					    // keys overwrite one another and end up first in the list.
					    int intkey = 0;
					    try{
					    	intkey = Integer.parseInt(key);
					    }catch(Exception e){
					    	e.printStackTrace();
					    }
					    map.put(intkey, value);
					}
					// Reading the TreeMap in key order gives, for
					// {"2":"Feb","1":"Jan","12":"Dec"}, the list [Jan, Feb, Dec]; string ordering
					// would have put 12 before 2.
					Set<Map.Entry<Integer, String>> set2 = map.entrySet();
					Iterator<Map.Entry<Integer, String>> iterator2 = set2.iterator();
			        while(iterator2.hasNext()) {
			           Map.Entry<Integer,String> me2 = iterator2.next();
			           monthEnumList.add(me2.getValue().toString());
			        }
					
				}
					
			}
		} catch(NullPointerException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		
		return monthEnumList;	
	}
	
	/**
	 * Parses the years enum
	 * @param result	- 	Json response to be parsed.
	 * @return {ArrayList<String>}	-	List of years.
	 */
	public ArrayList<String> parseYearEnum(String result) {
		ArrayList<String> yearEnumValues = null;
		
		try	{
			yearEnumValues	= parseYearEnumResponse(result);
		} catch (JSONException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		return yearEnumValues;
	}
	
	
	
	/**
	 * Collects only the year texts, dropping their codes, and sorts them as strings.
	 */
	private ArrayList<String> parseYearEnumResponse(String jsonResponse) throws JSONException {
	    
		JSONObject		responseObject	=	null;
		JSONObject 		secondChild		=	null;
		JSONObject		thirdChild 		=	null;
	    
		ArrayList<String> yearEnumList = new ArrayList<String>();
		
		try	{
			responseObject =  new JSONObject(jsonResponse);
			if(responseObject != null && responseObject.has("enumerations")) {
				JSONObject enumeration = (JSONObject) responseObject.get("enumerations");
				if( enumeration != null && enumeration.has("year")) {
					secondChild = (JSONObject) enumeration.get("year");
				}
				if(secondChild != null && secondChild.has("values")) { 
					thirdChild 	= secondChild.getJSONObject("values");
				}
				if(thirdChild != null) {
					Iterator<?> keys = thirdChild.keys();
					while( keys.hasNext() ){
						String key = (String)keys.next();
					    String value = thirdChild.get(key).toString();
					    yearEnumList.add(value);
					}
					
					// String sort matches numeric order only for values of equal length; "9" would
					// sort after "10".
					Collections.sort(yearEnumList);
					
				}
			}
		} catch(NullPointerException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		return yearEnumList;	
	}
	
	/**
	 * Parses the Degree enumeration.
	 * @param result 	-	Json String response
	 * @return	{Map<String, String>}	-	TreeMap containing the Enumeration Key-Value pair.
	 */
	public Map<String, String> parseDegreeEnum(String result) {
		Map<String, String> degreeEnumValues = null;
		
		try {
			degreeEnumValues	=	parseDegreeEnumResponse(result);
		} catch (JSONException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		return degreeEnumValues;
	}
	
	/**
	 * Returns degree codes ordered by their descriptions, using MyComparator over the unsorted
	 * map.
	 */
	private Map<String, String> parseDegreeEnumResponse(String jsonResponse) throws JSONException {
		    
		JSONObject		responseObject	=	null;
		JSONObject 		secondChild		=	null;
		JSONObject		thirdChild 		=	null;
        
		Map<String, String> degreeEnumList = new HashMap<String, String>();
		
		try	{
			responseObject =  new JSONObject(jsonResponse);
			
			if(responseObject != null && responseObject.has("enumerations")) {
				JSONObject enumeration = (JSONObject) responseObject.get("enumerations");
				
				if( enumeration != null && enumeration.has("educationDegrees")) {
					secondChild = (JSONObject) enumeration.get("educationDegrees");
				}
				
				if(secondChild != null && secondChild.has("values")) {
					thirdChild 	= secondChild.getJSONObject("values");
				}
				
				if(thirdChild != null) {
					
					Iterator<?> keys = thirdChild.keys();
					while( keys.hasNext() ) {
						String key = (String)keys.next();
					    String value = thirdChild.get(key).toString();
					    degreeEnumList.put(key, value);
					}
					// Sort the degrees by their descriptions
					MyComparator comp = new MyComparator(degreeEnumList);
					// The TreeMap compares keys by looking up their descriptions in the original
					// HashMap, so two codes with the same description compare as equal and only
					// one of them survives putAll.
					Map<String, String> newMap = new TreeMap<String, String>(comp);
					newMap.putAll(degreeEnumList);
					
					
					degreeEnumList	=	newMap;
						 	
					}
			}
		} catch(NullPointerException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		return degreeEnumList;	
	}
	
	/**
	 * Parses the Skill years enumeration.
	 * @param result 	-	Json String response
	 * @return	{HashMap<String, String>}	-	Map containing the Enumeration Key-Value pair.
	 */
	public HashMap<String, String> parseSkillYearsEnum(String result) {
		HashMap<String, String> degreeEnumValues = null;
		
		try {
			degreeEnumValues	=	parseSkillYearsEnumResponse(result);
		} catch (JSONException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		return degreeEnumValues;
	}
	
	/**
	 * Copies enumerations, then yearsOfExp, then values into an unordered HashMap; any missing
	 * level gives an empty map.
	 */
	private HashMap<String, String> parseSkillYearsEnumResponse(String jsonResponse) throws JSONException {
		    
		JSONObject		responseObject	=	null;
		JSONObject 		secondChild		=	null;
		JSONObject		thirdChild 		=	null;
        
		HashMap<String, String> degreeEnumList = new HashMap<String, String>();
		
		try	{
			responseObject =  new JSONObject(jsonResponse);
			
			if(responseObject != null && responseObject.has("enumerations")) {
				JSONObject enumeration = (JSONObject) responseObject.get("enumerations");
				
				if( enumeration != null && enumeration.has("yearsOfExp")) {
					secondChild = (JSONObject) enumeration.get("yearsOfExp");
				}
				
				if(secondChild != null && secondChild.has("values")) {
					thirdChild 	= secondChild.getJSONObject("values");
				}
				
				if(thirdChild != null) {
					
					Iterator<?> keys = thirdChild.keys();
					while( keys.hasNext() ) {
						String key = (String)keys.next();
					    String value = thirdChild.get(key).toString();
					    degreeEnumList.put(key, value);
					}
						 	
					}
			}
		} catch(NullPointerException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		return degreeEnumList;	
	}
	
	/**
	 * Orders map keys by the values they map to in the map given to the constructor; it uses raw
	 * types, so the looked-up values are cast to String at compare time.
	 */
	class MyComparator implements Comparator{

        Map map;
      
        public MyComparator(Map map) {
            this.map = map;
        }

        @Override
        public int compare(Object o1, Object o2) 
        {
           // Example: with {"B1":"Arts","A9":"Science"}, "B1" sorts before "A9" because "Arts"
           // precedes "Science".
           return ((String) map.get(o1)).compareTo((String)map.get(o2));
        }  
    }
	
	
	/**
	 * Parses the SortingCriteria enumeration.
	 * @param result 	-	Json String response
	 * @return	{HashMap<String, String>}	-	Map containing the Enumeration Key-Value pair.
	 */
	public HashMap<String, String> parseSortingCriteria(String result) {
		HashMap<String, String> sortingCriteriaEnumValues = null;
		
		try {
			sortingCriteriaEnumValues	=	parseSortingCriteriaResponse(result);
		} catch (JSONException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		return sortingCriteriaEnumValues;
	}
	
	/**
	 * Copies enumerations, then sortingCriteria, then values into a HashMap. Any missing level
	 * gives an empty map, and a JSON syntax error propagates to parseSortingCriteria, which
	 * returns null.
	 */
	private HashMap<String, String> parseSortingCriteriaResponse(String jsonResponse) throws JSONException {
	    
		JSONObject		responseObject	=	null;
		JSONObject 		secondChild		=	null;
		JSONObject		thirdChild 		=	null;
		
		HashMap<String, String> sortingCriteriaEnumList = new HashMap<String, String>();
		
		try	{
		    
			responseObject =  new JSONObject(jsonResponse);
			
			if(responseObject.has("enumerations")) {
			    
				JSONObject enumeration = (JSONObject) responseObject.get("enumerations");
				
				if(enumeration != null) {
				    
				    if(enumeration.has("sortingCriteria")) {
					   secondChild = (JSONObject) enumeration.get("sortingCriteria");
				    }
				    
				    if(secondChild != null && secondChild.has("values")) { 
				       thirdChild 	= secondChild.getJSONObject("values");
				    }
				    
				    if(thirdChild != null) {
					   Iterator<?> keys = thirdChild.keys();
					   while( keys.hasNext() ) {
						  String key = (String)keys.next();
						  String value = thirdChild.get(key).toString();
						  sortingCriteriaEnumList.put(key, value);
					   }
				    } 
				}
		    }
		}  
		catch(NullPointerException e) 
		{
			MPGCommonUtil.showPrintStackTrace(e);
		}
		return sortingCriteriaEnumList;	
	}
	
	
	
	public ArrayList<MPGExperience> parseGetCandidateExperience(String result) {
		ArrayList<MPGExperience> mpgExperienceList = new ArrayList<MPGExperience>();

   
		// The response parser never returns null; on errors it gives the entries parsed so far.
		mpgExperienceList=parseGetCandidateExperienceResponse(result);
			return mpgExperienceList;
   
	
	}
	/**
	 * Parses the candidate job history.
	 * @param jsonResponse
	 * @return
	 */
	public ArrayList<MPGExperience> parseGetCandidateExperienceResponse(String jsonResponse) {
	    
		JSONObject responseObject;
		ArrayList<MPGExperience> mpgExperienceList = new ArrayList<MPGExperience>();
		
		try {
			responseObject = new JSONObject(jsonResponse);
			
	   
		        // A missing jobJistory array throws JSONException, caught below, which yields an
		        // empty list.
		        JSONArray candidateJobHistory = responseObject.getJSONArray("jobJistory");
    
		        for(int i=0; i<candidateJobHistory.length(); i++) {
		        	JSONObject jobHistory = candidateJobHistory.getJSONObject(i);
		        	MPGExperience mpgExperience = new MPGExperience();
		        	
		        	mpgExperience.setCompanyName(validateJsonObjectHasNodeAndItsValue(jobHistory, "company"));
		        	mpgExperience.setDescription(validateJsonObjectHasNodeAndItsValue(jobHistory, "jobDesc"));
		        	mpgExperience.setTitle(validateJsonObjectHasNodeAndItsValue(jobHistory, "jobTitle"));
		        	mpgExperience.setId(validateJsonObjectHasNodeAndItsValue(jobHistory, "id"));
		        	// Month, year and full-date fields are all copied as trimmed text without
		        	// conversion.
		        	mpgExperience.setPresent(validateJsonObjectHasNodeAndItsValue(jobHistory, "present"));
		        	
		        	mpgExperience.setStartMonth(validateJsonObjectHasNodeAndItsValue(jobHistory, "startMonth"));
		        	mpgExperience.setStartYear(validateJsonObjectHasNodeAndItsValue(jobHistory, "startYear"));
		        	mpgExperience.setEndMonth(validateJsonObjectHasNodeAndItsValue(jobHistory, "endMonth"));
		        	mpgExperience.setEndYear(validateJsonObjectHasNodeAndItsValue(jobHistory, "endYear"));
		        	
		        	mpgExperience.setStartDate(validateJsonObjectHasNodeAndItsValue(jobHistory, "fromDate"));
		        	mpgExperience.setEndDate(validateJsonObjectHasNodeAndItsValue(jobHistory, "toDate"));
		        	
		        	// An entry whose toDate is missing, null or blank is marked as still running
		        	// through setTillDate(true); otherwise that flag is left at its default.
		        	if(mpgExperience.getEndDate().isEmpty()
		        			|| mpgExperience.getEndDate().equals("")
		        			|| mpgExperience.getEndDate().length()<=0
		        			) {
		        		
		        		mpgExperience.setTillDate(true);
		        	}
		        	
		        	mpgExperienceList.add(mpgExperience);
		        }
		    } catch (JSONException e) {
				 MPGCommonUtil.showPrintStackTrace(e);
			} catch(NullPointerException e) {
				MPGCommonUtil.showPrintStackTrace(e);
			}
		
		return mpgExperienceList;		
	}
	
	
	/**
	 * Returns the trimmed value of the node, or an empty string when the node is missing, null or blank.
	 * @param jsonObject
	 * @param nodename
	 * @return
	 */
	private String validateJsonObjectHasNodeAndItsValue(JSONObject jsonObject, String nodename) {
	    String nodeValue = "";
	    
	    try {
            // getString turns numbers and booleans into text and nested objects or arrays into
            // their JSON text, so callers use a non-empty result to test that a node such as
            // address or phones exists. For example " 42 " gives "42", a JSON null or the text
            // "null" gives "", and {"a":1} gives its JSON text.
            nodeValue = (jsonObject.has(nodename)
              	&& jsonObject.getString(nodename) != null
              	&& !jsonObject.isNull(nodename)
              	&& (jsonObject.getString(nodename).trim().length() != 0)
              	&& !jsonObject.getString(nodename).equals("null")) ? jsonObject.get(nodename).toString().trim()	:	"";
        } catch (JSONException e) {
            // A JSONException here is printed and the empty string returned, so a JSONException
            // never leaves this helper.
            e.printStackTrace();
            nodeValue	=	"";
        }
	    
	    return nodeValue;
	}
	
	

	public ArrayList<MPGEducation> parseGetCandidateEducation(String result) {
		ArrayList<MPGEducation> mpgEducationList;
		mpgEducationList = new ArrayList<MPGEducation>();

		// The response parser never returns null; errors give the entries read so far.
		mpgEducationList = parseGetCandidateEducationResponse(result);
		return mpgEducationList;
	
	}

	public ArrayList<MPGEducation> parseGetCandidateEducationResponse(
			String jsonResponse) {

		ArrayList<MPGEducation> mpgEducationList = new ArrayList<MPGEducation>();

		JSONObject responseObject;
		try {
			responseObject = new JSONObject(jsonResponse);
			// A missing educations array throws JSONException, which is caught and yields an empty
			// list.
			JSONArray candidateEducation = responseObject.getJSONArray("educations");
			for(int i=0; i<candidateEducation.length(); i++) {
	        	JSONObject education = candidateEducation.getJSONObject(i);
	        	MPGEducation mpgEducation = new MPGEducation();
	        	mpgEducation.setUniversityName(validateJsonObjectHasNodeAndItsValue(education, "schoolName"));
	        
	        	String degreeId = validateJsonObjectHasNodeAndItsValue(education, "degree");
	    		String degreeDesc = validateJsonObjectHasNodeAndItsValue(education, "degreeDesc");
				String courseName = validateJsonObjectHasNodeAndItsValue(education, "courseName");
				
				mpgEducation.setCourseKey(degreeId);
				
				mpgEducation.setCourse(degreeDesc);
				mpgEducation.setSpecialization(courseName);
	        	
	        	// graduated is false only for the text "0"; any other value, including the empty
	        	// string from a null node, counts as true.
	        	if(education.has("graduated")){
	        		mpgEducation.setGraduated(validateJsonObjectHasNodeAndItsValue(education, "graduated").equals("0")?false:true);
	        	}
	        	// A month or year key, even one whose value is null, forces graduated to true and
	        	// overrides a "0" read just above, because has() tests only that the key exists.
	        	if(education.has("month")){
	        		mpgEducation.setGraduatedMonth(validateJsonObjectHasNodeAndItsValue(education, "month"));
	        		mpgEducation.setGraduated(true);
	        	}
	        	if(education.has("year")){
	        		mpgEducation.setGraduatedYear(validateJsonObjectHasNodeAndItsValue(education, "year"));
	        		mpgEducation.setGraduated(true);
	        	}
	        	mpgEducation.setRecordId(validateJsonObjectHasNodeAndItsValue(education, "id"));
	        	mpgEducation.setCountry(validateJsonObjectHasNodeAndItsValue(education, "country"));
	         	mpgEducationList.add(mpgEducation);
	        }
			

		
		} catch (JSONException e) {
			 MPGCommonUtil.showPrintStackTrace(e);
		} catch(NullPointerException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		
		
		return mpgEducationList;
	}

  		public MPGContact parseGetCandidateProfile(String result){  
  		    MPGContact mpgContact = MPGContact.getInstance();
              	// The returned contact is the new object built by the response parser, not the
              	// instance from MPGContact.getInstance().
              	mpgContact = parseGetCandidateProfileResponse(result);
  			return mpgContact;
  		
  		}

  		public MPGContact parseGetCandidateProfileResponse(String jsonResponse) {
		        
  		    JSONObject responseObject;
  		     MPGContact mpgContact = new  MPGContact();
  		    
  		    try {
  		        responseObject = new JSONObject(jsonResponse);
  		       
              JSONObject address = null;
  		   
                mpgContact.setFirstName(validateJsonObjectHasNodeAndItsValue(responseObject, "firstName"));
                mpgContact.setMiddleName(validateJsonObjectHasNodeAndItsValue(responseObject, "middleName"));
                mpgContact.setLastName(validateJsonObjectHasNodeAndItsValue(responseObject, "lastName"));
                
                // The address block runs only when the node holds a non-empty value; address stays
                // null otherwise, which later makes the contact check fail.
                if(!validateJsonObjectHasNodeAndItsValue(responseObject, "address").equals("")) {
                	address = (JSONObject)responseObject.get("address");
                	mpgContact.setStrAddress1(validateJsonObjectHasNodeAndItsValue(address, "address1"));
                	mpgContact.setStrAddress2(validateJsonObjectHasNodeAndItsValue(address, "address2"));
                	mpgContact.setCity(validateJsonObjectHasNodeAndItsValue(address, "city"));
                	mpgContact.setRegion(validateJsonObjectHasNodeAndItsValue(address, "state"));
                	mpgContact.setCountry(validateJsonObjectHasNodeAndItsValue(address, "country"));
                	mpgContact.setCountryDesc(validateJsonObjectHasNodeAndItsValue(address, "countryDesc"));
                	mpgContact.setZipCode(validateJsonObjectHasNodeAndItsValue(address, "code"));
                	mpgContact.setAddressId(validateJsonObjectHasNodeAndItsValue(address, "id"));
                }
                JSONObject phone = null;
                if(!validateJsonObjectHasNodeAndItsValue(responseObject, "phones").equals("")){
                	JSONArray phones =  responseObject.getJSONArray("phones");
                	// Phone choice: the first entry whose primary flag is "y" in any case wins and
                	// stops the loop. An entry without a primary key sets the choice to the
                	// array's first element but the loop keeps looking. So
                	// [{number:A},{number:B,primary:Y}] picks B, [{number:A,primary:N}] picks
                	// none, and [{number:A,primary:N},{number:B}] picks A.
                	for(int phindex=0;phindex<phones.length();phindex++){
                		JSONObject phobject = (JSONObject)phones.get(phindex);
                		if(phobject.has("primary")){
                			if(validateJsonObjectHasNodeAndItsValue(phobject, "primary").equalsIgnoreCase("y")){
                				phone = phones.getJSONObject(phindex);
                				break;
                			}
                		}else{
                			phone = phones.getJSONObject(0);
                		}
                	}
                    if(phone != null) {
                        mpgContact.setMobileNo(validateJsonObjectHasNodeAndItsValue(phone, "number"));
                        mpgContact.setPhoneType(validateJsonObjectHasNodeAndItsValue(phone, "phoneType"));
                        mpgContact.setPhonePrimary(validateJsonObjectHasNodeAndItsValue(phone, "primary"));
                        mpgContact.setPhoneId(validateJsonObjectHasNodeAndItsValue(phone, "id"));
                    }
                }
                
                // isHavingContact becomes true only when an address and a chosen phone both exist
                // and the phone number, phone type, first name, last name, state and postal code
                // are all non-empty. A parse error before this point leaves the flag unchanged.
                if((address != null && phone != null)&&
                	(!validateJsonObjectHasNodeAndItsValue(phone, "number").equalsIgnoreCase(""))
                	&& (!validateJsonObjectHasNodeAndItsValue(phone, "phoneType").equalsIgnoreCase(""))
                	&& (!validateJsonObjectHasNodeAndItsValue(responseObject, "firstName").equalsIgnoreCase(""))
                	&& (!validateJsonObjectHasNodeAndItsValue(responseObject, "lastName").equalsIgnoreCase(""))
                	&& (!validateJsonObjectHasNodeAndItsValue(address, "state").equalsIgnoreCase(""))
                	&& (!validateJsonObjectHasNodeAndItsValue(address, "code").equalsIgnoreCase(""))) 
                {
                	MPGConstants.isHavingContact = true;
                }else{
                	MPGConstants.isHavingContact = false;
                }
                
             
  		    }catch (JSONException e) {
				 MPGCommonUtil.showPrintStackTrace(e);
			} catch(NullPointerException e) {
				MPGCommonUtil.showPrintStackTrace(e);
			}
		    
		        return mpgContact;
		        
		    }
  		
  		
  		public ArrayList<MPGGetAllSkills> parseAllSkills(String result){
  		  
  		     // Parse errors and a missing skills array give an empty list, never null.
  		     return parseGetAllSkillsResponse(result);
  		
  		}
  		
  		public ArrayList<MPGGetAllSkills> parseGetAllSkillsResponse(String jsonResponse) {
  		    
  		    JSONObject responseObject;
  		    ArrayList<MPGGetAllSkills> mpgGetAllSkillsList = new ArrayList<MPGGetAllSkills>();
              try {
                  responseObject = new JSONObject(jsonResponse);
                  JSONArray skills = responseObject.getJSONArray("skills");
                  for(int i=0; i<skills.length(); i++) {
                      JSONObject skill = skills.getJSONObject(i);
                      MPGGetAllSkills mpgGetAllSkills = new MPGGetAllSkills();
                      // Each skill keeps id, parent skill, description and name as trimmed text;
                      // this response uses the lowercase keys skilldescription and skillname.
                      mpgGetAllSkills.setSkillId(validateJsonObjectHasNodeAndItsValue(skill, "id"));
                      mpgGetAllSkills.setParentSkill(validateJsonObjectHasNodeAndItsValue(skill, "parentSkill"));
                      mpgGetAllSkills.setSkillDesc(validateJsonObjectHasNodeAndItsValue(skill, "skilldescription"));
                      mpgGetAllSkills.setSkillName(validateJsonObjectHasNodeAndItsValue(skill, "skillname"));
                      mpgGetAllSkillsList.add(mpgGetAllSkills);
                  }
              } catch (JSONException e) {
				 MPGCommonUtil.showPrintStackTrace(e);
              } catch(NullPointerException e) {
				MPGCommonUtil.showPrintStackTrace(e);
              }
  		    
              return mpgGetAllSkillsList;
          }
  		
  		
  		  public ArrayList<MPGSkills> parseCandidateProfileSkills(String result, Context context){
  		  
  		     return parseCandidateProfileSkillsResponse(result, context);
  		
  		}
  		  public ArrayList<MPGSkills> parseCandidateProfileSkillsResponse(String jsonResponse, Context context) {
  		    
  		    JSONObject responseObject;
  		    ArrayList<MPGSkills> mpgCandidateProfileSkillsList = new ArrayList<MPGSkills>();
              try {
                  responseObject = new JSONObject(jsonResponse);
                  JSONArray skills = responseObject.getJSONArray("skills");
                  // The shared MPGConstants.isHavingSkills flag follows the array: true when it
                  // has entries, false when empty. A missing array throws before this point and
                  // leaves the flag unchanged.
                  if(skills.length() >0 ) {
                	  MPGConstants.isHavingSkills = true;
                  for(int i=0; i<skills.length(); i++) {
                      JSONObject skill = skills.getJSONObject(i);
                      MPGSkills mpgCandidateSkills = new MPGSkills();
                      // Only the codes BEG, NOV and EXP map to the localized beginner, average and
                      // expert strings from the given context; numeric codes and anything else
                      // give an empty proficiency, unlike parseProfile, which also accepts "0",
                      // "1" and "2".
                      mpgCandidateSkills.setProficiency(validateJsonObjectHasNodeAndItsValue(skill, "level").equals("BEG")? 
                   		   context.getString(R.string.mpg_skills_beginner):(validateJsonObjectHasNodeAndItsValue(skill, "level").equals("NOV") ? 
                   		   context.getString(R.string.mpg_skills_average):(validateJsonObjectHasNodeAndItsValue(skill, "level").equals("EXP") ? 
                   		   context.getString(R.string.mpg_skills_expert):"")));
                      mpgCandidateSkills.setSkillId(validateJsonObjectHasNodeAndItsValue(skill, "skillId"));
                      mpgCandidateSkills.setSkillName(validateJsonObjectHasNodeAndItsValue(skill, "skillName"));
                      mpgCandidateSkills.setRecordId(validateJsonObjectHasNodeAndItsValue(skill, "id"));
                      mpgCandidateSkills.setYearsOfSkillExperience(validateJsonObjectHasNodeAndItsValue(skill, "yearsOfExpirience"));
                      mpgCandidateProfileSkillsList.add(mpgCandidateSkills);
                  }
                  }else{
                	  MPGConstants.isHavingSkills = false;
                  }
              } catch (JSONException e) {
				 MPGCommonUtil.showPrintStackTrace(e);
              } catch(NullPointerException e) {
				MPGCommonUtil.showPrintStackTrace(e);
              }
  		    
              return mpgCandidateProfileSkillsList;
          }
  		   
  		/**
  		 * A JSON syntax error gives null.
  		 */
  		public LinkedHashMap<String, String> parseRegion(String result){
  		    LinkedHashMap<String, String> regionEnumKeyValues = null;
  		
  		    try {
  			   regionEnumKeyValues	=	parseRegionResponse(result);
  		    } catch (JSONException e) {
  			   MPGCommonUtil.showPrintStackTrace(e);
  		    }
  		    return regionEnumKeyValues;
  	    }
  		   
  		/**
  		 * Expects a top-level array of pairs and keeps their order, so
  		 * [["K1","First"],["K2","Second"]] gives {K1=First, K2=Second}. Only the first two items
  		 * of each pair are used, and a repeated key overwrites the earlier value while keeping its
  		 * original position.
  		 */
  		private LinkedHashMap<String, String> parseRegionResponse(String jsonResponse) throws JSONException {
			      
					JSONArray		  childArray 	    =	null;
					JSONArray 	    responseArray	=	null;
  	            String	      key           = "";
  	            String	      value         = "";
					
					LinkedHashMap<String, String> regionEnumList = new LinkedHashMap<String, String>();
					
					    responseArray =  new JSONArray(jsonResponse);
					    
					    if(responseArray.length() > 0) {
					       for (int i = 0; i < responseArray.length(); i++) {
					    	   childArray = (JSONArray) responseArray.get(i);
					    	   for (int j=0; j<childArray.length(); j++) {
					    		   if(j==0) {
               						    key   = childArray.getString(j);
               					    } else if(j==1) {
               						    value = childArray.getString(j);
               					    }
					    	   }
  					            regionEnumList.put(key, value);
					        }	 
					    } 
					    
					return regionEnumList;	
				}

  		public List<MPGMyJobApplications> parseMyApplications(String result) {
  			List<MPGMyJobApplications> mJobSearchResultsList = null;
  			
		  	MPGParseTags	tagInstance 	=	new MPGParseTags();
		  	tagInstance.setObjectName("applications");
		  	
		  	// Positional names for parseJobApplicationsData: 0 date applied, 1 nested
		  	// advertisement, 2 status, 3 advertisement id.
		  	String[] tagNames					=	{"dateApplied","advertisementBean", "status", "advertisementID"};
		  	String [] firstLeveltagNames;
			       // Nested advertisement fields in position order: candidate profile, candidate
			       // skills, contract type text, industry sector, description, title, publication
			       // date and reference number.
			       firstLeveltagNames		=	new String [] {"candidateProfile", "candidateSkills", "contractTypeDesc", "industrySector", "jobDescription", "jobTitle", "publicationDate", "referenceNumber"};
		  	tagInstance.setFirstLevelNestedTags(firstLeveltagNames);
		  	tagInstance.setTagnames(tagNames);
						
		  	
		  	try {
		  		// JSON errors, including a missing applications array or a missing dateApplied,
		  		// give null.
		  		mJobSearchResultsList	=	parseJobApplicationsData(result, tagInstance);
		  		
		  	} catch (JSONException e) {
		  		MPGCommonUtil.showPrintStackTrace(e);
		  	}
		  	return mJobSearchResultsList;
  		}
  		  		
  		
  		/**
	     * Parses the list of job applications and stores them to a list of MPGMyJobApplications
	     * @param jsonResponse 
	     * @param jsonpathList
	     * @return
	     * @throws JSONException
	     */
     	public List<MPGMyJobApplications> parseJobApplicationsData(String jsonResponse, MPGParseTags jsonpathList) throws JSONException {

     	JSONArray 				responseArray	=	null;
     	JSONObject              responseObject = null;
		JSONObject 				appArrayObject	=	null;
     	List<MPGMyJobApplications>		myJobApplications= new ArrayList<MPGMyJobApplications>();

     	try {
     		responseObject = new JSONObject(jsonResponse); 
     	} catch(NullPointerException e) {
 			MPGCommonUtil.showPrintStackTrace(e);
 		}
 		// A response carrying errorCode is treated as having no applications and returns the empty
 		// list.
 		if(responseObject != null  && responseObject.has("errorCode")) {
 		} else {
     	responseArray = responseObject.getJSONArray(jsonpathList.getObjectName());
         
			// With an empty tag array nothing is read and the empty list is returned.
			if(jsonpathList.getTagnames().length > 0) {
				
				String[] tagStrings 				= 	jsonpathList.getTagnames();
				String [] firstLevelNestedTags 	= 	jsonpathList.getFirstLevelNestedTags();
				
				for(int jsonpathListLength=0; jsonpathListLength<responseArray.length(); jsonpathListLength++) {

    					MPGMyJobApplications application  = new MPGMyJobApplications();
    					appArrayObject = (JSONObject) responseArray.get(jsonpathListLength);
    					
    					for(int ptagStringsCount=0; ptagStringsCount<tagStrings.length; ptagStringsCount++) {
    			        	switch(ptagStringsCount) {
							case 0:
							    // dateApplied is read with get(), not the validating helper: a
							    // missing key throws JSONException for the whole call, and a
							    // number comes back as its plain text, such as milliseconds,
							    // without date formatting.
							    application.setDateApplied(String.valueOf(appArrayObject.get(tagStrings[ptagStringsCount])));
									break;
							case 1:
    							MPGAdvertiseMent jobDetailInstance = new MPGAdvertiseMent(activity);
								// The nested advertisementBean must be a JSON object. Its fields
								// are copied only when present, and publicationDate is stored as
								// raw text here, unlike the formatted date in search results.
								JSONObject advertisementObject = appArrayObject.getJSONObject(tagStrings[ptagStringsCount]);
								for(int tagStringsCount2=0; tagStringsCount2<firstLevelNestedTags.length; tagStringsCount2++) {
							          
								      switch(tagStringsCount2) {
								      case 0: 
								    	  if(advertisementObject.has(firstLevelNestedTags[tagStringsCount2])) {
								    		  jobDetailInstance.setCandidateProfile(validateJsonObjectHasNodeAndItsValue(advertisementObject, firstLevelNestedTags[tagStringsCount2]));
								    	  }
								    	  break;
								      case 1: 
								    	  if(advertisementObject.has(firstLevelNestedTags[tagStringsCount2])) {
								    		  jobDetailInstance.setCandidateSkills(validateJsonObjectHasNodeAndItsValue(advertisementObject, firstLevelNestedTags[tagStringsCount2]));
								    	  }
								    	  break; 
								      case 2 : 
								    	  if(advertisementObject.has(firstLevelNestedTags[tagStringsCount2])) {
								    		  jobDetailInstance.setContractType(validateJsonObjectHasNodeAndItsValue(advertisementObject, firstLevelNestedTags[tagStringsCount2]));
								    	  }
								    	  break;
								      case 3: 
								    	  if(advertisementObject.has(firstLevelNestedTags[tagStringsCount2])) {
								    		  jobDetailInstance.setIndustrySector(validateJsonObjectHasNodeAndItsValue(advertisementObject, firstLevelNestedTags[tagStringsCount2]));
								    	  }
								    	  break;
								      case 4 : 
								    	  if(advertisementObject.has(firstLevelNestedTags[tagStringsCount2])) {
								    		  jobDetailInstance.setJobDescription(validateJsonObjectHasNodeAndItsValue(advertisementObject, firstLevelNestedTags[tagStringsCount2]));
								    	  }
								    	  break;
								      case 5 : 
								    	  if(advertisementObject.has(firstLevelNestedTags[tagStringsCount2])) {
								    		  jobDetailInstance.setTitle(validateJsonObjectHasNodeAndItsValue(advertisementObject, firstLevelNestedTags[tagStringsCount2]));
								    	  }
								    	  break;
								      case 6: 
								    	  if(advertisementObject.has(firstLevelNestedTags[tagStringsCount2])) {
								    		  jobDetailInstance.setPostedOn(validateJsonObjectHasNodeAndItsValue(advertisementObject, firstLevelNestedTags[tagStringsCount2]));
								    	  }
								    	  break;
								      case 7: 
								    	  if(advertisementObject.has(firstLevelNestedTags[tagStringsCount2])) {
								    		  jobDetailInstance.setReferenceNumber(validateJsonObjectHasNodeAndItsValue(advertisementObject, firstLevelNestedTags[tagStringsCount2]));
								    	  }
								    	  break;
								      }
								} //End of tagString2
							      // Each application gets its own MPGAdvertiseMent built with the
							      // current activity.
							      application.setAdvertisementBean(jobDetailInstance);
								break;
							case 2:
								 application.setStatus(validateJsonObjectHasNodeAndItsValue(appArrayObject, tagStrings[ptagStringsCount]));
									break;
							case 3:
								 application.setAdvertisementID(validateJsonObjectHasNodeAndItsValue(appArrayObject, tagStrings[ptagStringsCount]));
									break;
            			}    					
		  			} //End of tagStrings
						myJobApplications.add(application);   					
		  		} // End of response array
			} //End of tags Check
 		}
       return myJobApplications;
        
    }
            
  		
  	/**
     * Parses the saved jobs response. 
     * @param result
     * @return
     */
  		public List<MPGSavedJobs> parseMySavedJobs(String result) {
  			List<MPGSavedJobs> mJobSearchResultsList = null;
  			
		  	MPGParseTags	tagInstance 	=	new MPGParseTags();
		  	tagInstance.setObjectName("savedJobs");
		  	
		  	// Positional names: 0 job title, 1 advertisement id, 2 date saved, 3 saved-entry id.
		  	String[] tagNames					=	{"jobTitle","advertisementId","dateSaved","id"};
		  	tagInstance.setTagnames(tagNames);
						
		  	
		  	try {
		  		mJobSearchResultsList	=	parseSavedJobs(result, tagInstance);
		  		
		  	} catch (JSONException e) {
		  		MPGCommonUtil.showPrintStackTrace(e);
		  	}
		  	return mJobSearchResultsList;
  		}
  	
  		
  		public List<MPGSavedJobs> parseSavedJobs(String jsonResponse, MPGParseTags jsonpathList) throws JSONException {

         	JSONArray 				responseArray		= null;
         	JSONObject              responseObject		= null;	
    		JSONObject 				appArrayObject		= null;
         	List<MPGSavedJobs>		myJobApplications	= null;
         	MPGAdvertiseMent		advertisement		= null;

         	try {
         		responseObject		 = new JSONObject(jsonResponse);
         		// A missing savedJobs array throws JSONException to parseMySavedJobs, which then
         		// returns null.
         		responseArray		 = responseObject.getJSONArray(jsonpathList.getObjectName());
             	myJobApplications	 = new ArrayList<MPGSavedJobs>();
         	} catch(NullPointerException e) {
     			MPGCommonUtil.showPrintStackTrace(e);
     		}
     		
     	
				if(jsonpathList.getTagnames().length > 0) {
					
					String[] tagStrings 				= 	jsonpathList.getTagnames();
					
					for(int jsonpathListLength=0; jsonpathListLength<responseArray.length(); jsonpathListLength++) {

        					// The title goes into a fresh advertisement attached to the saved job,
        					// while the ids and save date sit on the saved job itself; missing
        					// keys leave fields unset.
        					MPGSavedJobs savedJob  = new MPGSavedJobs();
        					advertisement			= new MPGAdvertiseMent(activity);
        					appArrayObject			= (JSONObject) responseArray.get(jsonpathListLength);
        					
        					for(int ptagStringsCount=0; ptagStringsCount<tagStrings.length; ptagStringsCount++) {
        			        	switch(ptagStringsCount) {
								case 0:
									if(appArrayObject.has(tagStrings[ptagStringsCount])) { 
										advertisement.setTitle(validateJsonObjectHasNodeAndItsValue(appArrayObject, tagStrings[ptagStringsCount]));
									}
										break;
								
								case 1:
									if(appArrayObject.has(tagStrings[ptagStringsCount])) { 
										savedJob.setAdvertisement_Id(validateJsonObjectHasNodeAndItsValue(appArrayObject, tagStrings[ptagStringsCount]));
									}
										break;
								
								case 2:
									if(appArrayObject.has(tagStrings[ptagStringsCount])) { 
										savedJob.setDateSaved(validateJsonObjectHasNodeAndItsValue(appArrayObject, tagStrings[ptagStringsCount]));
									}
										break;

								case 3:
									if(appArrayObject.has(tagStrings[ptagStringsCount])) { 
										savedJob.setSaveId(validateJsonObjectHasNodeAndItsValue(appArrayObject, tagStrings[ptagStringsCount]));
									}
										break;
								}    					
		  					}
        					savedJob.setAdvertisement(advertisement);
        					myJobApplications.add(savedJob);
		  				} 
		}
           return myJobApplications;
            
        }
  		/**
  		 * Parses the response from the server and returns the MPGAdvertiseMent object. 
  		 * @param myJobAppResponse - Response from the server.
  		 * @param advertisement	-	MPGAdvertisement object containing the advertisement details
  		 * @return	{MPGAdvertiseMent}		-	Domain Object containing the Job Description details.
  		 */
  	public MPGAdvertiseMent updateJobDescription(String myJobAppResponse, MPGAdvertiseMent advertisement) {
  		MPGAdvertiseMent	 updatedAdvertisement 	= null;
  		
	  	MPGParseTags	tagInstance 	=	new MPGParseTags();
	  	// Top-level names read by position in parseJobDescription: 0 the jobDetails object, 1
	  	// posted date, 2 location, 3 saved, 4 applied, 5 title, 6 views, 7 salary.
	  	String[] tagNames					=	{"jobDetails","postedDate","location","saved", "applied", "jobTitle" ,"numberOfViews", "salary"};
	  	// Fields inside jobDetails, again by position. adContact and branch are objects whose own
	  	// tag lists come from the map below, looked up by these exact names.
	  	String[] nestedTagNames				=	{"candidateProfile", "candidateSkills", "jobDescription", "adContact", "industrySectorDesc", "maxRate", "minRate", "salaryUnitDesc", "contractType", "hoursWorked", "referenceNumber", "branch"};
	  	String[] secondLevelTags			=	{"id", "language", "contactName", "siteId", "recruiterUserId", "phone"};
	  	// Branch tags fill id, name, city, state, country, postal code, phone and full address in
	  	// that order.
	  	String[] brachTags					=	{"id", "branchName", "city", "state", "country", "postalCode", "phoneNumber" , "fullAddress"};
		HashMap<String, String[]> map 		= 	new HashMap<String, String[]>();
		map.put("adContact", secondLevelTags);
		map.put("branch", brachTags);
		tagInstance.setFirstLevelNestedTags(nestedTagNames);
		tagInstance.setSecondLevelNestedTags(map);
		tagInstance.setTagnames(tagNames);
					
	  	
	  	try {
	  		updatedAdvertisement	=	parseJobDescription(myJobAppResponse, advertisement, tagInstance);
	  		
	  	} catch (JSONException e) {
	  		MPGCommonUtil.showPrintStackTrace(e);
	  	}
	  	// Returns the same advertisement object that was passed in, now updated, or null when
	  	// parsing threw JSONException.
	  	return updatedAdvertisement;
}
  	  	
  /**
   * Parses the job description response and stores to the MPGASvertiseMent object.
   * @param myJobAppResponse	-	Response string from server.
   * @param advertisement			-	MPGAdvertisement object.
   * @param tagInstance			-	Parse tags.
   * @return	{MPGAdvertisement}	-	advertisement object containing the job description details.
   * @throws JSONException
   */
		private MPGAdvertiseMent parseJobDescription(String myJobAppResponse, MPGAdvertiseMent advertisement, MPGParseTags tagInstance) throws JSONException {
        	JSONObject              responseObject 	= null;	
    		// Fills advertisement in place and returns that same object, so callers holding it see
    		// the changes. jobDetails is read first with get(). When it is missing, the
    		// JSONException is thrown before any field of advertisement changes, and
    		// updateJobDescription returns null.
         	
    		JSONObject 			jobdetailsObject	= null;
    		try {
         		responseObject	= new JSONObject(myJobAppResponse);         		
         	} catch(NullPointerException e) {
     			MPGCommonUtil.showPrintStackTrace(e);
     		}
     		
					// With an empty top-level tag array nothing is read and the advertisement
					// comes back unchanged.
					if(tagInstance.getTagnames().length > 0) {
					
						String[] tagStrings 				= 	tagInstance.getTagnames();
						for(int jsonpathListLength=0; jsonpathListLength<tagStrings.length; jsonpathListLength++) {
							switch(jsonpathListLength) {
							case 0:
								jobdetailsObject = (JSONObject) responseObject.get(tagStrings[jsonpathListLength]);
								// An empty jobDetails object skips every nested field.
								if(jobdetailsObject != null && jobdetailsObject.length()>0) {
									String[] nestedTagStrings = tagInstance.getFirstLevelNestedTags();
									for(int nestedTagStringsCount=0;
											nestedTagStringsCount<nestedTagStrings.length;nestedTagStringsCount++) {
									     
						          		 switch(nestedTagStringsCount) {
									        case 0:
									        	if(jobdetailsObject.has(nestedTagStrings[nestedTagStringsCount])) {
													advertisement.setCandidateProfile(validateJsonObjectHasNodeAndItsValue(jobdetailsObject, nestedTagStrings[nestedTagStringsCount]));
												}
									        	break;
									        case 1:
									        	if(jobdetailsObject.has(nestedTagStrings[nestedTagStringsCount])) {
													advertisement.setCandidateSkills(validateJsonObjectHasNodeAndItsValue(jobdetailsObject, nestedTagStrings[nestedTagStringsCount]));
												}
									        	break;
									        case 2:
									        	if(jobdetailsObject.has(nestedTagStrings[nestedTagStringsCount])) {
											     advertisement.setJobDescription(validateJsonObjectHasNodeAndItsValue(jobdetailsObject, nestedTagStrings[nestedTagStringsCount]));
									        	}
												 break;
									        case 3:
									        	if(jobdetailsObject.has(nestedTagStrings[nestedTagStringsCount])) {
									        		JSONObject advContactObject = (JSONObject)jobdetailsObject.get(nestedTagStrings[nestedTagStringsCount]);
									        		MPGAdvertisementContactBean contactBean = null;
									        		// The contact bean is created only for a non-empty
									        		// adContact object that has tags in the map;
									        		// otherwise null is stored, replacing any earlier
									        		// contact on the advertisement.
									        		if(advContactObject != null && advContactObject.length()>0) {
									        	        HashMap<String, String[]> secondLevelTagsmap = tagInstance.getSecondLevelNestedTags();
									        	        String[] secondLevelTags = secondLevelTagsmap.get(nestedTagStrings[nestedTagStringsCount]);
									        	        if(secondLevelTags != null && secondLevelTags.length>0) {
									        	        	contactBean = new MPGAdvertisementContactBean();		
									        	        		for(int adContactCount=0; adContactCount<secondLevelTags.length; adContactCount++) {
									        	        			// Contact tags by position: 0 id, 1 language, 2
									        	        			// contact name, 3 site id, 4 recruiter user id, 5
									        	        			// phone.
									        	        			switch(adContactCount) {
									        	        				case 0:
									        	        					if(advContactObject.has(secondLevelTags[adContactCount])) {
																		 		contactBean.setId(validateJsonObjectHasNodeAndItsValue(advContactObject, secondLevelTags[adContactCount]));
																		 	}
									        	        					break;
									        	        					
									        	        				case 1:
									        	        					if(advContactObject.has(secondLevelTags[adContactCount])) {
																		 		contactBean.setLanguage(validateJsonObjectHasNodeAndItsValue(advContactObject, secondLevelTags[adContactCount]));
																		 	}
									        	        					break;
									        	        					
									        	        				case 2:
									        	        					if(advContactObject.has(secondLevelTags[adContactCount])) {
																		 		contactBean.setContactName(validateJsonObjectHasNodeAndItsValue(advContactObject, secondLevelTags[adContactCount]));
																		 	}
									        	        					break;
									        	        					
									        	        				case 3:
									        	        					if(advContactObject.has(secondLevelTags[adContactCount])) {
																		 		contactBean.setSiteId(validateJsonObjectHasNodeAndItsValue(advContactObject, secondLevelTags[adContactCount]));
																		 	}
									        	        					break;
									        	        					
									        	        				case 4:
									        	        					if(advContactObject.has(secondLevelTags[adContactCount])) {
																		 		contactBean.setRecruiterUserId(validateJsonObjectHasNodeAndItsValue(advContactObject, secondLevelTags[adContactCount]));
																		 	}
									        	        					break;
									        	        				
									        	        				case 5:
									        	        					if(advContactObject.has(secondLevelTags[adContactCount])) {
									        	        						String temp = validateJsonObjectHasNodeAndItsValue(advContactObject, secondLevelTags[adContactCount]);
																		 		contactBean.setPhone(temp);
																		 	}
									        	        					break;
									        	        				
									        	        		}
									        	        	}
									        	        }
									        		}
									        		advertisement.setAdvertisementContactBean(contactBean); 
									        	}
												 break;
									        case 4:
									        	if(jobdetailsObject.has(nestedTagStrings[nestedTagStringsCount])) {
											     advertisement.setIndustrySector(validateJsonObjectHasNodeAndItsValue(jobdetailsObject, nestedTagStrings[nestedTagStringsCount]));
									        	}
												 break;
									        case 5:
									        	if(jobdetailsObject.has(nestedTagStrings[nestedTagStringsCount])) {
									        		String nodevalue  = validateJsonObjectHasNodeAndItsValue(jobdetailsObject, nestedTagStrings[nestedTagStringsCount]);
									        		// An empty maxRate becomes "0.0", so it formats as
									        		// "0.00", and "15" becomes "15.00". Non-numeric text
									        		// makes Float.valueOf throw NumberFormatException.
									        		if(nodevalue.equals("")) {
									        			nodevalue = "0.0";
									        		}
										     		advertisement.setMaxRate(String.format("%.2f", Float.valueOf(nodevalue)));
									        	}
												 break;
									        case 6:
									        	if(jobdetailsObject.has(nestedTagStrings[nestedTagStringsCount])) {
									        		String nodevalue = validateJsonObjectHasNodeAndItsValue(jobdetailsObject, nestedTagStrings[nestedTagStringsCount]);
									        		// minRate follows the same rule as maxRate.
									        		if(nodevalue.equals("")) {
									        			nodevalue = "0.0";
									        		}
										     		advertisement.setMinRate(String.format("%.2f", Float.valueOf(nodevalue)));
									        	}
												 break;
									        case 7:
									        	// Salary unit, contract type and hours worked are
									        	// written whether or not the key exists, with an
									        	// empty string when absent, so earlier values on the
									        	// advertisement are cleared; the other nested fields
									        	// keep their old values when missing.
									        	if(jobdetailsObject.has(nestedTagStrings[nestedTagStringsCount])) {
									        		String nodevalue = validateJsonObjectHasNodeAndItsValue(jobdetailsObject, nestedTagStrings[nestedTagStringsCount]);
									        		advertisement.setSalaryUnitDes(nodevalue);
									        	} else {
									        		advertisement.setSalaryUnitDes("");
									        	}
												 break;
									        case 8:
									        	{
									        		String nodevalue;
									        		if(jobdetailsObject.has(nestedTagStrings[nestedTagStringsCount])) {
											                nodevalue = validateJsonObjectHasNodeAndItsValue(jobdetailsObject, nestedTagStrings[nestedTagStringsCount]);
									        		} else {
									        			nodevalue = "";
									        		}
									        		advertisement.setContractType(nodevalue);
									        	}
												 break;
									        case 9:
									        	{
									        		String nodevalue;
									        		if(jobdetailsObject.has(nestedTagStrings[nestedTagStringsCount])) {
											                nodevalue = validateJsonObjectHasNodeAndItsValue(jobdetailsObject, nestedTagStrings[nestedTagStringsCount]);
									        		} else {
									        			nodevalue = "";
									        		}
									        		advertisement.setHoursWorked(nodevalue);
									        	}
												 break;
									        case 10:
									        	if(jobdetailsObject.has(nestedTagStrings[nestedTagStringsCount])) {
											     advertisement.setReferenceNumber(validateJsonObjectHasNodeAndItsValue(jobdetailsObject, nestedTagStrings[nestedTagStringsCount]));
									        	}
												 break;
									        case 11:
									        	if(jobdetailsObject.has(nestedTagStrings[nestedTagStringsCount])) {
									        		JSONObject advContactObject = (JSONObject)jobdetailsObject.get(nestedTagStrings[nestedTagStringsCount]);
									        		MPGAdvertisementBranchDetails branchdetails = null;
									        		// Branch details follow the contact pattern: null is
									        		// stored unless the branch object is non-empty and
									        		// has tags in the map.
									        		if(advContactObject != null && advContactObject.length()>0) {
									        	        HashMap<String, String[]> secondLevelTagsmap = tagInstance.getSecondLevelNestedTags();
									        	        String[] secondLevelTags = secondLevelTagsmap.get(nestedTagStrings[nestedTagStringsCount]);
									        	        if(secondLevelTags != null && secondLevelTags.length>0) {
									        	        	branchdetails = new MPGAdvertisementBranchDetails();		
									        	        		for(int adContactCount=0; adContactCount<secondLevelTags.length; adContactCount++) {
									        	        			// Branch tags by position: 0 id, 1 name, 2 city, 3
									        	        			// state, 4 country, 5 postal code, 6 phone, 7 full
									        	        			// address; a ninth tag, if supplied, fills the
									        	        			// email.
									        	        			switch(adContactCount) {
									        	        				case 0:
									        	        					if(advContactObject.has(secondLevelTags[adContactCount])) {
									        	        						branchdetails.setBranchId(validateJsonObjectHasNodeAndItsValue(advContactObject, secondLevelTags[adContactCount]));
																		 	}
									        	        					break;
									        	        					
									        	        				case 1:
									        	        					if(advContactObject.has(secondLevelTags[adContactCount])) {
									        	        						branchdetails.setBranchName(validateJsonObjectHasNodeAndItsValue(advContactObject, secondLevelTags[adContactCount]));
																		 	}
									        	        					break;
									        	        					
									        	        				case 2:
									        	        					if(advContactObject.has(secondLevelTags[adContactCount])) {
									        	        						branchdetails.setBranchCity(validateJsonObjectHasNodeAndItsValue(advContactObject, secondLevelTags[adContactCount]));
																		 	}
									        	        					break;
									        	        					
									        	        				case 3:
									        	        					if(advContactObject.has(secondLevelTags[adContactCount])) {
									        	        						branchdetails.setBranchState(validateJsonObjectHasNodeAndItsValue(advContactObject, secondLevelTags[adContactCount]));
																		 	}
									        	        					break;
									        	        					
									        	        				case 4:
									        	        					if(advContactObject.has(secondLevelTags[adContactCount])) {
									        	        						branchdetails.setBranchCountry(validateJsonObjectHasNodeAndItsValue(advContactObject, secondLevelTags[adContactCount]));
																		 	}
									        	        					break;
									        	        					
									        	        				case 5:
									        	        					if(advContactObject.has(secondLevelTags[adContactCount])) {
									        	        						String temp = validateJsonObjectHasNodeAndItsValue(advContactObject, secondLevelTags[adContactCount]);
									        	        						branchdetails.setBranchPostalCode(temp);
																		 	}
									        	        					break;
									        	        					
									        	        				case 6:
									        	        					if(advContactObject.has(secondLevelTags[adContactCount])) {
									        	        						String temp = validateJsonObjectHasNodeAndItsValue(advContactObject, secondLevelTags[adContactCount]);
									        	        						branchdetails.setBranchPhoneNo(temp);
																		 	}
									        	        					break;
    								        	        				
    								        	        				case 7:
    								        	        					if(advContactObject.has(secondLevelTags[adContactCount])) {
    								        	        						String temp = validateJsonObjectHasNodeAndItsValue(advContactObject, secondLevelTags[adContactCount]);
    								        	        						branchdetails.setBranchFullAddress(temp);
    																	 	}
    								        	        					break;
    								        	        				
    								        	        				case 8:
    								        	        					if(advContactObject.has(secondLevelTags[adContactCount])) {
									        	        						String temp = validateJsonObjectHasNodeAndItsValue(advContactObject, secondLevelTags[adContactCount]);
									        	        						branchdetails.setBranchEmail(temp);
    																	 	}
    								        	        					break;
    								        	        				
									        	        		}
									        	        	}
									        	        }
									        		}
									        		advertisement.setAdvertisementBranchDetails(branchdetails); 
									        	}
												 break;
									          
									      }
									}
								} 
								break;
							case 1:
								if(responseObject.has(tagStrings[jsonpathListLength])) {
								 // The posted date is copied as the service's trimmed text, not
								 // formatted from milliseconds.
								 advertisement.setPostedOn(validateJsonObjectHasNodeAndItsValue(responseObject, tagStrings[jsonpathListLength]));
								}
								 break;
							case 2:
								if(responseObject.has(tagStrings[jsonpathListLength])) {
								 advertisement.setLocation(validateJsonObjectHasNodeAndItsValue(responseObject, tagStrings[jsonpathListLength]));
								}
								 break;
							
							case 3:
								if(responseObject.has(tagStrings[jsonpathListLength])) {
									// saved and applied become true only for "true" in any letter
									// case.
									String nodeValue = validateJsonObjectHasNodeAndItsValue(responseObject, tagStrings[jsonpathListLength]);
									boolean tempbool;
									if(nodeValue.equals("")) {
										tempbool = false;
									} else {
										tempbool = Boolean.valueOf(nodeValue);
									}
									advertisement.setSaved(tempbool);
								}
								 break;
							case 4:
								if(responseObject.has(tagStrings[jsonpathListLength])) {
									String nodeValue = validateJsonObjectHasNodeAndItsValue(responseObject, tagStrings[jsonpathListLength]);
									advertisement.setApplied(nodeValue.equals("")?false:Boolean.valueOf(nodeValue));
								}
									break;
							case 5: 
								if(responseObject.has(tagStrings[jsonpathListLength])) {
									advertisement.setTitle(validateJsonObjectHasNodeAndItsValue(responseObject, tagStrings[jsonpathListLength]));
								}
									break;
							case 6:
								if(responseObject.has(tagStrings[jsonpathListLength])) {
									advertisement.setNoOfViews(validateJsonObjectHasNodeAndItsValue(responseObject, tagStrings[jsonpathListLength]));
								}
									break;
							case 7:
								if(responseObject.has(tagStrings[jsonpathListLength])) {
									advertisement.setSalary(validateJsonObjectHasNodeAndItsValue(responseObject, tagStrings[jsonpathListLength]));
								}
									break;
									
							}
		  				} 
					}
           return advertisement;
            
        }

  		/**
  		 * Returns the value under parseTag as text through String.valueOf, so a number such as
  		 * 1001 becomes "1001" and a JSON null becomes "null". A missing tag is printed and gives
  		 * an empty string.
  		 */
  		public String parseErrorCode(String response, String parseTag) {
  			JSONObject jsonObj = null;	
  			String parsedErrMsg = "";
  			try {
				jsonObj = new JSONObject(response);
			} catch (JSONException e) {
				MPGCommonUtil.showPrintStackTrace(e);
			}
  			try {
				parsedErrMsg = String.valueOf(jsonObj.get(parseTag));
			} catch (JSONException e) {
				MPGCommonUtil.showPrintStackTrace(e);
			}
  			
  			return parsedErrMsg;
  		}
  		
  		/**
  		 * Returns null for a null or empty body, an unparsable body or an empty object; otherwise
  		 * a list, empty when "links" is missing or empty. Each link entry becomes one
  		 * MPGPromoModel with id, title and url copied via getString when present, so a missing key
  		 * leaves that field unset but the model is still added.
  		 */
  		public List<MPGPromoModel> parsePromoResponse(String branchResponse) {
            
            JSONObject promoJSONObject = null;
            List<MPGPromoModel> promoListData = null ;
            JSONObject promoItem = null;
            JSONArray promoArray = null;
            MPGPromoModel promoModel;
            
            if(branchResponse!=null && !branchResponse.equals("")) {
                
                try {
                    promoJSONObject = new JSONObject(branchResponse);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                
                if(promoJSONObject!=null && promoJSONObject.length() > 0) {
                    
                    try {
                        promoArray = promoJSONObject.getJSONArray("links");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    
                    promoListData = new ArrayList<MPGPromoModel>();
                    
                    if(promoArray!=null && promoArray.length() > 0) {
                        
                        for(int promoArrayCount=0; promoArrayCount<promoArray.length(); promoArrayCount++) {
                            
                            promoModel = new MPGPromoModel();
                            
                            try {
                                promoItem = promoArray.getJSONObject(promoArrayCount);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            
                            if(promoItem.has("id")) {
                                
                                try {
                                    promoModel.setId(promoItem.getString("id"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            
                            if(promoItem.has("title")) {
                                
                                try {
                                    promoModel.setTitle(promoItem.getString("title"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            
                            if(promoItem.has("url")) {
                                
                                try {
                                    promoModel.setUrl(promoItem.getString("url"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            
                            promoListData.add(promoModel);
                        }
                    }
                }
            }
            return promoListData;
        }
  		
  		/**
  		 * Builds one MPGAllEnumerations from the enumeration block named by parseTags' object
  		 * name. For each tag name, the matching object's values become a list of MPGEnumeration
  		 * key/value items in keys() order, with spaces tidied by MPGCommonUtil.removeExtraSpace. A
  		 * listed name missing from the response sets its field to null. The result is null when
  		 * the selected block is empty.
  		 */
  		public MPGAllEnumerations parseEnumerationBatchValues(String response, MPGParseTags parseTags) {
  						
  		JSONObject enumerations = null;
  		JSONObject enumObject = null;
  		MPGBatchEnumeration batchEnum;
  		MPGAllEnumerations allEnumerationValues = null;
    	try {
			enumerations = new JSONObject(response);
			System.out.println("Enumeration object 1st " + enumerations);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	try {
			enumerations = enumerations.getJSONObject(parseTags.getObjectName());
			System.out.println("Enum values object " + enumerations);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	
		if(enumerations != null && enumerations.length() > 0) {
			allEnumerationValues = new MPGAllEnumerations();
			for(int enumerationsCount=0; enumerationsCount<parseTags.getTagnames().length; enumerationsCount++) {
				if(enumerations.has(parseTags.getTagnames()[enumerationsCount])){
					System.out.println("Key matched ");
					try {
						enumObject = enumerations.getJSONObject(parseTags.getTagnames()[enumerationsCount]);
						System.out.println("Enum object after matching key " + enumObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					batchEnum = new MPGBatchEnumeration();
						// Each pass rebuilds the list from the values node and stores it on the
						// same batchEnum, so the stored list reflects one full read of values; an
						// enum object with no keys leaves batchEnum's list and name unset.
						for(int enumobjectcount=0; enumobjectcount<enumObject.length(); enumobjectcount++) {
							
							List<MPGEnumeration> valuesList = new ArrayList<MPGEnumeration>();
							JSONObject enumObjValue = null;
							try {
								enumObjValue = enumObject.getJSONObject("values");
								System.out.println("Objec value " + enumObjValue);
							} catch (JSONException e) {
								e.printStackTrace();
							}
								
								for(Iterator<String> iter = enumObjValue.keys(); iter.hasNext();){
									String key = iter.next();
									MPGEnumeration enumeration = new MPGEnumeration();
									
									try{
										String value = enumObjValue.getString(key);
										value = MPGCommonUtil.removeExtraSpace(value);
										enumeration.setKey(key);
										enumeration.setValue(value);
										valuesList.add(enumeration);
						     	}catch(JSONException exception){}
							}
								batchEnum.setEnumerationObj(valuesList);
								batchEnum.setEnumKeyValue(parseTags.getTagnames()[enumerationsCount]);
								
								// The tag name picks the setter. Only contractType, hoursWorked,
								// sortingCriteria and workShifts are stored; any other name is
								// parsed but its batch is dropped.
								if(parseTags.getTagnames()[enumerationsCount].equals("contractType")){
									allEnumerationValues.setContractType(batchEnum);
								}
								if(parseTags.getTagnames()[enumerationsCount].equals("hoursWorked")){
									allEnumerationValues.setHoursWorked(batchEnum);
								}
								if(parseTags.getTagnames()[enumerationsCount].equals("sortingCriteria")){
									allEnumerationValues.setSortingCriteria(batchEnum);
								}
								if(parseTags.getTagnames()[enumerationsCount].equals("workShifts")){
									allEnumerationValues.setWorkShifts(batchEnum);
								}
						} 	
						}else{
							System.out.println("Key not matched ");
							batchEnum = null;
							if(parseTags.getTagnames()[enumerationsCount].equals("contractType")){
								allEnumerationValues.setContractType(batchEnum);
							}
							if(parseTags.getTagnames()[enumerationsCount].equals("hoursWorked")){
								allEnumerationValues.setHoursWorked(batchEnum);
							}
							if(parseTags.getTagnames()[enumerationsCount].equals("sortingCriteria")){
								allEnumerationValues.setSortingCriteria(batchEnum);
							}
							if(parseTags.getTagnames()[enumerationsCount].equals("workShifts")){
								allEnumerationValues.setWorkShifts(batchEnum);
							}
						}
			} 
  		
		}
		return allEnumerationValues;
	}

}
