/*
 * Adds no fields of its own to AbstractCodeDataObject. It exists as a distinct Parcelable type,
 * and its CREATOR makes unparcelling yield a TaskStatusCodeData rather than the base class.
 * writeToParcel only delegates, so the Parcel layout is whatever the base class writes and reads.
 */
package com.by.mato.rolan.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.standard.model.dataObjects.AbstractCodeDataObject;

public class TaskStatusCodeData extends AbstractCodeDataObject {
    public static final String TASK_STATUS_CODE_DATA =
            "com.by.mato.rolan.dataObjects.TASK_STATUS_CODE_DATA";

    public TaskStatusCodeData() {
        super();
    }

    private TaskStatusCodeData(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<TaskStatusCodeData> CREATOR =
            new Parcelable.Creator<TaskStatusCodeData>() {
        public TaskStatusCodeData createFromParcel(Parcel in) {
            return new TaskStatusCodeData(in);
        }
        public TaskStatusCodeData[] newArray(int size) {
            return new TaskStatusCodeData[size];
        }
    };
}
