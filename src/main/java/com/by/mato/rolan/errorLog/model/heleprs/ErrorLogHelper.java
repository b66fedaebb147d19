/*
 * Records application errors in the error log table through a content resolver and reads them
 * back. Both reportError overloads lead to a background Task on the thread pool executor. The Task
 * looks for a row with the same class and method name: if one exists it raises the counter and
 * updates that row, otherwise it inserts a new row with counter 1. notifyBugsnag first sends the
 * error to Bugsnag with a one-frame stack trace, then makes the same local report. countErrors,
 * getErrors and deleteAllErrors query or clear the same content URI, and the two readers report
 * their own query failures through reportError instead of throwing them.
 */
package com.by.mato.rolan.errorLog.model.heleprs;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.bugsnag.android.Bugsnag;
import com.bugsnag.android.BugsnagException;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.ErrorLog;
import com.by.mato.rolan.errorLog.model.dataObject.ErrorLogData;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.ArrayList;
import java.util.Date;

/**
 * Error log helper.
 */
public final class ErrorLogHelper extends AbstractHelper {

    /**
     * Used as the class name when this helper reports its own failures, and as the logcat tag
     * inside Task.
     */
    private static final String TAG = "ErrorLogHelper";

    /**
     * Report error.
     *
     * @param resolver        Content resolver.
     * @param errorGroup      Error group.
     * @param tag             Tag.
     * @param methodName      Method name.
     * @param exception Exception.
     */
    public static void reportError(ContentResolver resolver, ErrorGroup errorGroup
            , String tag, String methodName, Exception exception) {

        // Only the message is kept and the stack trace is dropped, so an exception whose
        // getMessage() returns null is stored with a null message.
        reportError(resolver, errorGroup, tag, methodName, exception.getMessage());
    }

    /**
     * Notify Bugsnag and report error.
     *
     * @param resolver        Content resolver.
     * @param errorGroup      Error group.
     * @param tag             Tag.
     * @param methodName      Method name.
     * @param erroMessage Error message.
     */
    public static void notifyBugsnag(ContentResolver resolver, ErrorGroup errorGroup
            , String tag, String methodName, String erroMessage) {

        StackTraceElement[] stackTrace = new StackTraceElement[]{
                new StackTraceElement(tag, methodName, "", 0)
        };

        // The error class is the tag and method name joined by a dot, so tag "MainActivity" and
        // method "onCreate" give "MainActivity.onCreate".
        Bugsnag.notify(new BugsnagException(tag + "." + methodName, erroMessage, stackTrace));

        // The local record is queued after the Bugsnag call and does not depend on its outcome.
        reportError(resolver, errorGroup, tag, methodName, erroMessage);
    }

