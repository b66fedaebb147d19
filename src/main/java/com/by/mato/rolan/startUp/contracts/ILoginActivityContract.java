package com.by.mato.rolan.startUp.contracts;

import com.by.mato.rolan.standard.contracts.IAbstractFragmentActivityContract;

/**
 * This <code>interface</code> defines a {@link View}
 * and a {@link Presenter} which are used to abstract the communication
 * between the login view and its presenter.
 *
 */
public interface ILoginActivityContract {
   interface View extends IAbstractActivityView<Presenter> {

        void showLogoActivity();

        void showRegistrationFailDialog();

        void showLoginFailDialog();

        void showCredentialFailDialog();
    }

    interface Presenter extends IAbstractFragmentActivityContract.Presenter {

       /**
        * Takes the raw username and password strings; this contract sets no format or null rule
        * for them.
        */
       void executeLogin(String username, String password);

    }
}
