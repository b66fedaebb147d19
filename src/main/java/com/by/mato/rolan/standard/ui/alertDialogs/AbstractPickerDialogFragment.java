/*
 * Base for picker dialogs that keep a view holder and a result listener, both typed by the
 * subclass. The positive button has fixed literal text, hands the listener to getSelectedValue and
 * returns true so the parent closes the dialog. The negative button text is null, so the parent
 * never wires a negative button.
 */
package com.by.mato.rolan.standard.ui.alertDialogs;

import java.util.Date;

public abstract class AbstractPickerDialogFragment<TViewHolder, TListener> extends AbstractWithButtonsDialogFragment {
	private TViewHolder viewHolder;	
	private TListener listener;
	
	protected TViewHolder getViewHolder(){
		return viewHolder;
	}
	
	protected TListener getListener(){
		return listener;
	}
	
	protected void setViewHolder(TViewHolder viewHolder){
		this.viewHolder = viewHolder;
	}
	
	protected void setListener(TListener listener){
		this.listener = listener;
	}
	
	@Override
	protected String getPositiveButtonText() {
		return "Nastavi";
	}

	@Override
	protected String getNegativeButtonText() {
		return null;
	}

	@Override
	protected boolean onPositiveButtonClick(Date eventTime) {
		getSelectedValue(getListener());
		return true;
	}

	@Override
	protected boolean onNegativeButtonClick(Date eventTime) {
		return true;
	}	
	
	@Override
	protected abstract String getDialogTitle();
	
	@Override
	protected abstract int getViewLayout();
	
	@Override
	protected abstract void setViewLayout(android.view.View view);
		
	protected abstract void getSelectedValue(TListener listener);
}
