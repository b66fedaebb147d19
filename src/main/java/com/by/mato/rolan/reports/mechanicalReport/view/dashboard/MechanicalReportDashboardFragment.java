/*
 * Builds and drives the dashboard screen for one mechanical report: its status line, the vehicle's
 * starting run hours, a work-interval timer, break and attachment totals, live timers for an
 * active break, attachment and meal, and the buttons that start or stop a break, detach an
 * attachment and finish the report. newInstance parcels the report into the fragment arguments,
 * and setPresenter reads it back to build the presenter, which also receives this fragment as its
 * view. setViewLayout draws the starting state with most timers and buttons removed, and the
 * contract's update methods later show, remove or refill them. Each of those methods checks
 * getView() first, so a call that arrives while no view exists does nothing. Every click passes
 * through onClick, which stamps the presenter's event time and then dispatches on the view id.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.dashboard;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.by.mato.rolan.NavigationDrawerActivity;
import com.by.mato.rolan.R;
import com.by.mato.rolan.clockInModule.enums.BreakType;
import com.by.mato.rolan.clockInModule.model.dataObjects.BreakIntervalData;
import com.by.mato.rolan.locationModule.FusedLocationProvider;
import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.reports.mechanicalReport.contracts.IMechanicalReportDashboardFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.enums.MechanicalReportBreakType;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportBreakIntervalData;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.presenter.MechanicalReportDashboardFragmentPresenter;
import com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs.RunHoursDialogFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.listAdapters.AttachmentListAdapterFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.listAdapters.ReportBreakListAdapterFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.listAdapters.VehicleAttachmentGridAdapterFragment;
import com.by.mato.rolan.reports.model.dataObjects.ReportBreakCodeData;
import com.by.mato.rolan.reports.view.AbstractReportFragment;
import com.by.mato.rolan.standard.enums.UserPermission;
import com.by.mato.rolan.standard.ui.alertDialogs.OnDeleteFailDialogFragment;
import com.by.mato.rolan.standard.ui.alertDialogs.OnSaveFailDialogFragment;
import com.by.mato.rolan.standard.ui.alertDialogs.TimePickerDialogFragment;
import com.by.mato.rolan.syncModule.AccountHelper;
import com.by.mato.rolan.syncModule.enums.SyncJob;
import com.by.mato.rolan.tools.dateTime.TimeFormat;
import com.by.mato.rolan.tools.view.ViewDSL;
import com.by.mato.rolan.vehicles.model.dataObjects.AttachmentData;

import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the view side of the mechanical report contract and as the click listener for every
 * button and group that setViewLayout and setNavigationMenu wire to it.
 */
public final class MechanicalReportDashboardFragment extends AbstractReportFragment<IMechanicalReportDashboardFragmentContract.Presenter> implements IMechanicalReportDashboardFragmentContract.View, View.OnClickListener {

    public final static String TAG = MechanicalReportDashboardFragment.class.getSimpleName();

    /**
     * Set in setViewLayout and read by showRunHoursDialog, so that dialog relies on the layout
     * having been built first.
     */
    private ViewHolder viewHolder;

    private ViewHolder getViewHolder() {
        return this.viewHolder;
    }

    /**
     * Returns DENY for every caller; onClick checks it before letting the start time of a break be
     * edited.
     */
    private UserPermission getEditPermission() {
        return UserPermission.DENY;
    }

    public MechanicalReportDashboardFragment() {
    }

