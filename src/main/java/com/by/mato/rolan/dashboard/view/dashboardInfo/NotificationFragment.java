/*
 * Shows the number of new messages as a count followed by a string resource whose form depends on
 * the count. The presenter is registered for broadcasts only between onResume and onPause and
 * pushes each new count through updateNumberOfNewNotifications. Calls that arrive when no view is
 * in place are ignored.
 */
package com.by.mato.rolan.dashboard.view.dashboardInfo;

import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dashboard.contracts.INotificationFragmentContract;
import com.by.mato.rolan.dashboard.presenter.NotificationFragmentPresenter;
import com.by.mato.rolan.standard.ui.views.AbstractNoOptionMenuFragment;
import com.by.mato.rolan.tools.view.ViewDSL;

public final class NotificationFragment extends AbstractNoOptionMenuFragment<INotificationFragmentContract.Presenter> implements INotificationFragmentContract.View {
    public static final String TAG = "NotificationFragment";

    public NotificationFragment() { }

    public static NotificationFragment newInstance() {
        return new NotificationFragment();
    }

    @Override
    protected void setViewLayout(View view) { }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_notification;
    }

    @Override
    public INotificationFragmentContract.Presenter setPresenter() {
        return new NotificationFragmentPresenter(this,
                getContext().getContentResolver());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the unregister call in onPause, so counts reach the view only while it is in
        // the foreground.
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
        // The word form depends on the count: 1 uses text_new_message_singular, 2
        // text_new_message_dual, 3 text_new_message_plural_a, and 0 or 4 and above
        // text_new_message_plural_b. For example, 5 gives "5 " followed by the plural_b string.
        // Unlike ErrorStatusFragment, 4 already takes the last form. A negative count matches no
        // branch and leaves the text empty.
        if (newNumber == 0 || newNumber > 3) {
            sb.append(newNumber);
            sb.append(" ");
            sb.append(getResources().getString(R.string.text_new_message_plural_b));
        } else {
            if (newNumber == 1) {
                sb.append(newNumber);
                sb.append(" ");
                sb.append(getResources().getString(R.string.text_new_message_singular));
            } else if (newNumber == 2) {
                sb.append(newNumber);
                sb.append(" ");
                sb.append(getResources().getString(R.string.text_new_message_dual));
            } else if (newNumber == 3) {
                sb.append(newNumber);
                sb.append(" ");
                sb.append(getResources().getString(R.string.text_new_message_plural_a));
            }
        }

        ViewDSL.Element.begin(this.getView().findViewById(R.id.number_of_notifications)).setTextView().setText(sb.toString());
        // Has no effect on the text already set, because toString() was taken before this.
        sb.setLength(0);
    }
}
