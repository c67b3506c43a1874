package com.velnevio.manpowerce.controllers.appclasses;

import android.view.View;
import android.widget.AdapterView;

/**
 * <h1> Interface Name: MPGListItemClickListener </h1> MPGListItemClickListener
 * interface will used to call the click and double click event.
 * onSingleTapListener() method will used to implement the single tap
 * events, onDoubleTapListener () method will used to implement the double tap
 * events
 */
public interface MPGListItemClickListener extends
		android.widget.AdapterView.OnItemClickListener {

	/**
	 * onSingleTapListener() method is used to implement the single tap
	 * event on application.
	 * 
	 * @param arg0
	 * @param view
	 * @param position
	 * @param identity
	 */
	void onSingleTapListener(AdapterView<?> arg0, View view, int position,
			long identity);

	/**
	 * onDoubleTapListener() method is used to implement the double tap event on
	 * application.
	 * 
	 * @param arg0
	 * @param view
	 * @param position
	 * @param identity
	 */
	void onDoubleTapListener(AdapterView<?> arg0, View view, int position,
			long identity);
}
