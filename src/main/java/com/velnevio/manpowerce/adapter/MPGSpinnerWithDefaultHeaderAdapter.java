package com.velnevio.manpowerce.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/**
 * Spinner adapter that puts a header row in front of another adapter's items. Position 0 is the
 * header, inflated from the given layout and shown while nothing is chosen; its item is null, so
 * getSelectedItem() == null means "not chosen". Position n (n >= 1) is item n - 1 of the wrapped
 * adapter, so a caller selects map index i with setSelection(i + 1). The drop-down list does not
 * offer the header.
 */
public class MPGSpinnerWithDefaultHeaderAdapter implements SpinnerAdapter, ListAdapter {

	private final SpinnerAdapter adapter;
	private final int headerLayout;
	private final Context context;

	/**
	 * @param spinnerAdapter
	 *            the adapter holding the real items
	 * @param headerLayout
	 *            layout shown in the spinner while position 0 is selected
	 * @param context
	 *            used to inflate the header layout
	 */
	public MPGSpinnerWithDefaultHeaderAdapter(SpinnerAdapter spinnerAdapter,
			int headerLayout, Context context) {
		this.adapter = spinnerAdapter;
		this.headerLayout = headerLayout;
		this.context = context;
	}

	@Override
	public int getCount() {
		// One more than the wrapped adapter, for the header row.
		return adapter.getCount() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : adapter.getItem(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position == 0 ? -1 : adapter.getItemId(position - 1);
	}

	/**
	 * The header and the items use different views, so a recycled view is never handed on.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			return LayoutInflater.from(context).inflate(headerLayout, parent, false);
		}
		return adapter.getView(position - 1, null, parent);
	}

	/**
	 * The header row of the drop-down list is an empty view, so only real items can be picked.
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			return new View(context);
		}
		return adapter.getDropDownView(position - 1, null, parent);
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}

	/**
	 * Observers are registered on the wrapped adapter, so notifyDataSetChanged() on it also
	 * refreshes the spinner.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return position != 0;
	}
}
