/*
 * Reports an interval task's type and whether the open work interval must first close.
 */
package com.by.mato.rolan.attendanceModule.attendance;

import com.by.mato.rolan.planningModule.enums.IntervalType;

public interface IAbstractInterval {
    
    IntervalType getType();
    
    boolean intervalMustBeClosed();
}
