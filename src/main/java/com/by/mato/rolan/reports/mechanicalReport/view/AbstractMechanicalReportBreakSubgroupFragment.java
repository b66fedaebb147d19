/*
 * Extends the inherited break-screen layout setup by removing the btn_line_2 button group once the
 * parent's setViewLayout has run.
 */
package com.by.mato.rolan.reports.mechanicalReport.view;

import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.reports.mechanicalReport.view.dashboard.MechanicalReportBreakFragment;
import com.by.mato.rolan.tools.view.ViewDSL;

public abstract class AbstractMechanicalReportBreakSubgroupFragment extends MechanicalReportBreakFragment {

    // Initialisation
    @Override
    protected void setViewLayout(View view) {
        super.setViewLayout(view);

        ViewDSL.Group.begin(view, R.id.btn_line_2).remove();
        ViewDSL.Group.begin(view, R.id.btn_line_2).remove();
        ViewDSL.Group.begin(view, R.id.btn_line_2).remove();
    }
}
