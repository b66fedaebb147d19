/*
 * A dashboard item that adds a planning-module ActivityData and a ClockData to the shared base
 * fields. Parcelling writes the base block first, then the activity, then the clock data, and the
 * parcel constructor reads them back in that same order through CREATOR.
 */
package com.by.mato.rolan.dashboard.model.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.listadapters.ClockData;
import com.by.mato.rolan.planningModule.model.dataObjects.ActivityData;

public final class ActivityDashboardDataObject extends AbstractDashboardDataObject {

    /**
     * Key built from the canonical class name, for use when passing this object by name.
     */
    public static final String ACTIVITY_DATA = ActivityDashboardDataObject.class.getCanonicalName() + ".ACTIVITY_DATA";

    private ActivityData activity;
    private ClockData clockData;


    public ActivityData getActivity() {
        return activity;
    }

    public ClockData getClockData() {
        return clockData;
    }

    public void setActivity(ActivityData activity) {
        this.activity = activity;
    }

    @Deprecated
    public void setClockData(ClockData clockData) {
        this.clockData = clockData;
    }


    public ActivityDashboardDataObject() {

    }

    /**
     * super(in) has to run first because the base fields come first in the parcel. Each nested
     * object is read with its own class's loader.
     */
    public ActivityDashboardDataObject(Parcel in) {
        super(in);
        activity = in.readParcelable(ActivityData.class.getClassLoader());
        clockData = in.readParcelable(ClockData.class.getClassLoader());
    }


    public static final Parcelable.Creator<ActivityDashboardDataObject> CREATOR = new Parcelable.Creator<ActivityDashboardDataObject>() {

        @Override
        public ActivityDashboardDataObject createFromParcel(Parcel in) {
            return new ActivityDashboardDataObject(in);
        }

        @Override
        public ActivityDashboardDataObject[] newArray(int size) {
            return new ActivityDashboardDataObject[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable accepts null here, so a missing activity or clock data comes back as
        // null.
        dest.writeParcelable(getActivity(), flags);
        dest.writeParcelable(getClockData(), flags);
    }
}
