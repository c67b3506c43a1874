/*
 * Lists the signed-in user's uploaded resume documents in a dialog and lets the user pick a .doc,
 * .docx or .pdf file and upload it; when hosted by the sign-up wizard it also moves the wizard's
 * pager forward. onActivityCreated binds the views, hides the wizard buttons when no sign-up
 * fragment was set, and calls getResumeListFormService, whose response fills documentList and the
 * list adapter. An upload click opens a file chooser. onActivityResult checks the chosen file
 * against documentList and a size limit, then UploadFileToServer posts it as multipart data off
 * the UI thread and reloads the list afterwards. The sign-up fragment lives in a static field, so
 * whether setSignUpPlaceholderFragment ran before display decides which mode every instance shows.
 */
package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.adapter.MPGDocumentListAdapter;
import com.velnevio.manpowerce.adapter.MPGSearchAdapter;
import com.velnevio.manpowerce.adapter.MPGSignUpFragmentAdapter;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.model.MPGDocument;
import com.velnevio.manpowerce.model.MPGProfile;
import com.velnevio.manpowerce.parsers.MPGJsonParser;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.services.MPGResponseHandler;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;
import com.velnevio.manpowerce.utils.MPGCustomViewPager;
import com.velnevio.manpowerce.utils.MPGJobDetailsDataSource;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;

public class MPGManageDocumentsFragment extends DialogFragment implements View.OnClickListener {
	
