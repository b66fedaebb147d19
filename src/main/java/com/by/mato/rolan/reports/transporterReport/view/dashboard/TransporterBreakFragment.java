/*
 * Shows a transporter's break buttons. For each break code, getElementPosition picks a button slot
 * from the break type and setElement turns that slot into an image button with the type's light
 * icon. The arguments written by newInstance carry the break-code list, which setPresenter hands
 * to the presenter, and the transporter id, which onClick forwards with each press. A click stamps
 * the current time on the presenter before it passes on the view and its parent row id.
 */
package com.by.mato.rolan.reports.transporterReport.view.dashboard;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.by.mato.rolan.R;
import com.by.mato.rolan.reports.interfaces.IAbstractReportBreakFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.view.AbstractReportBreakFragment;
import com.by.mato.rolan.reports.model.dataObjects.ReportBreakCodeData;
import com.by.mato.rolan.reports.transporterReport.enums.TransporterBreakType;
import com.by.mato.rolan.reports.transporterReport.presenter.TransportBreakDashboardFragmentPresenter;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;
import java.util.Date;

public final class TransporterBreakFragment extends AbstractReportBreakFragment {

    public static final String TAG = TransporterBreakFragment.class.getSimpleName();

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_transporter_breaks;
    }

    @Override
    public IAbstractReportBreakFragmentContract.Presenter setPresenter() {
        // Reads the list under the same key that newInstance writes; the presenter receives this
        // view, the content resolver and that list.
        ArrayList<ReportBreakCodeData> reportBreakCodeDatas = getArguments().getParcelableArrayList("com.by.mato.rolan.reports.model.dataObjects.REPORT_BREAK_CODE_DATA");
        return new TransportBreakDashboardFragmentPresenter(this, getContext().getContentResolver(), reportBreakCodeDatas);
    }

    @Override
    public void executeSync() {
        return;
    }

    /**
     * Maps each break type to a fixed slot. ZVCP and WAIT_ON_BUILDING_SITE take btn_l and
     * btn_clock_out of the bottom line, and btn_line_1 to btn_line_3 each hold three types in the
     * order btn_l, btn_clock_out, btn_r. For example, MEAL lands in btn_line_1 at btn_clock_out,
     * and HOLIDAY in btn_line_2 at btn_r.
     */
    @Override
    protected ViewDSL.Element getElementPosition(View view, ReportBreakCodeData reportBreakCodeData) {
        TransporterBreakType transporterBreakType = TransporterBreakType.getByValue(reportBreakCodeData.getBreakType());

        switch (transporterBreakType){
            case ZVCP:
                return ViewDSL.Group.begin(view, R.id.btn_bottom_line)
                                    .setElement(R.id.btn_l);
            case WAIT_ON_BUILDING_SITE:
                return ViewDSL.Group.begin(view, R.id.btn_bottom_line)
                                    .setElement(R.id.btn_clock_out);
            case REFUEL:
                return ViewDSL.Group.begin(view, R.id.btn_line_1)
                                    .setElement(R.id.btn_l);
            case MEAL:
                return ViewDSL.Group.begin(view, R.id.btn_line_1)
                        .setElement(R.id.btn_clock_out);
            case VEHICLE_CLEAN:
                return ViewDSL.Group.begin(view, R.id.btn_line_1)
                                    .setElement(R.id.btn_r);
            case SICK_LEAVE:
                return ViewDSL.Group.begin(view, R.id.btn_line_2)
                                    .setElement(R.id.btn_l);
            case VACATION:
                return ViewDSL.Group.begin(view, R.id.btn_line_2)
                                    .setElement(R.id.btn_clock_out);
            case HOLIDAY:
                return ViewDSL.Group.begin(view, R.id.btn_line_2)
                                    .setElement(R.id.btn_r);
            case CUSTOMER_BILL:
                return ViewDSL. Group.begin(view, R.id.btn_line_3)
                        .setElement(R.id.btn_l);
            case MAINTENANCE:
                return ViewDSL.Group.begin(view, R.id.btn_line_3)
                        .setElement(R.id.btn_clock_out);
            case MAINTENANCE_IN_WORKSHOP:
                return ViewDSL.Group.begin(view, R.id.btn_line_3)
                                    .setElement(R.id.btn_r);
        }

        // A break type that matches no case gets null, so no slot is chosen for it.
        return null;
    }

    /**
     * Runs the base implementation first, then turns the same element into an image button showing
     * the light icon of the code's break type.
     */
    @Override
    public void setElement(final ReportBreakCodeData reportBreakCodeData, final ViewDSL.Element element) {
        super.setElement(reportBreakCodeData, element);
        element
                .setButton()
                .setImageButton()
                .setIcon(TransporterBreakType.getByValue(reportBreakCodeData.getBreakType()).getLightImage())
                .endImageButton()
                .endButton()
                .endElement();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The event time is set before the click is forwarded, so the presenter already holds the
        // press time when onBtnClick runs. onBtnClick also receives the parent row id, which
        // identifies the line the button sits in, and the transporter id, which Bundle.getInt
        // returns as 0 when the argument is missing.
        getPresenter().setEventTime(new Date(System.currentTimeMillis()));
        getPresenter().onBtnClick(v,((LinearLayout) v.getParent()).getId(), getArguments().getInt("transporter_id"));

    }

    /**
     * Writes the keys that setPresenter and onClick read back. breakCodes becomes the presenter's break
     * code list.
     */
    public static TransporterBreakFragment newInstance(ArrayList<ReportBreakCodeData> breakCodes, int transporterId) {
        TransporterBreakFragment fragment = new TransporterBreakFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("com.by.mato.rolan.reports.model.dataObjects.REPORT_BREAK_CODE_DATA", breakCodes);
        bundle.putInt("transporter_id", transporterId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void openDashboardFragment() {

    }
}
