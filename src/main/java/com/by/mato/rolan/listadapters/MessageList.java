/*
 * Plain holder for one message shown by MessageListAdapter. Every field is a string except
 * checked, and checked is the only one that can change after construction.
 */
package com.by.mato.rolan.listadapters;

public class MessageList {

    private String id;
    private String title;
    private String text;
    private String short_text;
    private String send_by;
    private String sending_time;
    /**
     * Kept as text; the adapter treats exactly "0" as unread.
     */
    private String read;
    /**
     * Holds 1 when the message is ticked and 0 when not, the values the adapter writes.
     */
    private int checked;

    public MessageList(String id, String title, String text, String short_text,
                       String send_by, String sending_time, String read, int checked) {
        super();
        this.id = id;
        this.title = title;
        this.text = text;
        this.short_text = short_text;
        this.send_by = send_by;
        this.sending_time = sending_time;
        this.read = read;
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getShortText() {
        return short_text;
    }

    public String getSendBy() {
        return send_by;
    }

    public String getSendingTime() {
        return sending_time;
    }

    public String getRead() {
        return read;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }
}
