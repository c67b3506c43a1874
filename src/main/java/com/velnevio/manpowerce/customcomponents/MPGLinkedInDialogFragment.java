/*
 * Runs a LinkedIn OAuth sign-in inside a dialog WebView, then loads the signed-in person's profile
 * and converts it into the app's education, experience, contact and skills models. The activity is
 * captured in onAttach, the authorization page is loaded in onActivityCreated, and myWebViewClient
 * catches the redirect carrying the authorization code. PostRequestAsyncTask trades that code for
 * an access token and saves it in shared preferences. It then starts GetProfileRequestAsyncTask,
 * whose onPostExecute parses the profile JSON into personLinkedInDetail, builds the four model
 * results and hands this fragment to the MPGPopup. The parse steps must finish before the update
 * methods run, because the update methods read personLinkedInDetail.
 */
package com.velnevio.manpowerce.customcomponents;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.MPGPopup;
import com.velnevio.manpowerce.model.MPGContact;
import com.velnevio.manpowerce.model.MPGEducation;
import com.velnevio.manpowerce.model.MPGExperience;
import com.velnevio.manpowerce.model.MPGLinkedInPerson;
import com.velnevio.manpowerce.model.MPGLinkedInPersonEducation;
import com.velnevio.manpowerce.model.MPGLinkedInPersonPhoneNumber;
import com.velnevio.manpowerce.model.MPGLinkedInPersonPosition;
import com.velnevio.manpowerce.model.MPGLinkedInPersonSkill;
import com.velnevio.manpowerce.model.MPGSkills;
import com.velnevio.manpowerce.parsers.MPGLinkedInXMLParserSAX;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Dialog that hosts the LinkedIn login page and afterwards holds the converted profile results,
 * which the popup reads through the getters.
 */
public class MPGLinkedInDialogFragment extends DialogFragment {

	/**
	 * Assigned in onAttach and used for inflation, progress dialogs and shared preferences, so any
	 * use before attach throws a NullPointerException.
	 */
	private MPGHomeActivity context;
	private View linkedInView;
	private ProgressDialog progressDialog;
	private WebView webView;
	/**
	 * Optional receiver of the finished profile; when null, the profile is still parsed but nobody
	 * is told.
	 */
	private MPGPopup signinobj = null;
	/**
	 * These four results stay null until the profile request finishes, and an update method may
	 * also leave one null when its source list is missing.
	 */
	ArrayList<MPGEducation> mpgeducationlist = null;
	ArrayList<MPGExperience> mpgexpriencelist =  null;
	MPGContact mpgcontactlist = null;
	ArrayList<MPGSkills> mpgskillslist =  null;
	/**
	 * Set in the constructor so the profile task can give the popup a reference to this fragment.
	 */
	MPGLinkedInDialogFragment linkedindialogfragment = null;

	public MPGLinkedInDialogFragment(){
		linkedindialogfragment = this;
	}

	/**
	 * Must be called before the profile request completes, because the popup is read only once, in
	 * the profile task's onPostExecute.
	 */
	public void setMPGPopup(MPGPopup singin){
		signinobj = singin;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Uses the attached activity's inflater rather than the parameter, which relies on
		// onAttach having already run.
		LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		linkedInView = inflater1.inflate(R.layout.mpg_linkedin_login, null);
		// The feature request has to happen before the dialog receives its content, which
		// DialogFragment sets only after this view is returned.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Keeps a stray tap outside the dialog from closing it in the middle of the login flow.
		getDialog().setCanceledOnTouchOutside(false);

		return linkedInView;
	}

	@Override
	public void onActivityCreated(Bundle bundle){
		super.onActivityCreated(bundle);

		// getView() returns the view built in onCreateView, so this lookup depends on that method
		// having returned linkedInView.
		webView = (WebView) getView().findViewById(R.id.mpg_linkedin_webview);
		webView.requestFocus(View.FOCUS_DOWN);


		// Installing this client before loadUrl means every navigation, including the first
		// redirect, goes through shouldOverrideUrlLoading.
		webView.setWebViewClient(new myWebViewClient(context));
		String authUrl = MPGConstants.getAuthorizationUrl();


		WebSettings settings = webView.getSettings();
		settings.setLoadsImagesAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Starts the whole flow; everything after this is driven by WebView callbacks and the two
		// async tasks.
		webView.loadUrl(authUrl);
	}

