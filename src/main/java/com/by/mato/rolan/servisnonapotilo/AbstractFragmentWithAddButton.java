/*
 * Base fragment for task item lists that show an add button. The TaskData argument read in
 * onAttach decides whether loadItemList runs, whether onViewCreated hides the add button for a
 * signed task, and whether executeDataSync starts a background sync.
 */
package com.by.mato.rolan.servisnonapotilo;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.listadapters.TaskData;
import com.by.mato.rolan.sync.ServiceTaskSyncAsyncTask;

public abstract class AbstractFragmentWithAddButton extends AbstractFragment {

    private boolean signed;
    private TaskData taskData;
    ImageView imageViewAddButton;
    Intent intent;
    
    protected abstract void setListAdapter();

    protected abstract void loadItemList();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onViewCreated, so taskData is already known when the signed state
        // is checked there.
        this.taskData = getArguments().getParcelable("com.by.mato.rolan.listadapters.TaskData.TASK_DATA");
        if (taskData != null) {
            loadItemList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setListAdapter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setItemListTitle(getResources().getString(R.string.title_potni_nalogi));
        imageViewAddButton = (ImageView) view.findViewById(R.id.imageViewAddButton);
        // signed is assigned only when taskData exists, so without task data it stays false and
        // sync is not blocked.
        if (taskData!=null && (signed = taskData.isSign())) {
            imageViewAddButton.setVisibility(View.GONE);
        }
    }
    
    boolean getSigned() {
        return signed;
    }

    TaskData getTaskData() {
        return taskData;
    }

    // Sync after data load finishes
    void executeDataSync() {
        // sync only when master is not signed
        if (!getSigned()) {
            // Runs on the thread pool executor, so it does not wait behind AsyncTasks on the
            // default serial executor.
            new ServiceTaskSyncAsyncTask(getContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

}
