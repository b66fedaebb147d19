/*
 * Holds the values of one document entry. Every value is set in the constructor and only read
 * afterwards, since there are no setters. Date and size stay as the strings given and are never
 * parsed. isDownloaded reflects only what was passed at construction. DocumentTaskListAdapter
 * reads the title, create date and extension to draw a row, and it filters on the file name.
 */
package com.by.mato.rolan.listadapters;

public class DocumentTaskList {

    private String id;
    private String title;
    private String comment;
    private String filename;
    private String extension;
    private String employeename;
    private String createdate;
    private String size;
    private boolean isDownloaded;

    public DocumentTaskList(String id, String title, String comment, String filename, String extension, String employeename, String createdate, String size, boolean isDownloaded){
        this.id = id;
        this.title = title;
        this.comment = comment;
        this.filename = filename;
        this.extension = extension;
        this.employeename = employeename;
        this.createdate= createdate;
        this.size = size;
        this.isDownloaded = isDownloaded;
    }

    public String getId(){
        return id;
    }

    public String getTitle(){
        return this.title;
    }

    public String getComment(){
        return this.comment;
    }

    public String getFileName(){
        return this.filename;
    }

    public String getExtension(){
        return this.extension;
    }

    public String getEmployeeName(){
        return this.employeename;
    }

    public String getCreateDate(){
        return this.createdate;
    }

    public String getSize(){
        return this.size;
    }

    public boolean isDownloaded(){
        return isDownloaded;
    }
}
