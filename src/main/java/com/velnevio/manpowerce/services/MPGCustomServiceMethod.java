package com.velnevio.manpowerce.services;

import android.app.ProgressDialog;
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

/**
 * Synchronous wrappers around an AsyncTask. Each request method blocks, polling every 200 ms,
 * until the task fills a map with "status" (the HTTP code as text) and "result" (the body text).
 */
public class MPGCustomServiceMethod {
	private static MPGCustomServiceMethod _service = null;
	private String _url = MPGConstants.LOGIN_URL;
	private static final String APP_TAG = "MPGRemoteService";
	private boolean _istimeout = false;
	private ProgressDialog pd;

	public boolean isTimeOut() {
		return _istimeout;
	}

	/**
	 * Timeouts in milliseconds: 30,000 to connect and 60,000 per socket read. Both are static, so
	 * every client built here uses them.
	 */
	public static int _timeoutConnection = 1000 * 30;
	public static int _timeoutSocket = 1000 * 60;

	/** * Creates a new instance on every call. * * @return the new instance */
	public static MPGCustomServiceMethod getInstance() {
		_service = new MPGCustomServiceMethod();
		return _service;
	}

	/** * Method for sending the login request with url, authentication details and post data if any. * * @param context the home activity context. * @return response map. Has keys 1a)"result": the response from the login service. 1b)"status": the status code of service */
	@SuppressWarnings("unchecked")
	public HashMap<String, String> sendLoginRemoteRequest(
			MPGHomeActivity context) {

		_url  = MPGConstants.LOGIN_URL + "/" + MPGConstants.MPGService.SITE_CODE;
		JSONObject postparams = new JSONObject();
		// Clears the signed-in flag before the login attempt, so it stays empty unless later code
		// sets it again.
		MPGCommonUtil.setUserPrefernce(context, "isusersignin", "");
		String username = MPGCommonUtil.getUserPrefernce(context, "username");
		String pwd = MPGCommonUtil.getUserPrefernce(context, "password");

		try {
			postparams.put("userName", username);
			postparams.put("password", pwd);
		} catch (JSONException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		HashMap<String, String> response_message = new HashMap<String, String>();
		// A null context skips the connectivity check and is treated as online.
		boolean onlineAvailable = context == null ? true : MPGCommonUtil.isConnected(context);
		if (!onlineAvailable) {
			// An empty status marks "offline", which is distinct from the "0" used when the
			// request itself fails.
			response_message.put("status", "");
			response_message.put("result", context.getResources().getString(R.string.mpg_check_your_data_connection));
		} else {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,_timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, _timeoutSocket);
			// doInBackground ignores this client and builds its own with createHttpClient, so the
			// timeouts set here do not apply.
			HttpClient httpClient = (HttpClient) new DefaultHttpClient(httpParameters);
			Log.i(APP_TAG, _url);
			System.out.println("REQUEST URL RESPONSE " + _url);
			ServiceAsynTask t = new ServiceAsynTask(postparams,context);
			t.execute(httpClient);
			// Waiting ends when doInBackground sets _taskover, not in onPostExecute. So the
			// progress dialog may still be showing when this method returns.
			while (!t._taskover) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					MPGCommonUtil.showPrintStackTrace(e);
				}
			}
			response_message = t.responseMap;
		}

		return response_message;
	}

	boolean iserrorlogservice = false;

	/** * Method for sending the error log request to the given url with post data. * * @param context the home activity context. * @param postparams the data to post. * @param url the service url. * @return response map. Has keys 1a)"result": the response from the service. 1b)"status": the status code of service */
	@SuppressWarnings("unchecked")
	public HashMap<String, String> sendErrorLogRemoteRequest(
			MPGHomeActivity context, JSONObject postparams, String url) {
		// This flag makes a POST body go out as text/plain instead of application/json. Nothing in
		// this class resets it on this instance.
		iserrorlogservice = true;
		_url = url;
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,_timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters,_timeoutSocket);
		HttpClient httpClient = (HttpClient) new DefaultHttpClient(httpParameters);
		System.out.println("URL RESPONSE " + _url);
		ServiceAsynTask t = new ServiceAsynTask(postparams,context);
		t.execute(httpClient);
		while (!t._taskover) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				MPGCommonUtil.showPrintStackTrace(e);
			}
		}
		return t.responseMap;

	}


	/** * Method for sending the candidate profile request to the given url, showing a progress dialog. * * @param context the home activity context. * @param url the service url. * @return response map. Has keys 1a)"result": the response from the service. 1b)"status": the status code of service */
	public HashMap<String, String> sendCandidateProfileRequest(
			MPGHomeActivity context, String url) {
		// postparams is null, so the task sends a GET carrying the auth cookie. The dialog shown
		// here is dismissed in onPostExecute.
		iserrorlogservice = true;
		_url = url;
		pd = MPGCommonUtil.showProgressDialog(context);
		JSONObject postparams = null;
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,_timeoutConnection);
		HttpConnectionParams.setSoTimeout(httpParameters,_timeoutSocket);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		System.out.println("URL RESPONSE " + _url);
		ServiceAsynTask t = new ServiceAsynTask(postparams,context);
		t.execute(httpClient);
		while (!t._taskover) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return t.responseMap;

	}


	private class ServiceAsynTask extends AsyncTask<HttpClient, Void, String> {
		MPGHomeActivity homeActivity;
		public ServiceAsynTask(JSONObject postparm , MPGHomeActivity homeActivity) {
			super();
			_postparm = postparm;
			this.homeActivity = homeActivity;
		}

		volatile boolean _taskover = false;
		JSONObject _postparm = null;
		HashMap<String, String> responseMap = new HashMap<String, String>();




		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(HttpClient... httpClients) {

			int statusCode = 0;
			String result = null;
			HttpClient httpclient = null;

			try {
				httpclient = createHttpClient();
				String cookie = MPGCommonUtil.getUserPrefernce(homeActivity, "authkey");
				HttpPost httpPost = new HttpPost(_url);
				HttpResponse httpResponse;
				// POST when there is data to send, otherwise GET with the auth cookie
				if (_postparm != null && _postparm.length() > 0) {
					String json = _postparm.toString();
					StringEntity se = new StringEntity(json);
					httpPost.setEntity(se);
					// Content type follows iserrorlogservice. setHeader replaces the header added
					// on the line before, leaving a single value.
					if (iserrorlogservice) {
						httpPost.addHeader("Content-type", "text/plain");
						httpPost.setHeader("Content-type", "text/plain");
					} else {
						httpPost.addHeader("Content-type", "application/json");
						httpPost.setHeader("Content-type", "application/json");
					}
					httpResponse = httpclient.execute(httpPost);
				} else {
					HttpGet httpget = new HttpGet(_url);
					httpget.addHeader("Content-type", "text/plain");
					// The stored "authkey" preference goes out as the LtpaToken2 cookie, but only
					// on GET requests.
					httpget.addHeader("Cookie", "LtpaToken2=" + cookie);
					httpResponse = httpclient.execute(httpget);
				}
				statusCode = httpResponse.getStatusLine().getStatusCode();
				result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
				System.out.println(result);
			} catch (Exception e) {
				MPGCommonUtil.showPrintStackTrace(e);
				statusCode = 0;
				result = homeActivity.getResources().getString(R.string.warning_service_failure);

			} finally {
				if (httpclient != null) {
					httpclient.getConnectionManager().shutdown();
				}
			}
			responseMap.put("status", "" + statusCode);
			responseMap.put("result", result);
			// This must stay after both puts, because waiting callers read responseMap as soon as
			// the flag is true.
			_taskover = true;
			return "ok";
		}

		@Override
		protected void onPostExecute(String result) {
			if(pd !=null)
				pd.dismiss();
		}
	}


	/**	Creates an HTTP client with HTTP and HTTPS schemes and the configured timeouts,
	 *	falling back to a default client on failure.
	 *	
	 *	@return httpclient instance.*/  
	public static HttpClient createHttpClient() {
		HttpClient client = null;
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpConnectionParams.setConnectionTimeout(params, _timeoutConnection);
			HttpConnectionParams.setSoTimeout(params, _timeoutSocket);
			SchemeRegistry registry= new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));
			ClientConnectionManager ccm= new ThreadSafeClientConnManager(params, registry);
			client = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			// The fallback client uses default parameters, so the configured timeouts do not apply
			// to it.
			client = new DefaultHttpClient();
		}
		return client;
	}


}
