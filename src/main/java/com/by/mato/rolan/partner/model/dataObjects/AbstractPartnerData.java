/*
 * Carries five contact strings (city, country, e-mail, phone and mobile number) on top of the sync
 * fields and moves them through an Android Parcel. The parcel constructor and writeToParcel work
 * as a pair: the superclass part goes first, then these five strings in one fixed order. Any field
 * added here has to be written and read at the same position in both.
 */
package com.by.mato.rolan.partner.model.dataObjects;

import android.os.Parcel;

import com.by.mato.rolan.standard.model.dataObjects.AbstractSyncDataObject;

/**
 * Contact fields shared by employees and business partners. Subclasses read their own fields after
 * super(in) and write them after super.writeToParcel.
 */
public abstract class AbstractPartnerData extends AbstractSyncDataObject {

    private String city;
    private String country;
    private String email;
    private String phoneNumber;
    private String mobileNumber;

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    protected AbstractPartnerData() {
        super();
    }

    protected AbstractPartnerData(Parcel in) {
        // Same order as writeToParcel. Parcel strings carry their own null marker.
        super(in);
        // Each read takes the next string from the parcel, so swapping two reads without swapping
        // the matching writes would, for example, put the country into city.
        city = in.readString();
        country = in.readString();
        email = in.readString();
        phoneNumber = in.readString();
        mobileNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part is written first because the parcel constructor reads it first
        // through super(in).
        super.writeToParcel(dest, flags);
        // The values go through the getters, so a subclass that overrides a getter changes what is
        // written.
        dest.writeString(getCity());
        dest.writeString(getCountry());
        dest.writeString(getEmail());
        dest.writeString(getPhoneNumber());
        dest.writeString(getMobileNumber());
    }
}
