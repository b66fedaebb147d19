/*
 * Base for the parcelable file records, holding the name, type id, timestamps, local path, URL,
 * size, task id and a downloaded flag. A subclass such as ImageData calls the protected Parcel
 * constructor and writeToParcel through super before handling its own fields, so this block sits
 * between the parent's sync fields and the subclass's fields in a parcel. The read order in the
 * constructor mirrors the write order field by field. Adding, removing or reordering a field in
 * one method but not the other shifts every later read, including the subclass's.
 */
package com.by.mato.rolan.documentModule.model.dataObject;

import android.os.Parcel;

import com.by.mato.rolan.standard.model.dataObjects.AbstractSyncDataObject;

/**
 * Fields shared by the stored files (documents and images): the columns of AbstractFilesModel and
 * the download URL. Boxed numbers are parcelled behind a presence byte, 0 meaning null.
 */
public abstract class AbstractFileDataObject extends AbstractSyncDataObject {

    /*
     * Attributes
     */
    private String name;
    private Integer typeId;
    private String created;
    private String modified;
    private String accessed;
    private String path;
    private String url;
    /**
     * Boxed like typeId and taskId so that an unknown value stays null through a parcel and does
     * not turn into 0.
     */
    private Double size;
    private Integer taskId;
    /**
     * Parcelled as a single byte, 1 for true and 0 for false.
     */
    private boolean isDownloaded;

    /*
     * Getters
     */
    public String getName() {
        return name;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public String getCreated() {
        return created;
    }

    public String getModified() {
        return modified;
    }

    public String getAccessed() {
        return accessed;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public Double getSize() {
        return size;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    /*
     * Setters
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setAccessed(String accessed) {
        this.accessed = accessed;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(Double size) {
        this.size = size;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public void setIsDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    /**
     * Constructors
     */
    protected AbstractFileDataObject() {
        super();
    }

    /*
     * Parcelable
     */
    protected AbstractFileDataObject(Parcel in) {
        // Read order must match writeToParcel: parent fields first. Parcel strings carry their own
        // null marker.
        super(in);
        name = in.readString();
        typeId = in.readByte() == 0 ? null : in.readInt();
        created = in.readString();
        modified = in.readString();
        accessed = in.readString();
        path = in.readString();
        url = in.readString();
        // Each boxed field is a presence byte followed by the value only when that byte is 1; for
        // a size of 2048.5 the parcel holds 1 and then the double, and for null it holds just 0.
        size = in.readByte() == 0 ? null : in.readDouble();
        taskId = in.readByte() == 0 ? null : in.readInt();
        isDownloaded = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(getName());
        if (getTypeId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getTypeId());
        }
        dest.writeString(getCreated());
        dest.writeString(getModified());
        dest.writeString(getAccessed());
        dest.writeString(getPath());
        dest.writeString(getUrl());
        if (getSize() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(getSize());
        }
        if (getTaskId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getTaskId());
        }
        dest.writeByte((byte) (isDownloaded() ? 1 : 0));
    }

}
