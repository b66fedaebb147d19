/*
 * Lists the mechanical reports of the signed-in employee, with a sync step and a status filter.
 * The sync first checks for a connection and runs the mechanical report sync only if there is one.
 * Every outcome ends in the same onSyncComplete call, so the inherited list flow continues whether
 * or not syncing worked. The status filter keeps three toggle flags, one per status button, which
 * persist between clicks. Each click flips one flag, repaints all three buttons and rebuilds the
 * filter string from the flags that are set. The reset button clears the filter and every flag.
 */
package com.by.mato.rolan.reports.mechanicalReport.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.permission.UserPermissionSingleton;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.reports.mechanicalReport.contracts.IMechanicalReportArrayAdapterFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.model.dataSync.MechanicalReportSync;
import com.by.mato.rolan.reports.mechanicalReport.model.helpers.MechanicalReportHelper;
import com.by.mato.rolan.reports.mechanicalReport.view.listAdapters.MechanicalReportArrayAdapter;
import com.by.mato.rolan.standard.presenters.AbstractArrayAdapterFragmentPresenter;
import com.by.mato.rolan.standard.ui.listAdapters.filters.AbstractFilter;
import com.by.mato.rolan.syncModule.AbstractSync;
import com.by.mato.rolan.syncModule.CheckConnectionAsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class MechanicalReportArrayAdapterFragmentPresenter extends AbstractArrayAdapterFragmentPresenter<IMechanicalReportArrayAdapterFragmentContract.View, MechanicalReportData> implements IMechanicalReportArrayAdapterFragmentContract.Presenter {

    /**
     * Held weakly, so the presenter does not keep the context alive. getContext can return null
     * once the context is collected.
     */
    private final WeakReference<Context> weakReference;

    private Context getContext() {
        return weakReference.get();
    }

    /**
     * Toggle state of the three status filter buttons. True means the button is selected and its
     * status is part of the filter.
     */
    private boolean isNotAcceptBtnClicked;
    private boolean isAcceptBtnClicked;
    private boolean isRefusedBtnClicked;

    private boolean isNotAcceptBtnClicked() {
        return isNotAcceptBtnClicked;
    }

    private boolean isAcceptBtnClicked() {
        return isAcceptBtnClicked;
    }

    private boolean isRefusedBtnClicked() {
        return isRefusedBtnClicked;
    }

    public MechanicalReportArrayAdapterFragmentPresenter(IMechanicalReportArrayAdapterFragmentContract.View view,
                                                         Context context) {
        super(view, context.getContentResolver());
        this.weakReference = new WeakReference<>(context);
    }

    @Override
    protected void syncJob(Listener listener) {
        // The connection check and the sync both run on the shared thread pool. The sync is
        // started only from onConnect.
        new CheckConnectionAsyncTask(getContext(), new CheckConnectionAsyncTask.OnCompleteListener() {
            @Override
            public void onConnect() {
                new MechanicalReportSync(getContext(), new AbstractSync.OnCompleteListener() {
                    @Override
                    public void onSuccess() {
                        // Success and failure are handled alike: both just report completion.
                        listener.onSyncComplete();
                    }

                    @Override
                    public void onFail() {
                        listener.onSyncComplete();
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onDisconnect() {
                // With no connection the sync is skipped and completion is reported at once.
                listener.onSyncComplete();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected ArrayList<MechanicalReportData> getListItems() {
        // Reports are looked up by the employee id held in UserSingleton.
        return MechanicalReportHelper.getMechanicalReportsByEmployeeId(getContentResolver(), UserSingleton.getId());
    }

    @Override
    protected void loadListItems(ArrayList<MechanicalReportData> items) {
        getView().populateListAdapter(items);
    }

    @Override
    public void setStatusFilter(View view, MechanicalReportArrayAdapter mechanicalReportArrayAdapter) {
        // Filtering starts disabled and is enabled only if at least one flag is set after the
        // toggle below. A reset leaves it disabled.
        setIsFilterEnabled(false);
        // The filter string starts empty and gains one "=&" plus a status value per selected
        // button, in the order not accepted, accepted, refused. For example, with accepted and
        // refused selected it becomes "=&", the ACCEPTED value, "=&", the REFUSED value.
        String filterValue = "";
        StringBuilder sql = new StringBuilder().append(filterValue);
        int notAccept = R.drawable.shape_rectangle_solid_gray;
        int accept = R.drawable.shape_rectangle_solid_green;
        int rejected = R.drawable.shape_rectangle_solid_red;

        // Reset passes CLEAR_FILTER to the adapter, unselects every flag and paints each button
        // unselected. It then returns before any filter string is built.
        if (view.getId() == R.id.reset_filter_button) {
            /* RESET FILTER */
            mechanicalReportArrayAdapter.getFilter().filter(AbstractFilter.CLEAR_FILTER);
            isNotAcceptBtnClicked = false;
            isAcceptBtnClicked = false;
            isRefusedBtnClicked = false;
            // The not-accepted button's unselected colour depends on permission: gray when the
            // user has the accept permission, light orange otherwise.
            getView().setStatusFilter(R.id.status_not_accepted_button, UserPermissionSingleton.MechanicalReportPermissions.canAccept() ? R.drawable.shape_rectangle_solid_gray : R.drawable.shape_rectangle_solid_light_orange);
            getView().setStatusFilter(R.id.status_accepted_button, R.drawable.shape_rectangle_solid_green);
            getView().setStatusFilter(R.id.status_refused_button, R.drawable.shape_rectangle_solid_red);
            return;
            /* RESET FILTER */
        }

        // A click flips only the clicked button's flag. An id that matches no button flips
        // nothing, but the buttons are still repainted and the filter is reapplied from the
        // current flags.
        if (view.getId() == R.id.status_not_accepted_button) {
            /* NOT ACCEPTED */
            isNotAcceptBtnClicked = !isNotAcceptBtnClicked();
            /* NOT ACCEPTED */
        } else if (view.getId() == R.id.status_accepted_button) {
            /* ACCEPTED */
            isAcceptBtnClicked = !isAcceptBtnClicked();
            /* ACCEPTED */
        } else if (view.getId() == R.id.status_refused_button) {
            /* REFUSED */
            isRefusedBtnClicked = !isRefusedBtnClicked();
            /* REFUSED */
        }

        /* NOT ACCEPTED */
        if (isNotAcceptBtnClicked()) {
            setIsFilterEnabled(true);
            // The not-accepted button filters on the FINISHED status value.
            sql.append("=&").append(ReportStatus.FINISHED.getValue());
        }
        // Picks the selected or unselected shade, with the accept permission again choosing
        // between the gray and orange families.
        if (UserPermissionSingleton.MechanicalReportPermissions.canAccept()) {
            notAccept = isNotAcceptBtnClicked() ? R.drawable.shape_rectangle_solid_gray_selected : R.drawable.shape_rectangle_solid_gray;
        } else {
            notAccept = isNotAcceptBtnClicked() ? R.drawable.shape_rectangle_solid_orange_selected : R.drawable.shape_rectangle_solid_light_orange;
        }
        getView().setStatusFilter(R.id.status_not_accepted_button, notAccept);
        /* NOT ACCEPTED */

        /* ACCEPTED */
        if (isAcceptBtnClicked()) {
            setIsFilterEnabled(true);
            sql.append("=&").append(ReportStatus.ACCEPTED.getValue());
        }
        // Shade follows the flag: selected green when set, plain green otherwise.
        accept = isAcceptBtnClicked() ? R.drawable.shape_rectangle_solid_green_selected : R.drawable.shape_rectangle_solid_green;
        getView().setStatusFilter(R.id.status_accepted_button, accept);
        /* ACCEPTED */

        /* REFUSED */
        if (isRefusedBtnClicked()) {
            setIsFilterEnabled(true);
            sql.append("=&").append(ReportStatus.REFUSED.getValue());
        }
        // Refused adds its value last. Once this section has run, the finished string goes to the
        // adapter's filter; it is empty when no flag is set.
        rejected = isRefusedBtnClicked() ? R.drawable.shape_rectangle_solid_red_selected : R.drawable.shape_rectangle_solid_red;
        getView().setStatusFilter(R.id.status_refused_button, rejected);
        /* REFUSED */

        /* FILTER */
        mechanicalReportArrayAdapter.getFilter().filter(sql.toString());
        /* FILTER */
    }
}
