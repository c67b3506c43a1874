/*
 * A Spinner that opens a multi-choice dialog instead of a dropdown. Its choices and title come
 * from the enumeration service and are picked by the view's id: hours, contract type or shift. The
 * selected array lines up with entries index by index. It is copied before the dialog opens so
 * Cancel can put it back. On OK, displaySpinnerValue shows the chosen values as one comma-joined
 * item and collects their keys into a SpinnerIDModel tagged "H", "C" or "S". That model then goes
 * to the SpinnerCallback registered through setContext, which must be called before OK is pressed.
 */
package com.velnevio.manpowerce.customcomponents;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.velnevio.jobsmanpower.india.R;
import com.velnevio.manpowerce.controllers.MPGHomeActivity;
import com.velnevio.manpowerce.model.MPGAllEnumerations;
import com.velnevio.manpowerce.model.MPGEnumeration;
import com.velnevio.manpowerce.services.MPGEnumerationService;

import java.util.ArrayList;
import java.util.List;

/**
 * A multiple selection class that extends Spinner.
 */
public class MPGMultiSpinner extends Spinner {
	private CharSequence[] entries;
	private boolean[] selected;
	private int spinnerId;
	private String spinnerTitle;
	private MultiSpinnerListener listener;
	private Context context;
	private SpinnerCallback spinnerCallback;
	private SpinnerIDModel spinnerIdModel;
	private List<String> serviceString;
	private StringBuffer spinnerBuffer;

	private MPGAllEnumerations enumBatchList = null;
	/**
	 * Copy of selected taken when the dialog opens; Cancel puts it back.
	 */
	private boolean[] selectedBeforeDialog;

