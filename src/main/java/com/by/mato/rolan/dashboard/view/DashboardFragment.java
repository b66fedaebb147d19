/*
 * Hosts the dashboard screen, which nests an info panel and the daily task list in two frames.
 * onResume adds fresh instances of both children and shows the info frame, and onPause removes
 * whatever sits in each frame and hides the info frame, so the children are rebuilt every time the
 * screen returns. The navigation bar keeps only its right button, which opens the drawer or the
 * menu depending on the host activity. The presenter built from the content resolver drives the
 * debug line, and the interval passed to newInstance is forwarded to the attendance screen.
 */
package com.by.mato.rolan.dashboard.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;

import com.by.mato.rolan.NavigationDrawerActivity;
import com.by.mato.rolan.R;
import com.by.mato.rolan.aktivnosti.NewTask;
import com.by.mato.rolan.attendanceModule.model.dataObjects.IntervalData;
import com.by.mato.rolan.dashboard.contracts.IDashboardFragmentContract;
import com.by.mato.rolan.dashboard.presenter.DashboardFragmentPresenter;
import com.by.mato.rolan.dashboard.view.dashboardInfo.InfoFragment;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.standard.ui.views.AbstractFragment;
import com.by.mato.rolan.startUp.view.MainActivity;
import com.by.mato.rolan.tools.view.ViewDSL;

public final class DashboardFragment
  extends
    AbstractFragment<IDashboardFragmentContract.Presenter>
  implements
    IDashboardFragmentContract.View
{
  public static final String TAG = DashboardFragment.class.getSimpleName();
  
  /**
   * Stores the interval as a parcelable under IntervalData.INTERVAL_DATA so it survives recreation
   * and can be read back in onClick.
   */
  public static DashboardFragment newInstance(IntervalData intervalData)
  {
    DashboardFragment instance = new DashboardFragment();
    Bundle args = new Bundle();
    args.putParcelable(IntervalData.INTERVAL_DATA, intervalData);
    instance.setArguments(args);
    return instance;
  }
  
  @Override
  protected int getViewLayout()
  {
    return R.layout.fragment_dashboard_old;
  }
  
  @Override
  protected Integer getItemMenuLayout()
  {
    return null;
  }
  
  @Override
  protected boolean onItemMenuSelected(MenuItem item)
  {
    // Only new_task is handled, by starting NewTask. Every other item returns false so the caller
    // can treat it as unhandled.
    switch (item.getItemId())
    {
      case R.id.new_task:
        startActivity(new Intent(getContext(), NewTask.class));
        return true;
      default:
        return false;
    }
  }
  
  /**
   * ---------------------- LIFE CYCLE METHODS --------------------------------*
   */
  
  @Override
  public void onResume()
  {
    super.onResume();
    
    // Both children go in one transaction, so they appear together.
    FragmentTransaction fragmentTransaction = requireFragmentManager().beginTransaction();
    // The workplace sync belongs to the drawer screen; MainActivity hosts this dashboard too.
    if (requireActivity() instanceof NavigationDrawerActivity)
      ((NavigationDrawerActivity) requireActivity()).enableWorkplaceSync();
    // onPause removes these children, so adding new instances here does not stack duplicates in
    // the frames.
    fragmentTransaction.add(R.id.info_frame, InfoFragment.newInstance(null), InfoFragment.TAG);
    fragmentTransaction.add(R.id.main_frame, DailyTasksFragmentOld.newInstance(), DailyTasksFragmentOld.TAG);
    fragmentTransaction.commit();
    // The info frame is shown again because onPause removed it from the layout.
    showInfoFragment();
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    
    // Each frame is cleared in its own transaction; an empty frame is skipped.
    Fragment fragment = requireFragmentManager().findFragmentById(R.id.info_frame);
    if (fragment != null)
    {
      requireFragmentManager().beginTransaction().remove(fragment).commit();
    }
    
    fragment = requireFragmentManager().findFragmentById(R.id.main_frame);
    if (fragment != null)
    {
      requireFragmentManager().beginTransaction().remove(fragment).commit();
    }
    hideInfoFragment();
  }
  
  @Override
  public IDashboardFragmentContract.Presenter setPresenter()
  {
    return new DashboardFragmentPresenter(this, requireContext().getContentResolver());
  }
  
  @Override
  protected void setViewLayout(View view)
  {
    ViewDSL.Title.begin(view)
      .setTitle(getResources().getString(R.string.daily_tasks_fragment_action_bar_title))
    ;
  }
  
  @Override
  public void setNavigationMenu(View view)
  {
    // Removes the left and center buttons and sets the right one to the menu icon and label, with
    // this fragment as its click listener.
    ViewDSL.Group.begin(view, R.id.navigation_menu)
      .setElement(R.id.btn_left)
      .remove()
      .endElement()
      .setElement(R.id.btn_center)
      .remove()
      .endElement()
      .setElement(R.id.btn_right)
      .setButton()
        .setImageButton()
          .setIcon(R.drawable.ic_menu)
          .setText(getResources().getString(R.string.daily_tasks_fragment_navigation_menu_btn_right))
          .endImageButton()
      .setListener(this)
        .endButton()
      .show()
    ;
  }
  
  @Override
  public void showDebugLine(String debugText)
  {
    if (getView() != null)
    {
      // Puts the given text in the version field and the user's web id in the user field, then
      // shows the line.
      ViewDSL.Group.begin(getView(), R.id.debug_line)
        .setElement(R.id.app_version)
          .setTextView()
            .setText(debugText)
            .endTextView()
          .endElement()
        .setElement(R.id.user_id)
          .setTextView()
            .setText(String.valueOf(UserSingleton.getWebId()))
            .endTextView()
          .endElement()
        .show()
      ;
    }
  }
  
  @Override
  public void hideDebugLine()
  {
    if (getView() != null)
    {
      ViewDSL.Group.begin(getView(), R.id.debug_line)
        .remove();
    }
  }
  
  @Override
  public void showInfoFragment()
  {
    if (getView() != null)
    {
      ViewDSL.Group.begin(getView(), R.id.info_frame)
        .show();
    }
  }
  
  @Override
  public void hideInfoFragment()
  {
    if (getView() != null)
    {
      // The frame is removed rather than hidden; showInfoFragment brings it back on the next
      // resume.
      ViewDSL.Group.begin(getView(), R.id.info_frame)
        .remove();
    }
  }
  
  @Override
  public void onClick(View view)
  {
    if (view != null)
    {
      // The left and center branches cast the host to MainActivity without checking its type,
      // unlike the right branch.
      if (view.getId() == R.id.btn_left)
      {
        selectIcon(view, R.drawable.ic_calendar_filled);
        ((MainActivity) requireActivity()).openCalendarFragment();
      }
      else if (view.getId() == R.id.btn_center)
      {
        selectIcon(view, R.drawable.ic_timer_filled);
        ((MainActivity) requireActivity()).openAttendanceFragment(getArguments() != null ? (IntervalData) getArguments().getParcelable(IntervalData.INTERVAL_DATA) : null);
      }
      else if (view.getId() == R.id.btn_right)
      {
        // The drawer host opens its left menu, and MainActivity opens its menu fragment; with any
        // other host the tap does nothing.
        if (requireActivity() instanceof NavigationDrawerActivity)
          ((NavigationDrawerActivity) requireActivity()).openLeftMenu();
        else if (requireActivity() instanceof MainActivity)
          ((MainActivity) requireActivity()).openMenuFragment();
      }
    }
  }
}
