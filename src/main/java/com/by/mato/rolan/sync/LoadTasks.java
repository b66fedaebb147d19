/*
 * Loads time-clock activities on a background thread and hands the resulting ClockData list to an
 * optional listener. Without a date it builds the clocking list: it loads the activities, makes
 * sure a default activity exists or removes unused ones, then merges rows so each task-and-name
 * pair appears once. With a date it only loads that day's activities for the calendar.
 * populateList is the shared row mapper and closes the cursor it is given; errors go to the error
 * log, and a partial or empty list is returned rather than thrown.
 */
package com.by.mato.rolan.sync;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;

import com.by.mato.rolan.clockInModule.enums.ClockStatus;
import com.by.mato.rolan.clockInModule.helpers.ActivityHelper;
import com.by.mato.rolan.dataObjects.ProjectData;
import com.by.mato.rolan.documentModule.document.model.helpers.DocumentHelper;
import com.by.mato.rolan.documentModule.image.model.helpers.ImageHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.helpers.PackageHelper;
import com.by.mato.rolan.helpers.ProjectHelper;
import com.by.mato.rolan.helpers.TaskHelper;
import com.by.mato.rolan.listadapters.ClockData;
import com.by.mato.rolan.listadapters.PackageData;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.planningModule.enums.TaskType;
import com.by.mato.rolan.standard.enums.TaskStatus;
import com.by.mato.rolan.standard.model.helpers.QuantityTypeHelper;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The Boolean arguments are ignored, no progress is published, and the result is the ClockData
 * list.
 */
public class LoadTasks extends AsyncTask<Boolean, Void, ArrayList<ClockData>> {
    /**
     * Used as the class name in the error log entries written here.
     */
    private static final String TAG = "LoadActivityList";

    private final ContentResolver contentResolver;
    private ContentResolver getContentResolver() {
        return contentResolver;
    }

    /**
     * Stays null when the constructor gets no listener; onPostExecute then drops the result.
     */
    private OnCompleteListener listener;
    private OnCompleteListener getListener() {
        return listener;
    }
    public interface OnCompleteListener {
        void onComplete(ArrayList<ClockData> clocks);
    }

    /**
     * Chooses the mode in doInBackground: null builds the clocking list, non-null loads the
     * calendar rows for that date.
     */
    private Date date;
    private Date getDate() {
        return date;
    }

    /**
     * No date and no listener, so an executed task's result reaches no one; loadTasksList is
     * public and can also be called directly, outside the background thread.
     */
    public LoadTasks(ContentResolver contentResolver) {
        this(contentResolver, null, null);
    }

    public LoadTasks(ContentResolver contentResolver,
                     Date date,
                     OnCompleteListener listener) {
        this.contentResolver = contentResolver;
        if (listener != null) {
            this.listener = listener;
        }
        if (date != null) {
            this.date = date;
        }
    }

    @Override
    protected ArrayList<ClockData> doInBackground(Boolean... aBoolean) {
        if (getDate() == null) {
            return loadTasksList();
        } else {
            return loadActivitiesCalendar();
        }
    }

    @Override
    protected void onPostExecute(ArrayList<ClockData> clocks) {
        // Runs on the main thread; without a listener the list is discarded.
        if (getListener() != null) {
            getListener().onComplete(clocks);
        }
    }

