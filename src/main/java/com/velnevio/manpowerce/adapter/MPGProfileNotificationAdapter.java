/*
 * Shows notifications in rows of header and content, taken from two parallel arrays by position.
 * The header array backs the adapter, so its length sets the row count.
 */
package com.velnevio.manpowerce.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;

public class MPGProfileNotificationAdapter extends ArrayAdapter<String>{

	String[] _notificationcontent = null;	
	String[] _notificationheader = null;
	private final Activity mContext;
	
	public MPGProfileNotificationAdapter(Activity con, String[] notificationheader, String[] notificationcontent) {
		// Row count equals the header array length. The content array must have an entry at every
		// header index, or indexing it in getView throws.
		super(con, R.layout.mpg_profile_notification_list, notificationheader);
		this.mContext = con;
		this._notificationheader = notificationheader;
		this._notificationcontent = notificationcontent;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}


	public View getView(int position,View convertView,ViewGroup parent) {			 	
		// Inflates a new row on every call and ignores convertView.
		View rowView= mContext.getLayoutInflater().inflate(R.layout.mpg_profile_notification_list, null,true);
	
		TextView txtTitle = (TextView) rowView.findViewById(R.id.notification_header);
		TextView txtcontent = (TextView) rowView.findViewById(R.id.notification_content);
		
		txtTitle.setText(_notificationheader[position]);
		txtcontent.setText(_notificationcontent[position]);
	
	    return rowView;
	 	
	}
}