    /**
     * Report error.
     *
     * @param resolver        Content resolver.
     * @param errorGroup      Error group.
     * @param tag             Tag.
     * @param methodName      Method name.
     * @param errorMessage Error message.
     */
    public static void reportError(ContentResolver resolver, ErrorGroup errorGroup
            , String tag, String methodName, String errorMessage) {
        // Returns at once while the write happens later. The thread pool lets several tasks run in
        // parallel, which is why Task locks around its read-modify-write.
        new Task(resolver, tag, errorGroup, methodName, errorMessage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Count error log records.
     *
     * @param resolver Content resolver.
     * @return Error log records count.
     */
    public static int countErrors(ContentResolver resolver) {
        // Stays 0 when the cursor is null or the query fails, so callers cannot tell an empty
        // table from a failed count.
        int counter = 0;
        Cursor cursor = null;
        try {
            /*Query errors*/
            String[] projection = new String[] {"id"};

            // Only the id column is requested because only the row count is used.
            cursor = resolver.query(StandardContentProvider.CONTENT_URI_ERROR_LOG
                    , projection, null, null, null);

            if (cursor != null) {
                counter = cursor.getCount();
            }
        }
        catch (Exception e) {
            // A failure here queues a new asynchronous report under the NOTIFICATION group and is
            // not rethrown.
            ErrorLogHelper.reportError(resolver, ErrorGroup.NOTIFICATION, TAG, "countErrors"
                    , e.getMessage());
        }
        finally {
            // The cursor is handed to closeCursor on every path, including when the query failed
            // and it is still null.
            closeCursor(cursor);
        }

        return counter;
    }

    /**
     * Delete all errors in table.
     *
     * @param resolver Content resolver.
     */
    public static void deleteAllErrors(ContentResolver resolver) {
        resolver.delete(StandardContentProvider.CONTENT_URI_ERROR_LOG, null, null);
    }

    /**
     * Get all errors.
     *
     * @param resolver Content resolver.
     * @return Error list.
     */
    public static ArrayList<ErrorLogData> getErrors(ContentResolver resolver) {
        ArrayList<ErrorLogData> errors = new ArrayList<>();
        Cursor cursor = null;
        try {
            /*Query errors*/
            String[] projection = ErrorLog.getProjection();
            // Sorting is on the stored text of the exception time, newest first by that text.
            String sortOrder = ErrorLog.EXCEPTION_TIME + " DESC";

            cursor = resolver.query(StandardContentProvider.CONTENT_URI_ERROR_LOG
                    , projection, null, null, sortOrder);

            // moveToFirst is false for an empty result, so an empty list is returned without
            // entering the loop.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // If a row fails to convert, getErrorData returns null and that null goes into
                    // the list.
                    errors.add(getErrorData(resolver, cursor));
                } while (cursor.moveToNext());
            }
        }
        catch (Exception exception) {
            // Rows read before the failure stay in the returned list.
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getErrors", exception);
        }
        finally {
            closeCursor(cursor);
        }

        return errors;
    }

    /**
     * Get error log data from cursor.
     *
     * @param resolver Content resolver.
     * @param cursor Cursor with database.
     * @return Error log data.
     */
    private static ErrorLogData getErrorData(ContentResolver resolver, Cursor cursor) {
        try {
            ErrorLogData errorLogData = new ErrorLogData();

            // The id is read without a null check because the table declares it NOT NULL PRIMARY
            // KEY.
            errorLogData.setId(cursor.getInt(cursor.getColumnIndex("id")));
            // Each nullable column is checked with isNull first, so SQL NULL becomes Java null.
            // For the counter this keeps a NULL apart from a real 0, which getInt alone would
            // return for both.
            errorLogData.setExceptionTime(!cursor.isNull(cursor.getColumnIndex(ErrorLog.EXCEPTION_TIME))
                    ? cursor.getString(cursor.getColumnIndex(ErrorLog.EXCEPTION_TIME)) : null);
            errorLogData.setErrorGroup(!cursor.isNull(cursor.getColumnIndex(ErrorLog.ERROR_GROUP))
                    ? cursor.getString(cursor.getColumnIndex(ErrorLog.ERROR_GROUP)) : null);
            errorLogData.setClassName(!cursor.isNull(cursor.getColumnIndex(ErrorLog.CLASS_NAME))
                    ? cursor.getString(cursor.getColumnIndex(ErrorLog.CLASS_NAME)) : null);
            errorLogData.setMethodName(!cursor.isNull(cursor.getColumnIndex(ErrorLog.METHOD_NAME))
                    ? cursor.getString(cursor.getColumnIndex(ErrorLog.METHOD_NAME)) : null);
            errorLogData.setErrorMessage(!cursor.isNull(cursor.getColumnIndex(ErrorLog.ERROR_MESSAGE))
                    ? cursor.getString(cursor.getColumnIndex(ErrorLog.ERROR_MESSAGE)) : null);
            errorLogData.setCounter(!cursor.isNull(cursor.getColumnIndex(ErrorLog.COUNTER))
                    ? Integer.valueOf(cursor.getInt(cursor.getColumnIndex(ErrorLog.COUNTER))) : null);

            return errorLogData;
        }
        catch (Exception exception) {
            // On any read error the caller receives null for this row.
            ErrorLogHelper.reportError(resolver, ErrorGroup.HELPERS, TAG, "getErrorData", exception);
        }
        return null;
    }

    public static void inform(String tag, String methodName, String message) { }

