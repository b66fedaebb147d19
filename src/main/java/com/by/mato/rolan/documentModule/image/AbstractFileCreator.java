/*
 * Creates an empty file at a path chosen by subclasses, then hands it to the subclass's own
 * background step inside an asynchronous task. The varargs backgroundTask builds the path from
 * getRootName, getDirectoryName, getFileName and getExtension, creates the folders and the file,
 * and then calls the abstract backgroundTask(File). That call's return value becomes the task
 * result. Any exception is logged and gives a null result.
 */
package com.by.mato.rolan.documentModule.image;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;

import java.io.File;
import java.lang.ref.WeakReference;

public abstract class AbstractFileCreator<TListener,TParams,TProgress,TResult>
        extends AbstractAsyncTask<TListener, TParams, TProgress, TResult> {

    private static final String TAG = "AbstractFileCreator";
    /**
     * Held weakly so a running task does not keep the context alive, so getContext can return null
     * once the context is collected.
     */
    private final WeakReference<Context> contextReference;

    protected Context getContext(){
        return this.contextReference.get();
    }

    public AbstractFileCreator(String tag, Context context, TListener listener){
        super(tag, context.getContentResolver(), listener);
        this.contextReference = new WeakReference<>(context);
    }

    @Override
    protected TResult backgroundTask(TParams... ps) {
        final String methodName = "backgroundTask:";
        try{
            File directory;
            File file;
            // On API 24 and above the file goes to app-private storage as
            // filesDir/root/directory/name+extension. Below that it goes to the public Downloads
            // folder as Downloads/directory/name+extension, and getRootName is not used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File fileRoot = new File(getContext().getFilesDir(), getRootName());
                // mkdir creates only one level, so the root has to exist before the directory
                // inside it is made further down.
                fileRoot.mkdir();
                directory = new File(fileRoot, getDirectoryName());
                file = new File(directory, getFileName() + getExtension());
            } else{
                directory = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS + "/" + getDirectoryName());
                String tmp = directory + "/";
                file = new File(tmp, getFileName() + getExtension());
            }
            directory.mkdir();
            // createNewFile returns false instead of throwing when the file already exists, so an
            // existing file at that path is reused.
            file.createNewFile();
            return backgroundTask(file);
        } catch(Exception e){
            Context context = getContext();
            if (context != null) {
                ErrorLogHelper.reportError(
                        context.getContentResolver(), ErrorGroup.HELPERS, AbstractFileCreator.TAG, methodName,e);
            }
            return null;
        }
    }

    protected abstract TResult backgroundTask(File file);
    protected abstract String getFileName();
    protected abstract String getExtension();
    protected abstract String getRootName();
    protected abstract String getDirectoryName();
}
