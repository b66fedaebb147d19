/*
 * Shared base for the start-up screens. It fills the common header with the company name, logo, a
 * version string and a rights line carrying the current year, and it removes the support logos. It
 * also offers a no-connection dialog with a guard and a jump to the navigation drawer. A boolean
 * flag stops a second connection dialog from stacking on the first: it is set after show is called
 * and cleared by the dialog's close listener.
 */
package com.by.mato.rolan.startUp.view;

import android.content.Intent;

import com.by.mato.rolan.BuildConfig;
import com.by.mato.rolan.NavigationDrawerActivity;
import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.contracts.IAbstractFragmentActivityContract;
import com.by.mato.rolan.standard.ui.views.AbstractFragmentActivity;
import com.by.mato.rolan.startUp.alertDialogs.ConnectionFailDialogFragment;
import com.by.mato.rolan.startUp.contracts.IAbstractActivityView;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.Calendar;

public abstract class AbstractStartActivity<TPresenter extends IAbstractFragmentActivityContract.Presenter>
        extends AbstractFragmentActivity<TPresenter> implements IAbstractActivityView<TPresenter> {

    /**
     * True from the moment the dialog is shown until its close listener runs.
     */
    private boolean isNoConnectionDialogVisible;

    private boolean isNoConnectionDialogVisible() {
        return isNoConnectionDialogVisible;
    }

    @Override
    protected void setViewLayout() {
        ViewDSL.Element.begin(findViewById(R.id.company_name)).setTextView().setText("Example Utility Company").endTextView();
        ViewDSL.Element.begin(findViewById(R.id.company_logo)).setImageView().setImage(R.drawable.logo_nigrad).endImageView().show();
        ViewDSL.Element.begin(findViewById(R.id.support_logos)).remove();
        // Joins the version name and code with a dot; for example, name 2.1 and code 15 display as
        // "2.1.15".
        ViewDSL.Element.begin(findViewById(R.id.app_version)).setTextView().setText(BuildConfig.VERSION_NAME + "." + BuildConfig.VERSION_CODE).endTextView();
        ViewDSL.Element.begin(findViewById(R.id.company_rights)).setTextView().setText(getCompanyRights()).endTextView();
    }

    @Override
    public void showNoConnectionDialog() {
        if (!isNoConnectionDialogVisible()) {
            ConnectionFailDialogFragment.newInstance()
                    .setOnCloseDialogListener(() -> isNoConnectionDialogVisible = false)
                    .show(getSupportFragmentManager(), ConnectionFailDialogFragment.TAG);
            isNoConnectionDialogVisible = true;
        }
    }

    private String getCompanyRights() {
        // The year is read from the device clock each time this is called.
        return "© " + Calendar.getInstance().get(Calendar.YEAR) + " Example Software | Vse pravice pridržane.";
    }

    @Override
    protected String getActivityTitle() {
        return null;
    }

    @Override
    public void openDashboard() {
        startActivity(new Intent(this, NavigationDrawerActivity.class));
        // finish removes this start screen, so Back from the drawer does not return to it.
        finish();
    }
}
