package com.velnevio.manpowerce.controllers.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.model.MPGContact;
import com.velnevio.manpowerce.parsers.MPGResumeParser;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Page 1 of the sign-up pager: build the profile from the CV. The user picks a .doc, .docx or .pdf
 * file, which is uploaded to the candidate's documents as on the manage documents page. When the
 * upload answer holds the CV read out as resume XML, MPGResumeParser puts its contact, education,
 * experience and skills into the sign-up placeholder and IS_POPULATE_THROUGH_RESUME makes the
 * later pages take them.
 */
public class MPGCreateProfileResumeDescriptionFragment extends MPGBaseFragment {

	/**
	 * The file chooser's request code. MPGHomeActivity.onActivityResult hands a result with this
	 * code to pager position 1, this page.
	 */
	private static final int REQUEST_CODE = 6384;
	private MPGHomeActivity homeActivity;
	private MPGSignUpPlaceholderFragment mpgSignUpPlaceholderFragment;
	private int moveToContact;
	private TextView resumeFileName;

	public void setSignUpPlaceholderFragment(MPGSignUpPlaceholderFragment mpgSignUpPlaceholderFragment) {
		this.mpgSignUpPlaceholderFragment = mpgSignUpPlaceholderFragment;
	}

	/**
	 * A position above 0 makes the page move on to the next one as soon as it is set up.
	 */
	public void setCurrentPosition(int position) {
		moveToContact = position;
	}

	@Override
	public int getApplicationContainer() {
		return R.layout.mpg_createprofile_resume_description_content;
	}

