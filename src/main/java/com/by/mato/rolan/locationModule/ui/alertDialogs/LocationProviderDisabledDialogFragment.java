/*
 * Asks the user, in a yes/no decision dialog, about a disabled location provider and reports the
 * answer to a callback supplied by the caller. The caller passes a DialogCallbackListener to
 * newInstance; the positive and negative click overrides read it through getListener and call the
 * matching method. The presenter is an empty standard presenter built from the fragment's content
 * resolver and fragment manager.
 */
package com.by.mato.rolan.locationModule.ui.alertDialogs;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.contracts.IStandardEmptyContract;
import com.by.mato.rolan.standard.presenters.StandardEmptyPresenter;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractDecisionAlertDialogFragment;

import java.util.Date;

public final class LocationProviderDisabledDialogFragment extends AbstractDecisionAlertDialogFragment<IStandardEmptyContract.Presenter> implements IStandardEmptyContract.View
{
    /**
     * Set only by newInstance, so it is null after the framework recreates the dialog; both click
     * handlers then forward nothing.
     */
    private DialogCallbackListener listener;
    public final static String TAG = LocationProviderDisabledDialogFragment.class.getSimpleName();


    public LocationProviderDisabledDialogFragment()
    {
        super();
    }


    /**
     * Use this rather than the bare constructor, which leaves no callback; a null listener is
     * accepted, and clicks are then not forwarded.
     */
    public static LocationProviderDisabledDialogFragment newInstance(DialogCallbackListener listener)
    {
        LocationProviderDisabledDialogFragment fragment = new LocationProviderDisabledDialogFragment();
        fragment.listener = listener;
        return fragment;
    }


    @Override
    protected String getDialogTitle()
    {
        return getResources().getString(R.string.location_provider_dialog_fragment_title);
    }


    @Override
    public IStandardEmptyContract.Presenter setPresenter()
    {
        // requireContext() and requireFragmentManager() throw IllegalStateException when the
        // fragment is not attached, so this may be called only while it is.
        return new StandardEmptyPresenter(this, requireContext().getContentResolver(), requireFragmentManager());
    }


    @Override
    protected String getMessageText()
    {
        return getResources().getString(R.string.location_provider_dialog_fragment_message);
    }


    @Override
    protected String getQuestionText()
    {
        return getResources().getString(R.string.location_provider_dialog_fragment_question);
    }


    @Override
    protected String getPositiveButtonText()
    {
        return getResources().getString(R.string.location_provider_dialog_fragment_positive_button);
    }


    @Override
    protected String getNegativeButtonText()
    {
        return getResources().getString(R.string.action_no);
    }


    @Override
    protected int getViewLayout()
    {
        // TurnOnGPSLocationAccuracyDialogFragment uses the same layout resource.
        return R.layout.dialog_type_positive_decision_all;
    }


    @Override
    protected boolean onPositiveButtonClick(Date resultDate)
    {
        // The result date from the base class is ignored, and true is returned whether or not a
        // listener was called.
        DialogCallbackListener callbackListener = getListener();
        if (callbackListener != null)
        {
            callbackListener.onPositiveButtonClick();
        }
        return true;
    }


    @Override
    protected boolean onNegativeButtonClick(Date resultDate)
    {
        // As with the positive button, the choice is forwarded only when a listener is available.
        DialogCallbackListener callbackListener = getListener();
        if (callbackListener != null)
        {
            callbackListener.onNegativeButtonClick();
        }
        return true;
    }


    public DialogCallbackListener getListener()
    {
        return listener;
    }


    public interface DialogCallbackListener
    {
        void onPositiveButtonClick();

        void onNegativeButtonClick();
    }
}
