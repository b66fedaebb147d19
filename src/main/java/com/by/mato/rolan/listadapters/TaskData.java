/*
 * Holds one task record for task lists and carries it between Android components as a Parcelable.
 * The long constructor copies each non-null wrapper argument into its field and leaves the Java
 * default where an argument is null. The boolean constructor only marks a header row. Display
 * fields such as opis, the work order name and web id, the priority code, the state name,
 * selection, signature and packageData are filled by setters. The private Parcel constructor must
 * read the fields in exactly the order, and with the same kinds, that writeToParcel writes them.
 */
package com.by.mato.rolan.listadapters;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class TaskData implements Parcelable {
    public static final String TASK_DATA = "com.by.mato.rolan.listadapters.TaskData.TASK_DATA";

    public static final String TASK_ID = "com.by.mato.rolan.listadapters.TaskData.TASK_ID";

    /**
     * id and webId are wrappers, so an unset id stays null instead of becoming 0, and getId or
     * getWebId can return null.
     */
    private Integer id;
    private Integer webId;
    private int nosilecId;                  // user, ki je zadolzen za nalog
    private String oznaka;                  // oznaka naloga
    private String naziv;                   // naziv
    private int delovniNalogId;             // id delovnega naloga
    private String datumZacetka;            // datum-cas zacetka opravila
    private String datumRok;                // datum rok
    private String datumZakljucek;          // datum-cas zakljucka
    private int stanjeId;                   // id-stanja
    /**
     * A wrapper like id, so getStatusId may return null when neither the constructor nor
     * setStatusId gave a value.
     */
    private Integer statusId;               // id od statusa
    private int priority;                   //Priority

    /**
     * Stored as a boolean but supplied as an integer flag by the constructor and setHasQuantity:
     * exactly 1 gives true, and any other value gives false.
     */
    private boolean hasQuantity;            // if quantity has specified!
    private int quantityType;               // type of quantity
    private String quantity;
    private int prioritetaId;               // id prioritete
    private int typeO;                      // what typ of task it is
    private String opomba;
    private String datumNastanka;           // created date
    private String datumPopravek;           // date of edit
    private String opravljeneUre;           // delo ki je opravljeno
    private String trajanje;                // trajanje
    private String stranka;                 // stranka za katero opravljamo
    private String updated;                 // last update

    // extra atributes ...
    private String opis;
    private String delovniNalogNaziv;       // naziv delovnega naloga
    private String prioritetaSifra;         // koda prioritete
    private String stanjeNaziv;             // naziv stanja
    private int delovniNalogWebID;          // webid delovnega naloga
    private boolean aliHeader;             // is header row
    private boolean selected;               // is selected
    private boolean signed;                 // is signed
    private PackageData packageData;

    public TaskData() {

    }

    /**
     * Fields without a matching parameter, such as stanjeId and the display fields, keep their
     * defaults here. For each argument a null skips the assignment, so int fields stay 0,
     * hasQuantity stays false, and String and Integer fields stay null; for the Integer fields
     * this gives the same result as assigning null.
     */
    public TaskData(Integer id, Integer webId, Integer nosilecId, String oznaka, String naziv, Integer delovniNalogId, String datumZacetka, String datumRok, String datumZakljucek, Integer statusId, Integer hasQuantity, Integer quantityType, String quantity, Integer prioritetaId, Integer typeO, String opomba, String datumNastanka, String datumPopravek, String opravljeneUre, String trajanje, String stranka, String updated) {
        if (id != null) this.id = id;
        if (webId != null) this.webId = webId;
        if (nosilecId != null) this.nosilecId = nosilecId;
        if (oznaka != null) this.oznaka = oznaka;
        if (naziv != null) this.naziv = naziv;
        if (delovniNalogId != null) this.delovniNalogId = delovniNalogId;
        if (datumZacetka != null) this.datumZacetka = datumZacetka;
        if (datumRok != null) this.datumRok = datumRok;
        if (datumZakljucek != null) this.datumZakljucek = datumZakljucek;
        if (statusId != null) this.statusId = statusId;
        // Example: hasQuantity 1 gives true, 0 or 2 gives false, and null leaves the default
        // false.
        if (hasQuantity != null) this.hasQuantity = hasQuantity == 1;
        if (quantityType != null) this.quantityType = quantityType;
        if (quantity != null) this.quantity = quantity;
        if (prioritetaId != null) this.prioritetaId = prioritetaId;
        if (typeO != null) this.typeO = typeO;
        if (opomba != null) this.opomba = opomba;
        if (datumNastanka != null) this.datumNastanka = datumNastanka;
        if (datumPopravek != null) this.datumPopravek = datumPopravek;
        if (opravljeneUre != null) this.opravljeneUre = opravljeneUre;
        if (trajanje != null) this.trajanje = trajanje;
        if (stranka != null) this.stranka = stranka;
        if (updated != null) this.updated = updated;
    }

    /**
     * Builds a row that carries only the header flag; every other field keeps its default, so the
     * getters return 0, false or null.
     */
    public TaskData(boolean aliHeader) {
        this.aliHeader = aliHeader;
    }

    // Getter methods
    public Integer getId() {
        return id;
    }

    public Integer getWebId() {
        return webId;
    }

    public int getNosilecId() {
        return nosilecId;
    }

    public String getOznaka() {
        return oznaka;
    }

    public String getName() {return naziv;}

    /**
     * Returns delovniNalogId, the value set by the constructor, setPackageId or the parcel.
     */
    public int getPackageId() {return delovniNalogId;}

    public String getDatumZacetka() {return datumZacetka;}

    public String getDateRok() {return  datumRok;}

    public String getDatumZakljucek() {return datumZakljucek;}

    /**
     * Not set by the long constructor, so it reads 0 until setStanjeId runs or a parcel restores
     * it.
     */
    public int getStanjeId() {return stanjeId;}

    public Integer getStatusId() {return statusId;}

    public int getPriority() {return priority;}

    public boolean hasQuantity() {return hasQuantity;}

    public  int getQuantityType() { return quantityType; }

    public String getQuantity() { return quantity; }

    public int getPrioritetaId() { return prioritetaId;}

    public int getTypeO() {return typeO;}

    public String getOpomba() { return opomba; }

    public String getDatumNastanka() { return datumNastanka;}

    public String getDatumPopravek() { return datumPopravek;}

    String getOpravljeneUre() {return opravljeneUre;}

    public String getTrajanje() {return trajanje;}

    public String getStranka() {return stranka;}

    public String getUpdated() {return updated;}

    public PackageData getPackageData() {return packageData;}

    // task type 2 is a service task
    public boolean isServiceTask() {return typeO == 2;}

    // getter and setter extra
    public String getOpis() {return opis;}
    public String getDelovninalogNaziv() {return delovniNalogNaziv;}
    public String getPrioritetaSifra() {return prioritetaSifra;}
    public String getStanjeNaziv() {return stanjeNaziv;}
    public int getDelovniNalogWebID() {return delovniNalogWebID;}
    /**
     * Package-private, so only classes in this package can see whether the row is a header.
     */
    boolean getAliHeader() {return aliHeader;}
    public boolean getSelected() {return selected;}
    public boolean isSign() {return signed;}

    /**
     * setId, setWebId and setStatusId take a primitive int, so they can set a value but can never
     * put the wrapper field back to null.
     */
    public void setId(int id) {this.id = id;}
    public void setWebId(int webId) {this.webId = webId;}
    public void setNaziv(String naziv) {this.naziv = naziv;}
    public void setStanjeId(int stanjeId) {this.stanjeId = stanjeId;}
    public void setStatusId(int statusId) {this.statusId = statusId;}
    public void setOpis(String opis) {this.opis = opis;}
    public void setDelovniNalogNaziv(String delovniNalogNaziv) {this.delovniNalogNaziv = delovniNalogNaziv;}
    public void setPrioritetaSifra(String prioritetaSifra) {this.prioritetaSifra = prioritetaSifra;}
    public void setStanjeNaziv(String stanjeNaziv) {this.stanjeNaziv = stanjeNaziv;}
    public void setDelovniNalogWebID(int delovniNalogWebID) {this.delovniNalogWebID = delovniNalogWebID;}
    public void setAliHeader(boolean aliHeader) {this.aliHeader = aliHeader;}
    public void setSelected(boolean selected) {this.selected = selected;}
    public void setSign(boolean signed) {this.signed = signed;}
    public void setPackageData(PackageData packageData) {this.packageData = packageData;}
    public void setType(int type) {this.typeO = type;}

    // Parcelable implementation
    public static final Creator<TaskData> CREATOR = new Creator<TaskData>() {
        // Rebuilds a task through the private Parcel constructor, which reads the values back in
        // the order writeToParcel wrote them.
        @Override
        public TaskData createFromParcel(Parcel in) {
            return new TaskData(in);
        }

        @Override
        public TaskData[] newArray(int size) {
            return new TaskData[size];
        }
    };

    /**
     * The read sequence mirrors writeToParcel field by field. Adding, removing or reordering a
     * field on only one side shifts every later read onto the wrong value.
     */
    private TaskData(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        webId = (Integer) in.readValue(Integer.class.getClassLoader());
        nosilecId = in.readInt();
        oznaka = in.readString();
        naziv = in.readString();
        delovniNalogId = in.readInt();
        datumZacetka = in.readString();
        datumRok = in.readString();
        datumZakljucek = in.readString();
        stanjeId = in.readInt();
        // Read as a nullable value, so id, webId and statusId keep a null written out.
        statusId = (Integer) in.readValue(Integer.class.getClassLoader());
        // hasQuantity travels as an int written as 1 or 0, so comparing with 1 restores it.
        hasQuantity = (in.readInt() == 1);
        quantityType = in.readInt();
        quantity = in.readString();
        prioritetaId = in.readInt();
        typeO = in.readInt();
        opomba = in.readString();
        datumNastanka = in.readString();
        datumPopravek = in.readString();
        opravljeneUre = in.readString();
        trajanje = in.readString();
        stranka = in.readString();
        updated = in.readString();
        opis = in.readString();
        delovniNalogNaziv = in.readString();
        prioritetaSifra = in.readString();
        stanjeNaziv = in.readString();
        delovniNalogWebID = in.readInt();
        // The three flags travel as single bytes; any non-zero byte reads back as true.
        aliHeader = in.readByte() != 0;
        selected = in.readByte() != 0;
        signed = in.readByte() != 0;
        // readParcelable uses the PackageData class loader to find its CREATOR; a null written by
        // writeParcelable reads back as null.
        packageData = in.readParcelable(PackageData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // writeValue writes a type tag before the value, so a null Integer is stored as null;
        // writeInt would have to unbox it and would throw NullPointerException.
        dest.writeValue(id);
        dest.writeValue(webId);
        dest.writeInt(nosilecId);
        dest.writeString(oznaka);
        dest.writeString(naziv);
        dest.writeInt(delovniNalogId);
        dest.writeString(datumZacetka);
        dest.writeString(datumRok);
        dest.writeString(datumZakljucek);
        dest.writeInt(stanjeId);
        dest.writeValue(statusId);
        dest.writeInt(hasQuantity ? 1 : 0);
        dest.writeInt(quantityType);
        dest.writeString(quantity);
        dest.writeInt(prioritetaId);
        dest.writeInt(typeO);
        dest.writeString(opomba);
        dest.writeString(datumNastanka);
        dest.writeString(datumPopravek);
        dest.writeString(opravljeneUre);
        dest.writeString(trajanje);
        dest.writeString(stranka);
        dest.writeString(updated);
        dest.writeString(opis);
        dest.writeString(delovniNalogNaziv);
        dest.writeString(prioritetaSifra);
        dest.writeString(stanjeNaziv);
        dest.writeInt(delovniNalogWebID);
        dest.writeByte((byte) (aliHeader ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (signed ? 1 : 0));
        // The flags argument is passed on, so the nested PackageData is written under the same
        // conditions as this object.
        dest.writeParcelable(packageData, i);
    }

    /**
     * These setters take Integer wrappers but store into int fields, so passing null throws
     * NullPointerException on unboxing.
     */
    public void setNosilec(Integer nosilec) {this.nosilecId = nosilec;}
    public void setTaskNumber(String taskNumber) {this.oznaka = taskNumber;}
    public void setPackageId(Integer packageId) {this.delovniNalogId = packageId;}
    public void setDateTimeStart(String dtStart) {this.datumZacetka = dtStart;}
    public void setDeadLineDate(String deadlineDate) {this.datumRok = deadlineDate;}
    public void setDateTimeFinish(String dtEnd) {this.datumZakljucek = dtEnd;}
    /**
     * Same rule as the constructor flag: 1 gives true, 0 gives false, and null throws
     * NullPointerException on unboxing.
     */
    public void setHasQuantity(Integer state) {this.hasQuantity = state == 1;}
    public void setQuantityType(Integer type) {this.quantityType = type;}
    public void setQuantity(String quantity) {this.quantity = quantity;}
    public void setPriorityId(Integer priorityId) {this.prioritetaId = priorityId;}
    public void setComment(String comment) {this.opomba = comment;}
    public void setCreationDate(String creationDate) {this.datumNastanka = creationDate;}
    public void setEditDate(String editDate) {this.datumPopravek = editDate;}
    public void setWorkingHours(String workingHours) {this.opravljeneUre = workingHours;}
    public void setDuration(String trajanje) {this.trajanje = trajanje;}
    public void setCustomer(String stranka) {this.stranka = stranka;}
    /**
     * The sync time is stored in updated and read back through getUpdated.
     */
    public void setSynTime(String synTime) {this.updated = synTime;}

    /**
     * Returns 0, declaring no special objects such as file descriptors in the parcel.
     */
    @Override
    public int describeContents() {return 0;}
}
