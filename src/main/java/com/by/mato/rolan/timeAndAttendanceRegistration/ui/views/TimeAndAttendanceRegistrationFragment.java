/*
 * Registers employee clock-ins on one screen, either by scanning an employee QR code or by picking
 * an activity and then an employee from list dialogs. setViewLayout builds the starting UI through
 * ViewDSL chains and attaches a continuous barcode decoder whose accepted results go to the
 * presenter's executeClockIn. The presenter then calls back into the view methods (updateActivity,
 * updateEmployee, selectIcon, the inform methods and the dialogs) to change which blocks and
 * buttons are visible. Decoding is paused before the list dialogs open, when another fragment
 * replaces this one and in onPause, and resumed when dialogs close or an error is reported. A
 * shared timestamp field debounces scanner hits, and a work-interval sync is requested when the
 * fragment is destroyed.
 */
package com.by.mato.rolan.timeAndAttendanceRegistration.ui.views;

import android.view.View;
import android.widget.RelativeLayout;

import com.by.mato.rolan.R;
import com.by.mato.rolan.clockInModule.enums.DeviceId;
import com.by.mato.rolan.listadapters.ClockData;
import com.by.mato.rolan.listadapters.EmployeeWorkIntervalData;
import com.by.mato.rolan.partner.employee.view.listAdapters.alertDialogs.EmployeeArrayAdapterDialogFragment;
import com.by.mato.rolan.standard.ui.alertDialogs.StandardClockArrayAdapterDialogFragment;
import com.by.mato.rolan.standard.ui.alertDialogs.StandardClockBreakTypeAdapterDialog;
import com.by.mato.rolan.standard.ui.views.AbstractProgressBarFragment;
import com.by.mato.rolan.syncModule.AccountHelper;
import com.by.mato.rolan.syncModule.enums.SyncJob;
import com.by.mato.rolan.timeAndAttendanceRegistration.contracts.ITimeAndAttendanceRegistrationContract;
import com.by.mato.rolan.timeAndAttendanceRegistration.presenters.TimeAndAttendanceRegistrationPresenter;
import com.by.mato.rolan.timeAndAttendanceRegistration.ui.alertDialogs.NoPermissionForClockInAlertDialog;
import com.by.mato.rolan.timeAndAttendanceRegistration.ui.alertDialogs.ScanErrorAlertDialog;
import com.by.mato.rolan.timeAndAttendanceRegistration.ui.alertDialogs.WrongQRCodeAlertDialog;
import com.by.mato.rolan.tools.view.ViewDSL;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

