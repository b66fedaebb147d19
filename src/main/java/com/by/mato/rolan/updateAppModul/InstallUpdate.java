/*
 * Launches the system package installer for the APK that DownloadUpdate saved, using the same
 * directory and file-name constants. Before the installer starts, a background Task records
 * UPDATE_IN_PROGRESS through ApplicationHelper. The installer activity opens only if that call
 * returns a positive count; otherwise, and when the file is missing, a toast is shown instead. The
 * class has a private constructor and is used through its static method. On Android N and later it
 * builds a content URI with getUriForFile from its file-provider base.
 */
package com.by.mato.rolan.updateAppModul;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.by.mato.rolan.R;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.registrationModule.model.helpers.ApplicationHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.standard.providers.StandardFileProvider;
import com.by.mato.rolan.updateAppModul.enums.UpdateStatus;

import java.io.File;
import java.lang.ref.WeakReference;

public final class InstallUpdate extends StandardFileProvider {
    private static final String TAG = "InstallUpdate";

    public static final String APK_FILE_TYPE = "application/vnd.android.package-archive";
    public static final String APK_FILE_NAME = "ePROAndro.apk";

    private InstallUpdate() {
        super();
    }

    public static void installUpdate(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File apkFile;

            File apkFileDirectory = new File(context.getFilesDir(), DownloadUpdate.APK_DIRECTORY_NAME);
            apkFile = new File(apkFileDirectory, APK_FILE_NAME);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setDataAndType(getUriForFile(context, "com.by.rolan.epro.filepovider", apkFile), APK_FILE_TYPE);
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), APK_FILE_TYPE);
            }

            // The intent is prepared before this check, but it is used only if the file exists.
            if (apkFile.exists()) {
                // NEW_TASK lets the installer start even when the context is not an Activity, and
                // the read grant lets the installer open the content URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // The thread-pool executor keeps this task from waiting behind other tasks queued
                // on the default serial executor.
                new Task(context, new Task.OnCompleteListener() {
                    @Override
                    public void onSave() {
                        context.startActivity(intent);
                    }

                    @Override
                    public void onFail() {
                        Toast.makeText(context, context.getResources().getString(R.string.install_update_no_restart_app), Toast.LENGTH_SHORT).show();
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.install_update_no_apk_file_exist), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception, for example from building the URI, is only logged, and the user sees
            // no message.
            ErrorLogHelper.reportError(context.getContentResolver(), ErrorGroup.UPDATES, TAG, "installUpdate", e);
        }
    }

    public static class Task
            extends AbstractAsyncTask<Task.OnCompleteListener, Void, Void, Boolean> {
        private static final String TAG = "Task";

        private final WeakReference<Context> weakReference;

        public Context getContext() {
            return weakReference.get();
        }

        public Task(Context context, OnCompleteListener listener) {
            super(TAG, context.getContentResolver(), listener);
            this.weakReference = new WeakReference<>(context);
        }

        @Override
        protected Boolean backgroundTask(Void[] params) {
            try {
                // Returns true only for a non-null, positive result; null, zero, a negative value
                // or an exception all lead to false and the onFail toast.
                Integer result = ApplicationHelper.changeUpdateStatus(getContentResolver(), UpdateStatus.UPDATE_IN_PROGRESS);
                if (result != null && result > 0) {
                    return true;
                }
            } catch (Exception e) {
                ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "backgroundTask", e);
            }

            return false;
        }

        @Override
        protected void postTask(Boolean result) {
            if (result)
                getListener().onSave();
            else
                getListener().onFail();
        }

        public interface OnCompleteListener {
            void onSave();

            void onFail();
        }
    }
}
