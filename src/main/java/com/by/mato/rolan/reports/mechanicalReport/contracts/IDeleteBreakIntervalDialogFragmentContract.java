/*
 * Declares a dialog contract whose presenter marks a break interval as deleted, taking the
 * interval and a modification date from the caller. Its view adds nothing to the shared dialog
 * view.
 */
package com.by.mato.rolan.reports.mechanicalReport.contracts;

import com.by.mato.rolan.clockInModule.model.dataObjects.BreakIntervalData;
import com.by.mato.rolan.standard.contracts.IAbstractCustomDialogFragmentContract;

import java.util.Date;

public interface IDeleteBreakIntervalDialogFragmentContract {

    interface Presenter extends IAbstractCustomDialogFragmentContract.Presenter {

        void markBreakIntervalAsDeleted(BreakIntervalData breakIntervalData, Date modified);
    }

    interface View extends IAbstractCustomDialogFragmentContract.View<Presenter> {
    }
}
