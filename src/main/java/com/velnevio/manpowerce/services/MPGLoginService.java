/*
 * Makes blocking HTTP calls to the backend by starting an AsyncTask and polling it until it
 * finishes. Each call returns a map whose "status" holds the HTTP status code as text and whose
 * "result" holds the body or an error message. Each send method sets the shared _url, and two also
 * set iserrorlogservice, before starting ServiceAsynTask, whose doInBackground reads those fields.
 * A non-empty JSON body makes the task POST; otherwise it sends a GET carrying the stored auth key
 * as a cookie.
 */
package com.velnevio.manpowerce.services;

import android.os.AsyncTask;
import android.util.Log;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;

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

public class MPGLoginService {
	private static final String APP_TAG = "MPGRemoteService";

	private static MPGLoginService _service = null;

	private boolean _istimeout = false;
	private String _url = MPGConstants.LOGIN_URL;
	/**
	 * Connection and read timeouts in milliseconds, read by createHttpClient for each new client.
	 * Because they are static, changing them affects every later request.
	 */
	public static int _timeoutConnection = 30000;

	public static int _timeoutSocket = 60000;

	private MPGHomeActivity homeActivity;
	/**
	 * Once true, it stays true for this instance, so later POSTs send text/plain instead of
	 * application/json.
	 */
	boolean iserrorlogservice = false;

	public boolean isTimeOut() {
		return _istimeout;
	}

	/**
	 * Builds a fresh instance on every call, so field state from an earlier instance does not
	 * carry over.
	 */
	public static MPGLoginService getInstance() {
		_service = new MPGLoginService();
		return _service;
	}

	/**
	 * First clears the "isusersignin" preference, then posts the saved username and password to
	 * the login URL with the site code appended. When offline, it returns at once with status ""
	 * and a data-connection message, without starting the task.
	 */
	public HashMap<String, String> sendLoginRemoteRequest(
			MPGHomeActivity homeActivity) {
		this.homeActivity = homeActivity;
		// The request task posts to the _url field
		_url = MPGConstants.LOGIN_URL + "/" + MPGConstants.MPGService.SITE_CODE;
		JSONObject postparams = new JSONObject();
		MPGCommonUtil.setUserPrefernce(homeActivity ,"isusersignin","");
		String username = MPGCommonUtil.getUserPrefernce(homeActivity,
				"username");
		String pwd = MPGCommonUtil.getUserPrefernce(homeActivity, "password");
		try {

			postparams.put("userName", username);
			postparams.put("password", pwd);
		} catch (JSONException e) {
			MPGCommonUtil.showPrintStackTrace(e) ;
		}
		HashMap<String, String> map;
		if (homeActivity != null) {
			if (!MPGCommonUtil.isConnected(homeActivity)) {
				map = new HashMap<String, String>();
				map.put("status", "");
				map.put("result", homeActivity.getResources().getString(
						R.string.mpg_check_your_data_connection));
				return map;
			}
		}
		HttpParams httpParameters = new BasicHttpParams();

		// Set the connection timeout time
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				_timeoutConnection);

		// Set the data socket timeout
		HttpConnectionParams.setSoTimeout(httpParameters, _timeoutSocket);

		HttpClient httpClient = new DefaultHttpClient(httpParameters);

		Log.i(APP_TAG, _url);
		System.out.println("URL RESPONSE " + _url);

