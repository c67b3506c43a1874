/*
 * Fills a list with branch rows from branch locator records, showing each branch's name, two
 * address lines, town and phone number. The first row has its own view type, so only that row gets
 * the selected state and the highlight color. Row views are reused through a holder kept in each
 * view's tag.
 */
package com.velnevio.manpowerce.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.android.m4b.maps.GoogleMap;
import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.model.MPGBranchLocator;
import com.velnevio.manpowerce.model.MPGLocation;

import java.util.List;

public class MPGBranchAdapter extends ArrayAdapter<MPGBranchLocator>{

		/**
		 * Used to inflate rows and read colors; mData is the same list handed to the superclass,
		 * so getCount and getView read the caller's list directly.
		 */
		private Context mContext;
		private List<MPGBranchLocator> mData;
		private int mViewResourceId;

		/**
		 * Caches a row's text views, found once per inflated row, so a reused row skips the
		 * lookups.
		 */
		static class ItemsDescriptionViewHolder {
			TextView tv_branch_mob_number, tv_branch_name,
					tv_branch_address1, tv_branch_address2,
					tv_branch_postal, tv_getDirections;
		}
		
		public MPGBranchAdapter(Context con, int textViewResourceId,
				List<MPGBranchLocator> searchList) {
			super(con, textViewResourceId, searchList);
			this.mContext = con;
			this.mData = searchList;
			this.mViewResourceId = textViewResourceId;
		}
		
		public MPGBranchAdapter(Context applicationContext,
				int mpgBranchCustomList,
				List<MPGBranchLocator> mBranchLocatorList, GoogleMap mapInstance,
				MPGLocation currentLoc) {
			super(applicationContext, mpgBranchCustomList, mBranchLocatorList);
			this.mContext = applicationContext;
			this.mData = mBranchLocatorList;
			this.mViewResourceId = mpgBranchCustomList;
		}
		
		@Override
		public int getCount() {
			return this.mData.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Two view types keep recycling apart: a view built for row 0 is only handed back for row
		 * 0, so the highlight set at inflation never reaches other rows.
		 */
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return (position == 0) ? 0 : 1; // the first element is displayed with a different color
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ItemsDescriptionViewHolder itemDesViewHolder = null;
			
			// Inflation, the lookups and the selected and highlight state happen only for a new
			// view; a reused view keeps them, which stays correct because of the per-type
			// recycling above.
			if (convertView == null) {
				
				LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);

				// Inflated without a parent, so the root layout parameters from the layout file
				// are not applied.
				convertView = mInflater.inflate(mViewResourceId, null);
				itemDesViewHolder = new ItemsDescriptionViewHolder();
				itemDesViewHolder.tv_branch_name = (TextView) convertView
						.findViewById(R.id.mpg_branch_custom_list_name);
				itemDesViewHolder.tv_branch_address1 = (TextView) convertView
						.findViewById(R.id.mpg_branch_custom_list_address1);
				itemDesViewHolder.tv_branch_address2 = (TextView) convertView
						.findViewById(R.id.mpg_branch_custom_list_address2);
				itemDesViewHolder.tv_branch_postal = (TextView) convertView
						.findViewById(R.id.mpg_branch_custom_list_postal);
				itemDesViewHolder.tv_branch_mob_number = (TextView) convertView
						.findViewById(R.id.mpg_branch_custom_list_contact_number);

				// The first branch is marked selected and gets the highlight color; every other
				// new row is explicitly unselected.
				if (getItemViewType(position) == 0) {
					convertView.setSelected(true);
					convertView.setBackgroundColor(mContext.getResources()
							.getColor(R.color.search_advancedsearch_list_selector_color));
				} else {
					convertView.setSelected(false);
				}

				convertView.setTag(itemDesViewHolder);

			} else {
				itemDesViewHolder = (ItemsDescriptionViewHolder) convertView
						.getTag();
			}

			// Text is set again on every call, for new and reused rows alike; each record needs a
			// non-null address object, and the postal field shows the town.
			itemDesViewHolder.tv_branch_name.setText(mData.get(position).getName());
			itemDesViewHolder.tv_branch_address1.setText(mData.get(position).getAddressVo().getStreetAddress1());
			itemDesViewHolder.tv_branch_address2.setText(mData.get(position).getAddressVo().getStreetAddress2());
			itemDesViewHolder.tv_branch_postal.setText(mData.get(position).getAddressVo().getTown());
			itemDesViewHolder.tv_branch_mob_number.setText(mData.get(position).getPhoneNumber());

			return convertView;
		}	
}
