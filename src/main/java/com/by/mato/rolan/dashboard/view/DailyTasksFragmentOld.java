/*
 * Shows the day's tasks as a pull-to-refresh list and acts as the view half of a presenter
 * contract. The presenter pushes the task list, dialog requests and navigation targets back
 * through the interface methods. Most of those methods return silently when the fragment has no
 * view. onResume registers the presenter's receiver and re-shows the sync dialog while the sync
 * lock is held, and onPause unregisters the receiver and dismisses that dialog. A tap on a row
 * opens a menu or a mechanical report, a long press runs permission and state checks before asking
 * the presenter to clock the user in, and visibility flags keep each dialog from stacking.
 */
package com.by.mato.rolan.dashboard.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.by.mato.rolan.NavigationDrawerActivity;
import com.by.mato.rolan.R;
import com.by.mato.rolan.clockInModule.dialogs.ClockInDeniedDialogFragment;
import com.by.mato.rolan.clockInModule.dialogs.QuantityDialog;
import com.by.mato.rolan.dashboard.contracts.IDailyTasksFragmentContractOld;
import com.by.mato.rolan.dashboard.model.dataObjects.DailyTaskData;
import com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenterOld;
import com.by.mato.rolan.dashboard.view.alertDialogs.DailyTaskLongClickMenuDialogFragment;
import com.by.mato.rolan.dashboard.view.alertDialogs.TaskIntervalExistDialogFragment;
import com.by.mato.rolan.dashboard.view.listAdapters.DailyTasksArrayAdapterOld;
import com.by.mato.rolan.dataObjects.SyncLockSingleton;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.listadapters.ClockData;
import com.by.mato.rolan.planningModule.enums.TaskType;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs.OpenMechanicalReportFoundDialogFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.dashboard.MechanicalReportDashboardFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.info.MechanicalReportInfoFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.report.MechanicalReportViewFragment;
import com.by.mato.rolan.reports.transporterReport.model.dataObjects.TransporterData;
import com.by.mato.rolan.reports.transporterReport.view.alertDialogs.ActiveTransporterFoundDialogFragment;
import com.by.mato.rolan.reports.transporterReport.view.dashboard.TransporterDashboardFragment;
import com.by.mato.rolan.reports.transporterReport.view.dashboard.TransporterInfoFragment;
import com.by.mato.rolan.standard.enums.TaskStatus;
import com.by.mato.rolan.standard.ui.alertDialogs.OnSyncFailDialogFragment;
import com.by.mato.rolan.standard.ui.views.AbstractNoOptionMenuFragment;
import com.by.mato.rolan.startUp.alertDialogs.BadConnectionDialogFragment;
import com.by.mato.rolan.startUp.alertDialogs.ConnectionFailDialogFragment;
import com.by.mato.rolan.syncModule.alertDialogs.SyncingDialogFragment;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

