/*
 * Turns a free-text address into latitude and longitude on a background thread and hands the
 * result to the screen that started the task. doInBackground queries the geocoding web service and
 * returns an MPGLocation, or null when the request fails. onPostExecute then branches on fragName:
 * it fills a search request and runs a search, feeds a branch list, or passes the location to an
 * OnLocationReceiver. The constructor used must supply the fields that the chosen branch reads.
 */
package com.velnevio.manpowerce.services;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.fragments.MPGBranchListFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGBranchLocatorFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGBranchSwipeFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGSearchPlaceholderFragment;
import com.velnevio.manpowerce.interfaces.OnLocationReceiver;
import com.velnevio.manpowerce.model.MPGLocation;
import com.velnevio.manpowerce.model.MPGSearchRequest;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MPGGeoAsyncTasker extends AsyncTask<String, Void, MPGLocation> {
	private MPGHomeActivity activity;
	/**
	 * Selects the branch in onPostExecute. It is compared with equals, so it must not be null; a
	 * name that matches no branch means nothing happens after geocoding.
	 */
	private String fragName;
	/**
	 * Set only by the constructor that takes a search request. The "listfragment" branch writes
	 * coordinates into it and reads its location name.
	 */
	private MPGSearchRequest msearchRequest;
	private Fragment fragment;
	/**
	 * Set only by the constructor that takes an OnLocationReceiver; the profile-edit and
	 * search-top branches call it.
	 */
	private OnLocationReceiver locationReceiver;
	
	public MPGGeoAsyncTasker(MPGHomeActivity activity, String fragName, Fragment fragment, MPGSearchRequest searchRequest) {
		this.fragName = fragName;
		this.activity = activity;
		this.fragment = fragment;
		this.msearchRequest = searchRequest;
	}
	
	public MPGGeoAsyncTasker(MPGHomeActivity activity, String fragName) {
		this.fragName = fragName;
		this.activity = activity;
	}
	
	public MPGGeoAsyncTasker(MPGHomeActivity activity, String fragName,
			Fragment fragment) {
		this.fragName = fragName;
		this.activity = activity;
		this.fragment = fragment;
	}
	
	public MPGGeoAsyncTasker(MPGHomeActivity activity, String fragName, Fragment fragment,OnLocationReceiver locationReceiver) {
		this.fragName = fragName;
		this.activity = activity;
		this.fragment = fragment;
		this.locationReceiver = locationReceiver;
	}

	/**
	 * Reads only address[0]. Null, empty or a single space gives 0.0, 0.0 without any network
	 * call, which the validity checks treat as no location. A failed request returns null. A reply
	 * without results[0].geometry.location is logged, and the location comes back with neither
	 * coordinate set here.
	 */
	@Override
	protected MPGLocation doInBackground(String... address) {
		MPGLocation location = new MPGLocation();
		if ((address[0] == null) || (address[0].equals("") || (address[0].equals(" ")))) {
			location.setLatitude(0.0);
			location.setLongitude(0.0);
		} else {
			address[0] = encodeAddress(address[0]);
			System.out.println("do in background of getlat and lon");
			String uri = "https://maps.google.com/maps/api/geocode/json?address="+address[0]+"&sensor=false&key="+MPGConstants.GOOGLE_PLACES_API_KEY;
			StringBuilder stringBuilder;
			HttpClient client = new DefaultHttpClient();
			InputStream stream = null;
			try {
				HttpGet httpGet = new HttpGet(uri);
				stringBuilder = new StringBuilder();
				HttpResponse response = client.execute(httpGet);
				HttpEntity entity = response.getEntity();
				stream = entity.getContent();
				int b;
				while ((b = stream.read()) != -1) {
					stringBuilder.append((char) b);
				}
			} catch (ClientProtocolException e) {
				MPGCommonUtil.showPrintStackTrace(e) ;
				return null;
			} catch (IOException e) {
				MPGCommonUtil.showPrintStackTrace(e) ;
				return null;
			}catch (Exception e) {
				MPGCommonUtil.showPrintStackTrace(e) ;
				return null;
			} finally {
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						MPGCommonUtil.showPrintStackTrace(e) ;
					}
				}
				client.getConnectionManager().shutdown();
			}

			try {
				JSONObject jsonObject = new JSONObject(stringBuilder.toString());
				// Uses only the first result; an empty results array throws JSONException, which
				// is caught below.
				location.setLongitude(((JSONArray) jsonObject.get("results"))
						.getJSONObject(0).getJSONObject("geometry")
						.getJSONObject("location").getDouble("lng"));
				location.setLatitude(((JSONArray) jsonObject.get("results"))
						.getJSONObject(0).getJSONObject("geometry")
						.getJSONObject("location").getDouble("lat"));
			} catch (JSONException e) {
				MPGCommonUtil.showPrintStackTrace(e) ;
			}
		}
		return location;
	}
	
	/**
	 * URLEncoder writes spaces as "+", which are swapped for "%20". A literal "+" is already
	 * "%2B", so it is untouched. For example, "New Delhi" becomes "New%20Delhi".
	 */
	private static String encodeAddress(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return value.replaceAll(" ", "%20");
		}
	}
	
	/**
	 * Writes both coordinates as strings into msearchRequest and returns true, unless the result
	 * is null or both print as "0.0". The 0.0 pair is still accepted when the request's location
	 * name is empty, so a placeless search gets "0.0" for each coordinate.
	 */
	public boolean AsignLatAndLonToSearchRequest(MPGLocation geoLocation)
	{
		boolean isvalidlocation=true;
		if(geoLocation!=null)
		{
			String lat=String.valueOf(geoLocation.getLatitude()) ;
			String lang=String.valueOf(geoLocation.getLongitude()) ;
			if(!(lat.equals("0.0")&&lang.equals("0.0")) || (msearchRequest.getLocationName().equals("")))
			{ 
			 msearchRequest.setLatitude(lat) ;
			 msearchRequest.setLongitude(lang) ;
			}
			else
			{
				isvalidlocation=false;
			}
		}
		else
		{
			isvalidlocation=false;
		}
		return isvalidlocation;
	}
	
	/**
	 * Uses the same zero test without the empty-name exception and writes nothing: it returns
	 * false for null or for 0.0, 0.0.
	 */
	public boolean isValidLocation(MPGLocation geoLocation) {
		boolean isvalidlocation=true;
		if(geoLocation!=null)
		{
			String lat=String.valueOf(geoLocation.getLatitude()) ;
			String lang=String.valueOf(geoLocation.getLongitude()) ;
			if(!(lat.equals("0.0")&&lang.equals("0.0")))
			{ 	
			}
			else
			{
				isvalidlocation=false;
			}
		}
		else
		{
			isvalidlocation=false;
		}
		return isvalidlocation;
	}
	
	@Override
	protected void onPostExecute(MPGLocation result) {
		super.onPostExecute(result);
		
		// An invalid location shows a warning and stops here. Otherwise the filled request is
		// handed to the fragment, and a search starts using its static count.
		if(fragName.equals("listfragment")){
			boolean isvalidlocation=AsignLatAndLonToSearchRequest(result);
			if(!isvalidlocation)
			{
				MPGCommonUtil.showMessage(activity,activity.getResources().getString(R.string.mpg_warrning_invalid_location));
				return;
			}
			MPGSearchPlaceholderFragment searchPlaceHolderFragment = (MPGSearchPlaceholderFragment) fragment;
			searchPlaceHolderFragment.setSearchRequest(msearchRequest);
			searchPlaceHolderFragment.callSearchService(String.valueOf(MPGSearchPlaceholderFragment.count), true, null, false);
		}else if(fragName.equals("branch"))
		{
			
			if(!isValidLocation(result))
			{
				
				MPGCommonUtil.showMessage(activity,activity.getResources().getString(R.string.mpg_warrning_invalid_location));
				return;
			}
			MPGBranchLocatorFragment branchPlaceHolderFragment = (MPGBranchLocatorFragment) fragment;
			
			// Mobile devices send the location to the swipe fragment and other devices to the list
			// fragment, both taken from the locator fragment.
			if(MPGCommonUtil.isMobileDevice(activity))
			{
			MPGBranchSwipeFragment branchSwipeFragment = branchPlaceHolderFragment
					.getBranchListSwipeFragment();
			branchSwipeFragment.receiveLocationFromGeoCoder(result);
			}
			else
			{
			MPGBranchListFragment branchListFragment = branchPlaceHolderFragment
					.getBranchListFragment();
			branchListFragment.receiveLocationFromGeoCoder(result);
			}
		}
		
		// Both names forward the result as it is, which is null after a failed request.
		if(fragName.equals("MPGProfileEditFragment")){
			locationReceiver.onLocationReceiveFromGoogleService(result);
		}
		if(fragName.equals("MPGSearchTopFragment")){
			locationReceiver.onLocationReceiveFromGoogleService(result);
		}
	}

}