    /**
     * Keeps the default activity in step before merging: an empty list gets a default activity
     * inserted, and a list with more than one entry has unused default activities deleted. In both
     * cases the list is reloaded, so the merge sees the database's new state; a single entry is
     * left as it is.
     */
    public ArrayList<ClockData> loadTasksList() {
        ArrayList<ClockData> clockDataList = loadActivitiesForClocking();
        ArrayList<ClockData> finalClockDataList = new ArrayList<>();

        if (clockDataList.isEmpty()) {
            ActivityHelper.insertDefaultActivity(getContentResolver());
            clockDataList = loadActivitiesForClocking();
        } else if (clockDataList.size() > 1) {
            ActivityHelper.deleteUnusedDefaultActivity(getContentResolver());
            clockDataList = loadActivitiesForClocking();
        }

        // Merges rows that share task id and name into one entry. Every entry with the same key is
        // compared by the rules below, and the item is appended only if no entry has its key.
        for (ClockData item : clockDataList) {
            if (finalClockDataList.isEmpty()) {
                finalClockDataList.add(item);
            } else {
                for (int i = 0; i < finalClockDataList.size(); i++) {
                    if (finalClockDataList.get(i).getTaskId() == item.getTaskId() && finalClockDataList.get(i).getName().equals(item.getName())) {
                        // An entry that is already clocked in is never replaced.
                        if (finalClockDataList.get(i).getClockStatus() == ClockStatus.CLOCK_IN.getValue()) {
                            break;
                        } else if (finalClockDataList.get(i).getClockInTime() == null) {
                            if (item.getClockStatus() == ClockStatus.CLOCK_IN.getValue()
                                    || (item.getClockInTime() != null && item.getClockOutTime() != null)) {
                                finalClockDataList.set(i, item);
                            }
                        } else {
                            // An entry with a clock-in time gives way to a clocked-in row, or else
                            // to a row whose clock-out time is strictly later.
                            if (item.getClockStatus() == ClockStatus.CLOCK_IN.getValue()) {
                                finalClockDataList.set(i, item);
                            } else {
                                Date clockOutFinal = DateTools.parseDate("yyyy-MM-dd HH:mm:ss", finalClockDataList.get(i).getClockOutTime());
                                Date clockOutItem = DateTools.parseDate("yyyy-MM-dd HH:mm:ss", item.getClockOutTime());
                                // If either time is missing or fails to parse in the yyyy-MM-dd
                                // HH:mm:ss format, the entry stays. Example: on the same day, an
                                // existing out-time of 10:00:00 and an item out-time of 12:30:00
                                // replace the entry; equal times keep it.
                                if (clockOutFinal != null && clockOutItem != null && clockOutFinal.before(clockOutItem)) {
                                    finalClockDataList.set(i, item);
                                }
                            }
                        }
                    } else if (i == finalClockDataList.size() - 1) {
                        boolean itemNotExist = true;
                        for (ClockData temp : finalClockDataList) {
                            if (temp.getTaskId() == item.getTaskId() && temp.getName().equals(item.getName())) {
                                itemNotExist = false;
                                break;
                            }
                        }
                        if (itemNotExist) {
                            finalClockDataList.add(item);
                        }
                        break;
                    }
                }
            }
        }
        return finalClockDataList;
    }