	private TextView skipThisPage;
	private TextView previous;
	private TextView finishProfileLater;
	private TextView saveAndContinue;
	private TextView uploadresume;
	private TextView uploadfirstresume;
	private ListView docuementListView;
	private TextView uploadDocument;
	/**
	 * Passed to startActivityForResult so onActivityResult acts only on the file chooser's result.
	 */
	private static final int REQUEST_CODE = 6384;
	/**
	 * Static, so one assignment is seen by every instance; null means the dialog runs outside the
	 * wizard, and removeThisFragment sets it back to null.
	 */
	private static MPGSignUpPlaceholderFragment mpgSignUpPlaceholderFragment;
	private ImageView dialogClose;
	/**
	 * Set through setCurrentPosition; a positive value makes onActivityCreated advance the wizard
	 * past this page at once.
	 */
	int moveToContact;
	private MPGHomeActivity mpgHomeActivity;
	/**
	 * The visibility constants are copied in onCreate and used by skipThispage and
	 * onActivityCreated.
	 */
	private int gone;
	private int visible;
	private int inVisible;
	private MPGAboutYouPlaceholderFragment profileObj = null;
	private MPGProfileEditFragment profileEditFragment = null;
	private MPGProfile profiledetails = null;
	/**
	 * Stays null until the first list response arrives; upload clicks are refused while it is
	 * null.
	 */
	private List<MPGDocument> documentList = null;
	/**
	 * Progress dialog shared by the upload task's callbacks; onPreExecute sets it and the error
	 * paths and onPostExecute dismiss it.
	 */
	ProgressDialog dialog = null;
	/**
	 * HTTP status of the latest upload, as text; written on the background thread and read in
	 * onPostExecute.
	 */
	String serverResponseCode = "";
	String upLoadServerUri=null;
	String resumeId = "";
	String resumeName = "";
	TextView resume_name_textbox = null;
	TextView mpg_delete_resume=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gone = View.GONE;
		visible = View.VISIBLE;
		inVisible = View.INVISIBLE;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an MPGHomeActivity, otherwise this cast throws ClassCastException.
		mpgHomeActivity = (MPGHomeActivity) activity;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
				View view = inflater.inflate(R.layout.mpg_createprofile_manage_documents_content, container, false);
				return view;
	}




	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Back press dismisses the dialog and returns the profile details to the about-you
		// fragment, but only when both of them were set.
		Dialog dialog = new Dialog(mpgHomeActivity) {

			@Override
			public void onBackPressed() {
				dismiss();
				if (profileObj != null&&profiledetails!=null) {
					profileObj.backfromDialogEdit(profiledetails);
				}
			}
		};
		Dialog d = MPGCommonUtil.getDialog(dialog, mpgHomeActivity);
		return d;
	}


	public void setSignUpPlaceholderFragment(MPGSignUpPlaceholderFragment mpgSignUpPlaceholderFragment) {
		// Writes the static field, so this replaces the wizard reference for all instances,
		// including ones already shown.
		MPGManageDocumentsFragment.mpgSignUpPlaceholderFragment = mpgSignUpPlaceholderFragment;

	}

	public void setCurrentPosition(int position) {
		moveToContact = position;

	}

	public void setProfileOBJ(MPGAboutYouPlaceholderFragment profileobj) {
		profileObj = profileobj;

	}

	public void setProfileEditOBJ(MPGProfileEditFragment profileobj) {
		profileEditFragment = profileobj;
		
	}
	
	public void setProfileDetails(MPGProfile profiledet) {
		profiledetails = profiledet;	
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Hands the possibly-null wizard reference to the activity before the views are bound.
		mpgHomeActivity.setSignUpPlaceholderFragment(mpgSignUpPlaceholderFragment);
		skipThisPage = (TextView) getView().findViewById(R.id.mpg_createprofile_upload_skip);
		finishProfileLater = (TextView) getView().findViewById(R.id.mpg_createprofile_upload_later);
		saveAndContinue = (TextView) getView().findViewById(R.id.mpg_createprofile_upload_save_and_continue);
		uploadresume = (TextView) getView().findViewById(R.id.mpg_add_another_document);
		uploadfirstresume =(TextView) getView().findViewById(R.id.mpg_upload_document);
		previous = (TextView) getView().findViewById(R.id.mpg_createprofile_upload_previous);
		dialogClose = (ImageView) getView().findViewById(R.id.mpg_dialog_close_button);
		docuementListView = (ListView) getView().findViewById(R.id.documents_list);
		uploadDocument = (TextView) getView().findViewById(R.id.mpg_add_another_document);
		// Without a sign-up fragment this is the profile's edit dialog, so the wizard controls
		// (previous, skip, later, save and continue) are hidden.
		if (mpgSignUpPlaceholderFragment == null) {
			previous.setVisibility(gone);
			skipThisPage.setVisibility(gone);
			finishProfileLater.setVisibility(gone);
			saveAndContinue.setVisibility(gone);
		}
		skipThisPage.setOnClickListener(this);
		finishProfileLater.setOnClickListener(this);
		saveAndContinue.setOnClickListener(this);
		uploadresume.setOnClickListener(this);
		dialogClose.setOnClickListener(this);
		uploadfirstresume.setOnClickListener(this);

		// A positive position clears the adapter's moveToContact field to 0 and skips this page;
		// this path needs a non-null sign-up fragment.
		if(moveToContact > 0)
		{
			((MPGSignUpFragmentAdapter) mpgSignUpPlaceholderFragment.getViewPager().getAdapter()).moveToContact = 0;
			skipThispage();
		}
		
		// The document list is loaded in both wizard and edit mode.
		getResumeListFormService();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			// Closing dismisses the dialog and returns the profile details, then asks the edit
			// fragment to reload its own resume list so it shows uploads made here.
			case R.id.mpg_dialog_close_button:
			if (getDialog() != null) {
				getDialog().dismiss();
				if (profiledetails != null) {
					profileObj.backfromDialogEdit(profiledetails);
				}
			}
				if (profileEditFragment != null) {
					profileEditFragment.getResumeListFormService();
				}
			break;
			case R.id.mpg_upload_document:
			case R.id.mpg_add_another_document:
				System.out.println("On start of upload resume");
				// At most five documents: with 4 listed the chooser opens, with 5 the limit
				// warning shows. The warning also shows before the first list response, while
				// documentList is null.
				if(documentList!=null && documentList.size()< 5){
					uploadResume();
				}else {
					MPGCommonUtil.showMessage(mpgHomeActivity,getResources().getString(R.string.resume_limit_warning));
				}		
			break;
			case R.id.mpg_createprofile_upload_skip:
				skipThispage();
				break;
				
			// Branches are tried in order: applying to a job, then saving a search, then saving a
			// job, and otherwise the about-you screen. A job application goes ahead only when both
			// the contact and skills flags are set; otherwise the confirmation dialog asks first.
			case R.id.mpg_createprofile_upload_later:
				if (MPGSearchAdapter.isApplyJobClicked) {
					if (MPGConstants.isHavingContact && MPGConstants.isHavingSkills) {
						mpgSignUpPlaceholderFragment.jobApply();
					} else {
						Dialog dialog = showConfirmationDialog();
						dialog.show();					
					}
				}else if (MPGSearchTopFragment.isSaveSearchClicked) {
					mpgHomeActivity.removeFragment(new MPGSignUpPlaceholderFragment());
					MPGSearchPlaceholderFragment searchfragment = new MPGSearchPlaceholderFragment();
					searchfragment.setSearchRequest(MPGJobDetailsDataSource.getInstance().getGlobalSearchRequest());
					mpgHomeActivity.changeFragments(searchfragment, "search_fragment");
				}else if(MPGSearchAdapter.isSaveJobClicked){
					mpgSignUpPlaceholderFragment.jobSave();
				} else {
					MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
					String tag = "about_fragment";
					mpgHomeActivity.changeFragments(navigationFragment, tag);
				}
				break;
				
			case R.id.mpg_createprofile_upload_save_and_continue:
				// Logs the populate-profile analytics event, then advances exactly like the skip
				// button.
				String contextKey = MPGCommonUtil.frameOmnitureCustomActionKey(MPGConstants.POPULATE_PROFILE_ACTION_KEY,mpgHomeActivity);
			    MPGCommonUtil.logCustomOmnitureAnalytics(contextKey,MPGConstants.POPULATE_PROFILE_KEY,MPGConstants.POPULATE_PROFILE_NORMAL_VALUE);
				skipThispage();
				break;
				default:
				break;
	
			}
		
	}

	public void uploadResume() {
		System.out.println("On start of upload resume method");
		// Started from the fragment, so the result comes back to this fragment's onActivityResult
		// with REQUEST_CODE.
		Intent target = FileUtils.createGetContentIntent();
		Intent intent = Intent.createChooser(target,getString(R.string.mpg_please_wait));
		System.out.println("Intent " + intent);
		startActivityForResult(intent, REQUEST_CODE);
		System.out.println("On end of upload resume method");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("On start of onactivity result");
		switch (requestCode) {
		case REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK && data != null) {
				Uri uri = data.getData();
				try{
				Environment.getExternalStorageDirectory().getAbsolutePath();
				// A null path means the choice could not be resolved to a file path, and a message
				// about the local file folder is shown instead.
				String path = FileUtils.getPath(mpgHomeActivity, uri);
				if(path==null){
					Dialog d = MPGCommonUtil.confirmationDialog(mpgHomeActivity,R.string.mpg_local_file_folder);
					d.show();
				}else{
				String fileextenstion = FileUtils.getExtension(path);
				File file = FileUtils.getFile(mpgHomeActivity, uri);
				String filename = file.getName();
				// Whole megabytes: the division is done on longs before the double conversion, so
				// a 3,500,000-byte file gives 3.0, not 3.34.
				double filesize =  (file.length() / (1024 * 1024));
				// The extension is compared with its leading dot and case-sensitively, so a file
				// ending in .PDF goes to the invalid-extension dialog.
				if (fileextenstion.equals(".doc") || fileextenstion.equals(".docx") ||  fileextenstion.equals(".pdf")) {
					boolean isFileExists = isFileNameAlredyExists(filename);
					// The upload starts only for a new name within the size limit. When both
					// checks fail, the size message is shown and the duplicate message is not.
					if(!isFileExists && filesize <= MPGConstants.UPLOAD_FILE_MAX_SIZE){
							fileUploadProcess(path);
					}else{
						if(filesize > MPGConstants.UPLOAD_FILE_MAX_SIZE){
							Dialog d = MPGCommonUtil.confirmationDialog(mpgHomeActivity,R.string.mpg_invalid_file_size);
							d.show();
						}else{
							MPGCommonUtil.showMessage(mpgHomeActivity,R.string.mpg_file_exists_warrning);
						 }
					}
				} else {
					Dialog d = MPGCommonUtil.confirmationDialog(mpgHomeActivity,R.string.mpg_invalid_file_extenstion);
					d.show();
				}
			  }
			  }catch(Exception e){
				  e.printStackTrace();
			  }
			}
			break;
		default:
			break;
		}
		System.out.println("On end of onactivity result");
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Builds the warning shown when contact or skills are incomplete. For a signed-in user the
	 * positive button clears the wizard and goes to about-you after a job application, to search
	 * with the global request after a saved search, or runs jobSave after a saved job. A user who
	 * is not signed in is sent home. The negative button only dismisses the dialog.
	 */
	private AlertDialog showConfirmationDialog() {
		AlertDialog myQuittingDialogBox = new AlertDialog.Builder(mpgHomeActivity)
				.setTitle(R.string.warning_alert_header).setMessage(R.string.mpg_warrning_contact_not_fill)
				.setPositiveButton(R.string.mpg_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {		
						if (MPGCommonUtil.isUserSignin(mpgHomeActivity)) {
							if (MPGSearchAdapter.isApplyJobClicked) {
								// Both job flags are cleared here, so a later "later" click no
								// longer takes the apply or save-job branch.
								MPGSearchAdapter.isApplyJobClicked = false;
								MPGSearchAdapter.isSaveJobClicked = false;
								removeThisFragment();
								MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
								String tag = "about_fragment";
								mpgHomeActivity.changeFragments(navigationFragment, tag);
							} else if (MPGSearchTopFragment.isSaveSearchClicked) {
								removeThisFragment();
								MPGSearchPlaceholderFragment searchfragment = new MPGSearchPlaceholderFragment();
								searchfragment.setSearchRequest(MPGJobDetailsDataSource.getInstance().getGlobalSearchRequest());
								mpgHomeActivity.changeFragments(searchfragment, "search_fragment");
							}else if(MPGSearchAdapter.isSaveJobClicked){
								mpgSignUpPlaceholderFragment.jobSave();
								removeThisFragment();
							} else {
								removeThisFragment();
								MPGAboutYouPlaceholderFragment navigationFragment = new MPGAboutYouPlaceholderFragment();
								String tag = "about_fragment";
								mpgHomeActivity.changeFragments(navigationFragment, tag);
							}
						} else {
							removeThisFragment();
							MPGHomePlaceholderFragment homeFragment = new MPGHomePlaceholderFragment();
							String tag = "home_fragment";
							mpgHomeActivity.changeFragments(homeFragment, tag);
						}
					}
				})
				.setNegativeButton(R.string.mpg_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		return myQuittingDialogBox;
	}
	
	/**
	 * Linear scan comparing document names exactly and case-sensitively; it stops at the first
	 * match.
	 */
	public boolean isFileNameAlredyExists(String filename) {
		boolean isExists = false;
		for (int i = 0; i < documentList.size(); i++) {
			MPGDocument document = documentList.get(i);
			if (document.getDocName().equals(filename)) {
				isExists = true;
				break;
			}
		}
		return isExists;
	}

	public void fileUploadProcess(String uploadfilename) {
    	// The upload runs on an AsyncTask, so the network call stays off the UI thread.
    	UploadFileToServer uploadServier = new UploadFileToServer(uploadfilename);
		uploadServier.execute();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Paging is switched on only around the programmatic move to the next page and switched off
	 * again afterwards. The sign-up header is swapped for the create-profile header and its page
	 * indicator.
	 */
	public void skipThispage() {
		MPGCustomViewPager viewPager = mpgSignUpPlaceholderFragment.getViewPager();
		viewPager.setPagingEnabled(true);
		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
		mpgSignUpPlaceholderFragment.getSignUpHeader().setVisibility(gone);
		mpgSignUpPlaceholderFragment.getCreateProfileHeader().setVisibility(visible);
		mpgSignUpPlaceholderFragment.getCreateProfilePageIndicatorContainer().setVisibility(visible);
		mpgSignUpPlaceholderFragment.getSetPreferencesPageIndicatorContainer().setVisibility(inVisible);
		viewPager.setPagingEnabled(false);
	}
	
	private void removeThisFragment() {
		// Clearing the static reference affects every instance before the wizard fragment is
		// removed.
		mpgSignUpPlaceholderFragment = null;
		mpgHomeActivity.removeFragment(new MPGSignUpPlaceholderFragment());
	}



	/**
	 * Requests all of the user's resumes: a GET to the candidateresume entity with the findall
	 * operation, the site code and the user name. The handler parses the JSON array into
	 * documentList. An empty list shows the first-upload button and marks the profile and the
	 * global flag as having no resume; a non-empty list does the opposite. Without a connection,
	 * only a toast is shown.
	 */
	public void getResumeListFormService(){
		if (MPGCommonUtil.isConnected(mpgHomeActivity)) {
			// The service is a shared instance configured through setters, so every setter must
			// run before sendRequest.
			MPGRemoteService service = MPGRemoteService.getInstance();
			service.setEntity("candidateresume");
			service.setOperation("findall");
			service.setSite(MPGConstants.MPGService.SITE_CODE);
			service.setHTTPType("GET");
			service.setCustom(MPGCommonUtil.getUserName(mpgHomeActivity));
			service.sendRequest(mpgHomeActivity, null, new MPGResponseHandler() {

			@Override
			public void processResponse(HashMap<String, String> result) {
				MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();
				if (responseOBJ.isvalidresponse(mpgHomeActivity, result, false)) {
				    String response = responseOBJ.getResponseString();
				try {
				    	JSONArray resumedetailarray = new JSONArray(response);
				    	documentList = MPGJsonParser.getInstance(mpgHomeActivity).parseDocumentDetails(resumedetailarray);
				    	 if (documentList.size() == 0) {
				    		 uploadfirstresume.setVisibility(View.VISIBLE);
				    		 uploadresume.setVisibility(View.GONE);
				    		 // profiledetails must already be set through setProfileDetails when
				    		 // the response arrives, because both branches write to it.
				    		 profiledetails.setDocumentAvalible(false);
				    		 MPGConstants.isHavingResume = false;
				        } else {
				        	 uploadfirstresume.setVisibility(View.GONE);
				        	 uploadresume.setVisibility(View.VISIBLE);
				        	 profiledetails.setDocumentAvalible(true);
				        	 MPGConstants.isHavingResume = true;
				        }
					    MPGDocumentListAdapter documentAdapter = new MPGDocumentListAdapter(mpgHomeActivity, documentList,R.layout.mpg_document_list_layout);
						// The adapter gets this fragment so list rows can call back into it.
						documentAdapter.setDocumentsFragment(MPGManageDocumentsFragment.this);
						docuementListView.setAdapter(documentAdapter);
						}catch (JSONException e) {
							e.printStackTrace();
						}		
				}else{
					MPGCommonUtil.showMessage(mpgHomeActivity, responseOBJ.getErrorMessage());
				}
				}
				
			});
		} else {
			Toast.makeText(mpgHomeActivity,mpgHomeActivity.getResources().getString(R.string.mpg_check_your_data_connection), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Uploads one file path as multipart form data. The progress dialog opens on the UI thread,
	 * the POST runs in doInBackground, and onPostExecute reports the result and reloads the list.
	 */
	private class UploadFileToServer extends AsyncTask<Void, Integer, String> {
		String _filePath = "";

		public UploadFileToServer(String filepath) {
			_filePath = filepath;
		}

		@Override
		protected void onPreExecute() {
			dialog = MPGCommonUtil.showProgressDialog(mpgHomeActivity);
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected String doInBackground(Void... params) {
		  return uploadFile();
		}

		@SuppressWarnings("deprecation")
		public String uploadFile() {
			String sourceFileUri = _filePath;

			String lineEnd = "\r\n";
			String twoHyphens = "--";
			String boundary = "*****";

			int maxBufferSize = 1 * 1024 * 1024;
			File sourceFile = new File(sourceFileUri);
			// Address shape: WEBSERVICE_URL + "/candidateresume/upload/" + site + "/" + country +
			// "/" + language + "/" + user name.
			upLoadServerUri = MPGConstants.WEBSERVICE_URL + "/candidateresume/upload/"
			+ MPGConstants.MPGService.SITE_CODE + "/"
			+ MPGConstants.MPGService.COUNTRY + "/" + MPGConstants.MPGService.LANGUAGE + "/"+ MPGCommonUtil.getUserName(mpgHomeActivity);
			// Each upload reports its own code. If the path is not a regular file nothing is sent
			// and the empty code is reported as a failure.
			serverResponseCode = "";
			if (!sourceFile.isFile()) {
				// Nothing is sent here, and the code stays empty, so onPostExecute shows the
				// service-failure message.
				dialog.dismiss();
			} else {
				try {
					FileInputStream fileInputStream = new FileInputStream(sourceFile);
					URL url = new URL(upLoadServerUri);
					String cookie = MPGCommonUtil.getUserPrefernce(mpgHomeActivity, "authkey");
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// HTTPS connections get the platform's default SSL socket factory.
					if (conn instanceof HttpsURLConnection) {
						((HttpsURLConnection) conn).setSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
					}
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Connection", "Keep-Alive");
					conn.setRequestProperty("ENCTYPE", "multipart/form-data");
					// The stored auth key travels as the LtpaToken2 cookie.
					conn.setRequestProperty("Cookie", "LtpaToken2=" + cookie);
					conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+ boundary);
					conn.setRequestProperty("uploaded_file", sourceFile.getName());
					// Multipart body: opening boundary, part header, file bytes, closing boundary
					DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
					dos.writeBytes(twoHyphens + boundary + lineEnd);
					// Names the form field uploaded_file and gives the original file name; the
					// blank line written next ends the part header.
					dos.writeBytes("Content-Disposition: form-data; name=uploaded_file;"
							+ "filename=\""+ sourceFile.getName() + "\" "
							+ lineEnd);
					dos.writeBytes(lineEnd);

					// Copies the file in chunks of at most 1 MB, sized by available(). For a 2.5
					// MB file the chunks are 1 MB, 1 MB and 0.5 MB; then available() is 0, read is
					// asked for 0 bytes and returns 0, and the loop ends.
					int bytesAvailable = fileInputStream.available();
					int bufferSize = Math.min(bytesAvailable, maxBufferSize);
					byte[] buffer = new byte[bufferSize];
					int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
					while (bytesRead > 0) {
						dos.write(buffer, 0, bufferSize);
						bufferSize = Math.min(fileInputStream.available(),maxBufferSize);
					    bytesRead = fileInputStream.read(buffer, 0, bufferSize);
					}

					dos.writeBytes(lineEnd);
					// The closing boundary is the opening boundary with two extra hyphens after
					// it.
					dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
					// getResponseCode sends the request and waits for the status, which is stored
					// as text for onPostExecute.
					serverResponseCode = conn.getResponseCode() + "";
					fileInputStream.close();
					dos.flush();
					dos.close();
				} catch (MalformedURLException e) {
					dialog.dismiss();
					e.printStackTrace();
					mpgHomeActivity.runOnUiThread(new Runnable() {
					public void run() {
						MPGCommonUtil.showMessage(mpgHomeActivity, R.string.warning_service_failure);
						getResumeListFormService();
						}
					});
					Log.e("Upload file to server", "error: " + e.getMessage(), e);
				} catch (Exception e) {
					dialog.dismiss();
					MPGCommonUtil.showPrintStackTrace(e);
					mpgHomeActivity.runOnUiThread(new Runnable() {
					public void run() {
						MPGCommonUtil.showMessage(mpgHomeActivity, R.string.warning_service_failure);
						getResumeListFormService();
						}
					});
			    }
		    }	
		    return serverResponseCode + "";
		}
	
		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread. Status 200 shows the completed message and reloads the list,
			// 401 shows the upload-failed message, and any other value, including an empty one,
			// shows the service-failure message.
			dialog.dismiss();
			if (serverResponseCode.equals("200")) {
				mpgHomeActivity.runOnUiThread(new Runnable() {
				public void run() {
					MPGCommonUtil.showMessage(mpgHomeActivity,R.string.mpg_doc_upload_completed);
					getResumeListFormService();
				}
				});
			} else if (serverResponseCode.equals("401")) {
				MPGCommonUtil.showMessage(mpgHomeActivity,R.string.resume_upload_failed);
		    } else {
				MPGCommonUtil.showMessage(mpgHomeActivity, R.string.warning_service_failure);
		    }
			super.onPostExecute(result);
		}
	}

}
