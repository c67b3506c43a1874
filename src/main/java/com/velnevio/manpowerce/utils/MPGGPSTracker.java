package com.velnevio.manpowerce.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.velnevio.jobsmanpower.india.R;

/**
 * The device position when the tracker is made: the last known location of the GPS provider, or
 * else of the network provider, taken only from an enabled provider. Without a position, or
 * without the location permission, canGetLocation() is false and the coordinates are 0.0.
 */
public class MPGGPSTracker {

	private final Context context;
	private boolean canGetLocation = false;
	private double latitude = 0.0;
	private double longitude = 0.0;

	public MPGGPSTracker(Context context) {
		this.context = context;
		getLocation();
	}

	/**
	 * Reads the last known location of the first enabled provider that has one.
	 */
	private void getLocation() {
		Location location = null;
		try {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
			for (int i = 0; i < providers.length && location == null; i++) {
				if (locationManager.isProviderEnabled(providers[i])) {
					location = locationManager.getLastKnownLocation(providers[i]);
				}
			}
		} catch (SecurityException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		} catch (IllegalArgumentException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		if (location != null) {
			canGetLocation = true;
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
	}

	/**
	 * @return {boolean} - true when a position was found
	 */
	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Shows a dialog that offers to open the location settings.
	 */
	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle(R.string.warning_alert_header);
		alertDialog.setMessage(R.string.mpg_gps_settings_alert);
		alertDialog.setPositiveButton(R.string.mpg_settings, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		alertDialog.setNegativeButton(R.string.mpg_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}
}
