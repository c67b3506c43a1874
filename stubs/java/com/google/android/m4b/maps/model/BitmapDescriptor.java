/*
 * Stand-in for com.google.android.m4b.maps.model.BitmapDescriptor of Google Maps for Business, a
 * map renderer that is not rebuilt here: a marker icon, kept as the bitmap or the drawable
 * resource id it was made from.
 */
package com.google.android.m4b.maps.model;

import android.graphics.Bitmap;

/**
 * A marker icon, made by BitmapDescriptorFactory.
 */
public final class BitmapDescriptor {

	final Bitmap bitmap;
	final int resourceId;

	BitmapDescriptor(Bitmap bitmap, int resourceId) {
		this.bitmap = bitmap;
		this.resourceId = resourceId;
	}
}
