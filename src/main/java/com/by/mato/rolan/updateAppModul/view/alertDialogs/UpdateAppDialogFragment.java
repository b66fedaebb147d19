/*
 * Asks the user whether to install a newer app version, showing the installed version next to the
 * latest one the app knows of. Accepting needs write access to external storage. With that access,
 * the presenter starts the connection check and the download; without it, the permission is
 * requested instead. Declining notifies the optional postpone listener given to newInstance.
 */
package com.by.mato.rolan.updateAppModul.view.alertDialogs;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.by.mato.rolan.BuildConfig;
import com.by.mato.rolan.R;
import com.by.mato.rolan.dataObjects.ApplicationSingleton;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractDecisionAlertDialogFragment;
import com.by.mato.rolan.tools.view.ViewDSL;
import com.by.mato.rolan.updateAppModul.contracts.IUpdateAppDialogFragmentContract;
import com.by.mato.rolan.updateAppModul.presenter.UpdateAppDialogFragmentPresenter;

import java.util.Date;

public final class UpdateAppDialogFragment extends AbstractDecisionAlertDialogFragment<IUpdateAppDialogFragmentContract.Presenter> implements IUpdateAppDialogFragmentContract.View {
    public static final String TAG = "UpdateAppDialogFragment";
    /**
     * Set only in newInstance. It is null after the system recreates the dialog, so
     * onNegativeButtonClick calls it only when it is set.
     */
    private OnPostponeListener listener;

    public OnPostponeListener getListener() {
        return listener;
    }

    /**
     * Callback run when the user chooses to postpone the update.
     */
    public interface OnPostponeListener {
        void onPostponeUpdate();
    }

    /**
     * Accepts a null listener, in which case declining only returns true.
     */
    public static UpdateAppDialogFragment newInstance(OnPostponeListener onPostponeListener) {
        UpdateAppDialogFragment fragment = new UpdateAppDialogFragment();
        fragment.listener = onPostponeListener;
        return fragment;
    }

    @Override
    protected String getDialogTitle() {
        return null;
    }

    @Override
    protected String getPositiveButtonText() {
        return getResources().getText(R.string.action_install).toString();
    }

    /**
     * Returns true only when the download flow was actually started.
     */
    @Override
    protected boolean onPositiveButtonClick(Date date) {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            getPresenter().executeDownload();
            return true;
        } else {
            // The request goes through the activity, so its result arrives in the activity's
            // permission callback under request code 1, not in this fragment.
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
    }

    @Override
    protected boolean onNegativeButtonClick(Date date) {
        if (getListener() != null) {
            getListener().onPostponeUpdate();
        }
        // Returns true whether or not a listener was set.
        return true;
    }

    @Override
    protected String getMessageText() {
        return null;
    }

    @Override
    protected String getQuestionText() {
        return null;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.dialog_type_update_app_all;
    }

    @Override
    protected void setViewLayout(View view) {
        ViewDSL.Element.begin(view, R.id.message_text).setTextView().setText(getResources().getText(R.string.text_new_version_name).toString()).endTextView();
        ViewDSL.Element.begin(view, R.id.current_version_text).setTextView().setText(getResources().getText(R.string.text_current_version).toString()).endTextView();
        // Version labels join the name and the code with a dot; for example, name 2.1 and code 15
        // give "2.1.15".
        ViewDSL.Element.begin(view, R.id.current_version).setTextView().setText(BuildConfig.VERSION_NAME + "." + BuildConfig.VERSION_CODE).endTextView();
        ViewDSL.Element.begin(view, R.id.new_version_text).setTextView().setText(getResources().getText(R.string.text_latest_version).toString()).endTextView();
        // The latest name and code are read from the application-wide singleton when the layout is
        // built, not from this dialog's arguments.
        ViewDSL.Element.begin(view, R.id.new_version).setTextView().setText(ApplicationSingleton.getLatestVersionName() + "." + ApplicationSingleton.getLatestVersionCode()).endTextView();
        ViewDSL.Element.begin(view, R.id.question_text).setTextView().setText(getResources().getText(R.string.action_new_version_name).toString()).endTextView();
    }

    @Override
    public UpdateAppDialogFragmentPresenter setPresenter() {
        // Builds the presenter from the attached context and fragment manager; both calls throw if
        // made while the fragment is detached.
        return new UpdateAppDialogFragmentPresenter(this, requireContext(), requireFragmentManager());
    }
}
