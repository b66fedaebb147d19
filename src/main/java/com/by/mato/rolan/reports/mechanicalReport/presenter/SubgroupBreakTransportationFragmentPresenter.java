/*
 * Maps a tapped button and line id to a transport break type for the transportation subgroup,
 * leaving the rest of the break handling to the abstract subgroup presenter.
 */
package com.by.mato.rolan.reports.mechanicalReport.presenter;

import android.content.ContentResolver;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.reports.interfaces.IAbstractReportBreakFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.enums.MechanicalReportBreakType;
import com.by.mato.rolan.reports.model.dataObjects.ReportBreakCodeData;

import java.util.ArrayList;

public final class SubgroupBreakTransportationFragmentPresenter extends AbstractSubgroupBreakFragmentPresenter {

  public SubgroupBreakTransportationFragmentPresenter(IAbstractReportBreakFragmentContract.View view,
                                                      ContentResolver contentResolver,
                                                      ArrayList<ReportBreakCodeData> groupsOfBreaks) {
    super(view, contentResolver, groupsOfBreaks);
  }

  /**
   * btn_l gives VEHICLE_MOVE and btn_clock_out gives VEHICLE_MOVE_BY_TRUCK. The view id is checked
   * first, so a matching line id on any other button still returns null.
   */
  @Override
  protected MechanicalReportBreakType getBreakType(View view, int lineId) {
    // lineId is compared with the R.id.btn_bottom_line id. Any other combination returns null.
    if (view.getId() == R.id.btn_l) {
      if (lineId == R.id.btn_bottom_line) {
        return MechanicalReportBreakType.VEHICLE_MOVE;
      }
    } else if (view.getId() == R.id.btn_clock_out) {
      if (lineId == R.id.btn_bottom_line) {
        return MechanicalReportBreakType.VEHICLE_MOVE_BY_TRUCK;
      }
    }
    return null;
  }
}
