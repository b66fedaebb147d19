/*
 * Holds one document record, giving a typed view of the inherited numeric type id and supporting
 * Parcelable. Its parcel fields are written and read entirely by the parent class.
 */
package com.by.mato.rolan.documentModule.document.model.dataObject;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.documentModule.document.enums.DocumetType;
import com.by.mato.rolan.documentModule.model.dataObject.AbstractFileDataObject;

public final class DocumetData
    extends AbstractFileDataObject {

    public static final String DOCUMET_DATA = "com.by.mato.rolan.documentModule.documents.model.dataObject.DOCUMET_DATA";

    /**
     * Converts the stored id to a DocumetType on every call. setType stores the enum's value, so
     * the two methods round-trip.
     */
    public DocumetType getType() {
        return DocumetType.getByValue(getTypeId());
    }

    public void setType(DocumetType type) {
        setTypeId(type.getValue());
    }

    public DocumetData() {
        super();
    }

    /**
     * Writes only what the parent writes. The Parcel constructor below reads back through the
     * parent, so any field added here must be written and read in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Parcelable requires this CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<DocumetData> CREATOR = new Parcelable.Creator<DocumetData>() {
        @Override
        public DocumetData createFromParcel(Parcel in) {
            return new DocumetData(in);
        }

        @Override
        public DocumetData[] newArray(int size) {
            return new DocumetData[size];
        }
    };

    protected DocumetData(Parcel in) {
        super(in);
    }
}
