package com.by.mato.rolan.dashboard.enums;

/**
 * Obj that holds item and its selection.
 */
public final class DailyTaskListAdapterObject {

    /**
     * Fixed at construction; only the selection flag changes, so each wrapper tracks selection
     * apart from the shared enum constant.
     */
    private final DailyTaskListAdapterOnItemClickMenu item;
    /**
     * Starts false until selectIcon is called.
     */
    private boolean isSelected;

    public DailyTaskListAdapterOnItemClickMenu getItem() {
        return item;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Sets this icon to be selected.
     */
    public void selectIcon() {
        isSelected = true;
    }

    /**
     * Sets this icon to be de-selected.
     */
    public void deselectIcon() {
        isSelected = false;
    }

    public DailyTaskListAdapterObject(DailyTaskListAdapterOnItemClickMenu item) {
        this.item = item;
    }
}
