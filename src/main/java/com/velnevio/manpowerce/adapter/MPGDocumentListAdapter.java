/*
 * Lists a candidate's uploaded documents as rows, each with a primary radio button, a delete icon
 * and a view icon, and makes the server calls behind them. getView binds a row and stores its
 * position in the radio button's tag, and every row listener reads that tag back. Marking a
 * document primary or deleting it first asks for confirmation in a dialog. It then sends a GET
 * request through the shared remote service and, on a reply containing true, reloads the list
 * through the attached documents fragment. Viewing downloads the file in a background task into
 * the app's external files directory and then opens it with a view intent.
 */
package com.velnevio.manpowerce.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.fragments.MPGManageDocumentsFragment;
import com.velnevio.manpowerce.controllers.fragments.MPGProfileEditFragment;
import com.velnevio.manpowerce.model.MPGDocument;
import com.velnevio.manpowerce.parsers.MPGParseServiceResponse;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.services.MPGResponseHandler;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MPGDocumentListAdapter extends ArrayAdapter<MPGDocument> {

	/**
	 * Holder of the row bound most recently; each getView call overwrites it, so it only has
	 * meaning during that call.
	 */
	private DocuemntViewHolder docuemntViewHolder;
	private final MPGHomeActivity mContext;
	private List<MPGDocument> mAdList;
	private int mLayout;
	/**
	 * Shared with the download task: shown in onPreExecute, updated from progress and dismissed in
	 * onPostExecute.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * Name of the document being viewed; it is set just before a download starts, and
	 * getDownloadTargetFile uses it as the saved file's name.
	 */
	String resumeName = "";
	/**
	 * When set, rows inflated afterwards hide the radio button and the action icons and show the
	 * name in gray; rows already inflated keep their look.
	 */
	boolean isFromProfileEdit = false;
	MPGProfileEditFragment profileEditObj = null;
	/**
	 * Every radio button inflated so far, so a primary change can uncheck the others; a reused
	 * row's button is added only once, when the row is first inflated.
	 */
	ArrayList<RadioButton> primarybuttonlist = new ArrayList<RadioButton>();
	private MPGManageDocumentsFragment documentsFragment = null;

	public MPGDocumentListAdapter(MPGHomeActivity con, List<MPGDocument> mAdList, int list_item_for_documents) {
		super(con, list_item_for_documents, mAdList);
		this.mContext = con;
		this.mAdList = mAdList;
		this.mLayout = list_item_for_documents;
	}

	public MPGManageDocumentsFragment getDocumentsFragment() {
		return documentsFragment;
	}

	/**
	 * Must be set before any primary or delete reply arrives, because both reply handlers reload
	 * the list through this fragment.
	 */
	public void setDocumentsFragment(MPGManageDocumentsFragment documentsFragment) {
		this.documentsFragment = documentsFragment;
	}

	public void setIsFromProfileEditFragment(boolean status) {
		this.isFromProfileEdit = status;
	}

	@Override
	public int getCount() {
		return mAdList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public static class DocuemntViewHolder {
		TextView docName, docId;
		RadioButton primaryButton;
		TextView defaultResume;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			LayoutInflater inflater = mContext.getLayoutInflater();

			convertView = inflater.inflate(mLayout, null, true);

			docuemntViewHolder = new DocuemntViewHolder();
			docuemntViewHolder.docName = (TextView) convertView.findViewById(R.id.docuemnt_name);
			ImageView docDeleteIcon = (ImageView) convertView.findViewById(R.id.docuement_delete);
			ImageView docView = (ImageView) convertView.findViewById(R.id.docuemnt_view);
			LinearLayout actionLayout = (LinearLayout) convertView.findViewById(R.id.docuement_action_layout);
			final RadioButton primaryButton = (RadioButton) convertView.findViewById(R.id.primary_radio_button);
			docuemntViewHolder.primaryButton = primaryButton;
			primarybuttonlist.add(docuemntViewHolder.primaryButton);
			if (isFromProfileEdit) {
				docuemntViewHolder.primaryButton.setVisibility(View.GONE);
				actionLayout.setVisibility(View.GONE);
				docuemntViewHolder.docName.setTextColor(mContext.getResources().getColor(R.color.mpg_gray));
			}
			
			// A reused row shows another document, so the listeners read the row's current position
			// from the tag of its radio button.
			docuemntViewHolder.primaryButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					int position = (Integer) primaryButton.getTag();
					Dialog pdialog = askPrimaryConfirmation(position, mAdList.get(position).getDocId());
					pdialog.show();
				}
			});

			docDeleteIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					int position = (Integer) primaryButton.getTag();
					Dialog d = askDeleteConfirmation(mAdList.get(position).getDocId());
					d.show();

				}
			});

			docView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) primaryButton.getTag();
					// The name is stored before the download starts so the task can build the file
					// path from it.
					resumeName = mAdList.get(position).getDocName();
					startDownload(mAdList.get(position).getDocId());
				}
			});

			convertView.setTag(docuemntViewHolder);
		} else {
			docuemntViewHolder = (DocuemntViewHolder) convertView.getTag();
		}
		// Each bind sets the tag to this position, so the listeners and doPimaryButtonAction see
		// the row's current document.
		docuemntViewHolder.docName.setText(mAdList.get(position).getDocName());
		docuemntViewHolder.primaryButton.setTag(position);
		// The button is checked only when isDefaultResume is exactly the string true; a null value
		// here throws.
		docuemntViewHolder.primaryButton.setChecked(mAdList.get(position).isDefaultResume().equals("true"));
		return convertView;
	}

	/**
	 * Checks the button whose tag equals index and unchecks all the others, then asks the server
	 * to make docId primary. For example, index 2 leaves only the row tagged 2 checked, and this
	 * happens before the server replies.
	 */
	private void doPimaryButtonAction(int index, String docId) {

		for (int i = 0; i < primarybuttonlist.size(); i++) {

			RadioButton rbutton = primarybuttonlist.get(i);

			if (rbutton.getTag().equals(index)) {
				rbutton.setChecked(true);
			} else {
				rbutton.setChecked(false);
			}
		}

		callPrimaryWebService(docId);
	}

	/**
	 * Sends makeprimaryResume with the custom path user name slash document id, e.g. user1/42. A
	 * valid reply containing true shows a message and reloads the list, an invalid reply shows its
	 * error, and with no connection only a toast appears.
	 */
	private void callPrimaryWebService(String docId) {

		if (MPGCommonUtil.isConnected(mContext)) {

			MPGRemoteService service = MPGRemoteService.getInstance();
			service.setEntity("candidateresume");
			service.setOperation("makeprimaryResume");
			service.setSite(MPGConstants.MPGService.SITE_CODE);
			service.setCountryName("");
			service.setLanguage("");
			service.setHTTPType("GET");
			service.setCustom(MPGCommonUtil.getUserName(mContext) + "/" + docId);

			service.sendRequest(mContext, null, new MPGResponseHandler() {

				@Override
				public void processResponse(HashMap<String, String> result) {

					MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();

					if (responseOBJ.isvalidresponse(mContext, result, false)) {
						if (responseOBJ.getResponseString().contains("true")) {
							MPGCommonUtil.showMessage(mContext, mContext.getResources().getString(R.string.resume_primary_message));
							documentsFragment.getResumeListFormService();
						}
					} else {
						MPGCommonUtil.showMessage(mContext, responseOBJ.getErrorMessage());
					}
				}
			});

		} else {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.mpg_check_your_data_connection),
					Toast.LENGTH_SHORT).show();

		}

	}

	public AlertDialog askPrimaryConfirmation(final int position, final String docId) {

		final AlertDialog myQuittingDialogBox = new AlertDialog.Builder(mContext)
				.setTitle(R.string.warning_alert_header).setMessage(R.string.resume_primary_warning)
				.setPositiveButton(R.string.mpg_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						doPimaryButtonAction(position, docId);
					}
				}).setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Acts only on a back-key release that was not canceled, so one press is
						// handled once; other keys return false and get default handling.
						if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)
								&& !event.isCanceled()) {

							dialog.cancel();

							// The rows are drawn again from the documents, so the tapped row is unchecked
							// unless it is already the primary one.
							notifyDataSetChanged();

							return true;
						}
						return false;
					}
				}).setNegativeButton(R.string.mpg_cancel, new DialogInterface.OnClickListener() {
					// Redrawing after cancel resets the tapped radio button from the documents'
					// stored primary flag.
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						notifyDataSetChanged();
					}

				}).create();
		return myQuittingDialogBox;
	}

	/**
	 * Unlike the primary dialog, cancel needs no redraw here, since nothing on the row changed.
	 */
	public AlertDialog askDeleteConfirmation(final String docId) {

		final AlertDialog myQuittingDialogBox = new AlertDialog.Builder(mContext)
				.setTitle(R.string.warning_alert_header).setMessage(R.string.resume_deleted_warning)
				.setPositiveButton(R.string.mpg_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						deleteResume(docId);
					}
				}).setNegativeButton(R.string.mpg_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		return myQuittingDialogBox;
	}

	/**
	 * Builds the same request as callPrimaryWebService but with the deleteResume operation; the
	 * row goes away only when the reply reloads the list.
	 */
	private void deleteResume(String docId) {

		if (MPGCommonUtil.isConnected(mContext)) {

			MPGRemoteService service = MPGRemoteService.getInstance();
			service.setEntity("candidateresume");
			service.setOperation("deleteResume");
			service.setSite(MPGConstants.MPGService.SITE_CODE);
			service.setCountryName("");
			service.setLanguage("");
			service.setHTTPType("GET");
			service.setCustom(MPGCommonUtil.getUserName(mContext) + "/" + docId);

			service.sendRequest(mContext, null, new MPGResponseHandler() {

				@Override
				public void processResponse(HashMap<String, String> result) {

					MPGParseServiceResponse responseOBJ = new MPGParseServiceResponse();

					if (responseOBJ.isvalidresponse(mContext, result, false)) {
						if (responseOBJ.getResponseString().contains("true")) {
							MPGCommonUtil.showMessage(mContext, mContext.getResources().getString(R.string.resume_deleted_message));
							documentsFragment.getResumeListFormService();
						}
					} else {
						MPGCommonUtil.showMessage(mContext, responseOBJ.getErrorMessage());
					}
				}
			});

		} else {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.mpg_check_your_data_connection),
					Toast.LENGTH_SHORT).show();

		}
	}

	private void startDownload(String docId) {

		// The download address is the service root plus candidateresume/download, followed by the
		// site, country, language and document id as path segments.
		String url = MPGConstants.WEBSERVICE_URL + "/candidateresume/download/" + MPGConstants.MPGService.SITE_CODE + "/"
				+ MPGConstants.MPGService.COUNTRY + "/" + MPGConstants.MPGService.LANGUAGE + "/" + docId;
		new DownloadFileAsync().execute(url);

	}

	/**
	 * Resolves resumeName inside the app's external files directory and throws if its canonical
	 * path falls outside that directory; e.g. a name like ../x resolves above the directory and is
	 * rejected. The separator added to the prefix stops a sibling directory whose name only starts
	 * with the directory's name from passing the check.
	 */
	private File getDownloadTargetFile() throws IOException {
		File baseDir = mContext.getExternalFilesDir(null);
		File target = new File(baseDir, resumeName);
		String basePath = baseDir.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!target.getCanonicalPath().startsWith(prefix)) {
			throw new IOException("Invalid document name: " + resumeName);
		}
		return target;
	}

	class DownloadFileAsync extends AsyncTask<String, String, String> {

		/**
		 * Runs on the UI thread before the download. The user cannot dismiss the dialog, so it
		 * stays until onPostExecute.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage("Downloading file..");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();

		}

		@Override
		protected String doInBackground(String... aurl) {
			int count;

			try {
				MPGCommonUtil.callTrustSSLConnection();
				URL url = new URL(aurl[0]);
				URLConnection conexion = url.openConnection();
				conexion.connect();
				int lenghtOfFile = conexion.getContentLength();
				Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
				// The target is checked before the input stream is opened, so a rejected name
				// fails before any bytes are read or written.
				File outputFile = getDownloadTargetFile();
				InputStream input = new BufferedInputStream(conexion.getInputStream());
				OutputStream output = new FileOutputStream(outputFile);

				// Copies in 1024-byte chunks. The percent is bytes so far times 100, divided by
				// the reported length, e.g. 1024 of 2048 bytes gives 50. A reported length of zero
				// makes that division throw.
				byte data[] = new byte[1024];
				long total = 0;

				try {
					while ((count = input.read(data)) != -1) {
						total += count;

						publishProgress("" + (int) ((total * 100) / lenghtOfFile));
						output.write(data, 0, count);
					}

					output.flush();
				} finally {
					// Both streams are closed even when a read or a write fails.
					output.close();
					input.close();
				}
				return outputFile.getPath();
			} catch (Exception e) {
				// Any failure, including a rejected name, ends with a null result, which
				// onPostExecute reports as a service failure.
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onProgressUpdate(String... progress) {
			Log.d("ANDRO_ASYNC", progress[0]);
			// Progress values are the percent strings published above.
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String downloadedPath) {
			mProgressDialog.dismiss();
			// A failed download opens nothing.
			if (downloadedPath == null) {
				MPGCommonUtil.showMessage(mContext, R.string.warning_service_failure);
				return;
			}

			File targetFile;
			try {
				// The file to open is derived again from resumeName through the same directory
				// check.
				targetFile = getDownloadTargetFile();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			Uri targetUri = Uri.fromFile(targetFile);

			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The viewer is asked for the msword MIME type for every download.
			String type = "application/msword";

			intent.setDataAndType(targetUri, type);
			// Request code 101 identifies this viewer launch in the home activity's result
			// callback.
			mContext.startActivityForResult(intent, 101);
		}
	}

}
