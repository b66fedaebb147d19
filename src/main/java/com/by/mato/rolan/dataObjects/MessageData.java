/*
 * Parcelable record of one message: ids, title, plain and HTML content, send and read times,
 * sender and four int values. The public constructor takes nullable boxed values and keeps the
 * field defaults for nulls. writeToParcel and the private Parcel constructor copy all twelve
 * fields in the same order, so CREATOR can rebuild the message on the receiving side.
 */
package com.by.mato.rolan.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageData implements Parcelable {

    private int id;
    private int webID;
    private String title;
    private String contentText;
    private String contentTextHtml;
    private String sendingTime;
    private String readTime;
    /**
     * read, sinc, checked and deleted are stored as plain ints; nothing here limits them to 0 or
     * 1.
     */
    private int read;
    private String sendBy;
    private int sinc;
    private int checked;
    private int deleted;

    /**
     * Every null Integer leaves its int field at 0 and every null String leaves its field null.
     * For example, a message built with read = null reports getRead() == 0.
     */
    public MessageData(Integer id, Integer webID, String title, String contentText,
                String contentTextHtml, String sendingTime, String readTime, Integer read, String sendBy,
                Integer sinc, Integer checked, Integer deleted){

        if (id != null){
            this.id = id;
        }
        if (webID != null){
            this.webID = webID;
        }
        if (title != null){
            this.title = title;
        }
        if (contentText != null){
            this.contentText = contentText;
        }
        if (contentTextHtml != null){
            this.contentTextHtml = contentTextHtml;
        }
        if (sendingTime != null){
            this.sendingTime = sendingTime;
        }
        if (readTime != null){
            this.readTime = readTime;
        }
        if (read != null){
            this.read = read;
        }
        if (sendBy != null){
            this.sendBy = sendBy;
        }
        if (sinc != null){
            this.sinc = sinc;
        }
        if (checked != null){
            this.checked = checked;
        }
        if (deleted != null){
           this.deleted = deleted;
        }
    }

    public int getId() {
        return id;
    }

    public int getWebId() {
        return webID;
    }

    public String getTitle() {
        return title;
    }

    public String getContentText() {
        return contentText;
    }

    public String getContentTextHtml() {
        return contentTextHtml;
    }

    public String getSendingTime() {
        return sendingTime;
    }

    public String getReadTime() {
        return readTime;
    }

    public int getRead() {
        return read;
    }

    public String getSendBy() {
        return sendBy;
    }

    public int getSinc() {
        return sinc;
    }

    public int getChecked() {
        return checked;
    }

    public int getDeleted() {
        return deleted;
    }

    // parcel constructor
    private MessageData(Parcel in){
        // Reads in the order writeToParcel writes: two ints, five strings, an int, a string, then
        // three ints. Any mismatch shifts every later field.
        id = in.readInt();
        webID = in.readInt();
        title = in.readString();
        contentText = in.readString();
        contentTextHtml = in.readString();
        sendingTime = in.readString();
        readTime = in.readString();
        read = in.readInt();
        sendBy = in.readString();
        sinc = in.readInt();
        checked = in.readInt();
        deleted = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Each field is written once, in the order the Parcel constructor reads it. Strings go through
     * writeString, so null text and times come back as null.
     */
    public void writeToParcel(Parcel out, int flags){
        out.writeInt(id);
        out.writeInt(webID);
        out.writeString(title);
        out.writeString(contentText);
        out.writeString(contentTextHtml);
        out.writeString(sendingTime);
        out.writeString(readTime);
        out.writeInt(read);
        out.writeString(sendBy);
        out.writeInt(sinc);
        out.writeInt(checked);
        out.writeInt(deleted);
    }

    public static final Parcelable.Creator<MessageData> CREATOR
            = new Parcelable.Creator<MessageData>() {
        public MessageData createFromParcel(Parcel in) {
            return new MessageData(in);
        }

        public MessageData[] newArray(int size) {
            return new MessageData[size];
        }
    };
}
