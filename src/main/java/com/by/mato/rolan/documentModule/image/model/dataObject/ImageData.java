/*
 * Carries an image record with its picture bytes, author, comment and capture location, and
 * parcels it on top of the file fields kept by AbstractFileDataObject. writeToParcel calls the
 * parent first and then appends this class's fields. The private constructor, used by CREATOR,
 * reads them back in the same sequence after super(in) has consumed the parent's part. The
 * location travels as a nested LocationData parcel.
 */
package com.by.mato.rolan.documentModule.image.model.dataObject;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.documentModule.image.enums.ImageType;
import com.by.mato.rolan.documentModule.model.dataObject.AbstractFileDataObject;
import com.by.mato.rolan.locationModule.model.dataObjects.LocationData;

/**
 * Parcelable image row: the file fields plus the thumbnail, the author, the comment and the
 * location where the picture was taken.
 */
public final class ImageData extends AbstractFileDataObject {

    private byte[] image;
    private Integer userId;
    private String userFullName;
    private String comment;
    private LocationData location;

    /**
     * The image type is derived from the type id held in the parent and has no field of its own,
     * so setTypeId is what changes it.
     */
    public ImageType getType() {
        return ImageType.getByValue(getTypeId());
    }

    public byte[] getImage() {
        return image;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public String getComment() {
        return comment;
    }

    public LocationData getLocation() {
        return location;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setLocation(LocationData location) {
        this.location = location;
    }

    public ImageData() {
        super();
    }

    /**
     * Reads the parent fields, then the thumbnail (writeByteArray keeps null), the user id behind
     * a presence byte, the two strings (Parcel strings keep null) and the location.
     */
    private ImageData(Parcel in) {
        super(in);
        image = in.createByteArray();
        userId = in.readByte() == 0 ? null : in.readInt();
        userFullName = in.readString();
        comment = in.readString();
        // The LocationData class loader is passed so the nested parcel can be rebuilt through its
        // CREATOR; this pairs with the writeParcelable call in writeToParcel.
        location = in.readParcelable(LocationData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByteArray(getImage());
        // A null user id becomes a lone 0 byte, and an id such as 12 becomes byte 1 followed by
        // the int 12, which matches the read in the constructor.
        if (getUserId() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(getUserId());
        }
        dest.writeString(getUserFullName());
        dest.writeString(getComment());
        dest.writeParcelable(getLocation(), flags);
    }

    public static final Parcelable.Creator<ImageData> CREATOR = new Parcelable.Creator<ImageData>() {
        @Override
        public ImageData createFromParcel(Parcel in) {
            return new ImageData(in);
        }

        @Override
        public ImageData[] newArray(int size) {
            return new ImageData[size];
        }
    };
}
