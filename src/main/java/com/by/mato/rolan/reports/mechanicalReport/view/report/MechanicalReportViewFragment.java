package com.by.mato.rolan.reports.mechanicalReport.view.report;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.partner.employee.model.dataObjects.EmployeeData;
import com.by.mato.rolan.permission.UserPermissionSingleton;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.reports.mechanicalReport.contracts.IMechanicalReportViewFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.presenter.MechanicalReportViewFragmentPresenter;
import com.by.mato.rolan.reports.mechanicalReport.view.MechanicalReportPagerFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs.AddEditCommentOnRefusedStatusDialogFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs.CopyDialogFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs.ReportStatusChangedFailDialogFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.info.MechanicalReportInfoFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.listAdapters.AttachmentListAdapterFragment;
import com.by.mato.rolan.reports.mechanicalReport.view.listAdapters.ReportBreakListAdapterFragment;
import com.by.mato.rolan.standard.ui.views.AbstractProgressBarFragment;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.tools.dateTime.TimeFormat;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.Date;

public final class MechanicalReportViewFragment
        extends AbstractProgressBarFragment<IMechanicalReportViewFragmentContract.Presenter>
        implements IMechanicalReportViewFragmentContract.View,
        View.OnClickListener {

    public static final String TAG = "MechanicalReportViewFragment";

    public MechanicalReportViewFragment() {
        // Required empty public constructor
    }

    public static MechanicalReportViewFragment newInstance(MechanicalReportData mechanicalReportData) {
        Bundle args = new Bundle();
        args.putParcelable(MechanicalReportData.MECHANICAL_REPORT_DATA, mechanicalReportData);

        MechanicalReportViewFragment fragment = new MechanicalReportViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public IMechanicalReportViewFragmentContract.Presenter setPresenter() {
        return new MechanicalReportViewFragmentPresenter(this,
                requireContext().getContentResolver(),
                getArguments() != null ?
                        (MechanicalReportData) getArguments().getParcelable(MechanicalReportData.MECHANICAL_REPORT_DATA) :
                        null);
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_mechanical_report_view;
    }

    @Override
    protected void setViewLayout(View view) {
        ViewDSL.Title.begin(view)
                .setTitle(getResources().getString(R.string.mechanical_report_fragment_title));

        ViewDSL.Group.begin(view, R.id.location_info)
                .setLabel(getResources().getString(R.string.mechanical_report_report_location_info))
                .setElement(R.id.location)
                .setTextView()
                .setText(" ");

        ViewDSL.Group.begin(view, R.id.employee_info)
                .setLabel(getResources().getString(R.string.mechanical_report_view_fragment_employee_label))
                .setElement(R.id.start)
                .setTextView()
                .setLabel(getResources().getString(R.string.mechanical_report_view_fragment_employee_start))
                .setText(" ")
                .endTextView()
                .endElement()
                .setElement(R.id.stop)
                .setTextView()
                .setLabel(getResources().getString(R.string.mechanical_report_view_fragment_employee_stop))
                .setText(" ")
                .endTextView()
                .endElement()
                .setElement(R.id.total)
                .setTextView()
                .setLabel(getResources().getString(R.string.mechanical_report_view_fragment_employee_total))
                .setText(" ");

        ViewDSL.Group.begin(view, R.id.vehicle_info)
                .setLabel(getResources().getString(R.string.mechanical_report_view_fragment_vehicle_label))
                .setElement(R.id.start)
                .setTextView()
                .setLabel(getResources().getString(R.string.mechanical_report_view_fragment_vehicle_start))
                .setText(" ")
                .endTextView()
                .endElement()
                .setElement(R.id.stop)
                .setTextView()
                .setLabel(getResources().getString(R.string.mechanical_report_view_fragment_vehicle_stop))
                .setText(" ")
                .endTextView()
                .endElement()
                .setElement(R.id.total)
                .setTextView()
                .setLabel(getResources().getString(R.string.mechanical_report_view_fragment_vehicle_total))
                .setText(" ");

        ViewDSL.Group.begin(view, R.id.breaks_info)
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
                    .setText("0 min", getResources().getColor(R.color.green, null), true)
                    .endTextView()
                .endElement()
                .setListener(this);

        ViewDSL.Group.begin(view, R.id.attachments_info)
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
                    .setText("0 min", getResources().getColor(R.color.green, null), true)
                    .endTextView()
                .endElement()
                .setListener(this);

        ViewDSL.Element.begin(view, R.id.comment).remove().setListener(this);

        ViewDSL.Group.begin(view, R.id.decision_buttons)
                .setElement(R.id.btn_l)
                .setButton()
                .setImageButton()
                .setIcon(R.drawable.ic_accept)
                .setText(getResources().getString(R.string.mechanical_report_view_fragment_btn_accept))
                .setBackgroung(getResources().getDrawable(R.drawable.shape_rectangle_button_green, null))
                .endImageButton()
                .setListener(this)
                .endButton()
                .remove()
            .endElement()
            .setElement(R.id.btn_c)
                .setButton()
                .setImageButton()
                .setIcon(R.drawable.ic_refused)
                    .setText(getResources().getString(R.string.mechanical_report_view_fragment_btn_reject))
                    .setBackgroung(getResources().getDrawable(R.drawable.shape_rectangle_button_red, null))
                .endImageButton()
                .setListener(this)
                .endButton()
                .remove()
            .endElement()
            .setElement(R.id.btn_r)
                .setButton()
                .setImageButton()
                .setIcon(R.drawable.ic_copy)
                .setText(getResources().getString(R.string.mechanical_report_view_fragment_btn_duplicate))
                .setBackgroung(getResources().getDrawable(R.drawable.shape_rectangle_button_light_blue, null))
                .endImageButton()
                .setListener(this)
                .endButton()
                .remove()
            .endElement()
            .remove();
    }

    @Override
    public void setNavigationMenu(View view) {
        super.setNavigationMenu(view);
        ViewDSL.Group.begin(view, R.id.navigation_menu)
                .setElement(R.id.btn_center)
                .setButton()
                    .setImageButton()
                    .setIcon(R.drawable.ic_close)
                    .setText(getResources().getString(R.string.action_close))
                    .endImageButton()
                    .setListener(this);
    }

    @Override
    public void updateDate(String dateLine) {
        if(getView() != null) {
            ViewDSL.Title.begin(getView()).setTitleInfo(dateLine);
        }
    }

    @Override
    public void updateStatus(ReportStatus status) {
        if(getView() != null) {
            ViewDSL.Element.begin(getView(), R.id.status)
                    .setStatusLine()
                    .setText(getResources().getString(status.getText()))
                    .setBackground(getResources().getDrawable(status.getColour(), null))
                    .endStatus()
                    .show();
        }
    }

    @Override
    public void updateLocationInfo(String location) {
        if(getView() != null) {
            ViewDSL.Group.begin(getView(), R.id.location_info)
                    .setLabel(getResources().getString(R.string.mechanical_report_report_location_info))
                    .setElement(R.id.location)
                    .setTextView()
                    .setText(location);
        }
    }

    @Override
    public void updateEmployeeInfo(String hours, String minutes) {
        if(getView() != null) {
            StringBuilder total = new StringBuilder();
            if (hours != null) {
                total.append(hours);
                total.append(" h ");
            }

            if (minutes != null) {
                total.append(minutes);
                total.append(" min");
            } else {
                total.append("0 min");
            }

            ViewDSL.Group.begin(getView(), R.id.employee_info)
                    .setLabel(getResources().getString(R.string.mechanical_report_report_employee) + " - " + getPresenter().getMechanicalReport().getEmployee().getFullName())
                    .setElement(R.id.start)
                    .setTextView()
                    .setLabel(getResources().getString(R.string.mechanical_report_view_fragment_employee_start))
                    .setText(DateTools.getTimeFromString("yyyy-MM-dd HH:mm:ss", getPresenter().getMechanicalReport().getEmployee().getWorkInterval().getStartTime()))
                    .endTextView()
                    .endElement()
                    .setElement(R.id.stop)
                    .setTextView()
                    .setText(DateTools.getTimeFromString("yyyy-MM-dd HH:mm:ss", getPresenter().getMechanicalReport().getEmployee().getWorkInterval().getStopTime()))
                    .endTextView()
                    .endElement()
                    .setElement(R.id.total)
                    .setTextView()
                    .setText(total.toString(), getResources().getColor(R.color.green, null), true);
        }
    }

    @Override
    public void updateVehicleInfo(Double runningHours) {
        if(getView() != null) {
            ViewDSL.Group.begin(getView(), R.id.vehicle_info)
                    .setLabel(getResources().getString(R.string.mechanical_report_report_info_line_3) + " - " + (getPresenter().getMechanicalReport().getVehicle().getInventoryNumber() != null ? getPresenter().getMechanicalReport().getVehicle().getInventoryNumber() + " - " : "") + getPresenter().getMechanicalReport().getVehicle().getRegistrationNumber())
                    .setElement(R.id.start)
                    .setTextView()
                    .setLabel(getResources().getString(R.string.mechanical_report_view_fragment_vehicle_start))
                    .setText(getPresenter().getMechanicalReport().getVehicle().getWorkInterval().getRunHoursStartEmployee() + " h", getResources().getColor(R.color.white, null), true)
                    .endTextView()
                    .endElement()
                    .setElement(R.id.stop)
                    .setTextView()
                    .setText(getPresenter().getMechanicalReport().getVehicle().getWorkInterval().getRunHoursStopEmployee() + " h", getResources().getColor(R.color.white, null), true)
                    .endTextView()
                    .endElement()
                    .setElement(R.id.total)
                    .setTextView()
                    .setText(runningHours + " h", getResources().getColor(R.color.green, null), true);
        }
    }

    @Override
    public void updateBreaksInfo(int count, int hours, int minutes) {
        if(getView() != null) {
            ViewDSL.Group.begin(getView(), R.id.breaks_info)
                    .setElement(R.id.quantity)
                    .setTextView()
                    .setText(String.valueOf(count), getResources().getColor(R.color.white, null))
                    .endTextView()
                    .endElement()
                    .setElement(R.id.total_time)
                    .setTextView()
                    .setText(TimeFormat.formatTime(hours, minutes), getResources().getColor(R.color.green, null), true)
                    .endTextView()
                    .endElement();
        }
    }

    @Override
    public void updateAttachmentsInfo(int count, int hours, int minutes) {
        if(getView() != null) {
            ViewDSL.Group.begin(getView(), R.id.attachments_info)
                    .setElement(R.id.quantity)
                    .setTextView()
                    .setText(String.valueOf(count), getResources().getColor(R.color.white, null))
                    .endTextView()
                    .endElement()
                    .setElement(R.id.total_time)
                    .setTextView()
                    .setText(TimeFormat.formatTime(hours, minutes), getResources().getColor(R.color.green, null), true)
                    .endTextView()
                    .endElement();
        }
    }

    @Override
    public void updateSupervisor(EmployeeData ed) {

    }

    @Override
    public void updateDecisionButtons() {
        if(getView() != null) {
            switch (getPresenter().getMechanicalReport().getReportStatus()) {
                case FINISHED:
                    showCopyButton(DateTools.getDateFromString("yyyy-MM-dd HH:mm:ss", getPresenter().getMechanicalReport().getScheduleTo()).equals(DateTools.formatDate("dd.MM.yyyy", new Date(System.currentTimeMillis()))));
                    if (UserPermissionSingleton.MechanicalReportPermissions.canAccept()) {
                        ViewDSL.Group.begin(getView(), R.id.decision_buttons)
                                .setElement(R.id.btn_l)
                                .show()
                                .endElement()
                                .setElement(R.id.btn_c)
                                .show()
                                .endElement()
                                .show();
                    }
                    break;
                case ACCEPTED:
                    showCopyButton(DateTools.getDateFromString("yyyy-MM-dd HH:mm:ss", getPresenter().getMechanicalReport().getScheduleTo()).equals(DateTools.formatDate("dd.MM.yyyy", new Date(System.currentTimeMillis()))));
                    if (UserPermissionSingleton.MechanicalReportPermissions.canAccept()) {
                        ViewDSL.Group.begin(getView(), R.id.decision_buttons)
                                .setElement(R.id.btn_c)
                                .setMargin(0)
                                .show()
                                .endElement()
                                .show();
                    }
                    break;
                case REFUSED:
                    showCopyButton(DateTools.getDateFromString("yyyy-MM-dd HH:mm:ss", getPresenter().getMechanicalReport().getScheduleTo()).equals(DateTools.formatDate("dd.MM.yyyy", new Date(System.currentTimeMillis()))));
                    if (UserPermissionSingleton.MechanicalReportPermissions.canAccept()) {
                        ViewDSL.Group.begin(getView(), R.id.decision_buttons)
                                .setElement(R.id.btn_l)
                                .show()
                                .endElement()
                                .show();
                    }
                    break;
                case SIGNED:
                    if (DateTools.getDateFromString("yyyy-MM-dd HH:mm:ss", getPresenter().getMechanicalReport().getScheduleTo()).equals(DateTools.formatDate("dd.MM.yyyy", new Date(System.currentTimeMillis())))) {
                        ViewDSL.Group.begin(getView(), R.id.decision_buttons)
                                .setElement(R.id.btn_r)
                                .setMargin(0)
                                .show()
                                .endElement()
                                .show();
                    }
                    break;
            }
        }
    }

    @Override
    public void executeSync() {

    }

    @Override
    public void goToDashboard(MechanicalReportData mechanicalReportData) {
        requireFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_layout, MechanicalReportInfoFragment.newInstance(mechanicalReportData), MechanicalReportInfoFragment.TAG)
                .commit();
    }

    @Override
    public void showComment(String comment) {
        if(getView() != null) {
            ViewDSL.Element.begin(getView(), R.id.comment).show();
        }
    }

    @Override
    public void showStatusChangedFailAlert() {
        ReportStatusChangedFailDialogFragment.newInstance().show(getFragmentManager(), ReportStatusChangedFailDialogFragment.TAG);
    }

    @Override
    public void onClick(View v) {
        if(v != null) {
            if (v.getId() == R.id.btn_l) {
                getPresenter().changeStatus(requireContext(), ReportStatus.ACCEPTED);
                goToNextFragment();
            } else if (v.getId() == R.id.btn_c) {
                AddEditCommentOnRefusedStatusDialogFragment.newInstance(getPresenter().getMechanicalReport().getComment(), getPresenter().getMechanicalReport().getId(), false, () -> {
                    getPresenter().changeStatus(requireContext(), ReportStatus.REFUSED);
                    goToNextFragment();
                }).show(getFragmentManager(), AddEditCommentOnRefusedStatusDialogFragment.TAG);
            } else if (v.getId() == R.id.btn_r) {
                CopyDialogFragment.newInstance(getPresenter().getMechanicalReport(), () ->
                        getPresenter().duplicateMechanicalReport(requireContext())).show(getFragmentManager(), CopyDialogFragment.TAG);
            } else if (v.getId() == R.id.btn_center) {
                requireFragmentManager().popBackStack();
            } else if (v.getId() == R.id.breaks_info) {
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.base_content, ReportBreakListAdapterFragment.newInstance(getPresenter().getMechanicalReport()))
                        .addToBackStack(null)
                        .commit();

                ViewDSL.Group.begin(v.getRootView(), R.id.pager_navigation).remove();
            } else if (v.getId() == R.id.attachments_info) {
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.base_content, AttachmentListAdapterFragment.newInstance(getPresenter().getMechanicalReport()), AttachmentListAdapterFragment.TAG)
                        .addToBackStack(null)
                        .commit();

                ViewDSL.Group.begin(v.getRootView(), R.id.pager_navigation).remove();
            } else if (v.getId() == R.id.comment) {
                AddEditCommentOnRefusedStatusDialogFragment.newInstance(getPresenter().getMechanicalReport().getComment(), getPresenter().getMechanicalReport().getId(), true, () -> {}).show(getFragmentManager(), AddEditCommentOnRefusedStatusDialogFragment.TAG);
            }

            if (v.getId() == R.id.btn_close) {
                requireFragmentManager().popBackStack();
            }
        }
    }

    private void goToNextFragment() {
        MechanicalReportPagerFragment parent = (MechanicalReportPagerFragment) getParentFragment();
        if (parent != null) {
            ViewPager viewPager = parent.getViewPager();
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    private void showCopyButton(boolean today) {
        if (getView() != null && today) {
            if (getPresenter().getMechanicalReport().getEmployee().getId() == UserSingleton.getId()) {
                ViewDSL.Group.begin(getView(), R.id.decision_buttons)
                        .setElement(R.id.btn_r)
                        .show()
                        .endElement()
                        .show();

                if (!UserPermissionSingleton.MechanicalReportPermissions.canAccept()) {
                    ViewDSL.Group.begin(getView(), R.id.decision_buttons)
                            .setElement(R.id.btn_r)
                            .setMargin(0);
                }
            }
        }
    }

}