    /**
     * Loads the raw rows and enriches them: the type is SERVICE_TASK when the task id is in the
     * service-task map and BASIC_TASK otherwise, and each item's TaskData is replaced with one
     * holding the status fetched for just these task ids. On any exception the error is logged and
     * the list built so far, possibly empty, is returned.
     */
    private ArrayList<ClockData> loadActivitiesForClocking() {
        ArrayList<ClockData> clockDataList = new ArrayList<>();
        try {
            final HashMap<Integer, Integer> serviceTasks = TaskHelper.getServiceTasks(getContentResolver());
            Cursor cursor = ActivityHelper.getActivitiesForClocking(getContentResolver());
            clockDataList = populateList(cursor);

            // Task ids are turned into strings, in list order, as arguments for the status lookup.
            String[] taskIds = new String[clockDataList.size()];
            for (int i = 0; i < clockDataList.size(); i++) {
                taskIds[i] = String.valueOf(clockDataList.get(i).getTaskId());
            }

            final HashMap<Integer, Integer> temp = TaskHelper.getStatuses(getContentResolver(), taskIds);

            for (ClockData item : clockDataList) {
                item.setType(serviceTasks.containsKey(item.getTaskId()) ?
                        TaskType.SERVICE_TASK.getValue() :
                        TaskType.BASIC_TASK.getValue()
                );
                TaskData task = new TaskData();
                // HashMap.get returns null when the task id has no status entry.
                task.setStatusId(temp.get(item.getTaskId()));
                item.setTask(task);
            }

        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.ASYNC_TASK, TAG, "loadActivitiesForClocking", e);
        }
        return clockDataList;
    }

    /**
     * Calendar mode maps the date's rows without the merge, type or status steps of the clocking
     * list.
     */
    private ArrayList<ClockData> loadActivitiesCalendar() {
        Cursor cursor = ActivityHelper.getActivitiesByDate(getContentResolver(), getDate());
        return populateList(cursor);
    }

    /**
     * Maps every row of the cursor to a ClockData and closes a non-null cursor on every path,
     * including when mapping throws.
     */
    private ArrayList<ClockData> populateList(Cursor cursor) {
        ArrayList<ClockData> clockDataList = new ArrayList<>();
        try {
            // The document, image and status maps are loaded once per call and looked up per row
            // by task_id; the package, project and unit lookups below still query once per row.
            final HashMap<Integer, Integer> documents = DocumentHelper.getDocuments(getContentResolver());
            final HashMap<Integer, Integer> images = ImageHelper.getImages(getContentResolver());
            final HashMap<Integer, Integer> temp = TaskHelper.getAllStatuses(getContentResolver());

            // A null or empty cursor gives an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                ProjectData project;
                do {
                    PackageData packageData = PackageHelper.getPackageById(getContentResolver(),
                            cursor.getInt(cursor.getColumnIndex("package_id"))
                    );
                    if (packageData != null) {
                        project = ProjectHelper.getProjectById(getContentResolver(), packageData.getProjektId());
                    } else {
                        project = null;
                    }

                    String measurementUnit = QuantityTypeHelper.getQuantityUnitById(getContentResolver(),
                            cursor.getInt(cursor.getColumnIndex("quantity_type")));

                    TaskData task = new TaskData();
                    task.setStatusId(temp.get(cursor.getInt(cursor.getColumnIndex("task_id"))));


                    // Nullable integer columns become null rather than 0, except clock_status,
                    // which falls back to TaskStatus.DAILY's value, and default_activity, which
                    // falls back to 0; the project and package names are null when that record is
                    // not found.
                    ClockData item = new ClockData(
                            !cursor.isNull(cursor.getColumnIndex("id")) ?
                                    cursor.getInt(cursor.getColumnIndex("id")) :
                                    null,
                            !cursor.isNull(cursor.getColumnIndex("web_id")) ?
                                    cursor.getInt(cursor.getColumnIndex("web_id")) :
                                    null,
                            cursor.getString(cursor.getColumnIndex("name")),
                            !cursor.isNull(cursor.getColumnIndex("qr_number")) ?
                                    cursor.getInt(cursor.getColumnIndex("qr_number")) :
                                    null,
                            cursor.getString(cursor.getColumnIndex("schedule_from")),
                            cursor.getString(cursor.getColumnIndex("schedule_to")),
                            !cursor.isNull(cursor.getColumnIndex("has_quantity")) ?
                                    cursor.getInt(cursor.getColumnIndex("has_quantity")) :
                                    null,
                            measurementUnit,
                            images.containsKey(cursor.getInt(cursor.getColumnIndex("task_id"))),
                            documents.containsKey(cursor.getInt(cursor.getColumnIndex("task_id"))),
                            cursor.getString(cursor.getColumnIndex("comment")),
                            !cursor.isNull(cursor.getColumnIndex("clock_status")) ?
                                    cursor.getInt(cursor.getColumnIndex("clock_status")) :
                                    TaskStatus.DAILY.getValue(),
                            cursor.getString(cursor.getColumnIndex("clock_in_time")),
                            cursor.getString(cursor.getColumnIndex("clock_out_time")),
                            project != null ? project.getNaziv() : null,
                            packageData != null ? packageData.getOpis() : null,
                            !cursor.isNull(cursor.getColumnIndex("task_id")) ?
                                    cursor.getInt(cursor.getColumnIndex("task_id")) :
                                    null,
                            !cursor.isNull(cursor.getColumnIndex("default_activity")) ?
                                    cursor.getInt(cursor.getColumnIndex("default_activity")) :
                                    0,
                            task);
                    clockDataList.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failing row stops the loop, but the rows mapped before it are still returned.
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.ASYNC_TASK, TAG, "populateList", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return clockDataList;
    }
}
