/*
 * Holds the business-partner fields on top of the shared partner data, and lets Android pass
 * instances between components as a Parcel. writeToParcel writes the parent's fields first, then
 * the company name, then each optional field behind a presence byte. The private constructor reads
 * them back in exactly that order, so any field that is added, removed or moved must change on
 * both sides together. CREATOR is the entry point Android uses to rebuild objects from a parcel.
 */
package com.by.mato.rolan.partner.businessPartner.model.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.partner.model.dataObjects.AbstractPartnerData;

public class BusinessPartnerData extends AbstractPartnerData {

    private String companyName;

    private String shortCompanyName;

    private String taxNumber;

    /**
     * Boxed so that null means no number; the value crosses the parcel with writeLong/readLong
     * only when present.
     */
    private Long identificationNumber;

    /**
     * Boxed so that an unknown tax status (null) stays distinct from false, both in memory and in
     * the parcel.
     */
    private Boolean isTaxable;

    private String faxNumber;

    public String getCompanyName() {
        return companyName;
    }

    public String getShortCompanyName() {
        return shortCompanyName;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public Long getIdentificationNumber() {
        return identificationNumber;
    }

    public Boolean isTaxable() {
        return isTaxable;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setShortCompanyName(String shortCompanyName) {
        this.shortCompanyName = shortCompanyName;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public void setIdentificationNumber(Long identificationNumber) {
        this.identificationNumber = identificationNumber;
    }

    public void setIsTaxable(Boolean isTaxable) {
        this.isTaxable = isTaxable;
    }

    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }

    /**
     * Lets helpers create an empty object and fill it through the setters, apart from the parcel
     * constructor.
     */
    public BusinessPartnerData() {

    }

    private BusinessPartnerData(Parcel in) {
        super(in);
        // Read and written with plain string calls and no presence byte, because Parcel's own
        // string encoding already carries a null.
        companyName = in.readString();

        // Optional values are preceded by a byte that tells whether the value follows.
        if (in.readByte() == 0) {
            shortCompanyName = null;
        } else {
            shortCompanyName = in.readString();
        }

        if (in.readByte() == 0) {
            taxNumber = null;
        } else {
            taxNumber = in.readString();
        }

        if (in.readByte() == 0) {
            identificationNumber = null;
        } else {
            identificationNumber = in.readLong();
        }

        if (in.readByte() == 0) {
            isTaxable = null;
        } else {
            // The boolean travels as a second byte after the presence byte: 1 for true, 0 for
            // false. A non-null value therefore takes two bytes.
            boolean value = in.readByte() != 0 ;
            isTaxable = value;
        }


        if (in.readByte() == 0) {
            faxNumber = null;
        } else {
            faxNumber = in.readString();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(companyName);

        // Example: a null short name writes the single byte 0, while "Ab" writes 1 followed by the
        // string.
        if (getShortCompanyName() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(getShortCompanyName());
        }

        if (getTaxNumber() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(getTaxNumber());
        }

        if (getIdentificationNumber() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(getIdentificationNumber());
        }

        if (isTaxable() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeByte( (byte) (isTaxable() ? 1 : 0));
        }

        if (getFaxNumber() == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(getFaxNumber());
        }
    }

    /**
     * Android looks up this static field by name to unmarshal the class; newArray backs typed
     * arrays of these objects.
     */
    public static final Creator<BusinessPartnerData> CREATOR = new Creator<BusinessPartnerData>() {
        @Override
        public BusinessPartnerData createFromParcel(Parcel in) {
            return new BusinessPartnerData(in);
        }

        @Override
        public BusinessPartnerData[] newArray(int size) {
            return new BusinessPartnerData[size];
        }
    };
}