	/**
	 * Show the ProgressDialog on this thread
	 */
	private void showProgressDialog() {
		// Any dialog that is still showing is dismissed first, because the field is about to be
		// overwritten and an older dialog would otherwise lose its only reference here.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = MPGCommonUtil.showProgressDialog(context);
	}

	/**
	 * Dismiss the progress dialog
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	public ArrayList<MPGEducation> getMPGEducationList(){
		return mpgeducationlist;
	}
	public ArrayList<MPGSkills> getMPGSkillsList(){
		return mpgskillslist;
	}
	public  ArrayList<MPGExperience> getMPGExprienceList(){
		return mpgexpriencelist;
	}
	public MPGContact getMPGContact() {
		return mpgcontactlist;
	}

	/**
	 * Returns null when the person has no education list, and an empty list when that list is
	 * empty. An end year of 0 is treated as not graduated: a year of 2015 gives graduated true and
	 * "2015", while a missing endDate keeps 0 and gives false and "0".
	 */
	private ArrayList<MPGEducation> updateEducationModel() {
		ArrayList<MPGLinkedInPersonEducation> linkedineducatiolist = personLinkedInDetail.getEducationList();
		ArrayList<MPGEducation> educationlist = null;
		if (linkedineducatiolist != null) {
			educationlist = new ArrayList<>();
			for (int index = 0; index < linkedineducatiolist.size(); index++) {
				MPGLinkedInPersonEducation linkedineducation = linkedineducatiolist.get(index);
				MPGEducation appeducation = new MPGEducation();
				appeducation.setUniversityName(linkedineducation.getSchoolName());
				appeducation.setGraduated(false);

				// Reaching this line needs personLinkedInDetail, which the profile task creates
				// before calling this method.
				if (linkedineducation.getEndDateYear() != 0) {
					appeducation.setGraduated(true);
				}
				appeducation.setGraduatedYear(""+linkedineducation.getEndDateYear());
				appeducation.setCourse(linkedineducation.getDegree());
				educationlist.add(appeducation);
			}
		}
		return educationlist;
	}