    /**
     * The report goes into the arguments rather than a field because Android restores fragment
     * arguments when it recreates the fragment, so setPresenter can read the same key again
     * afterwards.
     */
    public static MechanicalReportDashboardFragment newInstance(MechanicalReportData entity) {
        Bundle args = new Bundle();
        args.putParcelable(MechanicalReportData.MECHANICAL_REPORT_DATA, entity);
        MechanicalReportDashboardFragment fragment = new MechanicalReportDashboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the presenter gets its receiver registered with a live context
        // each time the screen comes back to the foreground.
        getPresenter().registerReceiver(requireContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is released only when the fragment is destroyed, not when it is paused.
        getPresenter().unregisterReceiver(requireContext());
    }

    @NonNull
    @Override
    public IMechanicalReportDashboardFragmentContract.Presenter setPresenter() {
        // Missing arguments hand the presenter a null report instead of failing here; newInstance
        // always sets them, so that branch only matters if the fragment is created some other way.
        return new MechanicalReportDashboardFragmentPresenter(
                this,
                requireContext(),
                this.getArguments() != null
                        ? (MechanicalReportData) this.getArguments().getParcelable(MechanicalReportData.MECHANICAL_REPORT_DATA)
                        : null
        );
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_mechanical_report_dashboard;
    }

    @Override
    protected void setViewLayout(@NonNull View view) {
        // A fresh holder for each layout pass, so any view reference kept from an earlier pass is
        // dropped.
        this.viewHolder = new ViewHolder();

        ViewDSL.Title
                .begin(view)
                .setTitle(getResources().getString(R.string.mechanical_report_fragment_title));

        // Shows the status the report holds when the layout is built; updateStatus draws only when
        // getView() already returns a view.
        this.updateStatus(getPresenter().getMechanicalReport().getReportStatus());

        // Keeps the quantity element of the vehicle info group, not the group itself;
        // showRunHoursDialog later looks up its input_text child. The starting text is a single
        // space, which trims to empty and so gives null run hours until updateVehicleInfo writes a
        // number.
        this.getViewHolder().runHoursStart = ViewDSL.Group
                .begin(view, R.id.vehicle_info)
                .setLabel(getResources().getString(R.string.mechanical_report_dashboard_fragment_vehicle_info))
                .setElement(R.id.quantity)
                .setTextView()
                .setLabel(getResources().getString(R.string.mechanical_report_dashboard_fragment_vehicle_info_quantity))
                .setText(" ")
                .endTextView()
                .getElement();

        // The counter starts as a space and is filled by updateWorkIntervalTimer.
        ViewDSL.Group
                .begin(view, R.id.work_interval_timer)
                .setLabel(getResources().getString(R.string.mechanical_report_dashboard_fragment_work_interval_timer))
                .setElement(R.id.counter)
                .setTextView()
                .setText(" ");

        // Both totals start at "0" and "0 min" and are overwritten by updateBreaksInfo; a tap on
        // the group reaches onClick with id breaks_info and opens the break list.
        ViewDSL.Group
                .begin(view, R.id.breaks_info)
                .setLabel(getResources().getString(R.string.abstract_report_break_interval_group_label))
                .setElement(R.id.quantity)
                .setTextView()
                .setLabel(getResources().getString(R.string.abstract_report_total_breaks))
                .setText("0", getResources().getColor(R.color.white, null), true)
                .endTextView()
                .endElement()
                .setElement(R.id.total_time)
                .setTextView()
                .setLabel(getResources().getString(R.string.abstract_report_total_break_time))
                .setText("0 min", getResources().getColor(R.color.white, null), true)
                .endTextView()
                .endElement()
                .setListener(this);

        // Built the same way as the breaks group; updateAttachmentsInfo fills it, and a tap opens
        // the attachment list through the attachments_info branch of onClick.
        ViewDSL.Group
                .begin(view, R.id.attachments_info)
                .setLabel(getResources().getString(R.string.abstract_report_attachment_interval_group_label))
                .setElement(R.id.quantity)
                .setTextView()
                .setLabel(getResources().getString(R.string.abstract_report_attachments_count))
                .setText("0", getResources().getColor(R.color.white, null), true)
                .endTextView()
                .endElement()
                .setElement(R.id.total_time)
                .setTextView()
                .setLabel(getResources().getString(R.string.abstract_report_total_attachments_time))
                .setText("0 min", getResources().getColor(R.color.white, null), true)
                .endTextView()
                .endElement()
                .setListener(this);

        // The warning about open intervals is written once here and then removed; only
        // updateFinishReportButton(true) brings it back.
        ViewDSL.Element
                .begin(view, R.id.open_intervals_status)
                .setStatusLine()
                .setText(getResources().getString(R.string.mechanical_report_dashboard_fragment_open_intervals_status))
                .endStatus()
                .remove();

        // The break and meal timers are removed one by one and then the whole timers group is
        // removed, so even the attachment timer, left in place inside the group, stays hidden
        // until updateFinishReportButton(true) shows the group.
        ViewDSL.Group
                .begin(view, R.id.timers)
                .setElement(R.id.break_timer)
                .setTextView()
                .setText(" ")
                .endTextView()
                .remove()
                .endElement()
                .setElement(R.id.attachment_timer)
                .setImageView()
                .setImage(R.drawable.ic_linked)
                .endImageView()
                .setTextView()
                .setText(" ")
                .endTextView()
                .endElement()
                .setElement(R.id.meal_timer)
                .setImageView()
                .setImage(R.drawable.ic_meal_white)
                .endImageView()
                .setTextView()
                .setText(" ")
                .endTextView()
                .remove()
                .endElement()
                .remove();

        // The meal timer gets its label here while it is still hidden; updateBreakMealInUse later
        // decides whether it is shown.
        ViewDSL.Group
                .begin(view, R.id.meal_timer)
                .setLabel(getResources().getString(R.string.work_day_fragment_btn_meal));

        // The vehicle line reads "inventory number - registration number", for example "12 -
        // AB-345". A null inventory number is left out, so it does not show as "null".
        ViewDSL.Group
                .begin(view, R.id.info_group)
                .setElement(R.id.vehicle)
                .setImageView()
                .setImage(R.drawable.ic_digger_black)
                .endImageView()
                .setTextView()
                .setLabel(getResources().getString(R.string.mechanical_report_dashboard_fragment_vehicle_group))
                .setText((getPresenter().getMechanicalReport().getVehicle().getInventoryNumber() != null ? getPresenter().getMechanicalReport().getVehicle().getInventoryNumber() + " - " : "") + getPresenter().getMechanicalReport().getVehicle().getRegistrationNumber())
                .endTextView()
                .endElement()
                .setElement(R.id.image)
                .remove()
                .endElement()
                .setElement(R.id.btn_add_attachment)
                .setButton()
                .setImageButton()
                .setIcon(R.drawable.ic_add)
                .setText(getResources().getString(R.string.transport_dashboard_fragment_btn_nav_c_positive))
                .setBackgroung(getResources().getDrawable(R.drawable.shape_rectangle_button_light_blue, null))
                .endImageButton()
                .setListener(this)
                .endButton()
                .remove()
                .endElement()
                .setElement(R.id.attachment)
                .setTextView()
                .setLabel(getResources().getString(R.string.mechanical_report_dashboard_fragment_timer_group))
                .endTextView()
                .setListener(this)
                .remove();
        // All three decision buttons start removed. updateActiveBreakInterval brings back btn_l,
        // updateVehicleInfo and updateAttachmentInUse decide on btn_c, and
        // updateFinishReportButton(false) brings back btn_r.
        ViewDSL.Group
                .begin(view, R.id.decision_buttons)
                .setElement(R.id.btn_l)
                .setButton()
                .setImageButton()
                .setIcon(R.drawable.ic_timer)
                .setText(getResources().getString(R.string.transport_dashboard_fragment_btn_nav_l_positive))
                .setBackgroung(getResources().getDrawable(R.drawable.shape_rectangle_button_light_blue, null))
                .endImageButton()
                .endButton()
                .setListener(this)
                .remove()
                .endElement()
                .setElement(R.id.btn_c)
                .setButton()
                .setImageButton()
                .setIcon(R.drawable.ic_close)
                .setText(getResources().getString(R.string.mechanical_report_dashboard_fragment_btn_detach_attachment))
                .setBackgroung(getResources().getDrawable(R.drawable.shape_rectangle_button_red, null))
                .endImageButton()
                .setListener(this)
                .endButton()
                .remove()
                .endElement()
                .setElement(R.id.btn_r)
                .setButton()
                .setImageButton()
                .setIcon(R.drawable.ic_close)
                .setText(getResources().getString(R.string.mechanical_report_dashboard_fragment_btn_close))
                .setBackgroung(getResources().getDrawable(R.drawable.shape_rectangle_button_red, null))
                .endImageButton()
                .setListener(this)
                .endButton()
                .remove()
        ;
    }

    /**
     * Turns the right-hand navigation button into the meal-break button; its click reaches onClick
     * as btn_right, and selectMealIcon and deselectMealIcon later recolour it.
     */
    @Override
    public void setNavigationMenu(@NonNull View view) {
        // The base menu is set up first so the right button exists before it is given its meal
        // icon and listener.
        super.setNavigationMenu(view);

        ViewDSL.Group
                .begin(view, R.id.navigation_menu)
                .setElement(R.id.btn_right)
                .setButton()
                .setImageButton()
                .setIcon(R.drawable.ic_break_meal)
                .setText(getResources().getString(R.string.right_meni_meal))
                .endImageButton()
                .setListener(this)
                .endButton()
                .show();
    }

    /**
     * Called with the codes the presenter loaded after loadBreakCodes in onClick; the break
     * fragment replaces this screen and goes on the back stack, so Back returns to the dashboard.
     */
    @Override
    public void openBreakFragment(@NonNull ArrayList<ReportBreakCodeData> breakCodes) {
        this.requireFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_layout,
                        MechanicalReportBreakFragment.newInstance(breakCodes, this.getPresenter().getMechanicalReport()),
                        MechanicalReportBreakFragment.TAG)
                .addToBackStack(null)
                .commit();
    }

