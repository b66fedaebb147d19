/*
 * Shared base for dashboard items: it holds the common display fields (ids, title, two text lines,
 * status, schedule bounds and three content flags) and does their Parcelable work. Subclasses call
 * the parcel constructor first and then super.writeToParcel before adding their own fields, so
 * this base block always sits at the front of the parcel. Reading and writing must handle the same
 * fields in the same order, or every later field is read from the wrong offset.
 */
package com.by.mato.rolan.dashboard.model.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class AbstractDashboardDataObject implements Parcelable {

    private int id;
    /**
     * Boxed so that "no web id" can be stored as null and carried through the parcel.
     */
    private Integer webId;
    private String title;
    private String textLineOne;
    private String textLineTwo;
    private int statusId;
    private String scheduleFrom;
    private String scheduleTo;
    private boolean hasDocuments;
    private boolean hasImages;
    private boolean hasComment;


    public int getId() {
        return id;
    }

    public Integer getWebId() {
        return webId;
    }

    public String getTitle() {
        return title;
    }

    public String getTextLineOne() {
        return textLineOne;
    }

    public String getTextLineTwo() {
        return textLineTwo;
    }

    public int getStatusId() {
        return statusId;
    }

    public String getScheduleFrom() {
        return scheduleFrom;
    }

    public String getScheduleTo() {
        return scheduleTo;
    }

    public boolean hasDocuments() {
        return hasDocuments;
    }

    public boolean hasImages() {
        return hasImages;
    }

    public boolean hasComment() {
        return hasComment;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setWebId(Integer webId) {
        this.webId = webId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTextLineOne(String textLineOne) {
        this.textLineOne = textLineOne;
    }

    public void setTextLineTwo(String textLineTwo) {
        this.textLineTwo = textLineTwo;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public void setScheduleFrom(String scheduleFrom) {
        this.scheduleFrom = scheduleFrom;
    }

    public void setScheduleTo(String scheduleTo) {
        this.scheduleTo = scheduleTo;
    }

    public void setHasDocuments(boolean hasDocuments) {
        this.hasDocuments = hasDocuments;
    }

    public void setHasImages(boolean hasImages) {
        this.hasImages = hasImages;
    }

    public void setHasComment(boolean hasComment) {
        this.hasComment = hasComment;
    }

    public AbstractDashboardDataObject() {

    }

    /**
     * Reads in exactly the order that writeToParcel writes. A leading byte of 0 means the web id
     * was null and no int follows.
     */
    protected AbstractDashboardDataObject(Parcel in) {
        id = in.readInt();
        if (in.readByte() == 0) {
            webId = null;
        } else {
            webId = in.readInt();
        }
        title = in.readString();
        textLineOne = in.readString();
        textLineTwo = in.readString();
        statusId = in.readInt();
        scheduleFrom = in.readString();
        scheduleTo = in.readString();
        // Each flag comes back as true for any non-zero byte, matching the 1 or 0 that
        // writeToParcel writes.
        hasDocuments = in.readByte() != 0;
        hasImages = in.readByte() != 0;
        hasComment = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getId());
        // A presence byte goes before the web id so a null survives. For example, a null web id
        // writes only 0, while a web id of 42 writes 1 and then 42.
        if (getWebId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getWebId());
        }
        dest.writeString(getTitle());
        dest.writeString(getTextLineOne());
        dest.writeString(getTextLineTwo());
        dest.writeInt(getStatusId());
        dest.writeString(getScheduleFrom());
        dest.writeString(getScheduleTo());
        dest.writeByte((byte) (hasDocuments() ? 1 : 0));
        dest.writeByte((byte) (hasImages() ? 1 : 0));
        dest.writeByte((byte) (hasComment() ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the parcelled fields carry file descriptors.
        return 0;
    }
}
