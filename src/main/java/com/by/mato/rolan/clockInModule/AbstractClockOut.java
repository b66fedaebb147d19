package com.by.mato.rolan.clockInModule;

import android.content.Context;

import com.by.mato.rolan.clockInModule.enums.DeviceId;

import java.util.Date;

abstract class AbstractClockOut<TListener, TParams, TProgress> extends AbstractClock<TListener, TParams, TProgress, Boolean> {

    static final String TAG = "AbstractClockOut";

    /**
     * The employee id is passed on to the base class and clock data is never set. A
     * null event time makes the base use the current time.
     */
    AbstractClockOut(Context context, DeviceId deviceId, Integer employeeId, TListener listener) {

        super(context, deviceId, employeeId, null, null, listener);
    }

    AbstractClockOut(Context context, DeviceId deviceId, Integer employeeId, Date eventTime, TListener listener) {

        super(context, deviceId, employeeId, null, eventTime, listener);
    }
}
