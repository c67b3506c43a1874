/*
 * Shows a two-wheel picker dialog in one of three modes set by the "pageflag" argument: a salary
 * low/high range ("search"), a month and year ("signup"), or a year alone ("education"). onCreate
 * reads the mode's arguments into fields, and onCreateDialog fills the wheels through
 * setNumericPicker or setMonthAndYearPicker. As the wheels turn, onValueChange keeps the selection
 * fields and the dialog title in step. The buttons hand the result to the target fragment through
 * onActivityResult. onAttach must run before onCreateDialog, because the dialog is built from the
 * attached activity.
 */
package com.velnevio.manpowerce.customcomponents;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.utils.MPGCommonUtil;

import java.util.ArrayList;

public class MPGNumericPickerFragment extends DialogFragment implements
		NumberPicker.OnValueChangeListener {

	/**
	 * In search mode this holds the picker index of the low salary, and the OK handler looks up
	 * valueSet and npDisplayValues with it.
	 */
	private int current_low_range;
	/**
	 * Picker index of the high salary wheel, used the same way as current_low_range.
	 */
	private int current_high_range;
	private AlertDialog.Builder dialog;
	private View myCustomView;
	private MPGHomeActivity mActivity;
	private int min, max;
	/**
	 * Salary amounts as plain digit strings, one per picker index, so the OK handler can compare
	 * the two ends as integers.
	 */
	private String[] valueSet;
	private String[] displayValues;
	private ArrayList<String> monthValues;
	private ArrayList<String> yearValues;
	private String selectedMonth;
	private String selectedYear;
	/**
	 * The month and year at dialog start, which Cancel sends back in place of the current
	 * selection.
	 */
	private String defaultMonth;
	private String defaultYear;
	private String pageFlag;
	/**
	 * setNumericPicker replaces this with formatted salary labels that run parallel to valueSet,
	 * and these labels, not the raw amounts, are what OK returns.
	 */
	String npDisplayValues[] = new String[56];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag decides which arguments are read; any other value leaves the mode fields unset,
		// and onCreateDialog then takes its month-and-year branch.
		pageFlag = getArguments().getString("pageflag");
		if (!pageFlag.isEmpty() && pageFlag.equals("search")) {
			// These arguments are salary amounts, not picker positions. setNumericPicker replaces
			// each one with the index of the matching amount, or 0 when none matches.
			current_low_range = getArguments().getInt("low_range");
			current_high_range = getArguments().getInt("high_range");
			// The salary scale runs from 0 to 5,000,000, and setNumericPicker derives its step
			// count from max.
			min = 0;
			max = 5000000;
		} else if (!pageFlag.isEmpty() && pageFlag.equals("signup")) {
			monthValues = getArguments().getStringArrayList("monthvalues");
			yearValues = getArguments().getStringArrayList("yearvalues");
			selectedMonth = getArguments().getString("month");
			selectedYear = getArguments().getString("year");
			defaultMonth = selectedMonth;
			defaultYear = selectedYear;
		} else if (!pageFlag.isEmpty() && pageFlag.equals("education")) {
			yearValues = getArguments().getStringArrayList("yearvalues");
			// When a year list is passed, the preselected year is its last entry; the "year"
			// argument is used only when no list is given.
			if(yearValues!=null){
				selectedYear = yearValues.get(yearValues.size()-1);
			}else{
			selectedYear = getArguments().getString("year");
			}
			defaultYear = selectedYear;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreateDialog(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		myCustomView = inflater.inflate(R.layout.mpg_number_picker, null);
		final NumberPicker numberPicker = (NumberPicker) myCustomView
				.findViewById(R.id.np_low);
		final NumberPicker numberPickerHigh = (NumberPicker) myCustomView
				.findViewById(R.id.np_high);
		final TextView low = (TextView) myCustomView
				.findViewById(R.id.dialog_nv_low);
		final TextView high = (TextView) myCustomView
				.findViewById(R.id.dialog_nv_high);
		dialog = new AlertDialog.Builder(mActivity);

		if (pageFlag.equals("search")) {
			low.setVisibility(View.VISIBLE);
			high.setVisibility(View.VISIBLE);
			// Both wheels get the same salary scale, and the false/true flag tells
			// setNumericPicker which range field to turn from an amount into an index.
			setNumericPicker(numberPicker, current_low_range, false);
			setNumericPicker(numberPickerHigh, current_high_range, true);
			dialog.setTitle(mActivity.getResources().getString(
					R.string.mpg_set_range));
		} else if (pageFlag.equals("education")) {
			low.setVisibility(View.GONE);
			high.setVisibility(View.GONE);
			dialog.setTitle(selectedYear);
			// Education mode hides the first wheel and uses only np_high, which onValueChange
			// treats as the year.
			numberPicker.setVisibility(View.GONE);
			setMonthAndYearPicker(numberPickerHigh, selectedYear, yearValues);
		} else {
			low.setVisibility(View.GONE);
			high.setVisibility(View.GONE);
			dialog.setTitle((selectedMonth + ", " + selectedYear));
			// The month goes on np_low and the year on np_high, matching how onValueChange maps
			// the two ids.
			setMonthAndYearPicker(numberPicker, selectedMonth, monthValues);
			setMonthAndYearPicker(numberPickerHigh, selectedYear, yearValues);
		}
		dialog.setNegativeButton(mActivity.getResources().getString(
				R.string.mpg_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// In the month/year modes, Cancel still reports the values held when the dialog
				// opened, with result code 301; search mode reports nothing on Cancel.
				if (!pageFlag.equals("search")) {
					Intent intent = new Intent();
					intent.putExtra("month", String.valueOf(defaultMonth));
					intent.putExtra("year", String.valueOf(defaultYear));
					getTargetFragment().onActivityResult(
							getTargetRequestCode(), 301, intent);
				}
				dialog.cancel();
			}
		});
		dialog.setPositiveButton(mActivity.getResources().getString(
				R.string.mpg_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (pageFlag.equals("search")) {
					// The indices come from the preselection in setNumericPicker or from
					// onValueChange, and the amounts are compared as integers because the display
					// labels are formatted.
					String choosenLowValue = valueSet[current_low_range];
					String choosenHighValue = valueSet[current_high_range];
					System.out.println("choosen low value " + choosenLowValue);
					System.out.println("choosen high value " + choosenHighValue);
					// Equal ends are accepted. For example, low index 3 (400000) with high index 2
					// (200000) fails, so only the validation message is shown and no result is
					// sent.
					if (Integer.parseInt(choosenHighValue) >= Integer
							.parseInt(choosenLowValue)) {
						Intent intent = new Intent();
						intent.putExtra("low_range",
								npDisplayValues[current_low_range]);

						intent.putExtra("high_range",
								npDisplayValues[current_high_range]);

						// Result code 100 marks a salary range; code 300 in the branches below
						// marks a confirmed year or month and year.
						getTargetFragment().onActivityResult(
								getTargetRequestCode(), 100, intent);
					} else {
						MPGCommonUtil.showMessage(
								mActivity,
								mActivity
										.getResources()
										.getString(
												R.string.mpg_advanced_search_salary_range_validation));
					}
				} else if (pageFlag.equals("education")) {
					Intent intent = new Intent();
					intent.putExtra("year", String.valueOf(selectedYear));
					getTargetFragment().onActivityResult(
							getTargetRequestCode(), 300, intent);
				} else {
					Intent intent = new Intent();
					intent.putExtra("month", String.valueOf(selectedMonth));
					intent.putExtra("year", String.valueOf(selectedYear));
					getTargetFragment().onActivityResult(
							getTargetRequestCode(), 300, intent);
				}
			}
		});
		dialog.setView(myCustomView);
		return dialog.create();
	}

	/**
	 * Walks from v up through each ancestor View, sets each one's width to WRAP_CONTENT, then asks
	 * the topmost View reached to lay out again.
	 */
	protected void forceWrapContent(View v) {
		// Start with the provided view
		View current = v;

		// Travel up the tree until fail, modifying the LayoutParams
		do {
			// Get the parent
			ViewParent parent = current.getParent();

			// Check if the parent exists
			if (parent != null) {
				// Get the view
				try {
					// The root's parent is not a View, so this cast throws there; the loop then
					// stops, and current still holds the last View for requestLayout.
					current = (View) parent;
				} catch (ClassCastException e) {
					// This will happen when at the top view, it cannot be cast
					// to a View
					break;
				}

				// Modify the layout
				current.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
		} while (current.getParent() != null);

		// Request a layout to be re-done
		current.requestLayout();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be MPGHomeActivity, and onCreateDialog uses this reference
		// for inflation, resources and the builder.
		mActivity = (MPGHomeActivity) activity;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// The picker id routes the change: np_low is the low salary or the month, and np_high is
		// the high salary or the year, depending on pageFlag.
		switch (picker.getId()) {
		case R.id.np_low:
			if (pageFlag.equals("search")) {
				// Only the index is stored; the OK handler maps it through valueSet and
				// npDisplayValues.
				current_low_range = newVal;
			} else {
				selectedMonth = monthValues.get(newVal);
				// The title is rebuilt from both fields so that it shows the current month and
				// year together.
				getDialog().setTitle(selectedMonth + ", " + selectedYear);
			}

			break;
		case R.id.np_high:
			if (pageFlag.equals("search")) {
				current_high_range = newVal;
				break;
			} else if (pageFlag.equals("education")) {
				selectedYear = yearValues.get(newVal);
				getDialog().setTitle(selectedYear);
				break;
			} else {
				selectedYear = yearValues.get(newVal);
				getDialog().setTitle(selectedMonth + ", " + selectedYear);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the salary scale into valueSet and npDisplayValues and binds it to np. It also turns
	 * defaultValue from an amount into the picker index kept in the high range field when
	 * lowhighdifferflag is true, or in the low range field otherwise.
	 */
	private void setNumericPicker(NumberPicker np, int defaultValue,
			boolean lowhighdifferflag) {
		int k;
		int PICKER_RANGE = 200000;
		int PICKER_START = 100000; // Range is 0 - 100000 and then from 200000 and so on

		// With max 5,000,000 and a step of 200,000 this gives 25 values, then 27 once the two
		// extra entries are added.
		int NUMBER_OF_VALUES = (max / PICKER_RANGE);
		NUMBER_OF_VALUES= NUMBER_OF_VALUES+2; //+2 is for 0 and 100000 values
		valueSet = new String[NUMBER_OF_VALUES];
		for (int i = 0, j = 0; i < NUMBER_OF_VALUES; i++) {

			if (i == 0) {
				valueSet[i] = "0";
			} else if (i == 1) {
				valueSet[i] = String.valueOf(PICKER_START);
			} else {
				// j starts at 0, so index 2 holds 200000, index 3 holds 400000, and so on up to
				// index 26, which holds 5000000.
				valueSet[i] = String.valueOf((j + 1) * PICKER_RANGE);
				j++;
			}

		}

		npDisplayValues = new String[NUMBER_OF_VALUES];
		// Here j starts at 1 without the +1 offset, so each label describes the same amount as
		// valueSet at that index; for example, index 3 formats 400000.
		for (int i = 0, j = 1; i < NUMBER_OF_VALUES; i++) {
			if (i == 0) {
				npDisplayValues[i] = "0";
			} else if (i == 1) {
				npDisplayValues[i] = MPGCommonUtil
						.formatSalaryRangeValue(PICKER_START);
			} else {
				npDisplayValues[i] = MPGCommonUtil
						.formatSalaryRangeValue((j) * PICKER_RANGE);
				j++;
			}
		}

		// NumberPicker rejects a max value beyond the length of its current labels, so the labels
		// are cleared before the range is set and restored afterwards.
		np.setDisplayedValues(null);

		np.setMinValue(0);

		np.setMaxValue(valueSet.length - 1);

		np.setDisplayedValues(npDisplayValues);

		// When no entry equals defaultValue, the picker stays at 0 and the range field is set to 0.
		if (lowhighdifferflag) {
			current_high_range = 0;
		} else {
			current_low_range = 0;
		}
		for (k = 0; k < valueSet.length; k++) {
			// Matching is on the exact digit string, so 400000 selects index 3, while 300000
			// matches nothing.
			if (valueSet[k].equals(String.valueOf(defaultValue))) {
				np.setValue(k);
				if (lowhighdifferflag) {
					current_high_range = k;
				} else {
					current_low_range = k;
				}
				break;
			}
		}

		np.setOnValueChangedListener(this);

		// Blocking descendant focus keeps the picker's text field from taking focus, so values are
		// chosen by scrolling instead of typing.
		np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

	}

	// This method is for change in value to related fields for months and years

	private void setMonthAndYearPicker(NumberPicker numberpicker,
			String defaultvalue, ArrayList<String> pickervalues) {

		// Selects the entry equal to defaultvalue, ignoring case. With several matches the last
		// one wins, and with none the picker stays at its minimum.
		int k;
		// A null or empty list leaves the picker unconfigured and without a listener.
		if (pickervalues != null && pickervalues.size() > 0) {
			// displayValues is shared by every call, so after signup setup it holds the year list.
			displayValues = pickervalues
					.toArray(new String[pickervalues.size()]);
			numberpicker.setMaxValue(displayValues.length - 1);
			numberpicker.setMinValue(0);
			for (k = 0; k < displayValues.length; k++) {
				if (displayValues[k].equalsIgnoreCase(defaultvalue)) {
					numberpicker.setValue(k);
				}
			}
			// The labels are set after the range so that their count equals the number of picker
			// positions.
			numberpicker.setDisplayedValues(displayValues);
			numberpicker.setOnValueChangedListener(this);
			numberpicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		}
	}
}
