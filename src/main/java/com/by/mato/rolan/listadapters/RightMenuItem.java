/*
 * Immutable menu entry: an enum value that supplies the label resource, a nullable image resource
 * id, and a selected flag that decides the tint.
 */
package com.by.mato.rolan.listadapters;

import com.by.mato.rolan.enums.RightMenuItems;

public class RightMenuItem {

    private final RightMenuItems item;
    private final Integer image;
    private final boolean isSelected;

    public RightMenuItem(
            RightMenuItems item,
            Integer image,
            boolean isSelected
    ) {
        this.item = item;
        this.image = image;
        this.isSelected = isSelected;
    }

    public RightMenuItems getItem() {
        return item;
    }

    /**
     * Package-private so RightMenuListAdapter can read it. A null value hides the entry.
     */
    Integer getImage() {
        return image;
    }

    public boolean isSelected() { return isSelected; }
}
