package com.by.mato.rolan.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Aggregate contact object.
 */
public class AgregatKontaktData implements Parcelable {

  /**
   * Aggregate contact data intent extra.
   */
  public static final String AGREGAT_KONTAKT_DATA =
      "com.by.mato.rolan.dataObjects.AgregatKontaktData" +
          ".AGREGAT_KONTAKT_DATA";

  /**
   * Parcelable creator.
   */
  public static final Parcelable.Creator<AgregatKontaktData> CREATOR = new
      Parcelable.Creator<AgregatKontaktData>() {
        @Override
        public AgregatKontaktData createFromParcel(final Parcel in) {
          return new AgregatKontaktData(in);
        }

        @Override
        public AgregatKontaktData[] newArray(final int size) {
          return new AgregatKontaktData[size];
        }
      };

  //==================================================================
  // D A T A   V A L U E S
  //==================================================================

  private int id;
  /**
   * id and webId are primitive, so values not supplied stay 0.
   */
  private int webId;
  private String naziv;
  private String telefon;
  private String gsm;
  private String email;

  /**
   * Reads id, webId, naziv, telefon, gsm, email in that order, matching writeToParcel.
   */
  private AgregatKontaktData(final Parcel in) {
    id = in.readInt();
    webId = in.readInt();
    naziv = in.readString();
    telefon = in.readString();
    gsm = in.readString();
    email = in.readString();
  }

  /**
   * Constructor.
   *
   * @param id       Local id
   * @param webId    Web application object row id
   * @param naziv    Contact name
   * @param telefon  Contact phone number
   * @param gsm      Contact GSM number
   * @param email    Contact e-mail address
   */
  public AgregatKontaktData(final Integer id,
                            final Integer webId,
                            final String naziv,
                            final String telefon,
                            final String gsm,
                            final String email) {

    // A null id or webId leaves 0; a null string leaves the field null.
    if (id != null) {
      this.id = id;
    }

    if (webId != null) {
      this.webId = webId;
    }

    if (naziv != null) {
      this.naziv = naziv;
    }

    if (telefon != null) {
      this.telefon = telefon;
    }

    if (gsm != null) {
      this.gsm = gsm;
    }

    if (email != null) {
      this.email = email;
    }
  }

  /**
   * Get aggregate contact local id.
   *
   * @return {@link #id}
   */
  public int getId() {
    return id;
  }

  /**
   * Get web-id.
   *
   * @return {@link #webId}
   */
  public int getWebId() {
    return webId;
  }

  /**
   * Get aggregate contact name.
   *
   * @return {@link #naziv}
   */
  public String getNaziv() {
    return naziv;
  }

  /**
   * Get aggregate contact phone number.
   *
   * @return {@link #telefon}
   */
  public String getTelefon() {
    return telefon;
  }

  /**
   * Get aggregate contact GSM number.
   *
   * @return {@link #gsm}
   */
  public String getGsm() {
    return gsm;
  }

  /**
   * Get aggregate contact e-mail address.
   *
   * @return {@link #email}
   */
  public String getEmail() {
    return email;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    // Same field order as the Parcel constructor. No presence bytes are needed, since the ids are
    // primitive and writeString carries null.
    dest.writeInt(id);
    dest.writeInt(webId);
    dest.writeString(naziv);
    dest.writeString(telefon);
    dest.writeString(gsm);
    dest.writeString(email);
  }
}
