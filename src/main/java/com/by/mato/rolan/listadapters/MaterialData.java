/*
 * Holds the data of one material row and makes it Parcelable so it can be passed between Android
 * components. The constructor copies only the non-null boxed arguments, so a missing number stays
 * 0 and a missing string stays null. Note and consumedId are not constructor arguments and are
 * filled later through their setters. writeToParcel and the private Parcel constructor must handle
 * the eleven fields in the same order, because a Parcel is read back strictly in sequence.
 */
package com.by.mato.rolan.listadapters;

import android.os.Parcel;
import android.os.Parcelable;

public class MaterialData implements Parcelable {

    private int id;
    private int webId;
    private int warehouseId;
    private String name;
    private int stock;
    private String unit;
    private String eanCode;
    private String qrCode;
    private String note;
    private double quantity;
    private int consumedId;

    public static final String MATERIAL_DATA = "com.by.mato.rolan.listadapters.MaterialData.MATERIAL_DATA";

    /**
     * Each argument is boxed so callers can pass null for an unknown value, and that field keeps
     * its default. Because the getters autobox primitives, a null stock passed here reads back as
     * 0 from getStock(), not as null.
     */
    public MaterialData(Integer id, Integer webId, Integer warehouseId, String name,
                        Integer stock, String unit, String eanCode, String qrCode,
                        Double quantity) {

        if (id != null) this.id = id;
        if (webId != null) this.webId = webId;
        if (warehouseId != null) this.warehouseId = warehouseId;
        if (name != null) this.name = name;
        if (stock != null) this.stock = stock;
        if (unit != null) this.unit = unit;
        if (eanCode != null) this.eanCode = eanCode;
        if (qrCode != null) this.qrCode = qrCode;
        if (quantity != null) this.quantity = quantity;

    }

    public Integer getId() {

        return id;
    }

    public Integer getWebId() {

        return webId;
    }

    public String getName() {

        return name;
    }

    public Integer getStock() {

        return stock;
    }

    public String getUnit() {

        return unit;
    }

    public String getEanCode() {

        return eanCode;
    }

    public String getQrCode() {

        return qrCode;
    }

    public Double getQuantity() {

        return quantity;
    }

    public Integer getConsumedId() {

        return consumedId;
    }

    public String getNote() {

        return note;
    }

    public void setNote(String note) {

        this.note = note;
    }

    /**
     * Takes a primitive, so a quantity once set can only be replaced and never cleared back to a
     * missing value.
     */
    public void setQuantity(double quantity) {

        this.quantity = quantity;
    }

    /**
     * consumedId is only ever set here or restored from a Parcel, so an object built with the
     * public constructor keeps 0 until this is called.
     */
    public void setConsumedId(int consumedId) {

        this.consumedId = consumedId;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {

        // The write order here is the read order in the private constructor below; reordering or
        // adding a field on only one side shifts every later value.
        out.writeInt(id);
        out.writeInt(webId);
        out.writeInt(warehouseId);
        out.writeString(name);
        out.writeInt(stock);
        out.writeString(unit);
        out.writeString(eanCode);
        out.writeString(qrCode);
        out.writeString(note);
        out.writeDouble(quantity);
        out.writeInt(consumedId);

    }

    /**
     * Android uses this creator to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<MaterialData> CREATOR = new Creator<MaterialData>() {
        public MaterialData createFromParcel(Parcel in) {
            return new MaterialData(in);
        }

        public MaterialData[] newArray(int size) {
            return new MaterialData[size];
        }
    };

    /**
     * Reads the fields back in exactly the sequence writeToParcel wrote them.
     */
    private MaterialData(Parcel in) {

        id = in.readInt();
        webId = in.readInt();
        warehouseId = in.readInt();
        name = in.readString();
        stock = in.readInt();
        unit = in.readString();
        eanCode = in.readString();
        qrCode = in.readString();
        note = in.readString();
        quantity = in.readDouble();
        consumedId = in.readInt();

    }

}
