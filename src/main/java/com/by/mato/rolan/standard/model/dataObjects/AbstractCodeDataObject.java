/*
 * Adds a numeric code, its text, a value text and a value code to the sync fields inherited from
 * AbstractSyncDataObject, and carries them through a Parcel after the parent's own fields.
 */
package com.by.mato.rolan.standard.model.dataObjects;

import android.os.Parcel;

public abstract class AbstractCodeDataObject extends AbstractSyncDataObject {

    /*
     * Attributes
     */
    private int value;
    private String text;
    private String valueCode;
    private String valueText;

    /*
     * Getters
     */
    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public String getValueText() { return valueText; }

    public String getValueCode() {
        return valueCode;
    }

    /*
     * Setters
     */
    public void setValue(int value) {
        this.value = value;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValueText(String valueText) { this.valueText = valueText; }

    public void setValueCode(String valueCode) {
        this.valueCode = valueCode;
    }

    /**
     * Constructors
     */
    protected AbstractCodeDataObject() {
        super();
    }

    /*
     * Parcelable
     */
    protected AbstractCodeDataObject(Parcel in) {
        super(in);
        // These four fields are read only after super(in) has consumed the parent's part, and in
        // the order writeToParcel writes them: value, text, valueText, valueCode. Swapping any two
        // would shift every later read.
        value = in.readInt();
        text = in.readString();
        valueText = in.readString();
        valueCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(getValue());
        dest.writeString(getText());
        dest.writeString(getValueText());
        dest.writeString(getValueCode());
    }

}
