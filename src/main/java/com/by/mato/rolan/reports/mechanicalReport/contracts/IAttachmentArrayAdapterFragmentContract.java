/*
 * Declares the attachment list's contract. The presenter exposes the attachment in use and stops
 * an interval given a start and an end location. The view reuses the shared interval list
 * callbacks and can also refresh the attachment in use.
 */
package com.by.mato.rolan.reports.mechanicalReport.contracts;

import android.location.Location;

import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterPresenter;
import com.by.mato.rolan.vehicles.model.dataObjects.AttachmentData;

public interface IAttachmentArrayAdapterFragmentContract {

    interface Presenter extends IAbstractArrayAdapterPresenter {

        AttachmentData getAttachmentInUse();

        void stopInterval(Location startLocation, Location endLocation);
    }

    interface View extends IAbstractIntervalArrayAdapterView<Presenter, AttachmentData> {

        void updateAttachmentInUse(AttachmentData attachmentData);
    }
}
