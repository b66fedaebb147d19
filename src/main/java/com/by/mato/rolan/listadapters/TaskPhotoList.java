/*
 * Holds one photo row for the photo list: ids, names, file path, sizes and creation date, all as
 * strings, plus two integer states. Every field is fixed by the constructor except checkedState,
 * which setCheckedState changes when the row's checkbox is toggled.
 */
package com.by.mato.rolan.listadapters;

public class TaskPhotoList {

    private String id;
    private String opraviloId;
    private String opraviloNaziv;
    private String aktivnostId;
    private String aktivnostNaziv;
    private String photoNaziv;
    private String filePath;
    private String fileSize;
    private String imageSize;
    /**
     * Expected as yyyy-MM-dd kk:mm:ss; TaskPhotoListAdapter leaves the date blank when it cannot
     * parse it.
     */
    private String createDate;
    /**
     * TaskPhotoListAdapter treats 1 as checked and any other value as unchecked.
     */
    private int checkedState;
    /**
     * TaskPhotoListAdapter decodes filePath and shows the checkbox only when this is 0.
     */
    private int typeState;

    public TaskPhotoList(String id, String opraviloId, String opraviloNaziv, String aktivnostId, String aktivnostNaziv,String photoNaziv, String filePath, String fileSize, String imageSize, String createDate, int checkedState, int typeState) {
        this.id = id;
        this.opraviloId = opraviloId;
        this.opraviloNaziv = opraviloNaziv;
        this.aktivnostId = aktivnostId;
        this.aktivnostNaziv = aktivnostNaziv;
        this.photoNaziv = photoNaziv;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.imageSize = imageSize;
        this.createDate = createDate;
        this.checkedState = checkedState;
        this.typeState = typeState;
    }

    public String getId() {return id;}
    public String getOpraviloId() {return opraviloId;}
    public String getOpraviloNaziv() {return opraviloNaziv;}
    public String getAktivnostId() {return  aktivnostId;}
    public String getAktivnostNaziv() {return aktivnostNaziv;}
    public String getPhotoNaziv() {return photoNaziv;}
    public String getFilePath() {return filePath;}
    public String getFileSize() {return fileSize;}
    public String getImageSize() {return imageSize;}
    public String getCreateDate() {return createDate;}
    public int getCheckedState() {return checkedState;}
    public void setCheckedState(int checkedState) {this.checkedState = checkedState;}
    public int getTypeState() {return typeState;}
}
