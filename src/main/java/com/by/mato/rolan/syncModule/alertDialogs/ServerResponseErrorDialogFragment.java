package com.by.mato.rolan.syncModule.alertDialogs;

import android.os.Bundle;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractInfoDialogFragment;

public final class ServerResponseErrorDialogFragment extends AbstractInfoDialogFragment {

    /***
     * Used in fragment manager as an identifier of this fragment.
     */
    public static final String TAG = ServerResponseErrorDialogFragment.class.getSimpleName();

    /***
     * Arguments key under which the error code is kept.
     */
    private static final String ARG_ERROR_CODE = "errorCode";

    /***
     * Error code shown in the dialog text.
     */
    private int errorCode;
    public int getErrorCode() {
        Bundle args = this.getArguments();
        if (args != null && args.containsKey(ARG_ERROR_CODE)) {
            return args.getInt(ARG_ERROR_CODE);
        }
        return this.errorCode;
    }


    /***
     * Factory Method for displaying error code when syncing failed.
     * @param errorCode - error code shown in the dialog text.
     *
     * @return Fragment instance.
     */
    public static ServerResponseErrorDialogFragment newInstance(int errorCode) {

        // instantiate our fragment, store the error code and return it.
        ServerResponseErrorDialogFragment fragment = new ServerResponseErrorDialogFragment();
        // Kept in the field and in the arguments, so the code survives when the fragment is
        // recreated with the plain constructor.
        fragment.errorCode = errorCode;
        Bundle args = new Bundle();
        args.putInt(ARG_ERROR_CODE, errorCode);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Cancelable is set after super.onViewCreated, so it overrides any value the base class
        // sets there.
        super.onViewCreated(view, savedInstanceState);

        // allow the user to dismiss this dialog.
        this.setCancelable(true);
    }


    /***
     * In abstract super class this method is responsible for providing dialog text.
     *
     * @return - dialog text.
     */
    @Override
    protected String getDialogText() {
        // Text is built inline, not from string resources; error code 500 gives "Napaka pri
        // sinhronizaciji (500).".
        return "Napaka pri sinhronizaciji (" + this.getErrorCode() + ").";
    }

    /***
     * In abstract super class this method is responsible for specific layout file.
     *
     * @return - ID of our layout file.
     */
    @Override
    protected int getViewLayout() {
        return R.layout.dialog_alert_all;
    }
    
}
