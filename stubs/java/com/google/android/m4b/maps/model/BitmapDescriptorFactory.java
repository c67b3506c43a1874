/*
 * Stand-in for com.google.android.m4b.maps.model.BitmapDescriptorFactory of Google Maps for
 * Business, a map renderer that is not rebuilt here.
 */
package com.google.android.m4b.maps.model;

import android.graphics.Bitmap;

/**
 * Makes marker icons.
 */
public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	/**
	 * @return an icon showing the given bitmap
	 */
	public static BitmapDescriptor fromBitmap(Bitmap image) {
		return new BitmapDescriptor(image, 0);
	}

	/**
	 * @return an icon showing the given drawable resource
	 */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(null, resourceId);
	}
}
