/*
 * Adds quantity fields on top of AbstractPlanningDataObject and appends them to the parcel after
 * the planning fields, reading them back in the same order.
 */
package com.by.mato.rolan.dataObjects;

import android.os.Parcel;

/**
 * <p>Abstract server/client response object.</p>
 */
public abstract class AbstractQuantityDataObject extends
        AbstractPlanningDataObject {

  /**
   * A primitive boolean, although its getter and setter use the boxed Boolean.
   */
  private boolean hasQuantity;
  private Integer quantityType;
  private Integer quantity;

  public Boolean hasQuantity() {
    return hasQuantity;
  }

  public Integer getQuantityType() {
    return quantityType;
  }

  public Integer getQuantity() {
    return quantity;
  }

  public void setHasQuantity(Boolean hasQuantity) {
    this.hasQuantity = hasQuantity;
  }

  public void setQuantityType(Integer quantityType) {
    this.quantityType = quantityType;
  }

  public void setQuantity(Integer quantity) {
    this.quantity = quantity;
  }

  public AbstractQuantityDataObject() {
  }

  protected AbstractQuantityDataObject(Parcel in) {
    super(in);
    // The flag is stored as one byte, 1 for true, with no presence byte. The two Integer fields
    // that follow each have a 0/1 presence byte before their value.
    hasQuantity = in.readByte() != 0;
    if (in.readByte() == 0) {
      quantityType = null;
    } else {
      quantityType = in.readInt();
    }
    if (in.readByte() == 0) {
      quantity = null;
    } else {
      quantity = in.readInt();
    }
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Must come first so that the planning fields precede these, matching the constructor's
    // super(in).
    super.writeToParcel(dest, flags);

    dest.writeByte((byte) (hasQuantity() ? 1 : 0));
    if (getQuantityType() == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(getQuantityType());
    }
    if (getQuantity() == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(getQuantity());
    }
  }
}
