/*
 * Keeps a view's error count current: it first shows zero, then counts logged errors on a
 * background thread and passes the result to the view. A broadcast receiver reruns the same count
 * each time the REFRESH_NUMBER_OF_ERRORS action arrives. The caller registers and unregisters that
 * receiver with a Context. The receiver field and the isRegistered flag are shared by both
 * methods, so unregistering only happens after a successful registration. Android requires
 * unregisterReciever to get the same Context that was used to register.
 */
package com.by.mato.rolan.dashboard.presenter;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.by.mato.rolan.dashboard.contracts.INotificationFragmentContract;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.presenters.StandardPresenter;

public final class ErrorStatusFragmentPresenter extends StandardPresenter<INotificationFragmentContract.View>
        implements INotificationFragmentContract.Presenter {

    /**
     * True only between a successful registration and the matching unregister. It stops
     * unregisterReciever from unregistering a receiver that Android never accepted, which Android
     * rejects with an exception.
     */
    private boolean isRegistered;
    private BroadcastReceiver receiver;

    private static final String TAG = "ErrorStatusFragmentPresenter";

    /**
     * A sender must broadcast this action to trigger a recount, and it is the only action the
     * receiver's filter accepts.
     */
    public static final String REFRESH_NUMBER_OF_ERRORS = "com.by.mato.rolan.dashboard.presenter.ErrorStatusFragmentPresenter.REFRESH_NUMBER_OF_ERRORS";

    public BroadcastReceiver getReceiver() {
        return receiver;
    }

    private boolean isRegistered() {
        return isRegistered;
    }

    public ErrorStatusFragmentPresenter(INotificationFragmentContract.View mView,
                                        ContentResolver mContentResolver) {
        super(mView, mContentResolver);
    }

    @Override
    public void onViewCreated() {
        // Zero is shown at once so the view has a value before the background count returns.
        getView().updateNumberOfNewNotifications(0);
        loadNumberOfNewNotifications();
    }

    @Override
    public void loadNumberOfNewNotifications() {
        // Each call starts a new Task on the shared thread pool, so overlapping refreshes can run
        // in parallel and the view ends up showing whichever count finishes last.
        new Task(getContentResolver(),
                count -> getView().updateNumberOfNewNotifications(count))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void registerReciever(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(REFRESH_NUMBER_OF_ERRORS);
            // The receiver is built anew on each call and stored in the field so
            // unregisterReciever can pass the same instance back to the Context.
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // onReceive runs on the main thread for a receiver registered this way, which
                    // is where the AsyncTask must be started.
                    if (intent.getAction().equals(REFRESH_NUMBER_OF_ERRORS)) {
                        loadNumberOfNewNotifications();
                    }
                }
            };
            context.registerReceiver(getReceiver(), intentFilter);
            // The flag is set only after registerReceiver has returned without throwing.
            isRegistered = true;
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.BROADCAST_RECEIVER,
                    TAG, "registerReciever", e);
            isRegistered = false;
        }
    }

    @Override
    public void unregisterReciever(Context context) {
        try {
            if (getReceiver() != null && isRegistered()) {
                context.unregisterReceiver(getReceiver());
                isRegistered = false;
            }
        } catch (Exception e) {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.BROADCAST_RECEIVER,
                    TAG, "unregisterReciever", e);
        }
    }

    // Counts logged errors off the main thread and hands the result to the listener.
    private static class Task extends AsyncTask<Void, Void, Integer> {

        /**
         * Captured at construction and used from the pool thread in doInBackground.
         */
        private final ContentResolver contentResolver;
        private final Task.OnCompleteListener listener;

        private ContentResolver getContentResolver() {
            return contentResolver;
        }

        public Task.OnCompleteListener getListener() {
            return listener;
        }

        public Task(ContentResolver contentResolver, Task.OnCompleteListener listener) {
            this.contentResolver = contentResolver;
            this.listener = listener;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // This runs on a pool thread, so the error-log query does not block the UI.
            return ErrorLogHelper.countErrors(getContentResolver());
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // onPostExecute runs on the main thread, so the listener can update the view directly.
            // The Integer result is unboxed to the int the listener takes.
            getListener().onComplete(integer);
        }

        public interface OnCompleteListener {
            void onComplete(int result);
        }
    }
}