    /**
     * The report status supplies both the text resource and the background drawable of the status
     * line.
     */
    @Override
    public void updateStatus(@NonNull ReportStatus status) {
        if (this.getView() != null) {
            ViewDSL.Element
                    .begin(this.getView(), R.id.status)
                    .setStatusLine()
                    .setText(getResources().getString(status.getText()))
                    .setBackground(getResources().getDrawable(status.getColour(), null))
                    .endStatus()
                    .show();
        }
    }

    /**
     * Refreshes the parts of the screen that depend on the vehicle: its starting run hours,
     * whether attachments can be added and whether the detach button is shown.
     */
    @Override
    public void updateVehicleInfo(@NonNull MechanicalReportData.Vehicle vehicle) {
        if (this.getView() != null) {
            // Only a non-null value is written; a null value leaves whatever the quantity field
            // already shows, which is a single space right after setViewLayout.
            Double runHours = vehicle.getWorkInterval().getRunHoursStartEmployee();
            // Double.toString writes the value as is, so 1234.5 shows as "1234.5" and 1200 shows
            // as "1200.0"; showRunHoursDialog parses the same text back.
            if (runHours != null)
                ViewDSL.Group
                        .begin(this.getView(), R.id.vehicle_info)
                        .setElement(R.id.quantity)
                        .setTextView()
                        .setText(Double.toString(runHours), getResources().getColor(R.color.white, null), true)
                ;

            // A non-null attachment list, even an empty one, shows the image and the
            // add-attachment button; a null list leaves both removed as setViewLayout left them.
            if (vehicle.getAttachments() != null) {
                ViewDSL.Group
                        .begin(this.getView(), R.id.info_group)
                        .setElement(R.id.image)
                        .show();
                ViewDSL.Group
                        .begin(this.getView(), R.id.info_group)
                        .setElement(R.id.btn_add_attachment)
                        .show();
            }

            // The detach button follows the presenter's attachment in use rather than the vehicle
            // argument.
            if (this.getPresenter().getAttachmentInUse() == null)
                ViewDSL.Element
                        .begin(this.getView(), R.id.btn_c)
                        .remove();
            else {
                // With an attachment in use the presenter is also asked to recompute the
                // attachment totals, which come back through updateAttachmentsInfo.
                this.getPresenter().updateAttachmentsInfo();
                ViewDSL.Element
                        .begin(this.getView(), R.id.btn_c)
                        .show();
            }
        }
    }