public final class TimeAndAttendanceRegistrationFragment extends

  AbstractProgressBarFragment<ITimeAndAttendanceRegistrationContract.Presenter>

  implements ITimeAndAttendanceRegistrationContract.View, android.view.View.OnClickListener
{
  public static final String TAG = TimeAndAttendanceRegistrationFragment.class.getName();

  /**
   * Minimum gap in milliseconds between two accepted scans; any decode arriving within this window
   * after the last accepted one is dropped.
   */
  private static final int SCANNING_DELAY = 3000;

  /**
   * Holds the scanner container and barcode view created in setViewLayout; continueScan, pauseScan
   * and hideScanner dereference it without a null check, so they depend on setViewLayout having
   * run first.
   */
  private static class ViewHolder
  {
    RelativeLayout scannerViewBlock;
    DecoratedBarcodeView barcodeView;
  }

  /**
   * Time in milliseconds of the last accepted scan; starting at 0 makes the first scan pass the
   * delay check, because the current time minus 0 is far above 3000.
   */
  private long timestamp = 0;
  private ViewHolder viewHolder;
  
  private ViewHolder getViewHolder()
  {
    return viewHolder;
  }

  private long getTimestamp()
  {
    return timestamp;
  }

  public static TimeAndAttendanceRegistrationFragment newInstance()
  {
    return new TimeAndAttendanceRegistrationFragment();
  }

  /**
   * The presenter receives this view and the content resolver; getContext() must be non-null here,
   * so this only works while the fragment is attached.
   */
  @Override
  public ITimeAndAttendanceRegistrationContract.Presenter setPresenter() { return new TimeAndAttendanceRegistrationPresenter(this, getContext().getContentResolver()); }

  @Override
  public void onResume()
  {
    super.onResume();
    // Asks the presenter to redraw its current state onto the view each time the fragment returns
    // to the foreground.
    getPresenter().restoreView();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Stops camera decoding while the fragment is not in the foreground.
    pauseScan();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    
    // Uses the application context rather than the activity, so the sync request does not depend
    // on the activity that may be going away.
    AccountHelper.requestSync(getActivity().getApplicationContext(), SyncJob.WORK_INTERVAL_SYNC);
  }

  @Override
  protected void setViewLayout(View viewLayout)
  {
    viewHolder = new TimeAndAttendanceRegistrationFragment.ViewHolder();

    // set title
    ViewDSL.Title.begin(viewLayout).setTitle(getResources().getString(R.string.time_and_attendance_registration_fragment_title));

    // updateRegistrationStatus reads getView(), not viewLayout, so if the fragment's view is not
    // attached yet this call changes nothing.
    updateRegistrationStatus(false);

    ViewDSL.Element.begin(viewLayout, R.id.info_text)
        .setTextView()
        .setText(getResources().getString(R.string.time_and_attendance_registration_fragment_info_text))
        .endTextView()
        .show();

    // The task info block gets its label but starts removed; it only appears once updateActivity
    // fills in an activity.
    ViewDSL.Group.begin(viewLayout, R.id.task_info)
        .setElement(R.id.label_text)
        .setTextView()
        .setText(getResources().getString(R.string.time_and_attendance_registration_fragment_task_label))
        .endTextView()
        .endElement()
        .remove();

    // Clicks on the task info block are handled in onClick like btn_l and reopen the activity
    // list.
    ViewDSL.Group.begin(viewLayout, R.id.task_info).setListener(this);

    // The scanner block starts removed; the cast relies on the scanner element being a
    // RelativeLayout in the layout.
    viewHolder.scannerViewBlock = (RelativeLayout)ViewDSL.Element.begin(viewLayout, R.id.scanner)
        .setTextView()
        .setLabel(getResources().getString(R.string.time_and_attendance_registration_fragment_scanner_label))
        .endTextView()
        .remove().getElement();
    viewHolder.barcodeView = (DecoratedBarcodeView)viewHolder.scannerViewBlock.findViewById(R.id.barcode_view);
    viewHolder.barcodeView.setStatusText(getResources().getString(R.string.time_and_attendance_registration_fragment_scanner_qr_status_text));
    viewHolder.barcodeView.decodeContinuous(new BarcodeCallback() {
      @Override
      public void barcodeResult(BarcodeResult result) {
        // Strictly greater than the delay: with the last accepted scan at 10000 ms, a decode at
        // 12500 gives 2500 and is ignored, one at 13000 gives exactly 3000 and is also ignored,
        // and one at 13001 is accepted.
        if ((System.currentTimeMillis() - getTimestamp()) > SCANNING_DELAY)
        {
          // The timestamp is set before the presenter call so repeated decodes of the same code in
          // the next 3000 ms are dropped.
          timestamp = System.currentTimeMillis();
          new BeepManager(getActivity()).playBeepSound();
          // Decoding stops before clock-in; the inform methods and the close listeners of the
          // dialogs call continueScan to resume it.
          pauseScan();
          getPresenter().executeClockIn(getActivity(), result.getText(), DeviceId.QR_EMPLOYEE);
        }
      }
      @Override
      public void possibleResultPoints(List<ResultPoint> resultPoints) {}
    });

    // The decoder is attached but left paused until showScanner or continueScan resumes it.
    pauseScan();

    // The employee element opens the employee list dialog and btn_scanner brings back the scanner;
    // the whole block stays removed until updateEmployee shows it.
    ViewDSL.Group.begin(viewLayout, R.id.employee_block)
        .setElement(R.id.employee)
        .setTextView()
        .setLabel(getResources().getString(R.string.time_and_attendance_registration_fragment_employee_label))
        .endTextView()
        .setListener(this)
        .endElement()
        .setElement(R.id.btn_scanner)
        .setButton()
        .setImageButton()
        .setIcon(R.drawable.ic_qr_code_scanner)
        .setText(getResources().getString(R.string.time_and_attendance_registration_fragment_btn_scanner))
        .setBackgroung(getResources().getDrawable(R.drawable.shape_rectangle_button_light_blue, null))
        .endImageButton()
        .endButton()
        .setListener(this)
        .endElement()
        .remove();

    // Of the three decision buttons only btn_l stays visible at first; updateActivity,
    // updateEmployee and showScanner later swap which one is shown.
    ViewDSL.Group.begin(viewLayout, R.id.decision_buttons).setElement(R.id.btn_l)
        .setButton()
        .setImageButton()
        .setIcon(R.drawable.ic_task)
        .setText(getResources().getString(R.string.time_and_attendance_registration_fragment_decision_buttons_btn_l))
        .setBackgroung(getResources().getDrawable(R.drawable.shape_rectangle_button_light_blue, null))
        .endImageButton()
        .endButton()
        .setListener(this)
        .endElement()
        .setElement(R.id.btn_c)
        .setButton()
        .setImageButton()
        .setIcon(R.drawable.ic_employees)
        .setText(getResources().getString(R.string.time_and_attendance_registration_fragment_decision_buttons_btn_c))
        .setBackgroung(getResources().getDrawable(R.drawable.shape_rectangle_button_light_blue, null))
        .endImageButton()
        .endButton()
        .remove()
        .setListener(this)
        .endElement()
        .setElement(R.id.btn_r)
        .setButton()
        .setImageButton()
        .setIcon(R.drawable.ic_login)
        .setText(getResources().getString(R.string.time_and_attendance_registration_fragment_decision_buttons_btn_r))
        .setBackgroung(getResources().getDrawable(R.drawable.shape_rectangle_button_light_blue, null))
        .endImageButton()
        .endButton()
        .remove()
        .setListener(this);

    // The left button opens the attendance list, the center button pops the back stack, and the
    // right button is hidden.
    ViewDSL.Group.begin(viewLayout, R.id.navigation_menu).setElement(R.id.btn_left)
        .setButton()
        .setImageButton()
        .setIcon(R.drawable.ic_attendance_list)
        .setText(getResources().getString(R.string.time_and_attendance_registration_fragment_navigation_menu_btn_left))
        .endImageButton()
        .setListener(this)
        .endButton()
        .endElement()
        .setElement(R.id.btn_center)
        .setButton()
        .setImageButton()
        .setIcon(R.drawable.ic_home)
        .setText(getResources().getString(R.string.time_and_attendance_registration_fragment_navigation_menu_btn_center))
        .endImageButton()
        .setListener(this)
        .endButton()
        .endElement()
        .setElement(R.id.btn_right).hide().endElement();

  }

  @Override
  protected int getViewLayout()
  {
    return R.layout.fragment_clock_in_employees;
  }

  @Override
  public void selectIcon(int count)
  {
    // The presenter may call this when the fragment has no view, in which case nothing happens.
    if (getView() != null)
    {
      // The count is appended to the label, so a count of 3 shows the left label followed by "
      // [3]" in light blue; deselectIcon restores the plain label in light gray.
      ViewDSL.Element.begin(getView(), R.id.btn_left).setButton()
          .setImageButton()
          .setIconColour(getResources().getColor(R.color.light_blue))
          .setTextColor(getResources().getColor(R.color.light_blue))
          .setText(getResources().getString(R.string.time_and_attendance_registration_fragment_navigation_menu_btn_left) + " [" + count + "]");
    }
  }

  @Override
  public void deselectIcon()
  {
    if (getView() != null)
    {
      ViewDSL.Element.begin(getView(), R.id.btn_left).setButton()
          .setImageButton()
          .setIconColour(getResources().getColor(R.color.light_gray))
          .setTextColor(getResources().getColor(R.color.light_gray))
          .setText(getResources().getString(R.string.time_and_attendance_registration_fragment_navigation_menu_btn_left));
    }
  }

  @Override
  public void showActivityListAdapter()
  {
    // The chosen activity goes to the presenter; scanning resumes through the close listener.
    StandardClockArrayAdapterDialogFragment.newInstance()
        .setListener(clockData -> getPresenter().setActivityData(clockData))
        .setOnCloseDialogListener(() -> { continueScan(); })
        .show(getFragmentManager(), StandardClockArrayAdapterDialogFragment.TAG);
  }

  @Override
  public void updateActivity(ClockData clockData)
  {
    // A null activity or a detached view leaves the screen unchanged.
    if (getView() != null && clockData != null)
    {
      // showScanner resumes decoding, shows the scanner, removes the employee block and leaves
      // only btn_c; the status line then switches to running.
      showScanner();
      updateRegistrationStatus(true);

      ViewDSL.Element.begin(getView(), R.id.info_text).remove();
      
      ViewDSL.Group.begin(getView(), R.id.task_info)
          .setElement(R.id.title)
          .setTextView().setText(clockData.getName()).endTextView()
          .endElement()
          .setElement(R.id.sub_title_one)
          .setTextView().setText(clockData.getPackageName()).endTextView()
          .endElement()
          .setElement(R.id.sub_title_two)
          .setTextView().setText(clockData.getProjectName()).endTextView()
          .endElement()
          .show();
      
      ViewDSL.Group.begin(getView(), R.id.decision_buttons).setElement(R.id.btn_l)
          .remove()
          .endElement()
          .setElement(R.id.btn_c)
          .show()
          .endElement()
          .setElement(R.id.btn_r)
          .remove()
          .endElement();
    }
  }

  @Override
  public void showEmployeeListAdapter()
  {
    // A chosen employee reaches the presenter tagged DeviceId.EMPLOYEE, unlike scanner results,
    // which use QR_EMPLOYEE, and scanning resumes right after.
    EmployeeArrayAdapterDialogFragment.newInstance()
        .setListener(employeeData -> { getPresenter().setEmployeeData(DeviceId.EMPLOYEE, employeeData); continueScan(); })
        .setOnCloseDialogListener(() -> { continueScan(); })
        .show(getFragmentManager(), EmployeeArrayAdapterDialogFragment.TAG);
  }

  @Override
  public void updateEmployee(EmployeeWorkIntervalData data)
  {
    if (getView() != null && data != null)
    {
      // The manual path replaces the scanner with the employee block, so decoding is paused and
      // the scanner is hidden.
      hideScanner();
      
      // The shown name is read from the presenter's employee data, not from the data argument; the
      // image is looked up from the root view.
      ViewDSL.Group.begin(getView(), R.id.employee_block)
          .setElement(getView())
          .setImageView()
          .setImage(R.drawable.ic_employee)
          .setIconColour(getResources().getColor(R.color.gray))
          .endImageView()
          .endElement()
          .setElement(R.id.input_text)
          .setTextView()
          .setText(getPresenter().getEmployeeData().getFirstName() + " " + getPresenter().getEmployeeData().getLastName())
          .endTextView()
          .endElement()
          .show();
      
      // Only btn_r remains, which clocks in the employee picked in the list.
      ViewDSL.Group.begin(getView(), R.id.decision_buttons).setElement(R.id.btn_l)
          .remove()
          .endElement()
          .setElement(R.id.btn_c)
          .remove()
          .endElement()
          .setElement(R.id.btn_r)
          .show()
          .endElement();
    }
  }

  @Override
  public void showScanner()
  {
    if (getView() != null)
    {
      continueScan();
      
      getViewHolder().scannerViewBlock.setVisibility(View.VISIBLE);

      ViewDSL.Group.begin(getView(), R.id.employee_block).remove();
      
      ViewDSL.Group.begin(getView(), R.id.decision_buttons).setElement(R.id.btn_l)
          .remove()
          .endElement()
          .setElement(R.id.btn_c)
          .show()
          .endElement()
          .setElement(R.id.btn_r)
          .remove()
          .endElement();
    }
  }

  @Override
  public void hideScanner()
  {
    pauseScan();
    // GONE removes the block from layout entirely; unlike showScanner this does not check
    // getView().
    getViewHolder().scannerViewBlock.setVisibility(View.GONE);
  }
  
  /**
   * true shows the running text on a green background, false shows on hold on red; without an
   * attached view nothing changes.
   */
  private void updateRegistrationStatus(boolean status)
  {
    if (getView() != null)
    {
      if (status)
      {
        ViewDSL.Element.begin(getView())
            .setStatusLine()
            .setText(getResources().getString(R.string.time_and_attendance_registration_fragment_status_running))
            .setBackground(getResources().getDrawable(R.drawable.shape_rectangle_solid_green, null));
      }
      else
      {
        ViewDSL.Element.begin(getView())
            .setStatusLine()
            .setText(getResources().getString(R.string.time_and_attendance_registration_fragment_status_on_hold))
            .setBackground(getResources().getDrawable(R.drawable.shape_rectangle_solid_red, null));
      }
    }
  }
  
  @Override
  public void showClockInBreakAlertDialog(EmployeeWorkIntervalData data)
  {
    // Closing the break type dialog resumes scanning and asks the presenter to refresh its list
    // data.
    StandardClockBreakTypeAdapterDialog.newInstance(data)
        .setOnCloseDialogListener(() -> { continueScan(); getPresenter().updateListData(); })
        .show(getFragmentManager(), StandardClockBreakTypeAdapterDialog.TAG);
  }

  @Override
  public void continueScan()
  {
    getViewHolder().barcodeView.resume();
  }

  /**
   * Public but not an override; it is called from onPause, the scanner callback, hideScanner and
   * onClick.
   */
  public void pauseScan()
  {
    getViewHolder().barcodeView.pause();
  }

  @Override
  public void informScanError()
  {
    // The dialog is shown and scanning resumes at once, so a new scan can be accepted while it is
    // open once the 3000 ms window has passed.
    ScanErrorAlertDialog.newInstance()
    .show(getFragmentManager(), ScanErrorAlertDialog.TAG);
    
    continueScan();
  }

  @Override
  public void informWrongQRCode()
  {
    WrongQRCodeAlertDialog.newInstance()
    .show(getFragmentManager(), WrongQRCodeAlertDialog.TAG);
    
    continueScan();
  }

  @Override
  public void informNoPermissionForClockIn()
  {
    NoPermissionForClockInAlertDialog.newInstance()
    .show(getFragmentManager(), NoPermissionForClockInAlertDialog.TAG);
    
    continueScan();
  }

  @Override
  public void onClick(View view)
  {
    if (view != null)
    {
      // btn_l and the task info block both reopen the activity list, pausing decoding first.
      if (view.getId() == R.id.btn_l || view.getId() == R.id.task_info)
      {
        pauseScan();
        showActivityListAdapter();
      }
      else if (view.getId() == R.id.btn_c || view.getId() == R.id.employee)
      {
        pauseScan();
        showEmployeeListAdapter();
      }
      else if (view.getId() == R.id.btn_r)
      {
        // Passes no scanned text and DeviceId.EMPLOYEE, unlike the scanner callback, which passes
        // the decoded text and QR_EMPLOYEE.
        getPresenter().executeClockIn(getContext(), null, DeviceId.EMPLOYEE);
      }
      else if (view.getId() == R.id.btn_scanner)
      {
        showScanner();
      }
      else if (view.getId() == R.id.btn_left)
      {
        pauseScan();
        // Decoding pauses before this fragment is replaced; adding to the back stack lets back
        // navigation return here, where onResume calls restoreView.
        getFragmentManager().beginTransaction().replace(R.id.frame_layout, AttendanceListAdapterFragment.newInstance(), AttendanceListAdapterFragment.TAG).addToBackStack(null).commit();
      }
      else if (view.getId() == R.id.btn_center)
      {
        // Returns to the previous back-stack entry.
        getFragmentManager().popBackStack();
      }
    }
  }
}
