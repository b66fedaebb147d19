/*
 * Lists the supported image formats, each with a stored numeric value, file extension, MIME type
 * and icon resource. getByValue maps a stored value back to its format.
 */
package com.by.mato.rolan.documentModule.image.enums;

import android.util.SparseArray;

import com.by.mato.rolan.R;

public enum ImageType {

    /**
     * JPG and JPEG differ only in value and extension, and both report image/jpeg.
     */
    JPG(0, ".jpg", "image/jpeg", R.drawable.ic_file_jpg),
    JPEG(1, ".jpeg", "image/jpeg", R.drawable.ic_file_jpg),
    PNG(2, ".png", "image/png", R.drawable.ic_file_png);

    private final int value;
    public int getValue() { return this.value; }

    private final String extension;
    public String getExtension() { return this.extension; }

    private final String mimeType;
    public String getMimeType() { return this.mimeType; }

    private final int icon;
    public int getIcon() { return this.icon; }

    private static final SparseArray<ImageType> values = new SparseArray<>();
    static {
        for (ImageType value: values()) {
            values.put(value.getValue(), value);
        }
    }

    /**
     * Returns null for a value with no format, such as 3. A null argument throws because it is
     * unboxed to int.
     */
    public static ImageType getByValue(Integer value){
        return values.get(value);
    }

    ImageType(int value, String extension, String mimeType, int icon){
        this.value = value;
        this.extension = extension;
        this.mimeType = mimeType;
        this.icon = icon;
    }
}
