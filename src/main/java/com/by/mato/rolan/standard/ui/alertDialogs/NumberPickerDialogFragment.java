/*
 * Number picker dialog: newInstance puts the title, range, start value and unit into the arguments
 * and keeps the view holder and listener in fields. setViewLayout binds the picker and applies the
 * range and start value from the arguments. On the positive button the picked value goes to the
 * listener. For example, min 1, max 10 and selected 5 open the picker on 5 and report whatever
 * value is showing when the user confirms.
 */
package com.by.mato.rolan.standard.ui.alertDialogs;

import android.os.Bundle;
import android.widget.NumberPicker;

import com.by.mato.rolan.R;

public final class NumberPickerDialogFragment extends AbstractPickerDialogFragment<NumberPickerDialogFragment.ViewHolder, NumberPickerDialogFragment.NumberPickerListener>{
	
	public static final String TAG = "NumberPickerDialogFragment";

	/**
	 * Argument keys; a recreated dialog reads its saved arguments back with these same keys.
	 */
	private static final String MIN_VALUE = "com.by.mato.rolan.base.ui.alertDialogs.NumberPickerDialogFragment.MIN_VALUE";
	private static final String MAX_VALUE = "com.by.mato.rolan.base.ui.alertDialogs.NumberPickerDialogFragment.MAX_VALUE";
	private static final String SELECTED_VALUE = "com.by.mato.rolan.base.ui.alertDialogs.NumberPickerDialogFragment.SELECTED_VALUE";
	private static final String VALUE_UNIT = "com.by.mato.rolan.base.ui.alertDialogs.NumberPickerDialogFragment.VALUE_UNIT";
	
	public interface NumberPickerListener{
		public void onSelected(int val);
	}
	
	public static class ViewHolder {
		private NumberPicker number;		
	}
	
	public static NumberPickerDialogFragment newInstance(String title, int minVal, int maxVal, int selectedVal, String unit, NumberPickerListener listener){
		Bundle bundle = new Bundle();
		bundle.putString(DIALOG_TITLE, title);
		bundle.putInt(MIN_VALUE, minVal);
		bundle.putInt(MAX_VALUE, maxVal);
		bundle.putInt(SELECTED_VALUE, selectedVal);
		bundle.putString(VALUE_UNIT, unit);
		
		NumberPickerDialogFragment dialog = new NumberPickerDialogFragment();		
		dialog.setViewHolder(new ViewHolder());
		dialog.setListener(listener);
		dialog.setArguments(bundle);
		
		return dialog;
	}
	
	@Override
	protected void setViewLayout(android.view.View view) {
		// A fragment recreated by the system skips newInstance and has no holder, so one is made
		// here.
		if (getViewHolder() == null) {
			setViewHolder(new ViewHolder());
		}
		getViewHolder().number = (NumberPicker) view.findViewById(R.id.input_number);
		// Min and max are set before the value because NumberPicker clamps the value to its
		// current range.
		getViewHolder().number.setMinValue(getArguments().getInt(MIN_VALUE));
		getViewHolder().number.setMaxValue(getArguments().getInt(MAX_VALUE));
		getViewHolder().number.setValue(getArguments().getInt(SELECTED_VALUE));		
	}

	@Override
	protected void getSelectedValue(NumberPickerListener listener) {
		listener.onSelected(getViewHolder().number.getValue());		
	}

	@Override
	protected int getViewLayout() {
		return R.layout.dialog_number_picker;
	}

	@Override
	protected String getDialogTitle() {
		return getArguments().getString(DIALOG_TITLE);
	}
}
