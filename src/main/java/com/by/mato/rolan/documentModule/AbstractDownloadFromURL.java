/*
 * Downloads a file record's URL to a local file as an async task and tells a listener about
 * progress, success or failure. backgroundTask builds the target path from the subclass's
 * directory name, the record's task id (from Android N on) and the record's name. It checks that
 * the path stays inside that directory, then calls downloadFile. downloadFile streams the HTTPS
 * response to disk and publishes the running file size after each chunk. On success it stores the
 * path on the record and calls the subclass's setAsDownloaded; postTask then calls
 * onDownloadComplete, and a false or null result ends in onDownloadFail.
 */
package com.by.mato.rolan.documentModule;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.by.mato.rolan.documentModule.document.model.dataObject.DocumetData;
import com.by.mato.rolan.documentModule.image.model.dataObject.ImageData;
import com.by.mato.rolan.documentModule.model.dataObject.AbstractFileDataObject;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public abstract class AbstractDownloadFromURL<TFileData extends AbstractFileDataObject> extends AbstractAsyncTask<AbstractDownloadFromURL.OnDownloadListener, String, Long, Boolean> {
    /**
     * Callbacks for a download's progress and outcome; onProgressUpdate receives the number of
     * bytes written to the file so far.
     */
    public interface OnDownloadListener
    {
        void onProgressUpdate(Long newProgress);
        void onDownloadComplete(AbstractFileDataObject result);
        void onDownloadFail();
    }


    private Context getContext()
    {
        return contextReference.get();
    }

    private final static int BUFFER_SIZE = 4096;

    /**
     * Held weakly so the task does not keep the context alive; getContext returns null once the
     * context has been collected.
     */
    private final WeakReference<Context> contextReference;
    private final TFileData tFileData;
    public TFileData getFileData()
    {
        return tFileData;
    }

    protected abstract void setAsDownloaded(String path);
    protected abstract String getDirectoryName();


    /**
     * The content resolver is read from the context right away, so the context must be non-null
     * here even though it is held weakly afterwards.
     */
    public AbstractDownloadFromURL(String tag, Context context, TFileData fileData, OnDownloadListener listener)
    {
        super(tag, context.getContentResolver(), listener);

        this.contextReference = new WeakReference<>(context);
        this.tFileData = fileData;
    }

    @Override
    protected Boolean backgroundTask(String... parameters)
    {
        try
        {
            File directory = null;
            File file = null;

            // From Android N on files go to app-private storage, before that to the public Downloads folder
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                File publicDirectory = new File(getContext().getFilesDir(), getDirectoryName());
                publicDirectory.mkdir();

                // On N and later each task id gets its own subfolder, so records with the same
                // name from different tasks land in different folders.
                directory = new File(publicDirectory, String.valueOf(getFileData().getTaskId()));

                if(getFileData() instanceof DocumetData)
                {
                    file = new File(directory, getFileData().getName());
                }

                if(getFileData() instanceof ImageData)
                {
                    file = new File(directory, getFileData().getName());
                }
            }
            else
            {
                // Before N every file goes straight into Downloads/<directory name>, with no
                // per-task subfolder.
                directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + getDirectoryName());

                if(getFileData() instanceof DocumetData)
                {
                    file = new File(directory + "/", getFileData().getName());
                }

                if(getFileData() instanceof ImageData)
                {
                    file = new File(directory + "/", getFileData().getName());
                }
            }

            directory.mkdir();
            // A record that is neither DocumetData nor ImageData leaves file null, so the method
            // falls through to return null, which postTask reports as a failure.
            if (file != null)
            {
                // Names that resolve outside the target folder, such as ones with ../ segments,
                // end the task with false before any file is created.
                if (!isInsideDirectory(directory, file))
                {
                    return false;
                }

                file.createNewFile();

                return downloadFile(getFileData().getUrl(), file);
            }
        }
        catch (Exception exception)
        {
            Context context = getContext();
            if (context != null)
                ErrorLogHelper.reportError(context.getContentResolver(),ErrorGroup.HELPERS, getTag(),"backgroundTask:", exception);
        }

        return null;
    }

    /**
     * Compares canonical paths, with a separator appended to the directory. For directory
     * /x/documents/7, a.pdf gives /x/documents/7/a.pdf and passes, while ../8/a.pdf gives
     * /x/documents/8/a.pdf and fails. The trailing separator stops /x/documents/70/a.pdf from
     * matching /x/documents/7.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException
    {
        String directoryPath = directory.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(directoryPath);
    }

    private static void closeQuietly(Closeable closeable)
    {
        if (closeable == null)
            return;
        try
        {
            closeable.close();
        }
        catch (IOException ignored)
        {
        }
    }

    private Boolean downloadFile(String url, File file)
    {
        HttpURLConnection connection = null;
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        try
        {
            URL userUrl = new URL(url);
            // A plain HTTP URL makes this cast throw, and the catch below turns that into a false
            // result, so only HTTPS URLs are downloaded.
            connection = (HttpsURLConnection)userUrl.openConnection();
            connection.connect();

            // A non-200 status, or a missing (-1) or zero content length, counts as failure, so
            // responses that send no length are never saved.
            if (connection.getResponseCode() != HttpsURLConnection.HTTP_OK || connection.getContentLength() <= 0)
            {
                return false;
            }

            outputStream = new FileOutputStream(file);
            inputStream = connection.getInputStream();

            int bytesRead = -1;
            byte[] buffer = new byte[BUFFER_SIZE];
            while ((bytesRead = inputStream.read(buffer)) != -1)
            {
                outputStream.write(buffer, 0, bytesRead);
                // Publishes the file's size after each chunk, which is the running total written:
                // for example 4096, then 8192 when the buffer is filled twice.
                publishProgress(file.length());
            }

            // The streams are closed before the path is recorded so the file is complete; the
            // second close in the finally block then does nothing.
            inputStream.close();
            outputStream.close();

            // The path is set on the record before setAsDownloaded and before postTask hands the
            // record to onDownloadComplete, so both see it.
            getFileData().setPath(file.getPath());
            setAsDownloaded(file.getPath());

            return true;
        }
        catch (Exception exception)
        {
            Context context = getContext();
            if (context != null)
                ErrorLogHelper.reportError(context.getContentResolver(),ErrorGroup.HELPERS, getTag(),"downloadFile:", exception);
        }
        finally
        {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            if (connection != null)
                connection.disconnect();
        }
        // Reached only after an exception, because every other path returns inside the try.
        return false;
    }

    @Override
    protected void onProgressUpdate(Long... values)
    {
        getListener().onProgressUpdate(values[0]);
    }

    @Override
    protected void postTask(Boolean result)
    {
        // Boolean.TRUE.equals treats a null result from backgroundTask as a failure instead of
        // unboxing it.
        if(Boolean.TRUE.equals(result))
        {
            getListener().onDownloadComplete(getFileData());
        }
        else
        {
            getListener().onDownloadFail();
        }
    }

}
