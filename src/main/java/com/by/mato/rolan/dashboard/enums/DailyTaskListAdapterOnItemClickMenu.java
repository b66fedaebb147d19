/*
 * A fixed set of menu entries for a daily-task list item, each pairing a numeric key with a string
 * resource and two drawables, one for the normal state and one for the selected state. The static
 * block indexes every constant by its key in a SparseArray.
 */
package com.by.mato.rolan.dashboard.enums;

import android.util.SparseArray;

import com.by.mato.rolan.R;

public enum DailyTaskListAdapterOnItemClickMenu {

    /**
     * The first argument is the lookup key that goes into the values map. For CLOCK_IN, CLOCK_OUT
     * and SERVICE_TASK both image arguments are the same drawable, so selecting them does not
     * change their icon.
     */
    CLOCK_IN(0, R.string.daily_task_item_meni_clock_in_user, R.drawable.ic_login, R.drawable.ic_login),
    CLOCK_OUT(1, R.string.daily_task_item_meni_clock_out_user, R.drawable.ic_logout, R.drawable.ic_logout),
    COMMENT(2, R.string.daily_task_item_meni_comment, R.drawable.ic_message, R.drawable.ic_message_filled),
    DOCUMENTS(3, R.string.daily_task_item_meni_documents, R.drawable.ic_collection_documents, R.drawable.ic_collection_documents_filled),
    IMAGES(4, R.string.daily_task_item_meni_images, R.drawable.ic_collection_images, R.drawable.ic_collection_images_filled),
    SERVICE_TASK(5, R.string.daily_task_item_meni_add_document, R.drawable.ic_document, R.drawable.ic_document),
    DIRECTION(6, R.string.daily_task_item_direction, R.drawable.ic_navigation, R.drawable.ic_navigation_filled);

    /**
     * Maps each key to its constant. It is filled in the static block, which runs after all
     * constants exist.
     */
    private static final SparseArray<DailyTaskListAdapterOnItemClickMenu> values = new SparseArray<>();
    private final int value;
    private final int text;
    private final int image;
    private final int selectedImage;

    static {
        for (DailyTaskListAdapterOnItemClickMenu dailyTaskListAdapterOnItemClickMenu : DailyTaskListAdapterOnItemClickMenu.values()) {
            // Keys must stay unique: if two constants shared a key, put would keep only the later
            // one.
            values.put(dailyTaskListAdapterOnItemClickMenu.getValue(), dailyTaskListAdapterOnItemClickMenu);
        }
    }

    public int getValue() {
        return value;
    }

    public int getText() {
        return text;
    }

    public int getImage() {
        return image;
    }

    public int getSelectedImage() {
        return selectedImage;
    }

    /**
     * The text and both image arguments are Android resource ids, not literal text or pixel data.
     */
    DailyTaskListAdapterOnItemClickMenu(int value, int text, int image, int selectedImage) {
        this.value = value;
        this.text = text;
        this.image = image;
        this.selectedImage = selectedImage;
    }
}
