/*
 * Info dialog whose whole content is the loading text from string resources; it takes no arguments
 * and holds no state.
 */
package com.by.mato.rolan.standard.ui.alertDialogs;

import com.by.mato.rolan.R;

public final class LoadingDialogFragment extends AbstractInfoDialogFragment {
	
	public static final String TAG = "LoadingDialogFragment";

	public static LoadingDialogFragment newInstance(){
		return new LoadingDialogFragment();		
	}
		
	@Override
	protected String getDialogText() {
		return getResources().getString(R.string.text_loading);
	}

}