	/**
	 * Each start and end value is an int converted with String.valueOf, so with these values the
	 * isEmpty checks pass. For example, month 3 and year 2012 give the start date "04/3/2012", and
	 * a missing month gives "04/0/2012". The day is fixed at 04 for starts and 27 for ends. The
	 * title is used for both title and description.
	 */
	private ArrayList<MPGExperience> updateExprienceToModel(){
		ArrayList<MPGLinkedInPersonPosition> linkedinexpriencelist = personLinkedInDetail.getPositionList();
		ArrayList<MPGExperience> expriencelist =  null;

		if(linkedinexpriencelist != null) {
			expriencelist =  new ArrayList<>();
			for(int index =0; index<linkedinexpriencelist.size(); index ++){
				MPGLinkedInPersonPosition linkedinexp = linkedinexpriencelist.get(index);
				MPGExperience appexprience = new MPGExperience();
				appexprience.setCompanyName(linkedinexp.getCompanyName());
				appexprience.setStartYear(String.valueOf(linkedinexp.getStartDateYear()));
				appexprience.setEndYear(String.valueOf(linkedinexp.getEndDateYear()));
				appexprience.setTitle(linkedinexp.getPositionTitle());
				appexprience.setDescription(linkedinexp.getPositionTitle());
				appexprience.setEndMonth(String.valueOf(linkedinexp.getEndDateMonth()));
				appexprience.setStartMonth(String.valueOf(linkedinexp.getStartDateMonth()));
				appexprience.setTillDate(linkedinexp.isCurrent());
				// For a current position, parsePositionDetails copied the start month and year
				// into the end fields, so the end date here has the same month and year as the
				// start.
				if(!appexprience.getStartMonth().isEmpty() && !appexprience.getStartYear().isEmpty())
					appexprience.setStartDate("04/"+appexprience.getStartMonth()+"/"+appexprience.getStartYear());
				if(! appexprience.getEndMonth().isEmpty() && !appexprience.getEndYear().isEmpty())
					appexprience.setEndDate("27/"+appexprience.getEndMonth() +"/"+appexprience.getEndYear());
				// A position is added only when both dates were set in the two steps above.
				if(! appexprience.getStartDate().isEmpty() && !appexprience.getEndDate().isEmpty())
					expriencelist.add(appexprience);
			}
		}
		return  expriencelist;
	}
	/**
	 * Only the first phone number is used, and it fills both the mobile and the primary number.
	 * The country receives the location's country code, not a country name.
	 */
	private  MPGContact  updateContactModel(){
		MPGContact appcontect = new MPGContact();
		appcontect.setFirstName(personLinkedInDetail.getFirstName());
		appcontect.setLastName(personLinkedInDetail.getLastName());
		appcontect.setCountry(personLinkedInDetail.getCountryCode());
		appcontect.setCity(personLinkedInDetail.getLocationName());
		if((personLinkedInDetail.getPhoneNumberList() != null) && (personLinkedInDetail.getPhoneNumberList().size()>0)){
			MPGLinkedInPersonPhoneNumber phoneno = personLinkedInDetail.getPhoneNumberList().get(0);
			if(phoneno != null){
				appcontect.setMobileNo(phoneno.getPhoneNumber());
				appcontect.setPhonePrimary(phoneno.getPhoneNumber());
			}

		}
		return  appcontect;
	}
	/**
	 * Copies each skill name one to one. A null source list gives null, and an empty source list
	 * gives an empty result.
	 */
	private ArrayList<MPGSkills> updateSkillToModel(){
		ArrayList<MPGLinkedInPersonSkill> linkedinskillslist= personLinkedInDetail.getSkillsList();
		ArrayList<MPGSkills>  skillslist =  null;
		if(linkedinskillslist!= null){
			skillslist =  new ArrayList<>();
			for(int index =0; index < linkedinskillslist.size(); index ++) {
				MPGLinkedInPersonSkill linkedinskills = linkedinskillslist.get(index);
				MPGSkills appskills = new MPGSkills();
				appskills.setSkillName(linkedinskills.getLinkedInSkills());
				skillslist.add(appskills);
			}
		}
		return skillslist;
	}

	/**
	 * Returns the text of the first child node of the first element with the given tag, or null
	 * when there is no such element.
	 */
	private String getTextValue(Element ele, String tagName)
	{
		String textVal = null;
		NodeList nl = ele.getElementsByTagName(tagName);
		if (nl != null && nl.getLength() > 0)
		{
			Element el = (Element) nl.item(0);
			textVal = el.getFirstChild().getNodeValue(); 
		}
		return textVal;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException unless the hosting activity is an MPGHomeActivity.
		context = (MPGHomeActivity) activity;
	}


	/**
	 * Keeps the whole login inside this WebView, watches for the redirect URL, and shows or hides
	 * the progress dialog as pages load.
	 */
	public class myWebViewClient extends WebViewClient {

		Activity activity;