    /**
     * Only hours and minutes reach the counter text; the seconds argument is not shown.
     */
    @Override
    public void updateWorkIntervalTimer(int hours, int minutes, int seconds) {
        if (this.getView() != null) {
            ViewDSL.Group
                    .begin(this.getView(), R.id.work_interval_timer)
                    .setElement(R.id.counter)
                    .setTextView()
                    .setText(TimeFormat.formatTime(hours, minutes))
            ;
        }
    }

    @Override
    public void updateBreaksInfo(int numberOfBreaks, int hours, int minutes) {
        if (this.getView() != null) {
            // Rewrites both the count and the total time, keeping the white text that
            // setViewLayout used for the starting values.
            ViewDSL.Group
                    .begin(this.getView(), R.id.breaks_info)
                    .setElement(R.id.quantity)
                    .setTextView()
                    .setText(String.valueOf(numberOfBreaks), getResources().getColor(R.color.white, null))
                    .endTextView()
                    .endElement()
                    .setElement(R.id.total_time)
                    .setTextView()
                    .setText(TimeFormat.formatTime(hours, minutes), getResources().getColor(R.color.white, null), true)
                    .endTextView()
                    .endElement();
        }
    }

    /**
     * Works like updateBreaksInfo, but on the attachments group.
     */
    @Override
    public void updateAttachmentsInfo(int numberOfAttachments, int hours, int minutes) {
        if (this.getView() != null) {
            ViewDSL.Group
                    .begin(this.getView(), R.id.attachments_info)
                    .setElement(R.id.quantity)
                    .setTextView()
                    .setText(String.valueOf(numberOfAttachments), getResources().getColor(R.color.white, null))
                    .endTextView()
                    .endElement()
                    .setElement(R.id.total_time)
                    .setTextView()
                    .setText(TimeFormat.formatTime(hours, minutes), getResources().getColor(R.color.white, null), true)
                    .endTextView()
                    .endElement();
        }
    }

