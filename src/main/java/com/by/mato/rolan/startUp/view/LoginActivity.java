/*
 * Login screen that collects an email and password and checks them locally. When both fields are
 * filled and the email contains no space, it stores them on the sync account through AccountHelper
 * and then asks the presenter to log in. A TextWatcher on the email field keeps the login flag in
 * step with the text and shows an error label while a space is present; onClick consults that
 * flag. The presenter reports failures through the show...Dialog methods and success through
 * showLogoActivity, which replaces this screen.
 */
package com.by.mato.rolan.startUp.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.by.mato.rolan.R;
import com.by.mato.rolan.registrationModule.view.alertDialogs.RegistrationFailDialogFragment;
import com.by.mato.rolan.startUp.alertDialogs.CredentialFailDialogFragment;
import com.by.mato.rolan.startUp.alertDialogs.ForgotPasswordDialogFragment;
import com.by.mato.rolan.startUp.alertDialogs.HowToBeginDialogFragment;
import com.by.mato.rolan.startUp.alertDialogs.LoginFailDialogFragment;
import com.by.mato.rolan.startUp.contracts.ILoginActivityContract;
import com.by.mato.rolan.startUp.presenter.LoginActivityPresenter;
import com.by.mato.rolan.syncModule.AccountHelper;
import com.by.mato.rolan.tools.view.ViewDSL;

public final class LoginActivity extends AbstractStartActivity<ILoginActivityContract.Presenter> implements ILoginActivityContract.View, View.OnClickListener, TextWatcher {

    /**
     * Views looked up once in setViewLayout; its fields stay null until then, so onClick and
     * onTextChanged depend on setViewLayout having run first.
     */
    private static class ViewHolder {
        private EditText email;
        private EditText password;
        private TextView emailErrorText;
    }

    private ViewHolder viewHolder;
    /**
     * Starts true, so an untouched email field may log in; only onTextChanged changes it.
     */
    private boolean login = true;

    private boolean canLogin() {
        return login;
    }

    private ViewHolder getViewHolder() {
        return viewHolder;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.activity_login;
    }

    @Override
    public ILoginActivityContract.Presenter setPresenter() {
        return new LoginActivityPresenter(this, this);
    }

    @Override
    protected void setViewLayout() {
        // The base header is filled first, then the login-specific views are wired.
        super.setViewLayout();
        viewHolder = new ViewHolder();

        ViewDSL.Element.begin(findViewById(R.id.login_button))
                .setButton()
                .setOneLineText()
                .setText(getResources().getString(R.string.action_login_login_activity))
                .endOneText()
                .setListener(this)
                .endButton();
        ViewDSL.Element.begin(findViewById(R.id.forgot_password)).setListener(this);
        ViewDSL.Element.begin(findViewById(R.id.how_to_login)).setListener(this);

        getViewHolder().email = (EditText) findViewById(R.id.email);
        // Only the email field is watched, so spaces in the password are not checked.
        getViewHolder().email.addTextChangedListener(this);
        getViewHolder().emailErrorText = (TextView) findViewById(R.id.email_error_text);
        getViewHolder().password = (EditText) findViewById(R.id.password);
    }

    @Override
    public void showLogoActivity() {
        startActivity(new Intent(this, LogoActivity.class));
        finish();
    }

    @Override
    public void showRegistrationFailDialog() {
        RegistrationFailDialogFragment.newInstance().show(getSupportFragmentManager(), RegistrationFailDialogFragment.TAG);
    }

    @Override
    public void showLoginFailDialog() {
        LoginFailDialogFragment.newInstance().show(getSupportFragmentManager(), LoginFailDialogFragment.TAG);
    }

    @Override
    public void showCredentialFailDialog() {
        CredentialFailDialogFragment.newInstance().show(getSupportFragmentManager(), CredentialFailDialogFragment.TAG);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.login_button) {
            String email = getViewHolder().email.getText().toString();
            String password = getViewHolder().password.getText().toString();

            // Each missing-field case gets its own toast; for example, email "a@b" with an empty
            // password falls through to the last branch and asks for the password.
            if (!email.isEmpty() && !password.isEmpty()) {
                if (canLogin()) {
                    // The credentials are written to the account before the presenter's result is
                    // known, so they stay stored even when the login fails.
                    AccountHelper.getAccountManager().setUserData(AccountHelper.getAccount(), "email", email);
                    AccountHelper.getAccountManager().setPassword(AccountHelper.getAccount(), password);

                    // Reads the fields again, which give the same strings checked above.
                    getPresenter().executeLogin(getViewHolder().email.getText().toString(), getViewHolder().password.getText().toString());
                } else {
                    Toast.makeText(this, getResources().getString(R.string.text_wrong_character_login_activity), Toast.LENGTH_LONG).show();
                }
            } else if (email.isEmpty() && password.isEmpty()) {
                Toast.makeText(this, getResources().getString(R.string.text_wrong_login_activity), Toast.LENGTH_LONG).show();
            } else if (email.isEmpty()) {
                Toast.makeText(this, getResources().getString(R.string.text_insert_email_activity), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, getResources().getString(R.string.text_insert_password_activity), Toast.LENGTH_LONG).show();
            }
        } else if (view.getId() == R.id.forgot_password) {
            ForgotPasswordDialogFragment.newInstance().show(getSupportFragmentManager(), ForgotPasswordDialogFragment.TAG);
        } else if (view.getId() == R.id.how_to_login) {
            HowToBeginDialogFragment.newInstance().show(getSupportFragmentManager(), HowToBeginDialogFragment.TAG);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // A space anywhere, as in "a b@c", shows the label and blocks login; deleting the space
        // hides the label and allows login again.
        if (charSequence.toString().contains(" ")) {
            getViewHolder().emailErrorText.setVisibility(View.VISIBLE);
            login = false;
        } else {
            getViewHolder().emailErrorText.setVisibility(View.GONE);
            login = true;
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