		public myWebViewClient(Activity activity) {
			this.activity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String authorizationUrl) {

			// Check whether the url is our redirect url
			if (authorizationUrl.startsWith("http://redirect.example")) {

				Log.i("Authorize", "");
				
				Uri uri = Uri.parse(authorizationUrl);
				String stateToken = uri.getQueryParameter("state");

				// The state value must equal the one sent with the authorization URL. When it is
				// missing or different, the code is never exchanged and the dialog stays open.
				if (stateToken==null || !stateToken.equals(MPGConstants.LINKEDIN_STATE)) {
					Log.e("Authorize", "State token doesn't match");
					return true;
				}
				// If the user doesn't allow authorization to your application, the authorizationToken Will be null.
				String authorizationToken = uri.getQueryParameter("code");

				if (authorizationToken == null) {
					Log.i("Authorize", "The user doesn't allow authorization.");
					// When the user refuses access, the dialog closes and no token request is
					// made.
					getDialog().dismiss();
					return true;
				}
				Log.i("Authorize", "Auth token received");

				// Generate URL for requesting Access Token
				String accessTokenUrl = MPGConstants.getAccessTokenUrl(authorizationToken);
				// We make the request in a AsyncTask
				new PostRequestAsyncTask(context).execute(accessTokenUrl);

			} 
			else {
				Log.i("Authorize","Redirecting to: "+authorizationUrl);
				// The URL is loaded here and true is returned, so the page opens in this WebView
				// rather than in an outside browser.
				webView.loadUrl(authorizationUrl);		
			}
			return true;
		}

		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Every page start replaces the current progress dialog, and onPageFinished below
			// dismisses it.
			showProgressDialog();
		}

		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dismissProgressDialog();
		}
	}

	/**
	 * Created fresh in the profile task's onPostExecute and filled in by the parse methods. All
	 * the update methods read it.
	 */
	private MPGLinkedInPerson personLinkedInDetail;
	/**
	 * These lists and the detail objects below are replaced on each parse call; they are fields
	 * only to share them within one parse.
	 */
	private ArrayList<MPGLinkedInPersonEducation> educationList;
	private ArrayList<MPGLinkedInPersonPosition> positionList;
	private ArrayList<MPGLinkedInPersonSkill> skillsList;

	private MPGLinkedInPersonEducation educationDetailObj;
	private MPGLinkedInPersonPosition positionDetailObj;
	private MPGLinkedInPersonSkill skillsDetailObj;


	/**
	 * Do the Post request to exchange the authorization code for an access token
	 * 
	 */
	private class PostRequestAsyncTask extends AsyncTask<String, Void, String> {
		final MPGHomeActivity activity;
		public PostRequestAsyncTask(MPGHomeActivity activity) {
			this.activity = activity;
		}
		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}
		@Override
		protected String doInBackground(String... urls) {

			// Possible results: "" when there is no URL or the status is not 200, null when the
			// JSON has no access_token, the "nonetwork" marker when offline, and otherwise the
			// token.
			String accessToken = "";
			if(MPGCommonUtil.isConnected(activity)) {
				if (urls.length > 0) {
					String url = urls[0];


					HttpClient httpClient = new DefaultHttpClient();
					HttpPost httpost = new HttpPost(url);

					try {

						HttpResponse response = httpClient.execute(httpost);
						if (response != null) {
							//If status is OK 200
							if (response.getStatusLine().getStatusCode() == 200) {
								String result = EntityUtils.toString(response.getEntity());

								// Convert the string result to a JSON Object
								JSONObject resultJson = new JSONObject(result);

								// Extract data from JSON Response
								int expiresIn = resultJson.has("expires_in") ? resultJson
										.getInt("expires_in") : 0;
								// The token is returned even when expires_in is 0, but in that
								// case it is not saved in preferences.
								accessToken = resultJson.has("access_token") ? resultJson
										.getString("access_token") : null;
								/**
								 * Note:Use the access_token in all the LinkedIn API's.
								 */
								if (expiresIn > 0 && accessToken != null) {
									// This Data shall be used in future API calls.
									Log.i("Authorize", "Access token received. It will expires in "+expiresIn+" secs");

									// Calculate date of expiration
									Calendar calendar = Calendar.getInstance();
									// Turns the relative lifetime into an absolute time; for
									// example, expires_in of 5184000 seconds gives a time 60 days
									// from now, in milliseconds.
									calendar.add(Calendar.SECOND, expiresIn);
									long expireDate = calendar.getTimeInMillis();

									////  Store both expires in and access token in shared preferences
									SharedPreferences preferences = context.getSharedPreferences("user_info", 0);
									SharedPreferences.Editor editor = preferences.edit();

									editor.putLong("expires", expireDate);
									editor.putString("accessToken", accessToken );

									// commit writes synchronously, which is acceptable here
									// because doInBackground runs off the main thread.
									editor.commit();
								}
							}

						}

					} catch (IOException e) {
						Log.e("Authorize","Error Http response "+e.getLocalizedMessage());
					}
					catch (JSONException e) {
						Log.e("Authorize","Error Parsing Http response "+e.getLocalizedMessage());
					}
					finally {
						// Runs on success and on failure, so the client's connections are released
						// on every path through the try.
						httpClient.getConnectionManager().shutdown();
					}
				}
			}
			else {
				accessToken = "nonetwork";
			}

			return accessToken;
		}

		@Override
		protected void onPostExecute(String status) {
			dismissProgressDialog();
			// Null, "" and "nonetwork" all lead to the same connection message, so a missing token
			// cannot be told apart from being offline.
			if (status != null && status.length() > 0 && !status.equals("nonetwork")) {
				System.out.println("Access token received");
				GetProfileRequestAsyncTask getProfileReq = new GetProfileRequestAsyncTask(activity);
				// The token is added as the oauth2_access_token query parameter of the profile
				// request, which asks for JSON format.
				getProfileReq.execute("https://api.linkedin.com/v1/people/~:(first-name,last-name,email-address,skills,educations,positions,location,phone-numbers)?requestToken?scope=rw_nus+r_fullprofile&format=json"
						+"&oauth2_access_token="+ status);		
			} else {
				MPGCommonUtil.showMessage(activity, activity.getResources().getString(R.string.mpg_check_your_data_connection));
			}
		}
	}

	/**
	 * Get My Profile Request asynchronous task
	 */
	private class GetProfileRequestAsyncTask extends AsyncTask<String, Void, String> {
		MPGHomeActivity activity;
		public GetProfileRequestAsyncTask(MPGHomeActivity activity) {
			this.activity = activity;
		}
		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}
		@Override
		protected String doInBackground(String... urls) {
			String result = "";
			if (MPGCommonUtil.isConnected(activity)) {
				if (urls.length > 0) {
					String url = urls[0];

					HttpClient httpClient = new DefaultHttpClient();
					HttpGet httpost = new HttpGet(url);

					try {

						HttpResponse response = httpClient.execute(httpost);
						if (response != null) {
							//If status is OK 200

							if (response.getStatusLine().getStatusCode() == 200) {
								// The raw body is kept as the task result and is also handed to
								// the parser singleton before being returned.
								result = EntityUtils.toString(response.getEntity());

								MPGLinkedInXMLParserSAX mpgLinkedInXMLParserSAX = MPGLinkedInXMLParserSAX.getInstance(activity);
								mpgLinkedInXMLParserSAX.getLinkedInParsedData(result);
							}
						}
					} catch (IOException e) {
						Log.e("Authorize","Error Http response "+e.getLocalizedMessage());
					}
					finally {
						httpClient.getConnectionManager().shutdown();
					}
				}
			} else {
				result = "nonetwork";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			dismissProgressDialog();
			// result starts as "" and is never null, so the length check is enough to detect a
			// failed or skipped request.
			if (result.length() > 0 && !result.equals("nonetwork")) {
				// The dialog is closed before parsing, so it also goes away when the parsing below
				// fails.
				dismiss();
				try {
					JSONObject persondetail = new JSONObject(result);
					// getString throws when a key is missing, which jumps to the catch and skips
					// delivery to the popup completely.
					String email = persondetail.getString("emailAddress");
					String fname = persondetail.getString("firstName");
					String lname = persondetail.getString("lastName");

					// An empty id is passed to checkUserExists, since no id is taken from the
					// profile.
					String id = "";

					// Get Location
					personLinkedInDetail = new MPGLinkedInPerson();
					parseLocationDetails(persondetail.getString("location"));
					personLinkedInDetail.setEmailAddress(email);
					personLinkedInDetail.setFirstName(fname);
					personLinkedInDetail.setLastName(lname);

					// Get Educations
					if(persondetail.has("educations"))
						personLinkedInDetail.setEducationList(parseEducationDetails(persondetail.getString("educations")));

					//Get Phone Numbers
					if(persondetail.has("phoneNumbers"))
						parsePhoneNumbersDetails(persondetail.getString("phoneNumbers"));

					// Get Position
					if(persondetail.has("positions"))
						personLinkedInDetail.setPositionList(parsePositionDetails(persondetail.getString("positions")));

					// Get Skills
					if(persondetail.has("skills"))
						personLinkedInDetail.setSkillsList(parseSkillsDetails(persondetail.getString("skills")));

					// These four run only after every parse call above, because each reads the
					// lists just stored in personLinkedInDetail.
					mpgeducationlist = updateEducationModel();
					mpgcontactlist = updateContactModel();
					mpgskillslist = updateSkillToModel();
					mpgexpriencelist = updateExprienceToModel();
					// The popup either fills its own form with the stored results or checks
					// whether a user already exists with these names and email.
					if(signinobj != null){
						signinobj.linkedindialog = linkedindialogfragment;
						if(signinobj.ispopulateSocialLogin)
							signinobj.setLinkedInDetailsFromPopulate();
						else
							signinobj.checkUserExists(fname, id, lname, email, "linkedin");

					}

				} catch (JSONException e) {
					MPGCommonUtil.showPrintStackTrace(e);
				}
			} else {
				MPGCommonUtil.showMessage(activity, activity.getResources().getString(R.string.mpg_check_your_data_connection));
			}
		}
	}

	/**
	 * Reads the location name and the nested country code. If either is missing, both fields stay
	 * unset and the exception is only printed.
	 */
	private void parseLocationDetails(String location_str) {
		try {
			JSONObject location_json_obj = new JSONObject(location_str);
			String locationName_str = location_json_obj.getString("name");
			String locationCountryCode_str = location_json_obj.getJSONObject("country").getString("code");

			personLinkedInDetail.setCountryCode(locationCountryCode_str);
			personLinkedInDetail.setLocationName(locationName_str);
		} catch (JSONException json_exception) {
			json_exception.printStackTrace();
		}
	}

	/**
	 * The loop counts to "_total", not to the array length. With "_total" of 2 and two values, two
	 * entries are parsed. If an entry lacks startDate, or "_total" goes past the array, the
	 * exception stops the loop and the entries parsed so far are returned.
	 */
	private ArrayList<MPGLinkedInPersonEducation> parseEducationDetails(String education_str) {
		educationList = new ArrayList<MPGLinkedInPersonEducation>();
		try {
			JSONObject education_json_obj = new JSONObject(education_str);
			int educationDetailCount = Integer.parseInt(education_json_obj.getString("_total"));
			JSONArray educationValueArray = education_json_obj.getJSONArray("values");
			for(int educationCount = 0; educationCount < educationDetailCount; educationCount++) {
				educationDetailObj = new MPGLinkedInPersonEducation();
				educationDetailObj.setDegree(educationValueArray.getJSONObject(educationCount).getString("degree"));
				educationDetailObj.setSchoolName(educationValueArray.getJSONObject(educationCount).getString("schoolName"));
				educationDetailObj.setFieldOfStudy(educationValueArray.getJSONObject(educationCount).getString("fieldOfStudy"));
				// endDate is optional and leaves the end year at the object's default, while
				// startDate is required.
				if (educationValueArray.getJSONObject(educationCount).has("endDate"))
					educationDetailObj.setEndDateYear(Integer.parseInt(educationValueArray.getJSONObject(educationCount).getJSONObject("endDate").getString("year")));
				educationDetailObj.setStartDateYear(Integer.parseInt(educationValueArray.getJSONObject(educationCount).getJSONObject("startDate").getString("year")));

				educationList.add(educationDetailObj);
			}
		} catch (JSONException json_exception) {
			json_exception.printStackTrace();
		}
		return educationList;
	}

	/**
	 * This loop uses the array's own length. The list is stored even if parsing fails partway, so
	 * it may be empty or partial.
	 */
	private void parsePhoneNumbersDetails(String string) {
		ArrayList<MPGLinkedInPersonPhoneNumber> mList = new ArrayList<MPGLinkedInPersonPhoneNumber>();
		try {
			JSONArray phoneValueArray = new JSONObject(string).getJSONArray("values");
			for(int phoneCount = 0; phoneCount < phoneValueArray.length(); phoneCount++) {
				MPGLinkedInPersonPhoneNumber mObj = new MPGLinkedInPersonPhoneNumber();
				mObj.setPhoneNumber(phoneValueArray.getJSONObject(phoneCount).getString("phoneNumber"));
				mList.add(mObj);
			}
		} catch (JSONException json_exception) {
			json_exception.printStackTrace();
		}

		personLinkedInDetail.setPhoneNumberList(mList);
	}

	/**
	 * isCurrent goes through Boolean.valueOf, so only "true" in any letter case counts as current.
	 * Like the education parse, it loops to "_total" and returns the entries parsed so far if one
	 * fails.
	 */
	private ArrayList<MPGLinkedInPersonPosition> parsePositionDetails(String position_str) {
		positionList = new ArrayList<MPGLinkedInPersonPosition>();
		try {
			JSONObject position_json_obj = new JSONObject(position_str);
			int positionDetailCount = Integer.parseInt(position_json_obj.getString("_total"));
			JSONArray positionValueArray = position_json_obj.getJSONArray("values");

			for(int positionCount = 0; positionCount < positionDetailCount; positionCount++) {
				positionDetailObj = new MPGLinkedInPersonPosition();
				positionDetailObj.setCompanyName(positionValueArray.getJSONObject(positionCount).getJSONObject("company").getString("name"));
				positionDetailObj.setCurrent(Boolean.valueOf(positionValueArray.getJSONObject(positionCount).getString("isCurrent")));
				// A current position has no endDate to read, so its start date also fills the end
				// fields, which the experience update relies on.
				if(positionDetailObj.isCurrent()) {
					if (positionValueArray.getJSONObject(positionCount).getJSONObject("startDate").has("month"))
						positionDetailObj.setEndDateMonth(Integer.parseInt(positionValueArray.getJSONObject(positionCount).getJSONObject("startDate").getString("month")));
					positionDetailObj.setEndDateYear(Integer.parseInt(positionValueArray.getJSONObject(positionCount).getJSONObject("startDate").getString("year")));
				} else {
					if (positionValueArray.getJSONObject(positionCount).getJSONObject("endDate").has("month"))
						positionDetailObj.setEndDateMonth(Integer.parseInt(positionValueArray.getJSONObject(positionCount).getJSONObject("endDate").getString("month")));
					positionDetailObj.setEndDateYear(Integer.parseInt(positionValueArray.getJSONObject(positionCount).getJSONObject("endDate").getString("year")));
				}
				positionDetailObj.setPositionTitle(positionValueArray.getJSONObject(positionCount).getString("title"));
				if (positionValueArray.getJSONObject(positionCount).getJSONObject("startDate").has("month"))
					positionDetailObj.setStartDateMonth(Integer.parseInt(positionValueArray.getJSONObject(positionCount).getJSONObject("startDate").getString("month")));
				positionDetailObj.setStartDateYear(Integer.parseInt(positionValueArray.getJSONObject(positionCount).getJSONObject("startDate").getString("year")));

				// Prints the parsed fields of each position to standard output.
				System.out.println("Object @ " +positionCount+ " is " + positionDetailObj.getCompanyName());
				System.out.println(positionDetailObj.getEndDateMonth());
				System.out.println(positionDetailObj.getEndDateYear());
				System.out.println(positionDetailObj.getPositionTitle());
				System.out.println(positionDetailObj.getStartDateMonth());
				System.out.println(positionDetailObj.getStartDateYear());
				System.out.println(positionDetailObj.isCurrent());
				System.out.println("*********");

				positionList.add(positionDetailObj);
			}
		} catch (JSONException json_exception) {
			json_exception.printStackTrace();
		}
		System.out.println("parsePositionDetails positionList" + positionList.size());
		return positionList;
	}

	/**
	 * Each skill name is nested as skill.name in every entry. The loop is bounded by "_total", and
	 * on failure the entries parsed so far are returned.
	 */
	private ArrayList<MPGLinkedInPersonSkill> parseSkillsDetails(String skills_str) {
		skillsList = new ArrayList<MPGLinkedInPersonSkill>();
		try {
			JSONObject skills_json_obj = new JSONObject(skills_str);
			int skillsDetailCount = Integer.parseInt(skills_json_obj.getString("_total"));
			JSONArray skillsValueArray = skills_json_obj.getJSONArray("values");
			for(int skillCount = 0; skillCount < skillsDetailCount; skillCount++) {
				skillsDetailObj = new MPGLinkedInPersonSkill();
				skillsDetailObj.setLinkedInSkills(skillsValueArray.getJSONObject(skillCount).getJSONObject("skill").getString("name"));

				skillsList.add(skillsDetailObj);
			}
		} catch (JSONException json_exception) {
			json_exception.printStackTrace();
		}
		return skillsList;
	}
}