	@Override
	public int getScreenTitle() {
		return R.string.mpg_signup;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		homeActivity = (MPGHomeActivity) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The activity routes the chooser result through this placeholder's pager, so it must
		// know the placeholder even when sign-up was not opened through onSignUp.
		homeActivity.setSignUpPlaceholderFragment(mpgSignUpPlaceholderFragment);
		resumeFileName = (TextView) getView().findViewById(R.id.mpg_resume_file_name);
		getView().findViewById(R.id.mpg_resume_upload).setOnClickListener(this);
		getView().findViewById(R.id.mpg_createprofile_resume_skip).setOnClickListener(this);
		getView().findViewById(R.id.mpg_createprofile_resume_later).setOnClickListener(this);

		// Posted, because the pager may still be adding this page. The upload page, the last one
		// of the jump, clears the adapter's flag.
		if (moveToContact > 0) {
			getView().post(new Runnable() {
				@Override
				public void run() {
					MPGCreateProfileUploadContentFragment.moveSignUpPage(mpgSignUpPlaceholderFragment, 1);
				}
			});
		}
	}

	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
		case R.id.mpg_resume_upload:
			if (MPGCommonUtil.isConnected(homeActivity)) {
				Intent intent = Intent.createChooser(FileUtils.createGetContentIntent(),
						getString(R.string.mpg_resume_page_choose));
				// Started from the activity, so the result keeps the request code 6384.
				homeActivity.startActivityForResult(intent, REQUEST_CODE);
			} else {
				MPGCommonUtil.showMessage(homeActivity, homeActivity.getResources().getString(R.string.mpg_check_your_data_connection));
			}
			break;
		case R.id.mpg_createprofile_resume_skip:
			MPGCreateProfileUploadContentFragment.moveSignUpPage(mpgSignUpPlaceholderFragment, 1);
			break;
		case R.id.mpg_createprofile_resume_later:
			MPGCreateProfileUploadContentFragment.finishProfileLater(homeActivity, mpgSignUpPlaceholderFragment);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the chosen file as the manage documents page does: a local file, extension .doc,
	 * .docx or .pdf (with its dot, case-sensitive), at most UPLOAD_FILE_MAX_SIZE whole megabytes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		Uri uri = data.getData();
		String path = FileUtils.getPath(homeActivity, uri);
		File file = FileUtils.getFile(homeActivity, uri);
		// A null path means the chosen content is not a local file.
		if (path == null || file == null) {
			MPGCommonUtil.confirmationDialog(homeActivity, R.string.mpg_local_file_folder).show();
			return;
		}
		String extension = FileUtils.getExtension(path);
		double filesize = (file.length() / (1024 * 1024));
		if (!".doc".equals(extension) && !".docx".equals(extension) && !".pdf".equals(extension)) {
			MPGCommonUtil.confirmationDialog(homeActivity, R.string.mpg_invalid_file_extenstion).show();
		} else if (filesize > MPGConstants.UPLOAD_FILE_MAX_SIZE) {
			MPGCommonUtil.confirmationDialog(homeActivity, R.string.mpg_invalid_file_size).show();
		} else {
			new UploadResumeTask(file).execute();
		}
	}

	/**
	 * Feeds resume XML to MPGResumeParser. The parser hands over all its results or none, so a
	 * new contact object on the placeholder means the CV was read.
	 */
	private void populateFromResume(String resumeXml) {
		if (resumeXml == null || !resumeXml.trim().startsWith("<")) {
			return;
		}
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(resumeXml)));
			MPGContact contactBefore = mpgSignUpPlaceholderFragment.getContactdetails();
			new MPGResumeParser(doc, mpgSignUpPlaceholderFragment);
			if (mpgSignUpPlaceholderFragment.getContactdetails() != contactBefore) {
				MPGConstants.IS_POPULATE_THROUGH_RESUME = true;
			}
		} catch (Exception e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
	}

	/**
	 * Uploads the CV as the same multipart POST as the manage documents page, off the UI thread,
	 * and keeps the answer's body for the resume parser. On success the pager moves on.
	 */
	private class UploadResumeTask extends AsyncTask<Void, Void, String> {
		private final File resumeFile;
		private int statusCode = 0;
		private ProgressDialog dialog;

		UploadResumeTask(File file) {
			resumeFile = file;
		}

		@Override
		protected void onPreExecute() {
			dialog = MPGCommonUtil.showProgressDialog(homeActivity);
		}

		@Override
		protected String doInBackground(Void... params) {
			String lineEnd = "\r\n";
			String boundary = "*****";
			String uploadUrl = MPGConstants.WEBSERVICE_URL + "/candidateresume/upload/"
					+ MPGConstants.MPGService.SITE_CODE + "/" + MPGConstants.MPGService.COUNTRY + "/"
					+ MPGConstants.MPGService.LANGUAGE + "/" + MPGCommonUtil.getUserName(homeActivity);
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(uploadUrl).openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("ENCTYPE", "multipart/form-data");
				conn.setRequestProperty("Cookie", "LtpaToken2=" + MPGCommonUtil.getUserPrefernce(homeActivity, "authkey"));
				conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
				conn.setRequestProperty("uploaded_file", resumeFile.getName());
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				dos.writeBytes("--" + boundary + lineEnd);
				dos.writeBytes("Content-Disposition: form-data; name=uploaded_file;filename=\""
						+ resumeFile.getName() + "\" " + lineEnd);
				dos.writeBytes(lineEnd);
				FileInputStream fileInputStream = new FileInputStream(resumeFile);
				byte[] buffer = new byte[8192];
				int bytesRead;
				while ((bytesRead = fileInputStream.read(buffer)) > 0) {
					dos.write(buffer, 0, bytesRead);
				}
				fileInputStream.close();
				dos.writeBytes(lineEnd);
				dos.writeBytes("--" + boundary + "--" + lineEnd);
				dos.flush();
				dos.close();
				statusCode = conn.getResponseCode();
				if (statusCode == 200) {
					return MPGRemoteService.convertInputStreamToString(conn.getInputStream());
				}
			} catch (Exception e) {
				MPGCommonUtil.showPrintStackTrace(e);
			}
			return "";
		}

		/**
		 * 200 is a stored CV, 401 gets its own message and anything else the generic failure.
		 */
		@Override
		protected void onPostExecute(String result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			if (statusCode == 200) {
				MPGCommonUtil.showMessage(homeActivity, R.string.mpg_doc_upload_completed);
				if (resumeFileName != null) {
					resumeFileName.setText(resumeFile.getName());
				}
				populateFromResume(result);
				MPGCreateProfileUploadContentFragment.moveSignUpPage(mpgSignUpPlaceholderFragment, 1);
			} else if (statusCode == 401) {
				MPGCommonUtil.showMessage(homeActivity, R.string.resume_upload_failed);
			} else {
				MPGCommonUtil.showMessage(homeActivity, R.string.warning_service_failure);
			}
		}
	}
}
