/*
 * Builds REST calls to the job service and runs them off the UI thread. A caller gets a fresh
 * instance, sets entity, operation, site, HTTP type and custom path parts, then calls sendRequest.
 * prepareURL joins those parts onto the base URL and clears them. A background task then performs
 * the GET or POST with the stored auth key as a cookie and returns the status and body as a map.
 * On a 401 outside login the client logs in again and repeats the request. A 200 body carrying an
 * errorCode is reported to an error log service before the map reaches the handler as a message.
 */
package com.velnevio.manpowerce.services;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MPGRemoteService {

	/**
	 * Replaced on every getInstance call, so it only ever holds the latest instance.
	 */
	private static MPGRemoteService _service = null;
	private boolean _istimeout = false;
	String _entityname = "";
	String _operation = "";
	private String _site;
	private String _url = MPGConstants.WEBSERVICE_URL;
	private String _custom = "";
	private String _countryname = "";
	private String _language = "";
	private String _httptype = "";
	private static final String APP_TAG = "MPGRemoteService";
	/**
	 * When true, both GET and POST carry the stored auth key as an LtpaToken2 cookie.
	 */
	private boolean _cookieEnabled = true;
	private JSONObject _postparams = null;
	MPGResponseHandler _responsehandler = null;
	private ProgressDialog pd;
	public MPGHomeActivity homeActivity = null;
	/**
	 * Counts token renewals for this instance. Renewal stops once it reaches 2 and the count is
	 * never reset, so an instance renews at most twice.
	 */
	int tokencount = 0;
	/**
	 * Copy of the entity name that survives prepareURL's reset; it names the failing service in
	 * error log bodies.
	 */
	String servicename = "";
	
	/**
	 * Milliseconds, shared by every instance. It is applied by both sendRemoteRequest and
	 * createHttpClient, together with the 60-second socket read timeout below.
	 */
	public static int _timeoutConnection = 30000; // Set the Connection Timeout...
	public static int _timeoutSocket = 60000; // Set the Socket Timeout...;

	private boolean isprogressNeeded = true;
	/**
	 * Initialization
	 */
	public MPGRemoteService() {
		// Initialization
		_countryname = MPGConstants.MPGService.COUNTRY;
		// Country and language default from constants, but prepareURL blanks them, so a reused
		// instance leaves them out of later URLs unless they are set again.
		_language = MPGConstants.MPGService.LANGUAGE;
	}

	/**
	 * Check whether request get affect due to time out
	 * 
	 * @return
	 */
	public boolean isTimeOut() {
		return _istimeout;
	}

	/**
	 * Set the url
	 * 
	 * @param url
	 */
	public void setUrl(String url) {
		_url = url;
	}

	/**
	 * Get the url
	 * 
	 * @return
	 */
	public String getUrl() {
		return _url;
	}

	/**
	 * Set the entity names
	 * 
	 * @param entityname
	 */
	public void setEntity(String entityname) {
		_entityname = entityname;
		servicename = entityname;
	}

	public String getEntity() {
		return _entityname;
	}

	public void setOperation(String operation) {
		_operation = operation;
	}

	public String getOperation() {
		return _operation;
	}

	public String getSite() {
		return _site;
	}

	public void setSite(String site) {
		this._site = site;
	}
	public void setCountryName(String name){
		this._countryname = name;
	}
	public String getCountryName(){
		return _countryname;
	}
	
	public void setLanguage(String lang){
		_language = lang;
	}
	public String getlanguage(){
		return _language;
	}
	
	public void showProgressDialog(boolean isvisible){
		if(isvisible==false){
			// Only records the choice; sendRequest reads it to decide whether to show a dialog
			// before starting the request.
			isprogressNeeded = false;
		}else{
			isprogressNeeded = true;
		}
	}
	
	/**
	 * Set the HTTP type (GET|POST)
	 * 
	 * @param type
	 */
	public void setHTTPType(String type) {
		// doInBackground compares this against the literal "POST"; any other value, including the
		// empty default, sends a GET.
		_httptype = type;
	}

	public String getHTTPType() {
		return _httptype;
	}
	public void setTimeOut(boolean enable) {
		_istimeout = enable;
	}
	public String getCustom() {
		return _custom;
	}

	public void setCustom(String _custom) {
		this._custom = _custom;
	}

	/**
	 * Appends each non-empty part to _url in a fixed order: entity, operation, site, country,
	 * language, custom. For example, entity candidatejobs, operation save, site S, country C,
	 * language L and custom E/7 add /candidatejobs/save/S/C/L/E/7. _site starts null, so setSite
	 * must be called first or the equals check throws. _url itself is not reset, so a second call
	 * on one instance appends to the URL already built.
	 */
	public void prepareURL(){
		if (!_entityname.equals("")){
			_url += "/"+_entityname;
		}
		if (!_operation.equals("")) {
			_url += "/"+_operation;
		}
		if (!_site.equals("")) {
			_url += "/"+_site;
		}
		if (!_countryname.equals("")) {
			_url += "/"+_countryname;
		}
		if (!_language.equals("")) {
			_url += "/"+_language;
		}
		if (!_custom.equals("")) {
			_url += "/"+_custom;
		}
		
		//Reset the entity name for next request
		_entityname = "";
		_operation = "";
		_site = "";
		_countryname = "";
		_language = "";
		_custom = "";
	}

	/**
	 * Returns a new instance on every call, so settings from one caller do not carry over to
	 * another.
	 */
	public static MPGRemoteService getInstance() {
		_service = new MPGRemoteService();
		return _service;
	}

	// convert InputStream to String
	public static String convertInputStreamToString(InputStream inputStream) throws IOException {
		// Uses the platform default charset and readLine, which drops line breaks: input "a\nb"
		// yields "ab". The stream is closed only when reading finishes without an exception.
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		while ((line = bufferedReader.readLine()) != null)
			result += line;

		inputStream.close();
		return result;

	}

	/**
	 * Returns at once. A new thread blocks in sendRemoteRequest, may renew the token, may log an
	 * error, then posts the map and the dialog to handler, which dismisses the dialog. The dialog,
	 * if any, is created here on the calling thread.
	 */
	public void sendRequest(final MPGHomeActivity homeActivity, final JSONObject postparams, final MPGResponseHandler handler) {
		this.homeActivity = homeActivity;
		_postparams = postparams;
		this._responsehandler = handler;

		if(isprogressNeeded){
			pd = MPGCommonUtil.showProgressDialog(homeActivity);
		}
		final HashMap<String, Object> argmap = new HashMap<String, Object>();
		// The dialog travels with the message so the handler can dismiss it after processing; it
		// is null when isprogressNeeded is false.
		argmap.put("progres_dialog", pd);
		// Captured before the request because prepareURL clears _operation, so the 401 check below
		// still sees the real operation.
		final String operation = _operation;
		Thread t = new Thread() {
			public void run() {
				try {

					HashMap<String, String> map = sendRemoteRequest(homeActivity, postparams);

					String statuscodestr = map.get("status");
					String result = map.get("result");
					int statuscode = 0;

					// An empty status, as produced when offline, stays 0 and matches neither
					// branch below.
					if (statuscodestr != null && !statuscodestr.equals(""))
						statuscode = Integer.parseInt(statuscodestr);

					// A 401 on any call but login renews the token, which overwrites map with the
					// repeated request's answer. After two renewals this instance passes the 401
					// through unchanged.
					if (statuscode == 401 && !operation.equals("login")) {
						if (tokencount < 2) {
							processTokenRenewal(map);
						}
					}
					// The error log call runs synchronously on this thread, so the handler only
					// gets the message after the log request returns.
					if (statuscode == 200 && result.contains("errorCode")) {
						callErrorLogService(homeActivity, statuscode, result);
					}
					Bundle b = new Bundle();
					b.putSerializable("map", map);
					b.putSerializable("arg", argmap);

					Message mesg = new Message();
					mesg.setData(b);

					// A delay of 0 queues the message on the handler's looper, so processResponse
					// runs on that thread, not this one.
					handler.sendMessageDelayed(mesg, 0);

				} catch (Exception e) {

					// On failure no message is posted, so processResponse never runs; only the
					// dialog is closed.
					MPGCommonUtil.showPrintStackTrace(e);

					if (pd != null && pd.isShowing())
						pd.dismiss();
				}
			}
		};
		t.start();
	}

	/**
	 * Logs in again to renew the auth key and repeats the last request; the repeat's answer
	 * replaces the 401 in answer, the map the handler is given
	 */
	private void processTokenRenewal(HashMap<String, String> answer) {
		tokencount++;
		MPGCustomServiceMethod loginservice = new MPGCustomServiceMethod();
		HashMap<String, String> responsemap = loginservice.sendLoginRemoteRequest(homeActivity);
		String statuscodestr = responsemap.get("status");
		String result = responsemap.get("result");
		int statusCode = 0;
		if (statuscodestr != null && statuscodestr != "" && statuscodestr != " ")
			statusCode = Integer.parseInt(statuscodestr);

		// Only a 200 from login stores the new key; any other status leaves the 401 answer in
		// place for the handler.
		if (statusCode == 200) {

			MPGCommonUtil.setUserPrefernce(homeActivity, "isusersignin", "1");
			// The login body is stored as the auth key, which doInBackground sends as the
			// LtpaToken2 cookie on the retry.
			MPGCommonUtil.setUserPrefernce(homeActivity, "authkey", result);

			HashMap<String, String> map = sendRemoteRequest(homeActivity, _postparams);
			// putAll overwrites status and result in the caller's map, so sendRequest forwards the
			// retry's answer.
			answer.putAll(map);
			String statuscodestr1 = map.get("status");

			int statuscode = 0;
			if (statuscodestr1 != null && !statuscodestr1.equals(""))
				statuscode = Integer.parseInt(statuscodestr1);

			// A further 401 recurses while tokencount is below 2, so at most two logins happen per
			// instance.
			if (statuscode == 401 && !getOperation().equals("login")) {
				if (tokencount < 2) {
					processTokenRenewal(answer);
				}
			}
		}
	}

	/**
	 * Send the http request
	 * 
	 * @param postparams
	 * @return
	 */
	public HashMap<String, String> sendRemoteRequest(MPGHomeActivity homeActivity, JSONObject postparams) {

		this.homeActivity = homeActivity;
		HashMap<String, String> map = null;
		// With an activity but no connection, returns status "" and a connectivity message without
		// touching the network. A null activity skips this check.
		if (homeActivity != null && !MPGCommonUtil.isConnected(homeActivity)) {
			map = new HashMap<String, String>();

			map.put("status", "");
			map.put("result", homeActivity.getResources().getString(R.string.mpg_check_your_data_connection));
		} else {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, _timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, _timeoutSocket);
			org.apache.http.client.HttpClient httpClient = new DefaultHttpClient(httpParameters);

			// Must run before the task starts, since doInBackground reads _url.
			prepareURL();
			
			Log.i(APP_TAG, _url);
			System.out.println("REQUEST URL "+_url);
			System.out.println("REQUEST POST PARMS :: "+postparams);
			ServiceAsynTask t = new ServiceAsynTask(postparams);
			t.execute(new HttpClient[] { httpClient });

			// Wait for the background task to finish
			while (!t._taskover) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					MPGCommonUtil.showPrintStackTrace(e);
				}
			}
			// Read only after _taskover is true, so both status and result are present.
			map = t.responseMap;
		}
		return map;
	}

	/**
	 * Runs one HTTP exchange on the AsyncTask worker and leaves status and body in responseMap for
	 * the polling thread. onPreExecute and onPostExecute do nothing.
	 */
	private class ServiceAsynTask extends AsyncTask<HttpClient, Void, String> {
		/**
		 * Volatile and written after responseMap is filled, so a thread that sees true also sees
		 * both entries.
		 */
		volatile boolean _taskover = false;
		JSONObject _postparm = null;
		HashMap<String, String> responseMap = new HashMap<String, String>();

		public ServiceAsynTask(JSONObject postparm) {
			this._postparm = postparm;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(HttpClient... httpClients) {
			String result = "";
			int statusCode = 0;
			org.apache.http.client.HttpClient httpclient = null;
			
			try {
				httpclient = createHttpClient();
			
				String cookie = MPGCommonUtil.getUserPrefernce(homeActivity, "authkey");
				HttpResponse httpResponse = null;
				// Only the exact POST setting builds a POST; otherwise a GET goes out and the JSON
				// parameters are not sent.
				if (getHTTPType() == "POST") {
					HttpPost httpPost = new HttpPost(_url);

					// A null or empty parameter object sends a POST with no body.
					if (_postparm != null && _postparm.length() > 0) {
						String json = _postparm.toString();
						StringEntity se = new StringEntity(json, "UTF-8"); // Setting
																				// entity
																				// type
																				// as
																				// "UTF-8"
																				// to
																				// avoid
																				// all
																				// the
																				// characters
																				// to
																				// become
																				// lower
																				// case.
						httpPost.setEntity(se);
					}
					httpPost.addHeader("Content-type", "application/json");
					if (_cookieEnabled) {
						Log.i(APP_TAG, " get method ");
						httpPost.addHeader("Cookie", "LtpaToken2=" + cookie);
					}
					// setHeader replaces the Content-type added above, leaving a single such
					// header.
					httpPost.setHeader("Content-type", "application/json");
					httpResponse = httpclient.execute(httpPost);
				} else {
					HttpGet httpget = new HttpGet(_url);
					httpget.addHeader("Content-type", "text/plain");

					if (_cookieEnabled) {
						Log.i(APP_TAG, " post method ");
						httpget.addHeader("Cookie", "LtpaToken2=" + cookie);
					}
					httpResponse = httpclient.execute(httpget);
				}
				
				statusCode = httpResponse.getStatusLine().getStatusCode();
			
				// The body is read before the finally block shuts the connection manager down. A
				// non-2xx status still returns its body.
				String responseString = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				System.out.println(responseString);
				result = responseString;
			} catch (Exception e) {
				MPGCommonUtil.showPrintStackTrace(e);
				// Any failure, timeouts included, yields status 0 with a warning text.
				statusCode = 0;
				result = MPGRemoteService.this.homeActivity.getResources().getString(R.string.warning_service_failure);
			} finally {
				if (httpclient != null) {
					httpclient.getConnectionManager().shutdown();
				}
			}
			
			responseMap.put("status", statusCode + "");
			responseMap.put("result", result);
			_taskover = true;
			return "ok";
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}
	
	public boolean isCookieEnabled() {
		return _cookieEnabled;
	}

	public void setCookieEnabled(boolean _cookieEnabled) {
		this._cookieEnabled = _cookieEnabled;
	}
	
	/**
	 * Builds a client with HTTP/1.1, UTF-8 content, the shared timeouts and a thread-safe
	 * connection manager. It serves http on 80 and https on 443 through the default SSL factory.
	 * If setup throws, it returns a default client without these settings.
	 */
	public static HttpClient createHttpClient()
	{
	    HttpClient client = null;
	    try {
	        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

	        HttpParams params = new BasicHttpParams();
	        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	        HttpProtocolParams.setContentCharset(params, "UTF-8");
	        HttpConnectionParams.setConnectionTimeout(params, _timeoutConnection);
	        HttpConnectionParams.setSoTimeout(params, _timeoutSocket);

	        SchemeRegistry registry = new SchemeRegistry();
	        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	        registry.register(new Scheme("https", sf, 443));

	        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

	        client = new DefaultHttpClient(ccm, params);
	    	
	    } catch (Exception e) {
	    	client = new DefaultHttpClient();
	    }
	    return client;
	}

	// log service calling...
	public void callErrorLogService1(MPGHomeActivity homeactivity, int statuscode, String result) {

		// Sends the report through a fresh instance as a POST to the log entity, blocking the
		// current thread until it completes.
		MPGRemoteService service = MPGRemoteService.getInstance();
		service.setEntity("log");
		service.setSite(MPGConstants.MPGService.SITE_CODE);
		service.setHTTPType("POST");
		
		String errormessage = "";
		String errorcode = "";
		try {	
			// If the body is not JSON or lacks a key, parsing stops at the first failure, the
			// exception is printed and the remaining fields stay empty.
			JSONObject resultjson = new JSONObject(result);
			errormessage = resultjson.get("errorMessage").toString();
			errorcode = resultjson.get("errorCode").toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		JSONObject postjson = new JSONObject();
		
		try {

			String useremail  = MPGCommonUtil.getUserName(homeactivity);
			boolean ismobile = MPGCommonUtil.isMobileDevice(homeactivity);
			String device = "Android-Tablet";
			if(ismobile)
				device = "Android-Mobile";
			
			Date currentdate = new Date();
			String date = MPGCommonUtil.convertDateToString(currentdate);
			postjson.put("device", device);
			postjson.put("statusCode", statuscode);
			postjson.put("datetime", date);
			postjson.put("serviceErrorCode",errorcode);
			postjson.put("serviceError", errormessage);
			postjson.put("serviceName", servicename);
			// The user field is added only when a user name is stored.
			if(!useremail.equals(""))
				postjson.put("user", useremail);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
			
		service.sendRemoteRequest(homeactivity, postjson);
		
		
		
	}

	// log service calling...
	public void callErrorLogService(MPGHomeActivity homeActivity, int statuscode, String result) {

		// The log URL comes only from constants, so it ignores this instance's site, country and
		// language settings.
		String url = MPGConstants.ERROR_LOG_URL +"/"+ MPGConstants.MPGService.SITE_CODE+"/"+MPGConstants.MPGService.COUNTRY+"/"+MPGConstants.MPGService.LANGUAGE;
		
		String errormessage = "";
		String errorcode = "";
		try {	
			JSONObject resultjson = new JSONObject(result);
			errormessage = resultjson.get("errorMessage").toString();
			errorcode = resultjson.get("errorCode").toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		JSONObject postjson = new JSONObject();
		
		try {

			String useremail  = MPGCommonUtil.getUserName(homeActivity);
			boolean ismobile = MPGCommonUtil.isMobileDevice(homeActivity);
			String device = "Android-Tablet";
			if(ismobile)
				device = "Android-Mobile";
			
			Date currentdate = new Date();
			String date = MPGCommonUtil.convertDateToString(currentdate);
			postjson.put("device", device);
			postjson.put("statusCode", statuscode);
			postjson.put("datetime", date);
			postjson.put("serviceErrorCode",errorcode);
			postjson.put("serviceError", errormessage);
			// servicename is the entity of the request that failed, as set by setEntity.
			postjson.put("serviceName", servicename);
			if(!useremail.equals(""))
				postjson.put("user", useremail);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		MPGCustomServiceMethod loginservice = new MPGCustomServiceMethod();
		// Runs on the caller's thread; from sendRequest that is the worker, so the report finishes
		// before the response message is posted. The returned status is read and discarded.
		loginservice.sendErrorLogRemoteRequest(homeActivity,postjson, url).get("status");
		
	}
	
}
