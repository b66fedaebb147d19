package com.by.mato.rolan.clockInModule;

import android.content.Context;

import com.by.mato.rolan.clockInModule.enums.DeviceId;

import java.util.Date;

abstract class AbstractClockOut<TListener, TParams, TProgress> extends AbstractClock<TListener, TParams, TProgress, Boolean> {

    static final String TAG = "AbstractClockOut";

    /**
     * The signer id goes into the base class's employee id slot and clock data is never set. A
     * null event time makes the base use the current time.
     */
    AbstractClockOut(Context context, DeviceId deviceId, Integer signerEmployeeId, TListener listener) {

        super(context, deviceId, signerEmployeeId, null, null, listener);
    }

    AbstractClockOut(Context context, DeviceId deviceId, Integer signerEmployeeId, Date eventTime, TListener listener) {

        super(context, deviceId, signerEmployeeId, null, eventTime, listener);
    }
}
