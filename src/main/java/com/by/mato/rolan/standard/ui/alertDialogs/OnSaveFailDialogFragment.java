/*
 * Info dialog that reports a failed save, showing a resource text in the shared alert layout. It
 * is made cancelable once its view exists.
 */
package com.by.mato.rolan.standard.ui.alertDialogs;

import android.os.Bundle;

import com.by.mato.rolan.R;

public final class OnSaveFailDialogFragment  extends AbstractInfoDialogFragment{
	
	public static final String TAG = "OnSaveFailDialogFragment";
	
	public static OnSaveFailDialogFragment newInstance(){
		return new OnSaveFailDialogFragment();		
	}
		
	@Override
	public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after the base setup, so this is the last cancelable setting applied, letting the
		// user dismiss it, for example with back.
		setCancelable(true);
	}
	
	@Override
	protected String getDialogText() {
		return getResources().getString(R.string.on_save_fail_all);
	}
    
	@Override
	protected int getViewLayout(){
		return R.layout.dialog_alert_all;
	}

}