		ServiceAsynTask serviceAsyncTask = new ServiceAsynTask(postparams);
		serviceAsyncTask.execute(httpClient);
		// Polls every 200 ms. An interrupt is logged and waiting continues, so the method returns
		// only after the task sets _taskover.
		while (!serviceAsyncTask._taskover) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				MPGCommonUtil.showPrintStackTrace(e) ;
			}
		}
		map = serviceAsyncTask.responseMap;
		return map;
	}
	
   

	/**
	 * Posts the given JSON as text/plain to serviceUrl and waits for the reply in the same way.
	 */
	public HashMap<String, String> sendErrorLogRemoteRequest(
			MPGHomeActivity homeActivity, JSONObject postparams,
			String serviceUrl) {
		this.homeActivity = homeActivity;
		iserrorlogservice = true;
		_url = serviceUrl;
		HttpParams httpParameters = new BasicHttpParams();

		// Set the connection timeout time
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				_timeoutConnection);

		// Set the data socket timeout
		HttpConnectionParams.setSoTimeout(httpParameters, _timeoutSocket);

		HttpClient httpClient = new DefaultHttpClient(httpParameters);

		System.out.println("URL RESPONSE " + _url);

		ServiceAsynTask t = new ServiceAsynTask(postparams);
		t.execute(httpClient);
		while (!t._taskover) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				MPGCommonUtil.showPrintStackTrace(e) ;
			}
		}
		return t.responseMap;

	}
	
	/**
	 * With a null body, the task takes its GET branch, sending the LtpaToken2 cookie from the
	 * "authkey" preference.
	 */
	public HashMap<String, String> sendCandidateProfileRequest(
			MPGHomeActivity homeActivity, String serviceUrl) {
		iserrorlogservice = true;
		_url = serviceUrl;
		this.homeActivity = homeActivity;
		JSONObject postparams = null;

		HttpParams httpParameters = new BasicHttpParams();

		// Set the connection timeout time
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				_timeoutConnection);

		// Set the data socket timeout
		HttpConnectionParams.setSoTimeout(httpParameters, _timeoutSocket);

		HttpClient httpClient = new DefaultHttpClient(httpParameters);

		System.out.println("URL RESPONSE " + _url);

		ServiceAsynTask t = new ServiceAsynTask(postparams);
		t.execute(httpClient);
		while (!t._taskover) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				MPGCommonUtil.showPrintStackTrace(e) ;
			}
		}
		return t.responseMap;

	}

	/**
	 * Reports through fields rather than its return value: it fills responseMap and then sets
	 * _taskover, and the waiting caller reads both.
	 */
	private class ServiceAsynTask extends AsyncTask<HttpClient, Void, String> {
		/**
		 * Declared volatile so that the polling thread sees the write made on the worker thread.
		 */
		volatile boolean _taskover = false;
		JSONObject _postparm = null;
		HashMap<String, String> responseMap = new HashMap<String, String>();

		public ServiceAsynTask(JSONObject postparm) {
			_postparm = postparm;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(HttpClient... httpClients) {
			HttpResponse httpResponse = null;
			String result = null;
			int statusCode = 0;
			HttpClient httpclient = null;
			try {
				httpclient = createHttpClient();
				String cookie = MPGCommonUtil.getUserPrefernce(homeActivity,
						"authkey");

				HttpPost httpPost = new HttpPost(_url);
				// A null or empty JSON object selects the GET branch.
				if (_postparm != null && _postparm.length() > 0) {
					String json = _postparm.toString();
					StringEntity se = new StringEntity(json);
					httpPost.setEntity(se);
					if(iserrorlogservice)
					{
					// setHeader after addHeader replaces every Content-type header, leaving a
					// single one.
					httpPost.addHeader("Content-type", "text/plain");
					httpPost.setHeader("Content-type", "text/plain");
				} else
				   {
					httpPost.addHeader("Content-type",
							"application/json");
					httpPost.setHeader("Content-type", "application/json");
				  }
					httpResponse = httpclient.execute(httpPost);
				} else {
					HttpGet httpget = new HttpGet(_url);
					httpget.addHeader("Content-type", "text/plain");
					httpget.addHeader("Cookie", "LtpaToken2=" + cookie);
					httpResponse = httpclient.execute(httpget);
				}

				statusCode = httpResponse.getStatusLine().getStatusCode();
				result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				System.out.println(result);

			} catch (Exception e) {
				
				MPGCommonUtil.showPrintStackTrace(e) ;
				// Any exception gives status "0" and the service-failure message as the result;
				// HTTP error codes come back with their body.
				statusCode = 0;
				result = homeActivity.getResources().getString(
						R.string.warning_service_failure);
			} finally {
				if (httpclient != null) {
					httpclient.getConnectionManager().shutdown();
				}
			}
			responseMap.put("status", statusCode + "");
			responseMap.put("result", result);
			// Set after both map entries, so the caller never reads a half-filled map.
			_taskover = true;
			return "ok";
		}

		@Override
		protected void onPostExecute(String result) {

		}
	}


	/**
	 * Builds an HTTP/1.1, UTF-8 client with the static timeouts and a thread-safe connection
	 * manager that registers http on port 80 and https on port 443. If any step throws, a plain
	 * DefaultHttpClient without these settings is returned.
	 */
	public static HttpClient createHttpClient() {
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			// Set the connection timeout time
			HttpConnectionParams.setConnectionTimeout(params,
					_timeoutConnection);

			// Set the data socket timeout
			HttpConnectionParams.setSoTimeout(params, _timeoutSocket);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			return new DefaultHttpClient();
		}
	}

}