    private static class Task extends AbstractAsyncTask<AbstractAsyncTask.OnCompleteListener<Boolean>, Void, Void, Void> {
        /**
         * The time is taken when the Task is built on the reporting thread, not when the
         * background work runs.
         */
        private final Date eventDate = new Date(System.currentTimeMillis());
        private Date getEventDate() {
            return eventDate;
        }
        private final ErrorGroup errorGroup;
        private ErrorGroup getErrorGroup() {
            return errorGroup;
        }
        private final String methodName;
        private String getMethodName() {
            return methodName;
        }
        private final String errorMessage;
        private String getErrorMessage() {
            return errorMessage;
        }

        /**
         * Constructor.
         *
         * @param resolver      Content resolver.
         * @param tag           Tag.
         * @param errorGroup    Error group.
         * @param methodName    Method name.
         * @param errorMessage  Error message.
         */
        public Task(ContentResolver resolver, String tag, ErrorGroup errorGroup, String methodName
                , String errorMessage) {
            // The tag and resolver are handed to the base class and read back later through
            // getTag() and getContentResolver().
            super(tag, resolver, null);
            this.errorGroup = errorGroup;
            this.methodName = methodName;
            this.errorMessage = errorMessage;
        }

        /**
         * Background task.
         *
         * @return Result.
         */
        @Override
        protected Void backgroundTask(Void[] objects) {

            /*Open cursor*/
            Cursor cursor = null;

            try {
                /*Fill values*/
                ContentValues values = new ContentValues();
                // The values are filled before the lock, so only the lookup and write are
                // serialized.
                values.put(ErrorLog.EXCEPTION_TIME, DateTools.formatDateForSave(getEventDate()));
                // The group is stored as its display text, for example "Async Task", not as its
                // number.
                values.put(ErrorLog.ERROR_GROUP, getErrorGroup().getText());
                values.put(ErrorLog.CLASS_NAME, getTag());
                values.put(ErrorLog.METHOD_NAME, getMethodName());
                values.put(ErrorLog.ERROR_MESSAGE, getErrorMessage());

                // Locking on the Task class serializes the lookup and write across all tasks in
                // the process. Without it, two parallel reports for a row with counter 3 could
                // both read 3 and store 4 instead of 5, or both insert a first row.
                synchronized (Task.class) {
                /*Query Error Log table*/
                cursor = getContentResolver().query(StandardContentProvider.CONTENT_URI_ERROR_LOG
                        , new String[] {"id", ErrorLog.COUNTER}
                        , ErrorLog.CLASS_NAME + "=? AND " + ErrorLog.METHOD_NAME + "=?"
                        , new String[] {getTag(), getMethodName()}, null);

                /*Add or update counter*/
                if (cursor != null && cursor.moveToFirst()) {
                    // For example, a stored counter of 4 becomes 5. The row is matched only by
                    // class and method, so the update also replaces its time, group and message
                    // with the latest report.
                    values.put(ErrorLog.COUNTER, cursor.getInt(cursor.getColumnIndex(ErrorLog.COUNTER)) + 1);
                    ErrorLogHelper.updateRowById(getContentResolver(), StandardContentProvider.CONTENT_URI_ERROR_LOG
                            , ErrorGroup.ASYNC_TASK, values, cursor.getInt(cursor.getColumnIndex("id")));
                }
                else {
                    // This is the first occurrence of this class and method pair.
                    values.put(ErrorLog.COUNTER, 1);
                    ErrorLogHelper.insertRow(getContentResolver(), StandardContentProvider.CONTENT_URI_ERROR_LOG
                            , ErrorGroup.ASYNC_TASK, values);
                }
                }

                // Reached only after the database write has not thrown.
                Log.e(ErrorLogHelper.TAG, getTag() + "/" + getMethodName() + "/" + getErrorMessage());
            }
            catch (Exception exception) {
                // Failures are only logged and not sent back through reportError, so a failing
                // write does not queue further tasks.
                Log.e(ErrorLogHelper.TAG, "backgroundTask: " + exception.getMessage());
            }
            finally {
                // The cursor is closed only here, after the lock has been released.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }

        /**
         * Post task.
         *
         * @param result Result.
         */
        @Override
        protected void postTask(Void result) { }
    }
}
