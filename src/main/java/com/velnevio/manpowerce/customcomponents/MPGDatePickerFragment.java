package com.velnevio.manpowerce.customcomponents;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;

import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.utils.MPGCommonUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A custom Fragment for the date picker dialog in MPG Application.Fragment is
 * an autonomous unit that can be combined in an activity along with other
 * fragments to build a multiple pane UI or it can be used to control the main
 * separate activities or dialog.
 */
public class MPGDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	private MPGHomeActivity mpgHomeActivity;
	/**
	 * This pattern is used for both the dialog title and the returned value, for example "Mar,
	 * 2015".
	 */
	private String dateFormat = "MMM, yyyy";
	private String defaultMonthYear;
	private String[] monthAndYear;
	private int month;
	private int year;
	private int day;
	private Calendar c;
	private String language;
	private DatePickerDialog datepickerDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "default_month_year" argument must be in "MMM, yyyy" form. A missing argument or a
		// missing ", " separator throws.
		defaultMonthYear = getArguments().getString("default_month_year");
		String[] monthAndYear = defaultMonthYear.split(", ");
		DateFormat monthFormat = new SimpleDateFormat("MMM");
		SimpleDateFormat newFormat = new SimpleDateFormat("M");
		try {
			@SuppressWarnings("unused")
			Date monthdate = monthFormat.parse(monthAndYear[0]);
		}
		catch (ParseException e) {
			MPGCommonUtil.showPrintStackTrace(e);
		}
		// The converted month is 1-based and Calendar months are 0-based, so "Mar" becomes "3" and
		// then 2. mpgHomeActivity is already set because onAttach runs before onCreate.
		month = Integer.parseInt(MPGCommonUtil.dateConverter("MMM", "M", monthAndYear[0], mpgHomeActivity)) - 1;
		year = Integer.parseInt(monthAndYear[1]);
		c = Calendar.getInstance();
		// Only the month and year come from the argument; the day is today's day of the month,
		// capped at that month's last day.
		day = Math.min(c.get(Calendar.DAY_OF_MONTH), new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		language = MPGCommonUtil.getUserLanguage(mpgHomeActivity);
		datepickerDialog = new DatePickerDialog(mpgHomeActivity, this, year, month, day);
		datepickerDialog.getDatePicker().setCalendarViewShown(false);
		datepickerDialog.setTitle(getFormatedMonth(year, month, day));
		// Hides the platform picker's "day" column, when present, so that only a month and year can be picked.
		View dayView = datepickerDialog.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
		if (dayView != null) {
			dayView.setVisibility(View.GONE);
		}
		return datepickerDialog;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must be an MPGHomeActivity, otherwise this cast throws
		// ClassCastException.
		mpgHomeActivity = (MPGHomeActivity) activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		String value = getFormatedMonth(year, month, day);
		Intent intent = new Intent();
		intent.putExtra("month_year_value", value);
		// The result goes straight to the target fragment with result code 300 and the extra
		// "month_year_value", so a target fragment must be set before the dialog is shown.
		getTargetFragment().onActivityResult(getTargetRequestCode(), 300, intent);
	}

	private String getFormatedMonth(int year, int month, int day) {
		SimpleDateFormat dateFormatUS;
		String dateString;
		Locale spanishLocal;
		Date date = new GregorianCalendar(year, month, day).getTime();
		// language is only set in onCreateDialog. Any value other than "English" formats the month
		// with Spanish (es_ES) names.
		if (language.equals("English")) {
			dateFormatUS = new SimpleDateFormat(dateFormat, Locale.US);
			dateString = dateFormatUS.format(date).toString();
		}
		else {
			spanishLocal = new Locale("es", "ES");
			dateFormatUS = new SimpleDateFormat(dateFormat, spanishLocal);
			dateString = dateFormatUS.format(date).toString();
		}
		return dateString;
	}
}
