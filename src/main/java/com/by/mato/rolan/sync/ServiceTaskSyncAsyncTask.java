/*
 * Requests a service task package sync through AccountHelper off the main thread and, once that
 * call returns, tells an optional listener on the main thread.
 */
package com.by.mato.rolan.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.by.mato.rolan.interfaces.IOnCompleteListener;
import com.by.mato.rolan.syncModule.AccountHelper;
import com.by.mato.rolan.syncModule.enums.SyncJob;

import java.lang.ref.WeakReference;

public class ServiceTaskSyncAsyncTask extends AsyncTask<Void, Void, Void> {

	/**
	 * Held weakly so a queued task does not keep an Activity or other Context from being
	 * collected; get() may then yield null.
	 */
	private final WeakReference<Context> contextReference;
	private final IOnCompleteListener listener;

	public ServiceTaskSyncAsyncTask(Context context) {
		this(context, null);
	}

	public ServiceTaskSyncAsyncTask(Context context, IOnCompleteListener listener) {
		this.contextReference = new WeakReference<Context>(context);
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		AccountHelper.requestSync(contextReference.get(), SyncJob.SERVICE_TASK_PACKAGE_SYNC);

		return null;
	}

	@Override
	protected void onPostExecute(Void voids) {

		// The single-argument constructor leaves the listener null, so completion is then not
		// reported.
		if (listener != null) {
			listener.onComplete();
		}
	}
}
