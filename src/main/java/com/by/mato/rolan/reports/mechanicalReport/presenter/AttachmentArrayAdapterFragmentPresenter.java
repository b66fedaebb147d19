/*
 * Shows the attachments of one mechanical report. The inherited list flow fetches them in
 * getListItems and hands them to loadListItems. There, the attachment whose work interval is open
 * is split off and shown on its own, with a running timer and a close button; the rest go to the
 * list adapter. stopInterval closes that open interval in the background. On success it asks the
 * view to sync and calls getListData, and the next load resets the in-use attachment and the
 * timer.
 */
package com.by.mato.rolan.reports.mechanicalReport.presenter;

import android.content.ContentResolver;
import android.location.Location;

import com.by.mato.rolan.clockInModule.enums.IntervalStatus;
import com.by.mato.rolan.reports.mechanicalReport.contracts.IAttachmentArrayAdapterFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.model.asynTasks.StopAttachmentIntervalAsyncTask;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.standard.presenters.AbstractArrayAdapterFragmentPresenter;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.tools.dateTime.Timer;
import com.by.mato.rolan.vehicles.model.dataObjects.AttachmentData;
import com.by.mato.rolan.vehicles.model.helpers.AttachmentHelper;

import java.util.ArrayList;

public class AttachmentArrayAdapterFragmentPresenter extends AbstractArrayAdapterFragmentPresenter<IAttachmentArrayAdapterFragmentContract.View, AttachmentData> implements IAttachmentArrayAdapterFragmentContract.Presenter {

    private final MechanicalReportData mechanicalReport;
    /**
     * Holds the attachment whose work interval was OPEN in the last load, or null. If several are
     * open, the last one in list order wins, because the loop overwrites it.
     */
    private AttachmentData attachmentInUse;
    /**
     * There is one timer per presenter. Each load stops it, and it restarts only when an open
     * interval is found.
     */
    private final Timer timer = new Timer();

    public MechanicalReportData getMechanicalReport() {
        return mechanicalReport;
    }

    @Override
    public AttachmentData getAttachmentInUse() {
        return attachmentInUse;
    }

    public AttachmentArrayAdapterFragmentPresenter(IAttachmentArrayAdapterFragmentContract.View view, ContentResolver contentResolver, MechanicalReportData mechanicalReport) {
        super(view, contentResolver);
        this.mechanicalReport = mechanicalReport;
    }

    @Override
    protected ArrayList<AttachmentData> getListItems() {
        return AttachmentHelper.getAttachmentsByMechanicalReportId(getContentResolver(), getMechanicalReport().getId());
    }

    @Override
    protected void loadListItems(ArrayList<AttachmentData> items) {
        ArrayList<AttachmentData> temp = new ArrayList<>();
        // Reset on every load, so a reload after the interval is closed hides the close button and
        // stops the timer of the earlier load.
        attachmentInUse = null;
        timer.stopTimer();
        for (AttachmentData item : items) {
            // Open-interval items are kept out of temp, so the adapter only receives attachments
            // whose interval is not open.
            if (item.getWorkInterval().getStatus().equals(IntervalStatus.OPEN)) {
                attachmentInUse = item;
            } else {
                temp.add(item);
            }
        }
        if (getAttachmentInUse() == null) {
            getView().hideCloseIntervalButton();
        } else {
            getView().showCloseIntervalButton();
            // The timer counts from the interval's start time, parsed with the pattern yyyy-MM-dd
            // HH:mm:ss. Each tick passes hours, minutes and seconds to the view.
            timer.startTimer(DateTools.parseDate("yyyy-MM-dd HH:mm:ss", getAttachmentInUse().getWorkInterval().getStartTime()),
                    (view, hours, minutes, seconds) -> getView().updateTimer(hours, minutes, seconds));
        }
        getView().updateAttachmentInUse(getAttachmentInUse());
        getView().populateListAdapter(temp);

        // The empty text shows only when there is no in-use attachment and no other item. For
        // example, one open attachment with nothing else keeps the text hidden.
        if (getAttachmentInUse() == null && temp.isEmpty()) {
            getView().showEmptyListText();
        } else {
            getView().hideEmptyListText();
        }
    }

    /**
     * Precondition: an attachment must be in use, because its interval id is read without a null
     * check. The task receives the interval id first, then the report id.
     */
    @Override
    public void stopInterval(Location location, Location validatedLocation) {
        new StopAttachmentIntervalAsyncTask(getContentResolver(), new StopAttachmentIntervalAsyncTask.OnCompleteListener() {
            @Override
            public void onSave() {
                getView().executeSync();
                getListData();
            }

            @Override
            public void onFail() {
                getView().showSaveFailDialog();
            }
        }).execute(getAttachmentInUse().getWorkInterval().getId(), getMechanicalReport().getId());
    }

    @Override
    protected void syncJob(Listener listener) {

    }
}
