/*
 * Shows whether data is synced as a coloured bar with an icon and a label inside the sync_info
 * layout. The presenter is registered for broadcasts between onResume and onPause and reports the
 * state through updateSyncStatus. Layout setup asks for the synced look first, and later reports
 * replace it.
 */
package com.by.mato.rolan.dashboard.view.dashboardInfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dashboard.contracts.ISyncStatusFragmentContract;
import com.by.mato.rolan.dashboard.presenter.SyncStatusFragmentPresenter;
import com.by.mato.rolan.standard.ui.views.AbstractNoOptionMenuFragment;

public final class SyncStatusFragment extends AbstractNoOptionMenuFragment<ISyncStatusFragmentContract.Presenter> implements ISyncStatusFragmentContract.View {
    public static final String TAG = "SyncStatusFragment";

    public SyncStatusFragment() { }

    public static SyncStatusFragment newInstance() {
        return new SyncStatusFragment();
    }

    @Override
    protected void setViewLayout(View view) {
        // Takes effect only if getView() already returns the inflated view at this point.
        // Otherwise updateSyncStatus returns early and the layout keeps its defaults until the
        // first report.
        this.updateSyncStatus(true);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_sync_status;
    }

    @Override
    public void onResume() {
        super.onResume();

        getPresenter().registerReceiver(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();

        getPresenter().unregisterReceiver(getContext());
    }

    @Override
    public ISyncStatusFragmentContract.Presenter setPresenter() {
        return new SyncStatusFragmentPresenter(this, getContext().getContentResolver());
    }

    @Override
    public void updateSyncStatus(boolean isSynced) {
        if (this.getView() == null) return;
        // The icon and the label are looked up inside sync_info, so they must be children of that
        // layout.
        LinearLayout layout = this.getView().findViewById(R.id.sync_info);
        ImageView imageView = layout.findViewById(R.id.sync_icon);
        // The white tint is set in both states, so the icon stays white whichever drawable
        // follows.
        imageView.setColorFilter(getResources().getColor(R.color.white));
        TextView textView = layout.findViewById(R.id.text);
        // true gives a green background, the download icon and the synced label. false gives red,
        // the upload icon and the not-synced label.
        if(isSynced) {
            layout.setBackgroundColor(getResources().getColor(R.color.green_v2));
            imageView.setImageResource(R.drawable.ic_cloud_download);
            textView.setText(getResources().getString(R.string.sync_status_fragment_sync));
        }
        else {
            layout.setBackgroundColor(getResources().getColor(R.color.red));
            imageView.setImageResource(R.drawable.ic_cloud_upload);
            textView.setText(getResources().getString(R.string.sync_status_fragment_not_sync));
        }
    }
}
