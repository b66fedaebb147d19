/*
 * Pairs each report kind with integer code 0 or 1 and looks a kind up by that code through a
 * SparseArray filled when the enum class loads.
 */
package com.by.mato.rolan.reports.enums;

import android.util.SparseArray;

public enum ReportType {

    MECHANICAL_REPORT(0), TRANSPORTER(1);

    private final int value;

    public int getValue() {
        return value;
    }

    private static final SparseArray<ReportType> values = new SparseArray<>();

    static {
        for (ReportType reportType : ReportType.values()) {
            values.put(reportType.getValue(), reportType);
        }
    }

    /**
     * An unknown code gives null, and a null Integer throws when it is unboxed.
     */
    public static ReportType getByValue(Integer value) {
        return values.get(value);
    }

    ReportType(int value) {
        this.value = value;
    }
}
