/*
 * Shows recommended job adverts as list rows with title, industry sector and contract type, and
 * opens a job description dialog when a row's view button is tapped. getCount and getView read the
 * advert list held in mData, not the superclass's storage, which is constructed empty. getView
 * reuses rows through a view holder kept in the view tag. The click handler passes the advert at
 * that position to MPGJobDescriptionDialogPopupFragment as a serializable argument, shown through
 * the FragmentManager given to the constructor.
 */
package com.velnevio.manpowerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.fragments.MPGJobDescriptionDialogPopupFragment;
import com.velnevio.manpowerce.model.MPGAdvertiseMent;

import java.io.Serializable;
import java.util.List;

/**
 * The class <code>MPGRecommendedJobsAdapter</code>
 * Description : Showing Recommended jobs list and showing job description popup.
 * @see android.widget.ArrayAdapter
 */
public class MPGRecommendedJobsAdapter extends ArrayAdapter<List<MPGAdvertiseMent>> {

	private Activity mContext;
	private int mViewResourceId;
	private List<MPGAdvertiseMent> mData;
	private ViewPager mPager;
	private ViewPager mRecPager;
	private RelativeLayout container;
	private MPGJobDetailsFragmentAdapter recPagerAdapter;
	private FragmentManager fragmentmanager = null;

	public MPGRecommendedJobsAdapter(Activity activity,
			int textViewResourceId, List<MPGAdvertiseMent> jobDetailsHashMap,
			RelativeLayout container, ViewPager mPager, ViewPager mRecPager,
			MPGJobDetailsFragmentAdapter recPagerAdapter, FragmentManager fm) {
		// The superclass receives no list, so every count and item lookup must go through mData
		// via the overridden getCount and getView.
		super(activity, textViewResourceId);
		mContext = activity;
		mViewResourceId = textViewResourceId;
		fragmentmanager = fm;
		mData = jobDetailsHashMap;
		this.container = container;
		this.mPager = mPager;
		this.mRecPager = mRecPager;
		this.recPagerAdapter = recPagerAdapter;
	}

	public int getCount() {
		// A null list yields zero rows rather than an exception.
		return mData != null ? mData.size() : 0;
	}

	public List<MPGAdvertiseMent> getData() {
		return mData;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ItemsDescriptionViewHolder itemDesViewHolder = null;
		// On a row's first use, the layout is inflated, its four text views are looked up once and
		// stored in a holder attached as the tag; recycled rows fetch the holder back from the
		// tag.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(mViewResourceId, null);

			itemDesViewHolder = new ItemsDescriptionViewHolder();

			itemDesViewHolder.tv_job_title = (TextView) convertView
					.findViewById(R.id.mpg_job_title);
			itemDesViewHolder.tv_company_name = (TextView) convertView
					.findViewById(R.id.mpg_company_name);
			itemDesViewHolder.tv_job_type = (TextView) convertView
					.findViewById(R.id.mpg_job_type);
			itemDesViewHolder.tv_btn_view_job = (TextView) convertView
					.findViewById(R.id.mpg_recommended_jobs_view);
			convertView.setTag(itemDesViewHolder);
		} else {
			itemDesViewHolder = (ItemsDescriptionViewHolder) convertView
					.getTag();
		}

		itemDesViewHolder.tv_job_title.setText(mData.get(position).getTitle());
		itemDesViewHolder.tv_company_name.setText(mData.get(position)
				.getIndustrySector());
		itemDesViewHolder.tv_job_type.setText(mData.get(position)
				.getContractType());
		
		// viewing the job details
		itemDesViewHolder.tv_btn_view_job.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MPGJobDescriptionDialogPopupFragment editNameDialog = new MPGJobDescriptionDialogPopupFragment();
				Bundle bundle = new Bundle();
				// The advert is stored under the key "myapps" and cast to Serializable; the dialog
				// is then shown with tag "job_desc_fragment".
				bundle.putSerializable("myapps", (Serializable) mData.get(position));
				editNameDialog.setArguments(bundle);
				editNameDialog.show(fragmentmanager, "job_desc_fragment");
			}
		});

		return convertView;
	}

	public static class ItemsDescriptionViewHolder {

		TextView tv_job_title, tv_company_name, tv_job_type, tv_btn_view_job;

	}
}
