/*
 * Base for dialogs with up to two buttons whose clicks decide whether the dialog closes.
 * onViewCreated wires the positive and negative buttons only when their text is non-null, with
 * this fragment as the click listener. onClick records the click time and routes by view id to the
 * matching subclass handler, closing the dialog when that handler returns true.
 */
package com.by.mato.rolan.standard.ui.alertDialogs;

import android.os.Bundle;

import com.by.mato.rolan.R;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.Date;

public abstract class AbstractWithButtonsDialogFragment extends AbstractDialogFragment {

	/**
	 * Time of the latest button click; null until the first click.
	 */
	private Date eventTime;
	
	public Date getEventTime(){
		return this.eventTime;
	}

	@Override
	public void onViewCreated(android.view.View view,
			Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if(getPositiveButtonText() != null) {
			ViewDSL.Element.begin(view, R.id.positive_btn).setButton().setOneLineText().setText(getPositiveButtonText())
			.endOneText().setListener(this).endButton();
		}
		
		if(getNegativeButtonText() != null) {
			ViewDSL.Element.begin(view, R.id.negative_btn).setButton().setOneLineText().setText(getNegativeButtonText())
			.endOneText().setListener(this).endButton();
		}		
	}
	
	@Override
	public void onClick(android.view.View v) {
		super.onClick(v);
		
		this.eventTime = new Date(System.currentTimeMillis());
		
		// The two ids differ, so at most one handler runs per click, and a handler that returns
		// false keeps the dialog open.
		if(v.getId() == R.id.positive_btn && onPositiveButtonClick(getEventTime())) {
			closeDialog();
		}
		
		if(v.getId() == R.id.negative_btn && onNegativeButtonClick(getEventTime())) {
			closeDialog();
		}
	}

	@Override
	protected boolean enableDarkTheme() {
		return false;
	}

	protected abstract String getPositiveButtonText();
	
	protected String getNegativeButtonText(){
		return getResources().getString(R.string.action_cancel);
	}
	
	protected abstract boolean onPositiveButtonClick(Date eventTime);
	protected abstract boolean onNegativeButtonClick(Date eventTime);
	
	@Override
	protected abstract String getDialogTitle();
	
	@Override
	protected abstract int getViewLayout();
	
	@Override
	protected abstract void setViewLayout(android.view.View view);
}
