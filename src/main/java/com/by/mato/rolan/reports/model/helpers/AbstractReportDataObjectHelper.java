/*
 * An empty abstract base for report data-object helpers that adds only a private log tag on top of
 * AbstractTaskDataObjectHelper.
 */
package com.by.mato.rolan.reports.model.helpers;

import com.by.mato.rolan.standard.model.helpers.AbstractTaskDataObjectHelper;

public abstract class AbstractReportDataObjectHelper extends AbstractTaskDataObjectHelper {
    private static final String TAG = AbstractReportDataObjectHelper.class.getSimpleName();
}
