/*
 * Shows how long the current break has lasted, with a flag the view gets once it reaches half an
 * hour. The break is kept in a static field, so each new presenter replaces the break that every
 * instance and the static getter see. The start time is parsed and handed to a Timer, which
 * reports elapsed hours and minutes to the view.
 */
package com.by.mato.rolan.dashboard.presenter;

import android.content.ContentResolver;
import android.support.annotation.Nullable;

import com.by.mato.rolan.attendanceModule.model.dataObjects.BreakData;
import com.by.mato.rolan.dashboard.contracts.IBreakIntervalFragmentContract;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.tools.dateTime.TimeFormat;
import com.by.mato.rolan.tools.dateTime.Timer;

import java.util.Date;

public final class BreakIntervalFragmentPresenter extends StandardPresenter<IBreakIntervalFragmentContract.View>
        implements IBreakIntervalFragmentContract.Presenter {

    public static final String TAG = BreakIntervalFragmentPresenter.class.getSimpleName();

    /**
     * Static, and shared by all instances and readers of getBreakInterval. The last constructor
     * call wins.
     */
    private static BreakData breakInterval;
    public static BreakData getBreakInterval() {
        return breakInterval;
    }

    private final Timer timer;
    private Timer getTimer() {
        return timer;
    }

    public BreakIntervalFragmentPresenter(IBreakIntervalFragmentContract.View view, ContentResolver contentResolver,
                                          @Nullable BreakData breakInterval) {
        super(view, contentResolver);
        timer = new Timer();
        BreakIntervalFragmentPresenter.breakInterval = breakInterval;
    }

    /**
     * The flag is hours > 0 || minutes >= 30. For example, 0h 29m gives false, 0h 30m gives true,
     * and 1h 05m gives true.
     */
    @Override
    public void startTimer() {
        // A null break, which the constructor accepts, stops the timer. The start time must
        // match "yyyy-MM-dd HH:mm:ss".
        if (getBreakInterval() != null && getBreakInterval().getInterval().getStartTime() != null)
            getTimer().startTimer(
                    new Date(DateTools.parseDate("yyyy-MM-dd HH:mm:ss",
                    getBreakInterval().getInterval().getStartTime()).getTime()),
                    (v, hours, minutes, seconds) ->
                            getView().updateClockInTime(TimeFormat.formatTime(hours, minutes), hours > 0 || minutes >= 30));
        else
            stopTimer();
    }

    @Override
    public void stopTimer() {
        // Also used by startTimer when there is no break or no start time.
        getTimer().stopTimer();
    }
}
