/*
 * Lists work experience entries one per row, showing title, company and a "start - end" duration.
 * Both dates are converted from the service format to "MMM dd, yyyy" and then shortened to "MMM
 * yyyy". An empty end date shows the till-date text instead.
 */
package com.velnevio.manpowerce.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.model.MPGExperience;
import com.velnevio.manpowerce.utils.MPGCommonUtil;

import java.util.ArrayList;

public class MPGProfileExpAdapter extends ArrayAdapter<MPGExperience> {

	ArrayList<MPGExperience> _expriencelist = null;

	private final Activity mContext;

	public MPGProfileExpAdapter(Activity con,
			ArrayList<MPGExperience> expriencelist) {
		super(con, R.layout.mpg_profile_exprience_list, expriencelist);
		this.mContext = con;
		this._expriencelist = expriencelist;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = mContext.getLayoutInflater().inflate(
				R.layout.mpg_profile_exprience_list, null, true);

		MPGExperience exprience = _expriencelist.get(position);

		TextView namelist = (TextView) rowView
				.findViewById(R.id.profile_exp_name);
		namelist.setText(exprience.getTitle());

		TextView desclist = (TextView) rowView
				.findViewById(R.id.profile_exp_desc);
		desclist.setText(exprience.getCompanyName());

		TextView durationlist = (TextView) rowView
				.findViewById(R.id.profile_exp_duration);

		String stdate = exprience.getStartDate();
		String edate = exprience.getEndDate();

		// --Change format from API
		String startdate = MPGCommonUtil.changeDateFormat(
				MPGCommonUtil.dateFormatterFromService(stdate), "MMM dd, yyyy",
				"MMM yyyy");

		String enddate = MPGCommonUtil.changeDateFormat(
				MPGCommonUtil.dateFormatterFromService(edate), "MMM dd, yyyy",
				"MMM yyyy");

		// An empty end date is shown as the till-date string, giving "<start> - <till date>". Both
		// checks test the same empty condition.
		if (enddate.isEmpty() || enddate.equals("")) {
			enddate = mContext.getResources().getString(
					R.string.mpg_experience_till_date);
		}

		String duration = startdate + " - " + enddate;

		durationlist.setText(duration);

		return rowView;

	}
}