    /**
     * A null interval means no break is running; the method switches btn_l between its start-break
     * and stop-break looks, and onClick reads the presenter's active interval again to decide
     * which action a tap means.
     */
    @Override
    public void updateActiveBreakInterval(@Nullable MechanicalReportBreakIntervalData breakInterval) {
        if (this.getView() != null) {
            if (breakInterval == null) {
                // Back to the start look: timer icon, light blue background and the positive
                // label.
                ViewDSL.Element
                        .begin(this.getView(), R.id.btn_l)
                        .setButton()
                        .setImageButton()
                        .setIcon(R.drawable.ic_timer)
                        .setText(getResources().getString(R.string.transport_dashboard_fragment_btn_nav_l_positive))
                        .setBackgroung(getResources().getDrawable(R.drawable.shape_rectangle_button_light_blue, null))
                        .endImageButton()
                        .endButton()
                        .show();

                // Hides the break timer when no break is running.
                ViewDSL.Group.begin(this.getView(), R.id.timers)
                        .setElement(R.id.break_timer)
                        .remove();
            } else {
                // The label shows the break code text, and the timer image is chosen through
                // MechanicalReportBreakType from the code's break type value.
                ViewDSL.Group.begin(this.getView(), R.id.timers)
                        .setElement(R.id.label_text)
                        .setTextView()
                        .setText(breakInterval.getReportBreakCode().getText())
                        .endTextView()
                        .endElement()
                        .setElement(R.id.break_timer)
                        .setImageView()
                        .setImage(MechanicalReportBreakType.getByValue(breakInterval.getReportBreakCode().getBreakType()).getLightImage())
                        .endImageView()
                        .show()
                        .endElement()
                ;

                // While a break runs, btn_l turns red with a close icon and the negative label,
                // and a tap stops the break.
                ViewDSL.Element
                        .begin(this.getView(), R.id.btn_l)
                        .setButton()
                        .setImageButton()
                        .setIcon(R.drawable.ic_close)
                        .setText(getResources().getString(R.string.transport_dashboard_fragment_btn_nav_l_negative))
                        .setBackgroung(getResources().getDrawable(R.drawable.shape_rectangle_button_red, null))
                        .endImageButton()
                        .endButton()
                        .show();
            }
        }
    }

    /**
     * Looks up break_timer directly by id, not through the timers group, and shows hours and
     * minutes only.
     */
    @Override
    public void updateActiveBreakIntervalTimer(int hours, int minutes, int seconds) {
        if (this.getView() != null) {
            ViewDSL.Element
                    .begin(this.getView(), R.id.break_timer)
                    .setTextView()
                    .setText(TimeFormat.formatTime(hours, minutes))
            ;
        }
    }

