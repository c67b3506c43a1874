/*
 * Fills the navigation drawer list with one row per label, each with an icon taken from a parallel
 * list of drawable ids at the same index. The last position reports a different view type from the
 * others, though every row is inflated from the same layout and filled the same way.
 */
package com.velnevio.manpowerce.adapter;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;

import java.util.ArrayList;

public class MPGNavigationAdapter extends ArrayAdapter<String> {

	private int mViewResourceId;
	private Context mContext;
	private ArrayList<String> mData;
	private ArrayList<Integer> mIconList;
	private MPGHomeActivity _homeactivity = null;
	private DrawerLayout _navigationDrawerLayout = null;

	public MPGNavigationAdapter(Context con, int textViewResourceId,
			ArrayList<String> searchList, ArrayList<Integer> iconList,
			MPGHomeActivity homeactivity, DrawerLayout navigationDrawerLayout) {
		super(con, textViewResourceId, searchList);
		mContext = con;
		mData = searchList;
		mViewResourceId = textViewResourceId;
		// mIconList must hold at least as many entries as mData, because getView reads both lists
		// by the same position.
		mIconList = iconList;
		this._homeactivity = homeactivity;
		this._navigationDrawerLayout = navigationDrawerLayout;
	}

	/**
	 * Returns the number elements in the data list
	 */
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The last index is the section row. With six labels, position 5 returns 0 and positions 0
		// to 4 return 1. An empty list gives -1, which matches no position.
		int followuspos = mData.size() - 1;
		if (position == followuspos) {
			return 0;// section type
		} else {
			return 1;// regular type
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		getItemViewType(position);

		LayoutInflater mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled row reuses the holder stored in its tag. Since the icon and text are set on
		// every call, no content from an earlier row remains.
		if (convertView == null) {
			convertView = mInflater.inflate(mViewResourceId, null);
			viewHolder = new ViewHolder();
			viewHolder.navigation_ic = (ImageView) convertView
					.findViewById(R.id.mpg_navigation_row_lv_logo);
			viewHolder.navigation_textview = (TextView) convertView
					.findViewById(R.id.mpg_navigation_row_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (viewHolder != null) {
			viewHolder.navigation_ic.setImageResource(mIconList.get(position));
			viewHolder.navigation_textview.setText(mData.get(position));
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView navigation_ic;
		TextView navigation_textview;
	}
}
