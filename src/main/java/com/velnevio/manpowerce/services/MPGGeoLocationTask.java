/*
 * Fetches a geocoding JSON reply for a ready-made URL on a background thread. When a TextView was
 * supplied, it shows a shortened form of the first result's formatted address in it. On the caught
 * failures doInBackground returns an empty JSONObject. The lookup in onPostExecute then throws, is
 * logged, and leaves the text as it was.
 */
package com.velnevio.manpowerce.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.TextView;

import com.velnevio.manpowerce.utils.MPGCommonUtil;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MPGGeoLocationTask extends AsyncTask<String, Object, JSONObject> {
	private Activity activity;
	private ProgressDialog geoLocationProgressDialog;
	private URI absolute ;
	private TextView location;
	
	public MPGGeoLocationTask(Activity activity, TextView location)
	{
		this.activity = activity;
		this.location=location;
	
	}
	
	/**
	 * Without a TextView, onPostExecute only prints the reply.
	 */
	public MPGGeoLocationTask(Activity activity)
	{
		this.activity = activity;
		this.location=null;
	
	}

	@Override
	protected void onPreExecute() {

	}

	/**
	 * latlnd[0] must be a complete URL; a malformed one raises URISyntaxException, which is caught
	 * below. The connect wait is 1 s and the data wait is 3 s.
	 */
	@Override
	protected JSONObject doInBackground(String... latlnd) {
		StringBuilder stringBuilder = new StringBuilder();
		JSONObject jsonObject = new JSONObject();
		try {
			absolute = new URI(latlnd[0]);
		
		HttpGet httppost = new HttpGet(absolute);
		httppost.addHeader("Content-type", "text/plain");
		
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		// The default value is zero, that means the timeout is not used.
		int timeoutConnection = 1000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
		timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 3000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpClient client = new DefaultHttpClient(httpParameters);
		HttpResponse response = client.execute(httppost);
		String responseString = EntityUtils.toString(response.getEntity(),
		"UTF-8");
		client.getConnectionManager().shutdown();

		try {
		jsonObject = new JSONObject(responseString);
		} catch (JSONException e) {
			MPGCommonUtil.showPrintStackTrace(e) ;
		}
		} catch (ClientProtocolException e) {
			MPGCommonUtil.showPrintStackTrace(e) ;
		} catch (IOException e) {
			MPGCommonUtil.showPrintStackTrace(e) ;
		}catch (URISyntaxException e) {
			MPGCommonUtil.showPrintStackTrace(e) ;
		}
		return jsonObject;
	}

	@Override
	public void onPostExecute(JSONObject result) {
        if(location!=null)
        {
        	
		        try {
					// Only the first result is read. Missing results or a missing
					// formatted_address throw JSONException, leaving the TextView unchanged.
					String formattedAddress=result.getJSONArray("results").getJSONObject(0).getString("formatted_address");
		        	System.out.println("Formateed address "+formattedAddress);
		        	String locationstr=parsePlaces(formattedAddress);
		        	location.setText(locationstr);
		        	
				} catch (JSONException e) {
					e.printStackTrace();
				}
		       
        }else
        {
        	System.out.println("Geolocation task "+result);
        }
	}
	/**
	 * Keeps the last three comma-separated parts, or both parts when there are only two, and
	 * returns "India" when there is no comma. Leading spaces survive the split: "Street, City,
	 * State, Country" gives " City, State, Country".
	 */
	private String parsePlaces(String fulllocation)
	{
		String pvalue="India";
		String[] locationlist=fulllocation.split(",");
		int length=locationlist.length;
		if(locationlist.length> 2)
		{
			String countryname=locationlist[length-1];
			String statename=locationlist[length-2];
			String city = locationlist[length-3];
			
			pvalue=city+","+statename+","+countryname; 
		}else if(locationlist.length>1)
		{
			String countryname=locationlist[length-1];
			String statename=locationlist[length-2];
			
			pvalue=statename+","+countryname; 
		}
		return pvalue;
	}
}
