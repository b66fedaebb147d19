/*
 * A Parcelable record for one daily task. It holds display text, schedule and clock times, a
 * comment, a status and optional linked activity, transporter, mechanical-report and task objects.
 * writeToParcel and the protected parcel constructor both walk the same fixed sequence of entries,
 * and CREATOR rebuilds an instance from that sequence. hasComment is derived from the comment text
 * and is not stored. Unlike the dashboard subclasses, this class keeps its own copy of the display
 * fields and does not extend AbstractDashboardDataObject.
 */
package com.by.mato.rolan.dashboard.model.dataObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.by.mato.rolan.listadapters.ActivityData;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.transporterReport.model.dataObjects.TransporterData;
import com.by.mato.rolan.standard.enums.TaskStatus;

public final class DailyTaskData implements Parcelable {

    //region Static Keys
    public static final String TASK_DATA = DailyTaskData.class.getCanonicalName() + ".DAILY_TASK_DATA";
    //endregion

    //region Private members
    private int id;
    /**
     * Stored as a primitive, but getType returns it boxed and setType accepts an Integer. Passing
     * null to setType throws a NullPointerException when it is unboxed.
     */
    private int type;
    private String title;
    private String textLineOne;
    private String textLineTwo;
    private String scheduleFrom;
    private String scheduleTo;
    private String clockInTime;
    private String clockOutTime;
    /**
     * Holds the comment text. hasComment() is true only when the text is non-null and
     * non-empty.
     */
    private String comment;
    /**
     * Boxed so an unset id stays null. It is the only field written with writeValue.
     */
    private Integer taskId;
    /**
     * hasPictures, hasDocuments and status are part of the parcel and keep their values after
     * unparcelling.
     */
    private boolean hasPictures;
    private boolean hasDocuments;
    private TaskStatus status;
    /**
     * Only set by the parcel constructor; it is read back from the parcel like the other nested
     * objects.
     */
    private ActivityData activity;
    private TransporterData transporter;
    private MechanicalReportData mechanicalReport;
    private TaskData task;
    //endregion


    //region Getters
    public int getId() {
        return id;
    }

    public Integer getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getTextLineOne() {
        return textLineOne;
    }

    public String getTextLineTwo() {
        return textLineTwo;
    }

    public String getScheduleFrom() {
        return scheduleFrom;
    }

    public String getScheduleTo() {
        return scheduleTo;
    }

    public String getClockInTime() {
        return clockInTime;
    }

    public String getClockOutTime() {
        return clockOutTime;
    }

    public String getComment() {
        return comment;
    }

    public Integer getTaskId() {
        return taskId;
    }

    /**
     * Autoboxes the primitive flag, so the result is never null.
     */
    public Boolean hasPictures() {
        return hasPictures;
    }

    public Boolean hasDocuments() {
        return hasDocuments;
    }

    /**
     * Computed on each call from the text. A null comment gives false, "" gives false and "ok"
     * gives true.
     */
    public Boolean hasComment() {
        return comment != null && comment.length() > 0;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public ActivityData getActivity() {
        return activity;
    }

    public TransporterData getTransporter() {
        return transporter;
    }

    public MechanicalReportData getMechanicalReport() {
        return mechanicalReport;
    }

    public TaskData getTask() {
        return task;
    }
    //endregion


    //region Setters
    public void setId(int id) {
        this.id = id;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTextLineOne(String textLineOne) {
        this.textLineOne = textLineOne;
    }

    public void setTextLineTwo(String textLineTwo) {
        this.textLineTwo = textLineTwo;
    }

    public void setScheduleFrom(String scheduleFrom) {
        this.scheduleFrom = scheduleFrom;
    }

    public void setScheduleTo(String scheduleTo) {
        this.scheduleTo = scheduleTo;
    }

    public void setClockInTime(String clockInTime) {
        this.clockInTime = clockInTime;
    }

    public void setClockOutTime(String clockOutTime) {
        this.clockOutTime = clockOutTime;
    }

    public void setHasPictures(boolean hasPictures) {
        this.hasPictures = hasPictures;
    }

    public void setHasDocuments(boolean hasDocuments) {
        this.hasDocuments = hasDocuments;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public void setStatus(TaskStatus status) {
        this.status = status;
    }

    public void setTransporterObject(TransporterData transporter) {
        this.transporter = transporter;
    }

    public void setMechanicalReportObject(MechanicalReportData mechanicalReport) {
        this.mechanicalReport = mechanicalReport;
    }

    public void setTask(TaskData task) {
        this.task = task;
    }
    //endregion


    //region Constructors
    public DailyTaskData() {

    }

    protected DailyTaskData(Parcel in) {
        id = in.readInt();
        // Read as a plain int, so the parcel never holds a null type. writeToParcel unboxes
        // getType() before writing it.
        type = in.readInt();
        title = in.readString();
        textLineOne = in.readString();
        textLineTwo = in.readString();
        scheduleFrom = in.readString();
        scheduleTo = in.readString();
        clockInTime = in.readString();
        clockOutTime = in.readString();
        comment = in.readString();
        // Written with writeValue, so a task id that was never set comes back as null.
        taskId = (Integer) in.readValue(Integer.class.getClassLoader());
        hasPictures = in.readByte() != 0;
        hasDocuments = in.readByte() != 0;
        // The status enum goes through Java serialization rather than as an int or name string, so
        // it must be read with readSerializable to match.
        status = (TaskStatus) in.readSerializable();
        // This ActivityData is the list-adapters class, which is a different class from the one
        // ActivityDashboardDataObject uses.
        activity = in.readParcelable(ActivityData.class.getClassLoader());
        transporter = in.readParcelable(TransporterData.class.getClassLoader());
        mechanicalReport = in.readParcelable(MechanicalReportData.class.getClassLoader());
        task = in.readParcelable(TaskData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Eighteen entries in a fixed order. A new field has to be added at the same position in both
     * this method and the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getId());
        // The auto-unboxing of getType() happens here. Because the field is a primitive, it cannot
        // be null at this point.
        dest.writeInt(getType());
        dest.writeString(getTitle());
        dest.writeString(getTextLineOne());
        dest.writeString(getTextLineTwo());
        dest.writeString(getScheduleFrom());
        dest.writeString(getScheduleTo());
        dest.writeString(getClockInTime());
        dest.writeString(getClockOutTime());
        dest.writeString(getComment());
        // writeValue records the value's type as well, which is what lets a null task id come back
        // as null.
        dest.writeValue(getTaskId());
        dest.writeByte((byte) (hasPictures ? 1 : 0));
        dest.writeByte((byte) (hasDocuments ? 1 : 0));
        dest.writeSerializable(getStatus());
        dest.writeParcelable(getActivity(), flags);
        dest.writeParcelable(getTransporter(), flags);
        dest.writeParcelable(getMechanicalReport(), flags);
        dest.writeParcelable(getTask(), flags);
    }
    //endregion


    //region Creator
    public static final Parcelable.Creator<DailyTaskData> CREATOR = new Parcelable.Creator<DailyTaskData>() {

        @Override
        public DailyTaskData createFromParcel(Parcel in) {
            return new DailyTaskData(in);
        }

        @Override
        public DailyTaskData[] newArray(int size) {
            return new DailyTaskData[size];
        }
    };
    //endregion
}