    @Override
    public void updateAttachmentInUse(@Nullable AttachmentData attachment) {
        if (this.getView() != null) {
            // A null attachment returns the screen to its no-attachment state: the add button
            // comes back, the link icon turns white, and the attachment text, the attachment timer
            // and the detach button are removed.
            if (attachment == null) {
                ViewDSL.Group.begin(this.getView(), R.id.info_group)
                        .setElement(R.id.btn_add_attachment)
                        .show()
                        .endElement()
                        .setElement(R.id.attachment_link)
                        .setImageView()
                        .setIconColour(getResources().getColor(R.color.white, null))
                        .endImageView()
                        .endElement()
                        .setElement(R.id.attachment)
                        .remove()
                        .endElement();

                ViewDSL.Group.begin(this.getView(), R.id.attachment_timer).remove();

                ViewDSL.Element.begin(this.getView(), R.id.btn_c).remove();
            } else {
                // With an attachment in use the add button is removed, the link icon turns green
                // and the text reads "cost center - name", for example "410 - Bucket".
                ViewDSL.Group.begin(this.getView(), R.id.info_group)
                        .setElement(R.id.btn_add_attachment)
                        .remove()
                        .endElement()
                        .setElement(R.id.attachment_link)
                        .setImageView()
                        .setIconColour(getResources().getColor(R.color.green_v2, null))
                        .endImageView()
                        .endElement()
                        .setElement(R.id.btn_add_attachment)
                        .remove()
                        .endElement()
                        .setElement(R.id.attachment)
                        .setTextView()
                        .setText(attachment.getCostCenter() + " - " + attachment.getName())
                        .endTextView()
                        .show();

                // The attachment timer is labelled with the attachment name; its value comes from
                // updateAttachmentInUseTimer.
                ViewDSL.Group.begin(this.getView(), R.id.attachment_timer)
                        .setLabel(attachment.getName())
                        .show()
                ;

                // The detach button is shown, and a tap on it stops the attachment interval
                // through onClick.
                ViewDSL.Element
                        .begin(this.getView(), R.id.btn_c)
                        .show()
                ;
            }
        }
    }

    /**
     * Writes hours and minutes into the attachment timer inside the timers group; the seconds
     * argument is not shown.
     */
    @Override
    public void updateAttachmentInUseTimer(int hours, int minutes, int seconds) {
        if (this.getView() != null) {
            ViewDSL.Group
                    .begin(this.getView(), R.id.timers)
                    .setElement(R.id.attachment_timer)
                    .setTextView()
                    .setText(TimeFormat.formatTime(hours, minutes))
            ;
        }
    }

    /**
     * The meal timer is shown only while the meal break passed in is non-null.
     */
    @Override
    public void updateBreakMealInUse(@Nullable BreakIntervalData breakMeal) {
        if (this.getView() != null) {
            if (breakMeal == null)
                ViewDSL.Group.begin(this.getView(), R.id.meal_timer).remove();
            else
                ViewDSL.Group.begin(this.getView(), R.id.meal_timer).show();
        }
    }

    /**
     * Updates the meal timer text with hours and minutes only.
     */
    @Override
    public void updateBreakMealInUseTimer(int hours, int minutes, int seconds) {
        if (this.getView() != null) {
            ViewDSL.Group
                    .begin(this.getView(), R.id.timers)
                    .setElement(R.id.meal_timer)
                    .setTextView()
                    .setText(TimeFormat.formatTime(hours, minutes))
            ;
        }
    }

    /**
     * Orange icon and text mark a running meal break on the navigation button; deselectMealIcon
     * puts back light gray.
     */
    @Override
    public void selectMealIcon() {
        if (this.getView() != null) {
            ViewDSL.Group
                    .begin(this.getView(), R.id.navigation_menu)
                    .setElement(R.id.btn_right)
                    .setButton()
                    .setImageButton()
                    .setIcon(R.drawable.ic_break_meal)
                    .setIconColour(getResources().getColor(R.color.orange, null))
                    .setTextColor(getResources().getColor(R.color.orange, null));
        }
    }

