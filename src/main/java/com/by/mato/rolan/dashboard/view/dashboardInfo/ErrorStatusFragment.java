/*
 * Shows the error count as text in a tile. The presenter is registered for broadcasts only between
 * onResume and onPause, and it pushes each new count through updateNumberOfNewNotifications. The
 * count decides which of four word forms follows the number.
 */
package com.by.mato.rolan.dashboard.view.dashboardInfo;

import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dashboard.contracts.INotificationFragmentContract;
import com.by.mato.rolan.dashboard.presenter.ErrorStatusFragmentPresenter;
import com.by.mato.rolan.standard.ui.views.AbstractNoOptionMenuFragment;
import com.by.mato.rolan.tools.view.ViewDSL;

public final class ErrorStatusFragment extends AbstractNoOptionMenuFragment<INotificationFragmentContract.Presenter> implements INotificationFragmentContract.View {
    public static final String TAG = "ErrorStatusFragment";

    public ErrorStatusFragment() { }

    public static ErrorStatusFragment newInstance() {
        return new ErrorStatusFragment();
    }

    @Override
    protected void setViewLayout(View view) { }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_error_status;
    }

    @Override
    public INotificationFragmentContract.Presenter setPresenter() {
        return new ErrorStatusFragmentPresenter(this,
                getContext().getContentResolver());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the unregister call in onPause, so updates reach the view only while it is
        // in the foreground.
        getPresenter().registerReciever(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();

        getPresenter().unregisterReciever(getContext());
    }

    @Override
    public void updateNumberOfNewNotifications(int newNumber) {
        if (this.getView() == null) return;
        StringBuilder sb = new StringBuilder();
        // The word form depends on the count: 1 takes one suffix, 2 a second, 3 and 4 a third, and
        // 0 or 5 and above the fourth. For example, 7 gives "7 napak". A negative count matches no
        // branch and sets an empty text.
        if (newNumber == 0 || newNumber > 4) {
            sb.append(newNumber);
            sb.append(" napak");
        } else {
            if (newNumber == 1) {
                sb.append(newNumber);
                sb.append(" napaka");
            } else if (newNumber == 2) {
                sb.append(newNumber);
                sb.append(" napaki");
            } else if (newNumber == 3 || newNumber == 4) {
                sb.append(newNumber);
                sb.append(" napake");
            }
        }

        ViewDSL.Element.begin(this.getView().findViewById(R.id.number_of_notifications)).setTextView().setText(sb.toString());
        // Clearing the builder does not touch the text already set, because toString() made its
        // own String first.
        sb.setLength(0);
    }

}
