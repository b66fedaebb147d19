/*
 * Routes clicks on the three dashboard panes by view id. The left pane opens the right-side menu,
 * the centre pane starts the messages viewer, and the right pane broadcasts a sync request. A null
 * view, or a view with any other id, does nothing.
 */
package com.by.mato.rolan.dashboard.presenter;

import android.content.ContentResolver;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dashboard.contracts.IInfoFragmentContract;
import com.by.mato.rolan.semafor.MessagesViewer;
import com.by.mato.rolan.standard.presenters.StandardPresenter;

public final class InfoFragmentPresenter extends StandardPresenter<IInfoFragmentContract.View>
        implements IInfoFragmentContract.Presenter {

    public InfoFragmentPresenter(IInfoFragmentContract.View mView, ContentResolver mContentResolver) {
        super(mView, mContentResolver);
    }

    @Override
    public void onFragmentClick(FragmentActivity activity, View view) {
        // The id checks below need a view, so a null one returns early.
        if (view == null) {
            return;
        }

        if (view.getId() == R.id.left_fragment) {
            getView().openRightMenu();
        } else if (view.getId() == R.id.center_fragment) {
            activity.startActivity(new Intent(activity, MessagesViewer.class));
        } else if (view.getId() == R.id.right_fragment) {
            // The broadcast sets only this action and carries no extras. The sync runs only in a
            // receiver registered for exactly this string.
            Intent _intent = new Intent();
            _intent
                    .setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.EXECUTE_SYNC");

            view.getContext().sendBroadcast(_intent);
        }
    }

    @Override
    public void onViewCreated() {
    }
}
