/*
 * Asks the user to confirm leaving the app, with a title, a question, no message, and yes and no
 * buttons, all taken from string resources. Confirming calls the listener passed to newInstance,
 * or finishes the activity's task when no listener is held. The presenter is built from the
 * content resolver and the fragment manager.
 */
package com.by.mato.rolan.standard.ui.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.contracts.IExitAppDialogFragmentContract;
import com.by.mato.rolan.standard.presenters.ExitAppDialogFragmentPresenter;

import java.util.Date;

public final class ExitAppDialogFragment
		extends AbstractDecisionAlertDialogFragment<IExitAppDialogFragmentContract.Presenter>
		implements IExitAppDialogFragmentContract.View {
	
	public static final String TAG = "ExitAppDialogFragment";
		
	public interface OnComplete {
		void onExitApp();
	}
	
	/**
	 * Set only by newInstance.
	 */
	private OnComplete listener;
	
	public OnComplete getListener(){
		return listener;
	}
		
	/**
	 * The listener is kept only in a field, not in the arguments, so it is null after recreation;
	 * onPositiveButtonClick then closes the app itself.
	 */
	public static ExitAppDialogFragment newInstance(OnComplete listener){
		ExitAppDialogFragment dialog = new ExitAppDialogFragment();
		dialog.listener = listener;
		return dialog;
	}	
	
	@Override
	protected String getDialogTitle() {		
		return getResources().getString(R.string.title_exit_app_dialog);
	}
	
	@Override
	protected String getMessageText() {
		return null;
	}

	@Override
	protected String getQuestionText() {
		return getResources().getString(R.string.question_exit_app_dialog);
	}

	@Override
	protected String getPositiveButtonText() {
		return getResources().getString(R.string.button_close_all);
	}

	@Override
	protected String getNegativeButtonText() {
		return getResources().getString(R.string.btn_action_no);
	}

	@Override
	protected boolean onPositiveButtonClick(Date eventTime) {
		OnComplete onComplete = getListener();
		if (onComplete != null) {
			onComplete.onExitApp();
		} else if (getActivity() != null) {
			// No listener after recreation: close the app as both callers' closeApp does.
			getActivity().finishAndRemoveTask();
		}
		return true;
	}

	@Override
	public ExitAppDialogFragmentPresenter setPresenter() {
		// getContext must be non-null here, so the presenter can only be built while the fragment
		// is attached.
		return new ExitAppDialogFragmentPresenter(this, getContext().getContentResolver(), getFragmentManager());
	}
}
