/*
 * Holds one travel order entry tied to a task and carries it between components as a Parcelable.
 * An entry has a departure and an arrival place, time and distance, plus active, deleted and sync
 * integers. The public constructor copies each non-null argument and leaves 0 or null otherwise.
 * It passes every time through DateTools.formatDateForView, so stored times are already display
 * strings. The private Parcel constructor must read the fields in the same order, and with the
 * same kinds, that writeToParcel writes them.
 */
package com.by.mato.rolan.listadapters;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.tools.dateTime.DateTools;

public class TravelOrderData implements Parcelable {
    public static final String TRAVEL_ORDER_DATA = "com.by.mato.rolan.listadapters.TravelOrderData.TRAVEL_ORDER_DATA";

    /**
     * Plain ints, so a null id, webId or taskId given to the constructor becomes 0 and cannot be
     * told apart from a real 0.
     */
    private int id;
    private int webId;
    private int taskId;

    private String departurePlace;
    private String departureStartTime;
    private String departureStopTime;
    private int departureDistance;
    private String arrivalPlace;
    private String arrivalStartTime;
    private String arrivalStopTime;
    private int arrivalDistance;
    private int active;
    private int deleted;
    private int syncWeb;
    private int syncStatus;
    private int syncTime;

    /**
     * Reads in the exact order of writeToParcel; the times come back already formatted and are not
     * passed through DateTools again.
     */
    private TravelOrderData(Parcel in) {
        id = in.readInt();
        webId = in.readInt();
        taskId = in.readInt();
        departurePlace = in.readString();
        departureStartTime = in.readString();
        departureStopTime = in.readString();
        departureDistance = in.readInt();
        arrivalPlace = in.readString();
        arrivalStartTime = in.readString();
        arrivalStopTime = in.readString();
        arrivalDistance = in.readInt();
        active = in.readInt();
        deleted = in.readInt();
        syncWeb = in.readInt();
        syncStatus = in.readInt();
        syncTime = in.readInt();
    }

    /**
     * A null argument skips its assignment, leaving int fields at 0 and strings at null; non-null
     * times are reformatted before they are stored.
     */
    public TravelOrderData(Integer id, Integer webId, Integer taskId, String departurePlace, String departureStartTime, String departureStopTime, Integer departureDistance, String arrivalPlace, String arrivalStartTime, String arrivalStopTime, Integer arrivalDistance, Integer active, Integer deleted, Integer syncWeb, Integer syncStatus, Integer syncTime) {
        if (id != null) this.id = id;
        if (webId != null) this.webId = webId;
        if (taskId != null) this.taskId = taskId;
        if (departurePlace != null) this.departurePlace = departurePlace;
        // Formatting happens only here, so times set this way are display strings, and a null time
        // stays null instead of reaching DateTools.
        if (departureStartTime != null) this.departureStartTime = DateTools.formatDateForView(departureStartTime);
        if (departureStopTime != null) this.departureStopTime = DateTools.formatDateForView(departureStopTime);
        if (departureDistance != null) this.departureDistance = departureDistance;
        if (arrivalPlace != null) this.arrivalPlace = arrivalPlace;
        if (arrivalStartTime != null) this.arrivalStartTime = DateTools.formatDateForView(arrivalStartTime);
        if (arrivalStopTime != null) this.arrivalStopTime = DateTools.formatDateForView(arrivalStopTime);
        if (arrivalDistance != null) this.arrivalDistance = arrivalDistance;
        if (active != null) this.active = active;
        if (deleted != null) this.deleted = deleted;
        if (syncWeb != null) this.syncWeb = syncWeb;
        if (syncStatus != null) this.syncStatus = syncStatus;
        if (syncTime != null) this.syncTime = syncTime;
    }

    // Getter methods
    public int getId() {
        return id;
    }

    public int getWebId() {
        return webId;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getDeparturePlace() {
        return departurePlace;
    }

    public String getDepartureStartTime() {
        return departureStartTime;
    }

    public String getDepartureStopTime() {
        return departureStopTime;
    }

    public int getDepartureDistance() {
        return departureDistance;
    }

    public String getArrivalPlace() {
        return arrivalPlace;
    }

    public String getArrivalStartTime() {
        return arrivalStartTime;
    }

    public String getArrivalStopTime() {
        return arrivalStopTime;
    }

    public int getArrivalDistance() {
        return arrivalDistance;
    }


    // Parcelable implementation
    public static final Creator<TravelOrderData> CREATOR = new Creator<TravelOrderData>() {
        @Override
        public TravelOrderData createFromParcel(Parcel in) {
            // Rebuilds an entry through the private Parcel constructor.
            return new TravelOrderData(in);
        }

        @Override
        public TravelOrderData[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new TravelOrderData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // Strings go through writeString, which also carries null; the other fields are plain
        // ints.
        dest.writeInt(id);
        dest.writeInt(webId);
        dest.writeInt(taskId);
        dest.writeString(departurePlace);
        dest.writeString(departureStartTime);
        dest.writeString(departureStopTime);
        dest.writeInt(departureDistance);
        dest.writeString(arrivalPlace);
        dest.writeString(arrivalStartTime);
        dest.writeString(arrivalStopTime);
        dest.writeInt(arrivalDistance);
        dest.writeInt(active);
        dest.writeInt(deleted);
        dest.writeInt(syncWeb);
        dest.writeInt(syncStatus);
        dest.writeInt(syncTime);
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring no special objects such as file descriptors in the parcel.
        return 0;
    }
}
