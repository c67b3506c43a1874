/*
 * Lists saved job agents by name and lets the user delete one through a confirmation dialog and a
 * remote request. Tapping a row's close icon builds an AlertDialog. Its OK button first configures
 * the shared MPGRemoteService instance with the jobagent delete operation, the site code and a
 * user-name/agent-id path, then sends the request. A 200 response dismisses the MPGPopup, calls
 * the search top fragment's onActivityResult and shows a deleted message; other non-401 codes
 * dismiss the popup and show an error. initializeDeleteJobAgent must run before callGetJobAgent,
 * because the latter uses the service field that the former sets.
 */
package com.velnevio.manpowerce.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.controllers.appclasses.MPGPopup;
import com.velnevio.manpowerce.controllers.fragments.MPGSearchTopFragment;
import com.velnevio.manpowerce.model.MPGJobAgent;
import com.velnevio.manpowerce.services.MPGRemoteService;
import com.velnevio.manpowerce.services.MPGResponseHandler;
import com.velnevio.manpowerce.utils.MPGCommonUtil;
import com.velnevio.manpowerce.utils.MPGConstants;

import java.util.HashMap;
import java.util.List;

/**
 * The class <code>MPGSavedSearchAdapter</code>
 * Description : Showing JobAgent names and deleting a JobAgent.
 * @see android.widget.ArrayAdapter
 */
public class MPGSavedSearchAdapter extends ArrayAdapter<MPGJobAgent> {
	private MPGHomeActivity homeActivity;
	private int mViewResourceId;
	private List<MPGJobAgent> mData;
	/**
	 * Set only by initializeDeleteJobAgent, so it stays null until the first delete is confirmed.
	 */
	private MPGRemoteService service;
	private MPGPopup mpgpopoup;
	private MPGSearchTopFragment topFragment;
	private FragmentManager fragmentManager;

	public MPGSavedSearchAdapter(MPGHomeActivity con, int textViewResourceId, List<MPGJobAgent> savedAgentList, MPGPopup popup, MPGSearchTopFragment topFragment,
			FragmentManager fragmentManager) {
		super(con, textViewResourceId, savedAgentList);
		homeActivity = con;
		mData = savedAgentList;
		mViewResourceId = textViewResourceId;
		this.mpgpopoup = popup;
		this.topFragment=topFragment;
		this.fragmentManager=fragmentManager;

	}

	@Override
	public int getCount() {

		// Counts the same list the superclass was given, so the count and the rows drawn from
		// mData agree.
		return mData.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ItemsDescriptionViewHolder {

		ImageView agent_close_ic;
		TextView agentName_textview;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ItemsDescriptionViewHolder itemDesViewHolder = null;
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) homeActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(mViewResourceId, null);

			itemDesViewHolder = new ItemsDescriptionViewHolder();
			itemDesViewHolder.agent_close_ic = (ImageView) convertView.findViewById(R.id.mpg_iv_search_saved_agent_close);
			itemDesViewHolder.agentName_textview = (TextView) convertView.findViewById(R.id.mpg_tv_search_saved_agent_name);

			convertView.setTag(itemDesViewHolder);
		} else {
			itemDesViewHolder = (ItemsDescriptionViewHolder) convertView.getTag();
		}

		itemDesViewHolder.agentName_textview.setText(mData.get(position).getAgentName());
		// The close icon's listener is replaced on every bind so the dialog targets the agent at
		// the row's current position.
		itemDesViewHolder.agent_close_ic.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				android.app.AlertDialog diaBox = showOptionDialog(position);
				diaBox.show();

			}

		});

		return convertView;
	}

	private void initializeDeleteJobAgent(String agentID) {
		service = MPGRemoteService.getInstance();
		service.setEntity("jobagent");
		service.setOperation("delete");
		service.setSite(MPGConstants.MPGService.SITE_CODE);
		// The custom path joins the stored user name and the agent id with a slash; for example,
		// user name "u1" and id "42" give "u1/42".
		service.setCustom(MPGCommonUtil.getUserName(homeActivity) + "/" + agentID);
		service.setHTTPType("GET");

	}

	private void callGetJobAgent() {
		// With no connection the request is not sent; instead the popup is dismissed and a
		// data-connection message is shown.
		if (MPGCommonUtil.isConnected(homeActivity)) {

			service.sendRequest(homeActivity, null, new MPGResponseHandler() {

				@Override
				public void processResponse(HashMap<String, String> result) {
					System.out.println("Result " + result.get("result"));
					String statuscodestr = result.get("status");
					String s = result.get("result");
					// When the status text does not parse as an integer, the exception is logged
					// and statusCode stays 0, which lands in the error branch below.
					int statusCode = 0;
					try {
						if (statuscodestr != "") {
							statusCode = Integer.parseInt(statuscodestr);
						}
					} catch (NumberFormatException e) {
						MPGCommonUtil.showPrintStackTrace(e);

					}

					// A 401 only prints to the console; the popup stays open and no message is
					// shown to the user.
					if (statusCode == 401) {
						System.out.println("Un authorized");
					} else if (statusCode == 200) {
						mpgpopoup.dismissPopUp();
						// Request code 1 and result code 1 with no intent are passed directly to
						// the fragment's onActivityResult so it can react to the deletion.
						topFragment.onActivityResult(1, 1, null);
						MPGCommonUtil.showMessage(homeActivity, homeActivity.getResources().getString(R.string.mpg_deleted));
					} else {
						System.out.println("statuscode" + statusCode);
						mpgpopoup.dismissPopUp();
						MPGCommonUtil.showMessage(homeActivity, homeActivity.getResources().getString(R.string.mpg_error));

					}
				}

			});
		} else {
			mpgpopoup.dismissPopUp();
			MPGCommonUtil.showMessage(homeActivity, homeActivity.getResources().getString(R.string.mpg_check_your_data_connection));
		}
	}

	private AlertDialog showOptionDialog(final int position) {
		AlertDialog myQuittingDialogBox = new AlertDialog.Builder(homeActivity).setTitle(R.string.warning_alert_header)
				.setMessage(R.string.warning_remove)
				.setPositiveButton(R.string.mpg_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The agent id is read from mData at confirm time using the captured
						// position, and the service is configured before the request is sent,
						// since callGetJobAgent depends on that configuration.
						initializeDeleteJobAgent(mData.get(position).getJobAgentId());
						callGetJobAgent();
					}

				}).setNegativeButton(R.string.mpg_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								dialog.dismiss();
							}

						}).create();
		return myQuittingDialogBox;

	}
}
