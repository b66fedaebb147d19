/*
 * Holds a business partner's identifiers, names and address, and passes them between Android
 * components as a Parcelable. The constructor accepts boxed values and copies only the non-null
 * ones. writeToParcel and the private Parcel constructor write and read the eight fields in the
 * same order. Setters let callers change the id, name and address fields after construction.
 */
package com.by.mato.rolan.listadapters;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model for business partner list
 */
public class BusinessPartnerData implements Parcelable {

    /**
     * A public string constant formed from the class's package path; nothing in this class reads
     * it.
     */
    public static final String BUSINESS_PARTNER_DATA = "com.by.mato.rolan.listadapters.BusinessPartnerData.BUSINESS_PARTNER_DATA";

    /**
     * id and webId are primitive ints, so a null constructor argument leaves them at 0. They are
     * parceled without presence bytes.
     */
    private int id;
    private int webId;
    private String naziv;
    private String kratekNaziv;
    private String address;
    private String postNumber;
    private String city;
    private String country;

    public BusinessPartnerData(Integer id,
                               Integer webId,
                               String naziv,
                               String kratekNaziv,
                               String address,
                               String postNumber,
                               String city,
                               String country) {
        // The null checks matter for the two int fields, where unboxing a null Integer would throw
        // NullPointerException. For the String fields, a null argument leaves null either way.
        if (id != null) {
            this.id = id;
        }
        if (webId != null) {
            this.webId = webId;
        }
        if (naziv != null) {
            this.naziv = naziv;
        }
        if (kratekNaziv != null) {
            this.kratekNaziv = kratekNaziv;
        }
        if (address != null) {
            this.address = address;
        }
        if (postNumber != null) {
            this.postNumber = postNumber;
        }
        if (city != null) {
            this.city = city;
        }
        if (country != null) {
            this.country = country;
        }
    }

    /**
     * Must read in exactly the order writeToParcel writes: two ints, then six strings. readString
     * returns null for any string that was written as null.
     */
    private BusinessPartnerData(Parcel src) {
        this.id = src.readInt();
        this.webId = src.readInt();
        this.naziv = src.readString();
        this.kratekNaziv = src.readString();
        this.address = src.readString();
        this.postNumber = src.readString();
        this.city = src.readString();
        this.country = src.readString();
    }

    public int getId() {
        return id;
    }

    public int getWebId() {
        return webId;
    }

    public String getNaziv() {
        return naziv;
    }

    public String getKratekNaziv() {
        return kratekNaziv;
    }

    public String getAddress() {
        return address;
    }

    public String getPostNumber() {
        return postNumber;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    /**
     * There is no setter for webId or kratekNaziv, so those change only through the constructor or
     * a parcel.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPostNumber(String postNumber) {
        this.postNumber = postNumber;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(webId);
        dest.writeString(naziv);
        dest.writeString(kratekNaziv);
        dest.writeString(address);
        dest.writeString(postNumber);
        dest.writeString(city);
        dest.writeString(country);
    }

    public static final Creator<BusinessPartnerData> CREATOR = new Creator<BusinessPartnerData>() {
        @Override
        public BusinessPartnerData createFromParcel(Parcel source) {
            return new BusinessPartnerData(source);
        }

        @Override
        public BusinessPartnerData[] newArray(int size) {
            return new BusinessPartnerData[size];
        }
    };
}