    /**
     * Undoes selectMealIcon by setting the same icon back to light gray.
     */
    @Override
    public void deselectMealIcon() {
        if (this.getView() != null) {
            ViewDSL.Group
                    .begin(this.getView(), R.id.navigation_menu)
                    .setElement(R.id.btn_right)
                    .setButton()
                    .setImageButton()
                    .setIcon(R.drawable.ic_break_meal)
                    .setIconColour(getResources().getColor(R.color.light_gray, null))
                    .setTextColor(getResources().getColor(R.color.light_gray, null));
        }
    }

    /**
     * A null supervisor leaves the group untouched, so an earlier name stays on screen.
     */
    @Override
    public void updateSupervisor(EmployeeData supervisor) {
        if (this.getView() != null && supervisor != null) {
            // First and last name go on two lines, for example "Ana" and "Petrov" on separate
            // lines.
            ViewDSL.Element
                    .begin(this.getView(), R.id.supervisor_group)
                    .setTextView()
                    .setText(supervisor.getFirstName() + "\n" + supervisor.getLastName())
                    .endTextView()
                    .show();
        }
    }

    /**
     * The flag is read the other way round from its name for the finish button: true shows the
     * open-intervals warning and the timers and removes the finish button, false hides both and
     * shows it.
     */
    @Override
    public void updateFinishReportButton(boolean show) {
        if (this.getView() != null) {
            if (show) {
                ViewDSL.Element
                        .begin(this.getView(), R.id.open_intervals_status)
                        .show();

                ViewDSL.Group
                        .begin(this.getView(), R.id.timers)
                        .show();

                ViewDSL.Element
                        .begin(this.getView(), R.id.btn_r)
                        .remove();
            } else {
                ViewDSL.Element
                        .begin(this.getView(), R.id.open_intervals_status)
                        .remove();

                ViewDSL.Group
                        .begin(this.getView(), R.id.timers)
                        .remove();

                ViewDSL.Element
                        .begin(this.getView(), R.id.btn_r)
                        .show();
            }
        }
    }

    @Override
    public void showSaveFailDialog() {
        // Shown through getFragmentManager() under the dialog's own TAG.
        OnSaveFailDialogFragment.newInstance().show(this.getFragmentManager(), OnSaveFailDialogFragment.TAG);
    }

    @Override
    public void showDeleteFailDialog() {
        OnDeleteFailDialogFragment.newInstance().show(this.getFragmentManager(), OnDeleteFailDialogFragment.TAG);
    }

    /**
     * A null report opens nothing; otherwise the dialog gets the report, the dialog type and the
     * run hours read from the screen.
     */
    @Override
    public void showRunHoursDialog(@Nullable MechanicalReportData mechanicalReportData, @NonNull RunHoursDialogFragment.DialogType dialogType) {
        if (mechanicalReportData != null) {
            // The run hours come from the text of the group stored in setViewLayout, not from the
            // report object. Null or blank text passes null run hours to the dialog.
            CharSequence text = ((TextView) getViewHolder().runHoursStart.findViewById(R.id.input_text)).getText();
            // The text normally comes from Double.toString in updateVehicleInfo, so it parses
            // back, for example "1234.5" gives 1234.5; the single space left by setViewLayout
            // gives null.
            Double mechanicalReportRunHours = text != null && text.toString().trim().length() > 0 ? Double.valueOf(text.toString().trim()) : null;
            // The fragment manager is passed to the factory as well as to show, so the dialog gets
            // it at creation.
            RunHoursDialogFragment
                    .newInstance(this.requireFragmentManager(), mechanicalReportData, dialogType, mechanicalReportRunHours)
                    .show(this.requireFragmentManager(), RunHoursDialogFragment.TAG);
        }
    }

