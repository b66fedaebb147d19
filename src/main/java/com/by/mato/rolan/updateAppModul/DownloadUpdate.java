/*
 * Downloads an update APK over HTTP into an "apk" subdirectory of the app's private files
 * directory, reporting percentage progress to an OnDownloadListener. backgroundTask clears that
 * directory, creates an empty target file and streams the response body into it in 1 KB chunks. It
 * returns true only when the whole body was copied. Progress values published from the copy loop
 * reach the listener through onProgressUpdate, and postTask maps the Boolean result to onComplete
 * or onFail. The directory and file name are shared with InstallUpdate, which later reads the same
 * file.
 */
package com.by.mato.rolan.updateAppModul;

import android.content.Context;
import android.os.Build;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadUpdate extends AbstractAsyncTask<DownloadUpdate.OnDownloadListener, String, Integer, Boolean> {
    private static final String TAG = "DownloadUpdate";

    public static final String APK_DIRECTORY_NAME = "apk";

    /**
     * Held weakly so a running download does not keep the Context alive; getContext can therefore
     * return null once the Context is collected.
     */
    private final WeakReference<Context> contextReference;

    private Context getContext() {
        return contextReference.get();
    }

    public DownloadUpdate(Context context, DownloadUpdate.OnDownloadListener listener) {
        super(TAG, context.getContentResolver(), listener);
        contextReference = new WeakReference<>(context);
    }

    @Override
    protected Boolean backgroundTask(String[] params) {
        int count;
        File apkDirectory;
        File apkFile;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            apkDirectory = new File(getContext().getFilesDir(), APK_DIRECTORY_NAME);
            apkFile = new File(apkDirectory, InstallUpdate.APK_FILE_NAME);

            // Directory already exists: remove previously downloaded files
            if (!apkDirectory.mkdir()) {
                for (File file : apkDirectory.listFiles()) {
                    file.delete();
                }
            }

            // createNewFile returns false if the file still exists or cannot be created, and the
            // download is abandoned before any network work.
            if (!apkFile.createNewFile()) {
                return false;
            }

            // Before N the package installer reads the file directly, so it must be readable (not writable) by others
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // Setting the directory's execute bit for everyone lets another process walk into
                // it to reach the world-readable file.
                apkDirectory.setExecutable(true, false);
                apkFile.setReadable(true, false);
            }

            URL url = new URL("https://downloads.example/ePROAndro.apk");
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }

            // This is -1 when the server sends no length, and in that case the loop copies the
            // data without publishing any progress.
            int fileLength = connection.getContentLength();

            inputStream = connection.getInputStream();
            outputStream = new FileOutputStream(apkFile);

            byte data[] = new byte[1024];
            long total = 0;
            while ((count = inputStream.read(data)) != -1) {
                total += count;
                outputStream.write(data, 0, count);
                if (fileLength > 0) {
                    // total is a long, so total * 100 cannot overflow for large files; for
                    // example, 512000 of 1024000 bytes gives 51200000 / 1024000 = 50.
                    publishProgress((int) (total * 100 / fileLength));
                }
            }
        } catch (Exception e) {
            // Any failure in setup, connection or copying ends here with false; the error is
            // logged only if the Context is still reachable, and the finally block still closes
            // the streams.
            Context context = getContext();
            if (context != null)
                ErrorLogHelper.reportError(context.getContentResolver(), ErrorGroup.UPDATES, TAG, "doInBackground e1:", e);
            return false;
        } finally {
            // Errors while closing are logged but do not change the value already being returned,
            // so a completed copy still reports true.
            try {
                if (outputStream != null)
                    outputStream.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception e) {
                Context context = getContext();
                if (context != null)
                    ErrorLogHelper.reportError(context.getContentResolver(), ErrorGroup.UPDATES, TAG, "doInBackground e2:", e);
            }

            if (connection != null)
                connection.disconnect();
        }

        // Reached only after read returned -1, meaning the full body was written.
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        getListener().onProgressUpdate((int) values[0]);
    }

    @Override
    protected void postTask(Boolean result) {
        if (result == true)
            getListener().onComplete();
        else
            getListener().onFail();
    }

    public interface OnDownloadListener {
        void onProgressUpdate(int progress);

        void onComplete();

        void onFail();
    }
}
