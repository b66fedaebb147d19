/*
 * Start-up splash screen that shows the progress of the presenter's start-up work and reacts to
 * its outcome. The presenter drives it through setMaxProgressBarValue, updateProgress and the
 * show/open callbacks. The presenter's receiver is registered in onResume and unregistered in
 * onPause, so it only acts while this screen is in front. The exit and registration buttons are
 * wired in setViewLayout but removed at once, and later revealed one at a time: registration after
 * a failed step or a registration failure, exit after a failed initial database sync. Closing the
 * connection dialog makes the presenter recheck the initial sync, and the update dialog's callback
 * restarts the start-up database sync.
 */
package com.by.mato.rolan.startUp.view;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.by.mato.rolan.NavigationDrawerActivity;
import com.by.mato.rolan.R;
import com.by.mato.rolan.registrationModule.view.alertDialogs.DatabaseInitFailDialogFragment;
import com.by.mato.rolan.registrationModule.view.alertDialogs.RegistrationFailDialogFragment;
import com.by.mato.rolan.startUp.alertDialogs.ConnectionFailDialogFragment;
import com.by.mato.rolan.startUp.alertDialogs.LoginDeniedDialogFragment;
import com.by.mato.rolan.startUp.alertDialogs.LoginFailDialogFragment;
import com.by.mato.rolan.startUp.alertDialogs.MultipleDeviceFail;
import com.by.mato.rolan.startUp.contracts.ILogoActivityContract;
import com.by.mato.rolan.startUp.presenter.LogoActivityPresenter;
import com.by.mato.rolan.tools.view.ViewDSL;
import com.by.mato.rolan.updateAppModul.view.alertDialogs.UpdateAppDialogFragment;

public final class LogoActivity extends AbstractStartActivity<ILogoActivityContract.Presenter> implements ILogoActivityContract.View, View.OnClickListener {

    private ProgressBar progressBar;
    /**
     * Taken from the application context rather than from the activity.
     */
    private WifiManager wifiManager;

    private ProgressBar getProgressBar() {
        return progressBar;
    }

    private WifiManager getWifiManager() {
        return wifiManager;
    }


    @Override
    protected int getViewLayout() {
        return R.layout.activity_logo;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregisterReceiver in onPause; the two calls must stay balanced across
        // lifecycle changes.
        getPresenter().registerReceiver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().unregisterReceiver(this);
    }

    @Override
    public ILogoActivityContract.Presenter setPresenter() {
        return new LogoActivityPresenter(this, this);
    }

    @Override
    protected void setViewLayout() {
        super.setViewLayout();
        progressBar = findViewById(R.id.progress_bar);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);

        // The listener is attached before remove, so the button already works when show later
        // reveals it.
        ViewDSL.Element.begin(findViewById(R.id.btn_exit_app))
                .setButton()
                .setOneLineText()
                .setText(getResources().getString(R.string.title_exit_app_dialog))
                .endOneText()
                .setListener(this)
                .endButton()
                .remove();
        ViewDSL.Element.begin(findViewById(R.id.register_button))
                .setButton()
                .setOneLineText()
                .setText(getResources().getString(R.string.action_registration_logo_activity))
                .endOneText()
                .setListener(this)
                .endButton().remove();
        // Shown here again after the base header, so the logo stays visible on this layout.
        ViewDSL.Element.begin(findViewById(R.id.company_logo)).show();
    }

    /**
     * Colours and text are chosen by isOk: blue and gray with the registration button hidden, or
     * red with it shown. The progress value is applied in both branches and is measured against
     * the maximum from setMaxProgressBarValue; for example, max 5 and progress 3 fill three
     * fifths.
     */
    @Override
    public void updateProgress(int progress, boolean isOk, String message) {
        TextView startUpText = findViewById(R.id.start_up_text);

        if (isOk) {
            // The overloads of getColorStateList and getColor that take a Theme argument need API
            // 23.
            getProgressBar().setProgressTintList(getResources().getColorStateList(R.color.blue, null));
            startUpText.setTextColor(getResources().getColor(R.color.light_gray, null));
            hideRegistrationButton();
            startUpText.setText(message);
        } else {
            getProgressBar().setProgressTintList(getResources().getColorStateList(R.color.red, null));
            startUpText.setTextColor(getResources().getColor(R.color.red, null));
            startUpText.setText(message);
            showRegistrationButton();
        }
        getProgressBar().setProgress(progress);
    }

    @Override
    public void showRegistrationFailDialog() {
        RegistrationFailDialogFragment.newInstance().show(getSupportFragmentManager(), RegistrationFailDialogFragment.TAG);
        showRegistrationButton();
    }

    @Override
    public void showInitDatabaseSyncFailDialog() {
        DatabaseInitFailDialogFragment.newInstance().show(getSupportFragmentManager(), DatabaseInitFailDialogFragment.TAG);
        // After a failed initial sync the exit button is offered instead of registration.
        showExitButton();
    }

    @Override
    public void showLoginFailDialog() {
        LoginFailDialogFragment.newInstance().show(getSupportFragmentManager(), LoginFailDialogFragment.TAG);
    }

    @Override
    public void showLoginDeniedDialog() {
        LoginDeniedDialogFragment.newInstance().show(getSupportFragmentManager(), LoginDeniedDialogFragment.TAG);
    }

    @Override
    public void showRegistrationButton() {
        // The two buttons exclude each other: showing registration removes exit, and
        // showExitButton does the reverse.
        ViewDSL.Element.begin(findViewById(R.id.btn_exit_app)).remove();
        ViewDSL.Element.begin(findViewById(R.id.register_button)).show();
    }

    @Override
    public void showMultipleDeviceFailDialog() {
        new MultipleDeviceFail().show(getSupportFragmentManager(), MultipleDeviceFail.TAG);
    }

    @Override
    public void showExitButton() {
        ViewDSL.Element.begin(findViewById(R.id.btn_exit_app)).show();
        ViewDSL.Element.begin(findViewById(R.id.register_button)).remove();
    }

    @Override
    public void hideRegistrationButton() {
        ViewDSL.Element.begin(findViewById(R.id.register_button)).remove();
    }

    @Override
    public void setMaxProgressBarValue(int value) {
        getProgressBar().setMax(value);
    }

    @Override
    public void openLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void showNoConnectionDialog() {
        // There is no visibility guard here, unlike in the base class; closing the dialog reruns
        // the sync check, which may lead to this method being called again.
        ConnectionFailDialogFragment.newInstance()
                .setOnCloseDialogListener(() -> getPresenter().checkIfInitDatabaseSyncIsCompleted())
                .show(getSupportFragmentManager(), ConnectionFailDialogFragment.TAG);
    }

    @Override
    public void openDashboard() {
        startActivity(new Intent(this, NavigationDrawerActivity.class));
        finish();
    }

    @Override
    public void executeUpdate() {
        // The start-up database sync starts only when the update dialog invokes this callback.
        UpdateAppDialogFragment.newInstance(() -> getPresenter().executeStartupDatabaseSync()).show(getSupportFragmentManager(), UpdateAppDialogFragment.TAG);
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            if (view.getId() == R.id.btn_exit_app) {
                // finishAndRemoveTask also removes the task from the recent-apps list.
                finishAndRemoveTask();
            } else if (view.getId() == R.id.register_button) {
                // The registration button does not register directly; it asks the presenter to
                // check whether the user already exists.
                getPresenter().checkIfUserExist();
            }
        }
    }
}
