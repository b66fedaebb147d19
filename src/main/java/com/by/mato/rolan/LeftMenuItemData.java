/*
 * Pairs one LeftMenuItems entry with a selected flag and an optional title string. The shorter
 * constructors default to not selected and a null title. Only the flag can change after
 * construction.
 */
package com.by.mato.rolan;

import com.by.mato.rolan.enums.LeftMenuItems;

public class LeftMenuItemData {
    private boolean isSelected;
    private final LeftMenuItems item;
    private final String title;

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The menu adapter reads this flag to give a selected entry its blue background.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    LeftMenuItemData(LeftMenuItems item) {
        this(item, false);
    }

    LeftMenuItemData(LeftMenuItems item, boolean _isSelected) {
        this(item, null, _isSelected);
    }

    LeftMenuItemData(LeftMenuItems item, String title, boolean _isSelected) {
        this.item = item;
        this.title = title;
        this.isSelected = _isSelected;
    }

    public LeftMenuItems getItem() {
        return item;
    }

    public String getTitle() {
        return title;
    }
}
