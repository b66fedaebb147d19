/*
 * Maps the integer status codes stored with reports to enum constants, each carrying a string
 * resource for its label and a drawable resource for its coloured badge. A static SparseArray is
 * filled when the class loads so that a stored code can be turned back into a constant.
 */
package com.by.mato.rolan.reports.enums;

import android.util.SparseArray;

import com.by.mato.rolan.R;

public enum ReportStatus {

    /**
     * Codes do not follow declaration order (NEW is 2, FINISHED is 0), so ordinal() cannot stand
     * in for getValue() when reading or writing status_id.
     */
    NEW(2, R.string.report_status_new, R.drawable.shape_rectangle_solid_red),
    IN_PROGRESS(1, R.string.report_status_in_progress, R.drawable.shape_rectangle_solid_green),
    FINISHED(0, R.string.report_status_finished, R.drawable.shape_rectangle_solid_light_orange),
    ACCEPTED(3, R.string.report_status_accepted, R.drawable.shape_rectangle_solid_green),
    REFUSED(4, R.string.report_status_refused, R.drawable.shape_rectangle_solid_red),
    SIGNED(5, R.string.report_status_signed, R.drawable.shape_rectangle_solid_green),
    NOT_ACCEPTED(6, R.string.report_status_not_accepted, R.drawable.shape_rectangle_solid_gray);

    private final int value;
    private final int text;
    private final int colour;

    public int getValue() {
        return value;
    }

    public int getText() {
        return this.text;
    }

    public int getColour() {
        return this.colour;
    }

    /**
     * Keyed by code and filled in the static block below; if two constants shared a code, the
     * later one would replace the earlier.
     */
    private static final SparseArray<ReportStatus> values = new SparseArray<>();

    static {
        for (ReportStatus status : values()) {
            values.put(status.getValue(), status);
        }
    }

    /**
     * Returns null for a code with no constant, such as 7. A null argument throws when it is
     * unboxed to the int key.
     */
    public static ReportStatus getStatusByValue(Integer value) {
        return values.get(value);
    }

    ReportStatus(int value, int text, int colour) {
        this.value = value;
        this.text = text;
        this.colour = colour;
    }
}
