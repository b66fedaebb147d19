package com.by.mato.rolan.dataObjects;

/**
 * One row of a check box list: the id of the listed item, its text and whether it is ticked.
 */
public class CheckBoxListData {

    private final int id;
    private final String text;
    private boolean checked;

    public CheckBoxListData(int id, String text, boolean checked) {
        this.id = id;
        this.text = text;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