public final class DailyTasksFragmentOld
          extends AbstractNoOptionMenuFragment<IDailyTasksFragmentContractOld.Presenter>
          implements IDailyTasksFragmentContractOld.View, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, SwipeRefreshLayout.OnRefreshListener
{
  public static final String TAG = DailyTasksFragmentOld.class.getSimpleName();
  
  /**
   * Created in setViewLayout; holds the two widgets the list updates touch.
   */
  private ViewHolder viewHolder;
  /**
   * Null until the first updateListAdapter, which is also where the item listeners are attached,
   * so the click handlers only run once an adapter exists; each load replaces it with a new
   * adapter.
   */
  private DailyTasksArrayAdapterOld listAdapter;
  private SyncingDialogFragment syncDialog;
  
  /**
   * Each flag records that this fragment already showed the matching dialog, so repeated presenter
   * requests do not stack copies. The sync flag clears in hideSyncInProgressDialog and onPause,
   * but the other three clear only in onRefresh: after the user dismisses a no-connection dialog,
   * no second one appears until the next pull-to-refresh.
   */
  private boolean isSyncDialogVisible;
  private boolean isBadConnectionDialogVisible;
  private boolean isNoConnectionDialogVisible;
  private boolean isOnSyncFailDialogVisible;
  
  private ViewHolder getViewHolder()
  {
    return viewHolder;
  }
  
  /**
   * Lazily creates the dialog so every caller shares one instance.
   */
  private SyncingDialogFragment getSyncDialog()
  {
    if (syncDialog == null)
    {
      syncDialog = SyncingDialogFragment.newInstance();
    }
    return syncDialog;
  }
  
  private DailyTasksArrayAdapterOld getListAdapter()
  {
    return listAdapter;
  }
  
  private boolean isSyncDialogVisible()
  {
    return isSyncDialogVisible;
  }
  
  private boolean isBadConnectionDialogVisible()
  {
    return isBadConnectionDialogVisible;
  }
  
  private boolean isNoConnectionDialogVisible()
  {
    return isNoConnectionDialogVisible;
  }
  
  private boolean isOnSyncFailDialogVisible()
  {
    return isOnSyncFailDialogVisible;
  }
  
  /**
   * The arguments bundle is empty and is attached only so the fragment has one.
   */
  public static DailyTasksFragmentOld newInstance()
  {
    Bundle args = new Bundle();
    DailyTasksFragmentOld fragment = new DailyTasksFragmentOld();
    // The sync dialog is created here; getSyncDialog creates it when the system recreates the
    // fragment without this factory.
    fragment.syncDialog = SyncingDialogFragment.newInstance();
    fragment.setArguments(args);
    return fragment;
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // Asks the error-status presenter to recount errors every time this list returns to the
    // foreground.
    requireContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.ErrorStatusFragmentPresenter.REFRESH_NUMBER_OF_ERRORS"));
    getPresenter().registerReceiver(requireContext());
    updateSyncLockIcon();
    // onPause dismisses the sync dialog, so a sync still locked on return must show it again here.
    if (SyncLockSingleton.isSyncLocked())
    {
      showSyncInProgressDialog();
    }
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    getPresenter().unregisterReceiver(requireContext());
    // Tests the dialog itself rather than the flag and clears the flag, so the next onResume can
    // show it again.
    if (getSyncDialog().getDialog() != null)
    {
      getSyncDialog().dismiss();
      isSyncDialogVisible = false;
    }
  }
  
  @Override
  public IDailyTasksFragmentContractOld.Presenter setPresenter()
  {
    // The presenter gets this view plus the context and fragment manager it needs for its own
    // dialogs and clock-in.
    return new DailyTasksFragmentPresenterOld(this, requireContext(), requireFragmentManager());
  }
  
  @Override
  protected int getViewLayout()
  {
    return R.layout.fragment_daily_tasks_old;
  }
  
  @Override
  protected void setViewLayout(View view)
  {
    viewHolder = new ViewHolder();
    
    // Hides the list title group and both sync icons when the view is built.
    ViewDSL.Group.begin(view, R.id.list_view_title)
            .hide();
    ViewDSL.Element.begin(view.findViewById(R.id.sync_icon))
            .hide();
    ViewDSL.Element.begin(view.findViewById(R.id.sync_lock_icon))
            .hide();
    
    getViewHolder().listView = view.findViewById(R.id.list_view);
    getViewHolder().swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
  }
  
  @Override
  public void updateListAdapter(ArrayList<DailyTaskData> data)
  {
    // A load can end after the user has left the list; like the other updates, it is then dropped.
    if (getView() == null)
    {
      return;
    }
    // For example, 5 loaded tasks produce an adapter over those 5 rows, and the title string is
    // passed together with the count 5.
    listAdapter = new DailyTasksArrayAdapterOld(requireContext(), data);
    setListViewTitle(getResources().getString(R.string.dashboard_daily_tasks_title), data.size());
    getViewHolder().listView.setAdapter(getListAdapter());
    // Listeners are attached on every load, after the adapter, so no tap can reach a null adapter.
    getViewHolder().listView.setOnItemClickListener(this);
    getViewHolder().listView.setOnItemLongClickListener(this);
    getViewHolder().swipeRefresh.setOnRefreshListener(this);
    // Tells the dashboard info fragment to refresh once new task data is on screen.
    requireContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.semafor.DashboardInfoFragment.REFRESH_DASHBOARD_INFO"));
  }
  
  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    DailyTaskData dailyTask = getListAdapter().getItem(position);
    if (dailyTask != null)
    {
      // Only basic, service and mechanical-report rows react to a tap; any other type falls
      // through with no action.
      switch (TaskType.getByValue(dailyTask.getType()))
      {
        case BASIC_TASK:
        case SERVICE_TASK:
        {
          // A short tap on a basic or service task opens its menu dialog, and clock-in happens
          // only on a long press.
          DailyTaskLongClickMenuDialogFragment.newInstance(dailyTask).show(getFragmentManager(), DailyTaskLongClickMenuDialogFragment.TAG);
          break;
        }
        case MECHANICAL_REPORT:
        {
          // Hands the row's report to the presenter instead of navigating directly.
          getPresenter().openMechanicalReport(dailyTask.getMechanicalReport());
          break;
        }
      }
    }
  }
  
  @Override
  public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    // Needs an attached context and activity for the permission checks and dialogs below.
    if (getContext() != null && getActivity() != null)
    {
      // Users without mobile clock-in rights get a denial dialog and nothing else.
      if (UserSingleton.getUserData().hasMobileClockInPermission())
      {
        // Both coarse and fine location must be granted. If either is missing, both are requested
        // with PERMISSION_LOCATION and this press does nothing more, so the user has to long-press again after
        // granting.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                  && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
          
          DailyTaskData daily_task = getListAdapter().getItem(position);
          
          if (daily_task != null)
          {
            // Only basic and service tasks can be clocked into; a long press on a
            // mechanical-report row does nothing.
            switch (TaskType.getByValue(daily_task.getType()))
            {
              case BASIC_TASK:
              case SERVICE_TASK:
              {
                // When the presenter's open-report lookup has a non-null "id", clock-in is blocked
                // and a dialog is shown instead. This check comes before the in-progress check, so
                // an open report wins over a running task.
                if (getPresenter().openMechanicalReport().get("id") != null)
                {
                  OpenMechanicalReportFoundDialogFragment.newInstance().show(getFragmentManager(), OpenMechanicalReportFoundDialogFragment.TAG);
                }
                else if (daily_task.getStatus().equals(TaskStatus.IN_PROGRESS))
                {
                  TaskIntervalExistDialogFragment.newInstance().show(getFragmentManager(), TaskIntervalExistDialogFragment.TAG);
                }
                else
                {
                  // Passes the task id and the current user id to the presenter to start clock-in.
                  getPresenter().clockInUser(getContext(), daily_task.getId(), UserSingleton.getId());
                }
                break;
              }
            }
          }
        }
        else
        {
          ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, NavigationDrawerActivity.PermissionConstants.PERMISSION_LOCATION);
        }
      }
      else
      {
        ClockInDeniedDialogFragment.newInstance().show(getFragmentManager(), ClockInDeniedDialogFragment.TAG);
      }
    }
    // Returning true consumes the long press in every branch, so no item click follows it.
    return true;
  }
  
  @Override
  public void updateSyncStatusIcon(boolean isSynced)
  {
    getView();
  }
  
  @Override
  public void updateSyncLockIcon()
  {
    getView();
  }
  
  @Override
  public void showSyncInProgressDialog()
  {
    // The flag keeps a second show call from adding another copy of the same dialog fragment.
    if (getView() != null && !isSyncDialogVisible())
    {
      getSyncDialog().show(getFragmentManager(), SyncingDialogFragment.TAG);
      isSyncDialogVisible = true;
    }
  }
  
  @Override
  public void hideSyncInProgressDialog()
  {
    if (getView() != null && isSyncDialogVisible())
    {
      getSyncDialog().dismiss();
      isSyncDialogVisible = false;
    }
  }
  
  @Override
  public void hideRefreshIndicator()
  {
    if (getView() != null)
    {
      getViewHolder().swipeRefresh.setRefreshing(false);
    }
  }
  
  @Override
  public void showQuantityDialog(ClockData clockData)
  {
    if (getView() != null)
    {
      // The dialog receives the clock data; when its callback fires, control returns to the
      // presenter's executeClockIn with the current user id.
      new QuantityDialog().create(clockData, () -> {
        getPresenter().executeClockIn(requireContext(), requireFragmentManager(), UserSingleton.getId());
      }).show(getFragmentManager(), "QuantityDialog");
    }
  }
  
  @Override
  public void updateRightMenu()
  {
    if (getView() != null)
    {
      // The activity is null once detached; only the drawer screen has a right menu (MainActivity
      // hosts this list too).
      NavigationDrawerActivity navigationDrawerActivity = getActivity() instanceof NavigationDrawerActivity ? (NavigationDrawerActivity) getActivity() : null;
      if (navigationDrawerActivity != null)
      {
        navigationDrawerActivity.executeMenuRefresh();
      }
    }
  }
  
  @Override
  public void openTransporter(TransporterData transporter)
  {
    if (getView() != null)
    {
      // Compares the numeric status values: an in-progress transporter opens its dashboard, and
      // every other status opens the info screen. Both are added to the back stack so Back returns
      // to this list.
      if (transporter.getReportStatus().getValue() == ReportStatus.IN_PROGRESS.getValue())
      {
        requireFragmentManager().beginTransaction()
                  .replace(R.id.frame_layout, TransporterDashboardFragment.newInstance(transporter), "TransporterDashboard")
                  .addToBackStack(null)
                  .commit();
      }
      else
      {
        requireFragmentManager().beginTransaction()
                  .replace(R.id.frame_layout, TransporterInfoFragment.newInstance(transporter), "TransporterInfoFragment")
                  .addToBackStack(null)
                  .commit();
      }
    }
  }
  
  @Override
  public void openMechanicalReport(MechanicalReportData mechanicalReport)
  {
    if (getView() != null)
    {
      // NEW opens the info screen, IN_PROGRESS opens the dashboard, and FINISHED, ACCEPTED or
      // REFUSED open the report view. Any other status does nothing.
      switch (mechanicalReport.getReportStatus())
      {
        case NEW:
        {
          requireFragmentManager().beginTransaction()
                    .replace(R.id.frame_layout, MechanicalReportInfoFragment.newInstance(mechanicalReport), MechanicalReportInfoFragment.TAG)
                    .addToBackStack(null)
                    .commit();
          break;
        }
        case IN_PROGRESS:
        {
          requireFragmentManager().beginTransaction()
                    .replace(R.id.frame_layout, MechanicalReportDashboardFragment.newInstance(mechanicalReport), MechanicalReportDashboardFragment.TAG)
                    .addToBackStack(null)
                    .commit();
          break;
        }
        case FINISHED:
        case ACCEPTED:
        case REFUSED:
        {
          requireFragmentManager().beginTransaction()
                    .replace(R.id.frame_layout, MechanicalReportViewFragment.newInstance(mechanicalReport), MechanicalReportViewFragment.TAG)
                    .addToBackStack(null)
                    .commit();
          break;
        }
      }
    }
  }
  
  @Override
  public void showActiveTransporterFoundDialog()
  {
    if (getView() != null)
    {
      ActiveTransporterFoundDialogFragment.newInstance().show(getFragmentManager(), ActiveTransporterFoundDialogFragment.TAG);
    }
  }
  
  @Override
  public void showBadConnectionDialog()
  {
    // These three dialogs follow the same show-once rule, guarded by their flags until onRefresh
    // resets them.
    if (getView() != null && !isBadConnectionDialogVisible())
    {
      BadConnectionDialogFragment.newInstance().show(getFragmentManager(), BadConnectionDialogFragment.TAG);
      isBadConnectionDialogVisible = true;
    }
  }
  
  @Override
  public void showNoConnectionDialog()
  {
    if (getView() != null && !isNoConnectionDialogVisible())
    {
      ConnectionFailDialogFragment.newInstance().show(getFragmentManager(), ConnectionFailDialogFragment.TAG);
      isNoConnectionDialogVisible = true;
    }
  }
  
  @Override
  public void showOnSyncFailDialog()
  {
    if (getView() != null && !isOnSyncFailDialogVisible())
    {
      OnSyncFailDialogFragment.newInstance().show(getFragmentManager(), OnSyncFailDialogFragment.TAG);
      isOnSyncFailDialogVisible = true;
    }
  }
  
  @Override
  public void onRefresh()
  {
    // The flags are reset first so that failures of this new sync can show their dialogs again.
    isBadConnectionDialogVisible = false;
    isNoConnectionDialogVisible = false;
    isOnSyncFailDialogVisible = false;
    // The swipe spinner stops at once instead of tracking the sync.
    hideRefreshIndicator();
    getPresenter().executeSync(requireContext());
  }
  
  /**
   * Caches the two widgets found in setViewLayout so the update methods do not look them up again.
   */
  private static class ViewHolder
  {
    private SwipeRefreshLayout swipeRefresh;
    private ListView listView;
  }
}
