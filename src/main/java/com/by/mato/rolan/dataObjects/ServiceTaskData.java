/*
 * Holds one service task record as a flat set of int ids and counters plus String texts, and
 * passes it between Android components as a Parcelable. Instances come either from the public
 * constructor, where each null argument leaves its field at the Java default, or from CREATOR,
 * which rebuilds one from a Parcel through the private constructor. writeToParcel and the Parcel
 * constructor are a matched pair: they write and read the same 24 fields in the same order and
 * with the same int or String type.
 */
package com.by.mato.rolan.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceTaskData implements Parcelable {
    public static final String OPRAVILO_NAPOTILO_DATA =
            "com.by.mato.rolan.dataObjects.ServiceTaskData.OPRAVILO_NAPOTILO_DATA";
    /**
     * Kept as a primitive int, so a missing value ends up as 0, not null, both after the public
     * constructor and after a round trip through a Parcel.
     */
    private int id;
    private int webId;
    private int delovniNalogId;
    private int opraviloId;
    private int businessPartnerId;
    private int posovniPartnerEnotaId;
    private int agregatId;
    private int agregatSteviloUr;
    private int kontaktnaOsebaId;
    /**
     * String fields may stay null; Parcel.writeString and readString carry a null through
     * unchanged, so it survives the round trip.
     */
    private String sporoca;
    private String sporocaTelefonska;
    private String opisZahteve;
    private String datum;
    private String datumSporoca;
    private int deloKonec;
    private int zakljucen;
    private String opisDel;
    private String opombe;
    private String opisTodo;
    private String potniNalogKm;
    private String potniNalogDodatki;
    private String potniNalogDps;
    private String potniNalogNocnina;
    private String potniNalogStNocnin;

    /**
     * Reads values by position in exactly the order writeToParcel writes them. The Parcel stores
     * no field names, so adding, removing or reordering a field in only one of the two methods
     * shifts every later read onto the wrong value or type.
     */
    private ServiceTaskData(Parcel in) {
        this.id = in.readInt();
        this.webId = in.readInt();
        this.delovniNalogId = in.readInt();
        this.opraviloId = in.readInt();
        this.businessPartnerId = in.readInt();
        this.posovniPartnerEnotaId = in.readInt();
        this.agregatId = in.readInt();
        this.agregatSteviloUr = in.readInt();
        this.kontaktnaOsebaId = in.readInt();
        this.sporoca = in.readString();
        this.sporocaTelefonska = in.readString();
        this.opisZahteve = in.readString();
        this.datum = in.readString();
        this.datumSporoca = in.readString();
        this.deloKonec = in.readInt();
        this.zakljucen = in.readInt();
        this.opisDel = in.readString();
        this.opombe = in.readString();
        this.opisTodo = in.readString();
        this.potniNalogKm = in.readString();
        this.potniNalogDodatki = in.readString();
        this.potniNalogDps = in.readString();
        this.potniNalogNocnina = in.readString();
        this.potniNalogStNocnin = in.readString();
    }

    /**
     * Boxed parameters let a caller pass null for any value. Each null is skipped, so that field
     * keeps its default of 0 for ints or null for Strings. For example, passing null for
     * agregatSteviloUr gives getAgregatSteviloUr() == 0, the same result as passing 0.
     */
    public ServiceTaskData(Integer id,
                           Integer webId,
                           Integer delovniNalogId,
                           Integer opraviloId,
                           Integer businessPartnerId,
                           Integer posovniPartnerEnotaId,
                           Integer agregatId,
                           Integer agregatSteviloUr,
                           Integer kontaktnaOsebaId,
                           String sporoca,
                           String sporocaTelefonska,
                           String opisZahteve,
                           String datum,
                           String datumSporoca,
                           Integer deloKonec,
                           Integer zakljucen,
                           String opisDel,
                           String opombe,
                           String opisTodo,
                           String potniNalogKm,
                           String potniNalogDodatki,
                           String potniNalogDps,
                           String potniNalogNocnina,
                           String potniNalogStNocnin) {
        // Unboxing happens only inside each guard, so a null Integer never reaches an int field
        // and never throws NullPointerException.
        if (id != null)
            this.id = id;
        if (webId != null)
            this.webId = webId;
        if (delovniNalogId != null)
            this.delovniNalogId = delovniNalogId;
        if (opraviloId != null)
            this.opraviloId = opraviloId;
        if (businessPartnerId != null)
            this.businessPartnerId = businessPartnerId;
        if (posovniPartnerEnotaId != null)
            this.posovniPartnerEnotaId = posovniPartnerEnotaId;
        if (agregatId != null)
            this.agregatId = agregatId;
        if (agregatSteviloUr != null)
            this.agregatSteviloUr = agregatSteviloUr;
        if (kontaktnaOsebaId != null)
            this.kontaktnaOsebaId = kontaktnaOsebaId;
        // For Strings, skipping a null leaves the field at its default null, which gives the same
        // result as assigning it.
        if (sporoca != null)
            this.sporoca = sporoca;
        if (sporocaTelefonska != null)
            this.sporocaTelefonska = sporocaTelefonska;
        if (opisZahteve != null)
            this.opisZahteve = opisZahteve;
        if (datum != null)
            this.datum = datum;
        if (datumSporoca != null)
            this.datumSporoca = datumSporoca;
        if (deloKonec != null)
            this.deloKonec = deloKonec;
        if (zakljucen != null)
            this.zakljucen = zakljucen;
        if (opisDel != null)
            this.opisDel = opisDel;
        if (opombe != null)
            this.opombe = opombe;
        if (opisTodo != null)
            this.opisTodo = opisTodo;
        if (potniNalogKm != null)
            this.potniNalogKm = potniNalogKm;
        if (potniNalogDodatki != null)
            this.potniNalogDodatki = potniNalogDodatki;
        if (potniNalogDps != null)
            this.potniNalogDps = potniNalogDps;
        if (potniNalogNocnina != null)
            this.potniNalogNocnina = potniNalogNocnina;
        if (potniNalogStNocnin != null)
            this.potniNalogStNocnin = potniNalogStNocnin;
    }

    /**
     * Getters return the stored values directly; a 0 from an int getter may mean either a real 0
     * or a value that was passed as null.
     */
    public int getId() {
        return id;
    }

    public int getWebId() {
        return webId;
    }

    public int getDelovniNalogId() {
        return delovniNalogId;
    }

    public int getOpraviloId() {
        return opraviloId;
    }

    public int getBusinessPartnerId() {
        return businessPartnerId;
    }

    public int getPosovniPartnerEnotaId() {
        return posovniPartnerEnotaId;
    }

    public int getAgregatId() {
        return agregatId;
    }

    public int getAgregatSteviloUr() {
        return agregatSteviloUr;
    }

    public int getKontaktnaOsebaId() {
        return kontaktnaOsebaId;
    }

    public String getSporoca() {
        return sporoca;
    }

    public String getSporocaTelefonska() {
        return sporocaTelefonska;
    }

    public String getOpisZahteve() {
        return opisZahteve;
    }

    public String getDatum() {
        return datum;
    }

    public String getDatumSporoca() {
        return datumSporoca;
    }

    public int getDeloKonec() {
        return deloKonec;
    }

    public int getZakljucen() {
        return zakljucen;
    }

    public String getOpisDel() {
        return opisDel;
    }

    public String getOpombe() {
        return opombe;
    }

    public String getOpisTodo() {
        return opisTodo;
    }

    public String getPotniNalogKm() {
        return potniNalogKm;
    }

    public String getPotniNalogDodatki() {
        return potniNalogDodatki;
    }

    public String getPotniNalogDps() {
        return potniNalogDps;
    }

    public String getPotniNalogNocnina() {
        return potniNalogNocnina;
    }

    public String getPotniNalogStNocnin() {
        return potniNalogStNocnin;
    }

    /**
     * Returns 0 because no field is a file descriptor, so the Parcel needs no special handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the layout that the private constructor reads back: nine ints,
        // five Strings, two ints, then eight Strings.
        dest.writeInt(this.id);
        dest.writeInt(this.webId);
        dest.writeInt(this.delovniNalogId);
        dest.writeInt(this.opraviloId);
        dest.writeInt(this.businessPartnerId);
        dest.writeInt(this.posovniPartnerEnotaId);
        dest.writeInt(this.agregatId);
        dest.writeInt(this.agregatSteviloUr);
        dest.writeInt(this.kontaktnaOsebaId);
        dest.writeString(this.sporoca);
        dest.writeString(this.sporocaTelefonska);
        dest.writeString(this.opisZahteve);
        dest.writeString(this.datum);
        dest.writeString(this.datumSporoca);
        // These two ints sit between the String groups, and the constructor reads them at the same
        // position; moving them on only one side would misalign every String after them.
        dest.writeInt(this.deloKonec);
        dest.writeInt(this.zakljucen);
        dest.writeString(this.opisDel);
        dest.writeString(this.opombe);
        dest.writeString(this.opisTodo);
        dest.writeString(this.potniNalogKm);
        dest.writeString(this.potniNalogDodatki);
        dest.writeString(this.potniNalogDps);
        dest.writeString(this.potniNalogNocnina);
        dest.writeString(this.potniNalogStNocnin);
    }

    /**
     * Android looks up this static field by name to rebuild instances, for example when one is
     * read from an Intent extra, so it must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<ServiceTaskData> CREATOR =
            new Parcelable.Creator<ServiceTaskData>() {
                public ServiceTaskData createFromParcel(Parcel in) {
                    return new ServiceTaskData(in);
                }
                // Returns an array of nulls of the requested length; it is used when a typed array
                // of these objects is read from a Parcel.
                public ServiceTaskData[] newArray(int size) {
                    return new ServiceTaskData[size];
                }
            };
}
