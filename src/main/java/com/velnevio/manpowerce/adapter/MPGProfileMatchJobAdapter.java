/*
 * Lists matched job advertisements with title, contract type and view count. The caller supplies
 * the row layout, which must contain the three match_job ids. Rows are recycled through a view
 * holder kept in each view's tag.
 */
package com.velnevio.manpowerce.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.model.MPGAdvertiseMent;

import java.util.List;

public class MPGProfileMatchJobAdapter  extends ArrayAdapter<MPGAdvertiseMent> {
	private final Activity mContext;
	private List<MPGAdvertiseMent> mAdList;
	/**
	 * Shared across calls but reassigned at the start of every getView, so it only refers to the
	 * row currently being bound.
	 */
	private ProfileViewHolder profileViewHolder;
	private int mLayout;

	public MPGProfileMatchJobAdapter(Activity con,
			List<MPGAdvertiseMent> mAdList, int mLayout) {
		super(con, mLayout, mAdList);
		this.mContext = con;
		this.mAdList = mAdList;
		this.mLayout = mLayout;

	}

	@Override
	public int getCount() {
		// The count comes from the list passed in, which is also the list that getView indexes.
		return this.mAdList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			// Inflates the caller's layout with no parent, so the root's layout params from XML
			// are not applied until the list adds the row.
			convertView = inflater.inflate(this.mLayout, null, true);

			profileViewHolder = new ProfileViewHolder();
			profileViewHolder.title = (TextView) convertView
					.findViewById(R.id.match_job_header);
			profileViewHolder.content = (TextView) convertView
					.findViewById(R.id.match_job_content);
			profileViewHolder.viewCount = (TextView) convertView
					.findViewById(R.id.match_job_view_count);
			convertView.setTag(profileViewHolder);
		} else {
			profileViewHolder = (ProfileViewHolder) convertView.getTag();
		}
		
		// Writes each bound ad's fields to standard output on every bind, including for recycled
		// rows.
		System.out.println("contract type "+ mAdList.get(position).getContractType());
		System.out.println("title "+ mAdList.get(position).getTitle());
		System.out.println("no of views "+ mAdList.get(position).getNoOfViews());

		// All three fields are set on every bind, so a recycled row never keeps the previous ad's
		// text.
		profileViewHolder.title.setText(mAdList.get(position).getTitle());
		profileViewHolder.content
				.setText(mAdList.get(position).getContractType());
		profileViewHolder.viewCount.setText(mAdList.get(position)
				.getNoOfViews());

		return convertView;
	}

	public static class ProfileViewHolder {
		TextView title;
		TextView content;
		TextView viewCount;
	}

}
