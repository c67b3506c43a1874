/*
 * Lists education entries one per row, reusing the experience row layout: course goes in the name
 * field, university in the description and graduation year in the duration field.
 */
package com.velnevio.manpowerce.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.model.MPGEducation;

import java.util.ArrayList;

public class MPGProfileEducationAdapter extends ArrayAdapter<MPGEducation> {

	ArrayList<MPGEducation> _educationlist = null;
	private final Activity mContext;

	public MPGProfileEducationAdapter(Activity con,
			ArrayList<MPGEducation> educationlist) {
		super(con, R.layout.mpg_profile_exprience_list, educationlist);
		this.mContext = con;
		this._educationlist = educationlist;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView. Rows are read from the list
		// given to the constructor, which is also the list backing the ArrayAdapter count.
		View rowView = mContext.getLayoutInflater().inflate(
				R.layout.mpg_profile_exprience_list, null, true);

		MPGEducation education = _educationlist.get(position);

		TextView namelist = (TextView) rowView
				.findViewById(R.id.profile_exp_name);
		namelist.setText(education.getCourse());

		TextView desclist = (TextView) rowView
				.findViewById(R.id.profile_exp_desc);
		desclist.setText(education.getUniversityName());

		TextView durationlist = (TextView) rowView
				.findViewById(R.id.profile_exp_duration);
		durationlist.setText(education.getGraduatedYear());

		return rowView;

	}
}
