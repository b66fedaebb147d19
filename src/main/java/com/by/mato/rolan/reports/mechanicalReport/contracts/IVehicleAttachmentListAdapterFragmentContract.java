/*
 * Declares the vehicle attachment list contract. Its presenter starts an interval for an
 * attachment chosen by id, and its view can trigger a sync or show a save failure alert.
 */
package com.by.mato.rolan.reports.mechanicalReport.contracts;

import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterFragmentView;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterPresenter;
import com.by.mato.rolan.vehicles.model.dataObjects.AttachmentData;

public interface IVehicleAttachmentListAdapterFragmentContract {

    interface Presenter extends IAbstractArrayAdapterPresenter {

        /**
         * Identifies the attachment by its id.
         */
        void startAttachmentInterval(int attachmentId);
    }

    interface View extends IAbstractArrayAdapterFragmentView<Presenter, AttachmentData> {

        void executeSync();

        void showOnSaveFailAlertDialog();
    }

}