    @Override
    public void onClick(View view) {
        // The base fragment sees every click first, before this class dispatches on the id.
        super.onClick(view);

        // Every click, even one on an id no branch below matches, records the moment of the tap so
        // the presenter's next action uses the click time rather than the time it finishes.
        this.getPresenter().setEventTime(new Date(System.currentTimeMillis()));

        MechanicalReportData mechanicalReport = this.getPresenter().getMechanicalReport();

        // With no active break a tap loads the break codes, which come back through
        // openBreakFragment; with one running, the break is stopped at the device's current
        // location.
        if (view.getId() == R.id.btn_l) {
            if (this.getPresenter().getActiveBreakInterval() == null)
                this.getPresenter().loadBreakCodes();
            else {
                // The location is read at the moment of the tap and passed with a null second
                // argument.
                Location location = FusedLocationProvider.getFusedLocationProvider().getLocation();
                this
                        .getPresenter()
                        .stopBreakInterval(location, null);
            }
        } else if (view.getId() == R.id.btn_right) {
            ((NavigationDrawerActivity) this.requireActivity()).executeBreakLogin(BreakType.MEAL);
        } else if (view.getId() == R.id.btn_add_attachment) {
            // The attachment grid replaces the dashboard and is put on the back stack, so Back
            // returns here.
            this.getFragmentManager()
                    .beginTransaction()
                    .replace(
                            R.id.frame_layout,
                            VehicleAttachmentGridAdapterFragment.newInstance(this.getPresenter().getMechanicalReport()),
                            VehicleAttachmentGridAdapterFragment.TAG
                    )
                    .addToBackStack(null)
                    .commit();
        } else if (view.getId() == R.id.btn_c) {
            // The presenter ends the attachment interval; the screen then changes only through its
            // update calls.
            this.getPresenter().stopAttachmentInterval();
        } else if (view.getId() == R.id.btn_r) {
            // Both coarse and fine location must be granted before the finish dialog opens.
            // Otherwise both are requested with request code PERMISSION_LOCATION and this click ends there; the user
            // has to tap again after granting.
            if (ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                this.showRunHoursDialog(mechanicalReport, RunHoursDialogFragment.DialogType.FINISH_RUN_HOURS_STATUS);
            else {
                // ActivityCompat sends the result to the activity's onRequestPermissionsResult,
                // not to this fragment.
                ActivityCompat.requestPermissions(this.getActivity(),
                        new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                        }, NavigationDrawerActivity.PermissionConstants.PERMISSION_LOCATION);
            }
        } else if (view.getId() == R.id.breaks_info) {
            // Opens the list of the report's breaks over the dashboard, with Back returning here.
            this.getFragmentManager()
                    .beginTransaction()
                    .replace(
                            R.id.frame_layout,
                            ReportBreakListAdapterFragment.newInstance(mechanicalReport),
                            ReportBreakListAdapterFragment.TAG
                    )
                    .addToBackStack(null)
                    .commit();
        } else if (view.getId() == R.id.attachments_info) {
            // Opens the list of the report's attachments the same way as the break list.
            this.getFragmentManager()
                    .beginTransaction()
                    .replace(
                            R.id.frame_layout,
                            AttachmentListAdapterFragment.newInstance(mechanicalReport),
                            AttachmentListAdapterFragment.TAG
                    )
                    .addToBackStack(null)
                    .commit();
        } else if (view.getId() == R.id.break_timer) {
            // Only ALLOW opens the time picker; any other value does nothing, and
            // getEditPermission returns DENY.
            switch (getEditPermission()) {
                case ALLOW:
                    TimePickerDialogFragment
                            .newTimeLimitInstance(
                                    getResources().getString(R.string.mechanical_report_dashboard_fragment_dialog_title),
                                    (hour, minute) -> {
                                        // The view is checked again because the picker can outlive
                                        // the dashboard view; the chosen hour and minute go to the
                                        // presenter as the new start of the break.
                                        if (this.getView() != null)
                                            this.getPresenter().updateStartBreakIntervalTime(hour, minute);
                                    })
                            .show(getFragmentManager(), TimePickerDialogFragment.TAG);
            }
        }
    }

    @Override
    public void executeSync() {
        // Asks the sync module to run the mechanical report sync job for the account known to this
        // context.
        AccountHelper.requestSync(this.getContext(), SyncJob.MECHANICAL_REPORT_SYNC);
    }

    /**
     * Holds view references made in setViewLayout that later methods need; only the run-hours
     * element is kept.
     */
    private static class ViewHolder {
        public ViewGroup runHoursStart;
    }
}
