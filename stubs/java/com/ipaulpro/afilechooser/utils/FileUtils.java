/*
 * Stand-in for com.ipaulpro.afilechooser.utils.FileUtils of the aFileChooser library (outside code
 * that cannot be had here): a small working replacement with the members the app calls.
 */
package com.ipaulpro.afilechooser.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Picks a file through the system's chooser and turns what comes back into a local file.
 */
public final class FileUtils {

	private FileUtils() {
	}

	/**
	 * @return an intent that asks for any file that can be opened
	 */
	public static Intent createGetContentIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		return intent;
	}

	/**
	 * @return the local path of a "file" Uri, or of a "content" Uri whose provider gives one in
	 *         its _data column; null when there is none
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA }, null, null,
					null);
			if (cursor == null) {
				return null;
			}
			try {
				int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				if (column >= 0 && cursor.moveToFirst()) {
					return cursor.getString(column);
				}
			} finally {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * @return the local file of the Uri (see getPath), or null when it has none
	 */
	public static File getFile(Context context, Uri uri) {
		String path = getPath(context, uri);
		return path != null ? new File(path) : null;
	}

	/**
	 * @return the extension of the path's file name with its leading dot, e.g. ".pdf"; "" when the
	 *         name has none, null when the path is null
	 */
	public static String getExtension(String path) {
		if (path == null) {
			return null;
		}
		int dot = path.lastIndexOf('.');
		if (dot < 0 || dot < path.lastIndexOf('/')) {
			return "";
		}
		return path.substring(dot);
	}
}
