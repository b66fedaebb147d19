/*
 * Lists the entries of an image's long-press menu. Each entry has a numeric value, a string
 * resource for its label and a drawable resource for its icon.
 */
package com.by.mato.rolan.documentModule.image.enums;

import android.util.SparseArray;

import com.by.mato.rolan.R;

public enum ImageLongClickMenu {

    INFO(0, R.string.image_long_click_meni_info, R.drawable.ic_details_blue),
    COMMENT(0, R.string.image_long_click_meni_comment, R.drawable.ic_comment_blue),
    UPLOAD(0, R.string.image_long_click_meni_upload, R.drawable.ic_upload_blue),
    DELETE(1, R.string.image_long_click_meni_delete, R.drawable.ic_delete);

    private final int value;
    public int getValue() { return this.value; }

    private final int text;
    public int getText() { return this.text; }

    private final int image;
    public int getImage() { return this.image; }

    /**
     * Filled once when the enum loads, keyed by each constant's value.
     */
    private static final SparseArray<ImageLongClickMenu> values = new SparseArray<>();
    static {
        for (ImageLongClickMenu value: values()) {
            values.put(value.getValue(), value);
        }
    }

    /**
     * text and image are Android resource ids, which whoever displays the menu resolves.
     */
    ImageLongClickMenu(int value, int text, int image){
        this.value = value;
        this.text = text;
        this.image = image;
    }
}
