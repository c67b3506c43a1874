package com.velnevio.manpowerce.controllers.appclasses;

import android.view.View;

/**
 * <h1> Interface Name: MPGDoubleClickListener </h1> MPGDoubleClickListener
 * interface will used to call the click and double click event.
 * onSingleClick() method will used to implement the single click event,
 * onDoubleClick() method will used to implement the double click event
 */
public interface MPGDoubleClickListener extends View.OnClickListener {
	/**
	 * onSingleClick() method is used to implement the single tap event on
	 * application.
	 * 
	 * @param v
	 */
	void onSingleClick(View v);

	/**
	 * onDoubleClick() method is used to implement the double tap event on
	 * application.
	 * 
	 * @param v
	 */
	void onDoubleClick(View v);

}
