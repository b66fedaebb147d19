package com.by.mato.rolan.enums;

/**
 * Enum for error log group.
 */
public enum ErrorGroup {

    /**Clocking module.*/
    CLOCKING_MODULE(0, "Clocking Module"),

    /**Sync Adapter.*/
    SYNC_ADAPTER(1, "Sync Adapter"),

    /**Download data.*/
    DOWNLOAD_DATA(2, "Download Data"),

    /**Upload data.*/
    UPLOAD_DATA(3, "Upload Data"),

    /**Registration.*/
    REGISTRATION(4, "Registration"),

    /**Notification.*/
    NOTIFICATION(5, "Notification"),

    /**Barcode scanner.*/
    BARCODE_SCANNER(6, "Barcode Scanner"),

    /**Rest Client.*/
    REST_CLIENT(7, "Rest Client"),

    /**Location Provider.*/
    LOCATION_PROVIDER(8, "Location Provider"),

    /**Broadcast receiver.*/
    BROADCAST_RECEIVER(9, "Broadcast Receiver"),

    /**Helpers.*/
    HELPERS(10, "Helpers"),

    /**Sync.*/
    SYNC(11, "Sync"),

    /**Content Provider.*/
    CONTENT_PROVIDER(12, "Content Provider"),

    /**Updates.*/
    UPDATES(13, "Updates"),

    /**Asynchronous task.*/
    ASYNC_TASK(14, "Async Task"),

    /**Tool.*/
    TOOL(15, "Tool"),

    /**Permissions.*/
    PERMISSIONS(16, "Permissions");

    /**
     * Numeric code for the group, kept apart from the label. Keep codes unique.
     */
    private final int value;
    private final String text;

    ErrorGroup(int value, String text) {
        this.value = value;
        this.text = text;
    }

    /**
     * Get value.
     *
     * @return Value.
     */
    public int getValue() {
        return value;
    }

    /**
     * Get text.
     *
     * @return Text.
     */
    public String getText() {
        // Human-readable label. Changing it changes how the group reads wherever the label is
        // shown or stored.
        return text;
    }
}
