/*
 * Binds a list of MPGSkills entries to rows of the profile skills layout. Each row shows the skill
 * name, the proficiency and, when a value is present, the years of experience followed by a
 * localized years label.
 */
package com.velnevio.manpowerce.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.model.MPGSkills;

import java.util.ArrayList;

/**
 * The Class <code>MPGProfileSkillsAdapter</code>. 
 * Description : Profile Skills adapter.
 * @see android.widget.ArrayAdapter
 */
public class MPGProfileSkillsAdapter extends ArrayAdapter<MPGSkills> {

	/**
	 * Same list handed to the superclass, kept here so getView can read entries by position.
	 */
	ArrayList<MPGSkills> _skillslist;
	private final Activity mContext;

	public MPGProfileSkillsAdapter(Activity con, ArrayList<MPGSkills> skilldetaillist) {
		super(con, R.layout.mpg_profile_skill_list, skilldetaillist);
		mContext = con;
		_skillslist = skilldetaillist;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = mContext.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.mpg_profile_skill_list, null, true);
		TextView skilltext = (TextView) rowView.findViewById(R.id.profile_skillname);
		TextView skillyear = (TextView) rowView.findViewById(R.id.profile_skillyear);
		TextView profile_skillproficiency = (TextView) rowView.findViewById(R.id.profile_skillproficiency);
		skilltext.setText(_skillslist.get(position).getSkillName());
		profile_skillproficiency.setText(_skillslist.get(position).getProficiency());
		String skillyearval = "";
		String skillyr = _skillslist.get(position).getYearsOfSkillExperience();
		// A years value of "0" or an empty string leaves the years text blank; otherwise, for
		// example, "3" becomes "3" followed by a space and the text of the years string resource.
		if (!skillyr.equals("0") && !skillyr.equals("")) {
			skillyearval = skillyr + " " + mContext.getResources().getString(R.string.mpg_skills_header_years);
		}
		skillyear.setText(skillyearval);
		return rowView;
	}

}