	public MPGMultiSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Read in the constructor, so the XML id chooses which enumeration list the spinner shows.
		spinnerId = getId();
		getTitle();
		// When no entries exist yet, selected stays null until the first checkbox click creates
		// it.
		if (entries != null) {
			selected = new boolean[entries.length];
		}
	}

	/**
	 * Obtains the title of the spinner and the array values to that particular
	 * spinner.
	 */
	private void getTitle() {
		MPGHomeActivity mpgHomeActivity = null;
		List<MPGEnumeration> enumValuesList = null;
		// The activity is taken either directly or from the base of one ContextWrapper layer.
		if (context instanceof MPGHomeActivity) {
			mpgHomeActivity = (MPGHomeActivity) context;
		}
		else if (context instanceof ContextWrapper) {
			mpgHomeActivity = (MPGHomeActivity) ((ContextWrapper) context).getBaseContext();
		}
		if (mpgHomeActivity != null) {
			MPGEnumerationService enumInstance = MPGEnumerationService.getIntstance(mpgHomeActivity);
			enumBatchList = enumInstance.getEnumList();
			if (enumBatchList != null) {
				if (spinnerId == R.id.hours_spinner) {
					if (enumBatchList.getHoursWorked() != null) {
						enumValuesList = enumBatchList.getHoursWorked().getEnumerationObj();
					}
					spinnerTitle = context.getResources().getString(R.string.mpg_hours);
				}
				else if (spinnerId == R.id.type_array) {
					if (enumBatchList.getContractType() != null) {
						enumValuesList = enumBatchList.getContractType().getEnumerationObj();
					}
					spinnerTitle = context.getResources().getString(R.string.mpg_type);
				}
				else if (spinnerId == R.id.shift_spinner) {
					if (enumBatchList.getWorkShifts() != null) {
						enumValuesList = enumBatchList.getWorkShifts().getEnumerationObj();
					}
					spinnerTitle = context.getResources().getString(R.string.mpg_shift);
				}
				// An empty or missing list leaves entries as they were from any earlier call.
				if (enumValuesList != null && enumValuesList.size() > 0) {
					entries = new CharSequence[enumValuesList.size()];
					for (int i = 0; i < enumValuesList.size(); i++) {
						entries[i] = enumValuesList.get(i).getValue();
					}
				}
			}
		}
	}

	@Override
	public boolean performClick() {
		// Reloads the entries on each open so the dialog shows the service's current list.
		getTitle();
		// The dialog writes checkbox changes straight into selected, so a copy is needed to
		// restore it on Cancel.
		selectedBeforeDialog = selected == null ? null : selected.clone();
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMultiChoiceItems(entries, selected, mOnMultiChoiceClickListener)
				.setPositiveButton(android.R.string.ok, mPositiveOnClickListener)
				.setTitle(spinnerTitle).setNegativeButton(R.string.mpg_cancel, negativeButtonClickListener).show();
		// Returning true marks the click as handled, so the normal dropdown never opens.
		return true;
	}

	/**
	 * When multiple items are clicked and selected in the Multi Spinner.
	 */
	private DialogInterface.OnMultiChoiceClickListener mOnMultiChoiceClickListener = new DialogInterface.OnMultiChoiceClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			if (selected == null && entries != null) {
				selected = new boolean[entries.length];
			}
			// which is an index into entries, matching the selected array.
			selected[which] = isChecked;
		}
	};

	/**
	 * After the multiple items are selected in the Multi Spinner and user
	 * clicks 'OK'.
	 */
	private DialogInterface.OnClickListener mPositiveOnClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			// Must run before the callback, since it builds the spinnerIdModel that the callback
			// receives.
			displaySpinnerValue();
			if (listener != null) {
				listener.onItemsSelected(selected);
			}
			/*
			 * Set the multiple selected contract type and contract type key to
			 * the service model.
			 */
			spinnerCallback.returnSelectedSpinnerItems(spinnerIdModel);
			dialog.dismiss();
		}
	};

	public void setMultiSpinnerListener(MultiSpinnerListener listener) {
		this.listener = listener;
	}

	private DialogInterface.OnClickListener negativeButtonClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// If selected was null before the dialog opened, this makes it null again.
			selected = selectedBeforeDialog;
			dialog.dismiss();
		}
	};

	public void setContext(Fragment fragment) {
		// The fragment must implement SpinnerCallback, or this cast throws ClassCastException.
		spinnerCallback = (SpinnerCallback) fragment;
	}

	public interface MultiSpinnerListener {
		void onItemsSelected(boolean[] selected);
	}

	public boolean[] getSelected() {
		return selected;
	}

	public void setSelected(boolean[] selectedBoolean) {
		this.selected = selectedBoolean;
	}

	/**
	 * After user clicks 'OK' button, method that checks and display selected
	 * text inside MultiSpinner.
	 */
	public void displaySpinnerValue() {
		getTitle();
		// New model, list and buffer on each call, so keys from earlier selections don't pile up.
		spinnerIdModel = new SpinnerIDModel();
		serviceString = new ArrayList<String>();
		spinnerBuffer = new StringBuffer();
		if (entries != null && selected != null) {
			for (int i = 0; i < entries.length; i++) {
				if (selected[i] == true) {
					spinnerBuffer.append(entries[i]);
					spinnerBuffer.append(", ");
					buildServiceString(true, i);
				}
			}
		}
		// Removes the trailing ", ". For example, "Day, Night, " becomes "Day, Night".
		if (spinnerBuffer.length() > 2) {
			spinnerBuffer.setLength(spinnerBuffer.length() - 2);
		}
		// With nothing selected, the model gets only its type code, and the spinner shows a
		// "select" prompt for its kind.
		if (spinnerBuffer.toString().equals("")) {
			buildServiceString(false, 0);
			if (spinnerId == R.id.hours_spinner) {
				spinnerBuffer.append(context.getResources().getString(R.string.mpg_select_hours));
			}
			else if (spinnerId == R.id.type_array) {
				spinnerBuffer.append(context.getResources().getString(R.string.mpg_select_type));
			}
			else if (spinnerId == R.id.shift_spinner) {
				spinnerBuffer.append(context.getResources().getString(R.string.mpg_select_shift));
			}
		}
		// A one-item adapter makes the spinner show the joined summary as its only item.
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
				new String[] { spinnerBuffer.toString() });
		setAdapter(spinnerAdapter);
	}

	/**
	 * Method that builds service details for type, type key or shift or shift
	 * key.
	 */
	private void buildServiceString(boolean anythingSelected, int charSequencePosition) {
		List<MPGEnumeration> enumerationKeySets;
		if (anythingSelected) {
			if (enumBatchList != null) {
				if (spinnerId == R.id.hours_spinner) {
					if (enumBatchList.getHoursWorked() != null) {
						enumerationKeySets = enumBatchList.getHoursWorked().getEnumerationObj();
						spinnerIdModel.setType("H");
						// The key comes from the same index in the enumeration list that the shown
						// entry came from.
						serviceString.add(enumerationKeySets.get(charSequencePosition).getKey());
					}
				}
				else if (spinnerId == R.id.type_array) {
					spinnerIdModel.setType("C");
					if (enumBatchList.getContractType() != null) {
						enumerationKeySets = enumBatchList.getContractType().getEnumerationObj();
						serviceString.add(enumerationKeySets.get(charSequencePosition).getKey());
					}
				}
				else if (spinnerId == R.id.shift_spinner) {
					spinnerIdModel.setType("S");
					if (enumBatchList.getWorkShifts() != null) {
						enumerationKeySets = enumBatchList.getWorkShifts().getEnumerationObj();
						serviceString.add(enumerationKeySets.get(charSequencePosition).getKey());
					}
				}
				// The same serviceString list is stored again on each selected item, so the model
				// ends up holding every key added.
				spinnerIdModel.setSpinnerItems(serviceString);
			}
		}
		else {
			// The no-selection path sets only the type code and leaves spinnerItems unset.
			if (spinnerId == R.id.hours_spinner) {
				spinnerIdModel.setType("H");
			}
			else if (spinnerId == R.id.type_array) {
				spinnerIdModel.setType("C");
			}
			else if (spinnerId == R.id.shift_spinner) {
				spinnerIdModel.setType("S");
			}
		}
	}

	/**
	 * A callback interface that contains a method to return the type and the
	 * keys of the selected spinner items.
	 */
	public interface SpinnerCallback {
		void returnSelectedSpinnerItems(SpinnerIDModel spinnerIdModel);
	}

	/**
	 * The result sent to SpinnerCallback: a type code plus the enumeration keys of the chosen
	 * items.
	 */
	public class SpinnerIDModel {
		private List<String> spinnerItems;
		private String type;

		public List<String> getSpinnerItems() {
			return spinnerItems;
		}

		public void setSpinnerItems(List<String> spinnerItems) {
			this.spinnerItems = spinnerItems;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}
}
