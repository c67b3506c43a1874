/*
 * Lists place suggestions, where each row is a map whose "description" entry becomes the row text
 * and only the last row shows a logo image. getView binds that key itself and never calls
 * super.getView, so the from and to arrays passed to SimpleAdapter do not shape these rows.
 */
package com.velnevio.manpowerce.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.m4b.maps.GoogleMap;
import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.model.MPGLocation;

import java.util.HashMap;
import java.util.List;

public class MPGPlacesAdapter extends SimpleAdapter {

	private List<HashMap<String, String>> mData;
	private int mViewResourceId;
	private Context mContext;
	@SuppressWarnings("unused")
	private GoogleMap mMap;
	@SuppressWarnings("unused")
	private static String APP_TAG = "MPGPlacesAdapter";
	@SuppressWarnings("unused")
	private Button viewJob;

	private Activity activity;
	@SuppressWarnings("unused")
	private MPGLocation currentLoc;

	public MPGPlacesAdapter(Context context,
			List<HashMap<String, String>> searchList, int textViewResourceId,
			String[] from, int[] to) {
		super(context, searchList, textViewResourceId, from, to);

		mContext = context;
		this.mData = searchList;
		mViewResourceId = textViewResourceId;

	}

	/**
	 * Returns the number elements in the data list
	 */
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public HashMap<String, String> getItem(int position) {
		// Returns the map held in the backing list itself, not a copy.
		return mData.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Prints each row request to standard output, once per getView call.
		System.out.println("on start of getview places adapter " + position);
		ItemsDescriptionViewHolder itemDesViewHolder;
		if (convertView == null) {

			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(mViewResourceId, null);
			itemDesViewHolder = new ItemsDescriptionViewHolder();
			itemDesViewHolder.tv_places = (TextView) convertView.findViewById(R.id.mpg_id_tv_places);
			itemDesViewHolder.iv_places_logo = (ImageView) convertView.findViewById(R.id.mpg_id_iv_places_logo);
			convertView.setTag(itemDesViewHolder);

		} else {
			itemDesViewHolder = (ItemsDescriptionViewHolder) convertView.getTag();
		}

		// A map without a "description" key yields null, which the TextView shows as empty text.
		itemDesViewHolder.tv_places.setText(mData.get(position).get("description"));

		// Only the last row shows the logo
		if (position != mData.size() - 1) {
			// Both branches set visibility because a recycled view may earlier have been the last
			// row. For example, with four places only index 3 shows the logo.
			itemDesViewHolder.iv_places_logo.setVisibility(View.GONE);

		} else {
			itemDesViewHolder.iv_places_logo.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	static class ItemsDescriptionViewHolder {
		TextView tv_places;
		ImageView iv_places_logo;
	}
}
