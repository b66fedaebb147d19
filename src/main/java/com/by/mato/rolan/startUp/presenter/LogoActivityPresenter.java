/*
 * Runs the start-up screen's flow. It first checks whether a stored user and instance id exist. If
 * they do not, it registers the app: it checks the connection, then reads the stored Firebase
 * instance id or creates and saves a new one, and opens the login screen. If they do, it checks
 * the connection, logs the user in, and runs the initial and/or startup database sync before
 * opening the dashboard. Each step is an AsyncTask whose listener callback starts the next step,
 * so control moves through a chain of callbacks, and every outcome is reported to the view through
 * ILogoActivityContract.View.
 */
package com.by.mato.rolan.startUp.presenter;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dataObjects.ApplicationSingleton;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.partner.employee.model.helpers.EmployeeHelper;
import com.by.mato.rolan.registrationModule.model.asynTasks.UserLogin;
import com.by.mato.rolan.registrationModule.model.helpers.UserHelper;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.standard.model.dataSync.CodeListSync;
import com.by.mato.rolan.standard.model.helpers.AbstractHelper;
import com.by.mato.rolan.standard.model.helpers.AppSettingsHelper;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.startUp.contracts.ILogoActivityContract;
import com.by.mato.rolan.sync.DownloadDataWS;
import com.by.mato.rolan.syncModule.AbstractSyncAsyncTask;
import com.by.mato.rolan.syncModule.CheckConnectionAsyncTask;
import com.by.mato.rolan.syncModule.DataSync;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.enums.Synced;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.ref.WeakReference;
import java.util.Date;

public final class LogoActivityPresenter extends StandardPresenter<ILogoActivityContract.View>
        implements ILogoActivityContract.Presenter
{
    /**
     * Source tag passed to ErrorLogHelper when registering or unregistering the receiver fails.
     */
    private static final String TAG = LogoActivityPresenter.class.getSimpleName();

    /**
     * SET_PROGRESS is both a filtered action and the int extra key for the current progress value;
     * SET_MAX_PROGRESS is only an extra key and is not added to the filter, so senders must use
     * the constants' values, not their names.
     */
    public static final String SET_PROGRESS = "com.by.mato.rolan.startUp.presenter.LogoActivityPresenter.PUBLISH_PROGRESS";
    public static final String SET_MAX_PROGRESS = "com.by.mato.rolan.startUp.presenter.LogoActivityPresenter.SET_MAX_PROGRESS";
    public static final String NAVIGATE_TO_DASHBOARD = "com.by.mato.rolan.startUp.presenter.LogoActivityPresenter.NAVIGATE_TO_DASHBOARD";

    // Receiver
    private BroadcastReceiver receiver;
    private BroadcastReceiver getReceiver()
    {
        return receiver;
    }

    /**
     * Set only after registerReceiver succeeds and cleared after unregistering, so
     * unregisterReceiver never passes Android a receiver it does not hold; Android throws
     * IllegalArgumentException in that case.
     */
    private boolean isRegistered;
    private boolean isRegistered()
    {
        return isRegistered;
    }

    /**
     * The context is held weakly so this presenter does not keep it alive; getContext returns null
     * once the context has been collected.
     */
    private final WeakReference<Context> weakReference;
    private Context getContext()
    {
        return weakReference.get();
    }

    /**
     * The content resolver is taken from the context once and given to the base presenter, so the
     * background tasks receive it directly rather than through the weak reference.
     */
    public LogoActivityPresenter(final ILogoActivityContract.View view, final Context context)
    {
        super(view, context.getContentResolver());
        weakReference = new WeakReference<>(context);
    }

    @Override
    public void onViewCreated()
    {
        // Entry point of the whole start-up chain; every later step is started from a task
        // callback.
        checkIfUserExist();
    }

    @Override
    public void registerReceiver(final Context context)
    {
        try
        {
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SET_PROGRESS);
            intentFilter.addAction(NAVIGATE_TO_DASHBOARD);

            receiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    // Intents without an action are ignored, because switching on a null String
                    // would throw a NullPointerException.
                    if (intent != null && intent.getAction() != null)
                    {
                        switch (intent.getAction())
                        {
                            case SET_PROGRESS:
                                // Both extras default to 0 when absent. For example, an intent
                                // with SET_MAX_PROGRESS=5 and SET_PROGRESS=3 sets the bar's
                                // maximum to 5 and shows 3 of 5 with the synchronizing text.
                                getView().setMaxProgressBarValue(intent.getIntExtra(SET_MAX_PROGRESS, 0));
                                getView().updateProgress(intent.getIntExtra(SET_PROGRESS, 0), true,
                                        getContext().getResources().getString(R.string.text_synchronizating));
                                break;

                            case NAVIGATE_TO_DASHBOARD:
                                getView().openDashboard();
                                break;
                        }
                    }
                }
            };

            // The flag is set only after this call returns, so an exception here leaves it false.
            context.registerReceiver(getReceiver(), intentFilter);
            isRegistered = true;
        } catch (Exception e)
        {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.BROADCAST_RECEIVER, TAG, "registerReceiver", e);
            isRegistered = false;
        }
    }

    @Override
    public void unregisterReceiver(final Context context)
    {
        try
        {
            // Both checks are needed: the receiver is null before the first registration, and it
            // may exist even though registering it failed.
            if (getReceiver() != null && isRegistered())
            {
                context.unregisterReceiver(getReceiver());
                // Clearing the flag makes a second call a no-op instead of a second unregister.
                isRegistered = false;
            }
        } catch (Exception e)
        {
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.BROADCAST_RECEIVER, TAG, "unregisterReceiver", e);
        }
    }

    @Override
    public void checkIfUserExist()
    {
        // UserExist goes through execute(), which uses AsyncTask's default serial executor; the
        // other tasks here use THREAD_POOL_EXECUTOR. A true result leads to a connection check and
        // login, and a false result leads to registration.
        final Tasks.UserExist task = new Tasks.UserExist(getContentResolver(), new Tasks.UserExist.OnCompleteListener()
        {
            @Override
            public void onUserExist()
            {
                try
                {
                    // Login is attempted only after the connection check reports onConnect.
                    final CheckConnectionAsyncTask connectionAsyncTask = new CheckConnectionAsyncTask(getContext(), new CheckConnectionAsyncTask.OnCompleteListener()
                    {
                        @Override
                        public void onConnect()
                        {
                            userLogin();
                        }

                        @Override
                        public void onDisconnect()
                        {
                            getView().showNoConnectionDialog();
                            // With no connection the bar shows step 1 of 2 next to the
                            // no-connection dialog.
                            getView().setMaxProgressBarValue(2);
                            getView().updateProgress(1, true, "");
                        }
                    });
                    connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception e)
                {
                    // Only exceptions thrown while building or starting the connection task land
                    // here; failures inside the task report through its listener instead.
                    getView().showLoginFailDialog();
                }
            }

            @Override
            public void onRegistrationRequired()
            {
                registerApplication();
            }
        });
        task.execute();
    }

    @Override
    public void checkIfInitDatabaseSyncIsCompleted()
    {
        // Shows step 2 with the not-connected text before the check. If the stored flag says the
        // initial sync ran, the dashboard opens; otherwise the init-failure dialog is shown and no
        // sync is started from here.
        getView().updateProgress(2, false, getContext().getResources().getString(R.string.title_not_connected));
        new Tasks.CheckInitSync(getContentResolver(), new Tasks.CheckInitSync.OnCompleteListener()
        {
            @Override
            public void onCompleted()
            {
                getView().openDashboard();
            }

            @Override
            public void onExecuteInitSync()
            {
                getView().updateProgress(2, false, getContext().getResources().getString(R.string.text_database_init_fail));
                getView().showInitDatabaseSyncFailDialog();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void executeStartupDatabaseSync()
    {
        // Runs the work-interval and activity syncs. Success opens the dashboard. A bad
        // connection, a disconnect or a failure each show the no-connection dialog, and a locked
        // sync resets the bar to 0. The listener's updateProgress is empty because the task itself
        // pushes progress to the view in onProgressUpdate.
        new Tasks.StartupDatabaseSync(getContext(), getView(), new AbstractSyncAsyncTask.OnCompleteListener()
        {
            @Override
            public void onSuccess()
            {
                getView().openDashboard();
            }

            @Override
            public void onBadConnection()
            {
                getView().showNoConnectionDialog();
            }

            @Override
            public void onDisconnected()
            {
                getView().showNoConnectionDialog();
            }

            @Override
            public void onSyncLocked()
            {
                getView().updateProgress(0, true, getContext().getResources().getString(R.string.text_synchronizating));
            }

            @Override
            public void onFail()
            {
                getView().showNoConnectionDialog();
            }

            @Override
            public void updateProgress(int progress)
            {

            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void userLogin()
    {
        // Sends UserSingleton's user data as the task parameter. Each listener callback chooses
        // the next step: the startup sync, the initial sync, one of the denial or failure dialogs,
        // the dashboard, or an app update.
        new UserLogin(getContext(), new UserLogin.CheckUserDevicesListener()
        {
            @Override
            public void onSuccess()
            {
                // After a successful login, the stored init-sync flag decides the next step: if it
                // is set only the startup sync runs; otherwise the initial sync runs first and
                // then chains to the startup sync.
                new Tasks.CheckInitSync(getContentResolver(), new Tasks.CheckInitSync.OnCompleteListener()
                {
                    @Override
                    public void onCompleted()
                    {
                        executeStartupDatabaseSync();
                    }

                    @Override
                    public void onExecuteInitSync()
                    {
                        executeInitDatabaseSync();
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onDenied()
            {
                getView().showLoginDeniedDialog();
            }

            @Override
            public void onMultiDeviceDetection()
            {
                getView().showMultipleDeviceFailDialog();
            }

            @Override
            public void onFail()
            {
                // A failed login still opens the dashboard; only denial and multi-device detection
                // stop the flow with a dialog.
                getView().openDashboard();
            }

            @Override
            public void onFirstLogin()
            {
                // On a first login the flag check is skipped and the initial sync starts directly.
                executeInitDatabaseSync();
            }

            @Override
            public void onExecuteUpdate()
            {
                getView().executeUpdate();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, UserSingleton.getUserData());
    }

    private void executeInitDatabaseSync()
    {
        // Success chains into the startup sync, so a fresh install runs the code-list sync, then
        // the work-interval and activity syncs, then opens the dashboard. A bad connection or a
        // disconnect leaves the view as it is, while a locked sync or a failure shows the
        // init-failure dialog.
        new Tasks.InitDatabaseSync(getContext(), getView(), new AbstractSyncAsyncTask.OnCompleteListener()
        {
            @Override
            public void onSuccess()
            {
                executeStartupDatabaseSync();
            }

            @Override
            public void onBadConnection()
            {

            }

            @Override
            public void onDisconnected()
            {

            }

            @Override
            public void onSyncLocked()
            {
                getView().showInitDatabaseSyncFailDialog();
            }

            @Override
            public void onFail()
            {
                getView().showInitDatabaseSyncFailDialog();
            }

            @Override
            public void updateProgress(int progress)
            {

            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void registerApplication()
    {
        try
        {
            // Registration has a single step, so the bar's maximum is 1.
            getView().setMaxProgressBarValue(1);
            CheckConnectionAsyncTask connectionAsyncTask = new CheckConnectionAsyncTask(getContext(), new CheckConnectionAsyncTask.OnCompleteListener()
            {
                @Override
                public void onConnect()
                {
                    // Shows 0 of 1 with the registration text, then looks for an instance id that
                    // is already stored.
                    getView().updateProgress(0, true, getContext().getResources().getString(R.string.app_registration));
                    getInstanceId();
                }

                @Override
                public void onDisconnect()
                {
                    getView().showNoConnectionDialog();
                    // Marks the bar at 1 of 1 with the flag false and the not-connected text.
                    getView().updateProgress(1, false, getContext().getResources().getString(R.string.title_not_connected));
                }
            });
            connectionAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e)
        {
            getView().showRegistrationFailDialog();
            getView().updateProgress(1, false, getContext().getResources().getString(R.string.app_registration_fail));
        }
    }

    private void getInstanceId()
    {
        // Resets the maximum to 1, repeating registerApplication's setting.
        getView().setMaxProgressBarValue(1);

        final Tasks.CheckInstanceId task = new Tasks.CheckInstanceId(getContentResolver(), new Tasks.CheckInstanceId.OnCompleteListener()
        {
            @Override
            public void onInstanceIdExist()
            {
                // A stored id means registration is already complete, so the bar shows 1 of 1 and
                // the login screen opens without contacting Firebase.
                getView().updateProgress(1, true, "Registracija alikacije uspe\u0161na.");
                getView().openLoginActivity();
            }

            @Override
            public void onInstanceIdNotExist()
            {
                generateInstanceId();
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void generateInstanceId()
    {
        final FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();
        // The Firebase request completes asynchronously, and the listener chains into
        // SaveInstanceId. A missing token or an unsuccessful task shows the registration-failure
        // dialog without saving anything.
        firebaseInstanceId.getInstanceId()
                .addOnCompleteListener(task -> {
                    // The Date starts at the current time but its time is then replaced by
                    // Firebase's creation time in milliseconds, so the saved value is the Firebase
                    // creation time.
                    final Date creationTime = new Date(System.currentTimeMillis());
                    creationTime.setTime(firebaseInstanceId.getCreationTime());

                    if (task.isSuccessful() && task.getResult() != null)
                    {
                        String token = task.getResult().getToken();
                        Tasks.SaveInstanceId task1 = new Tasks.SaveInstanceId(getContentResolver(), creationTime, new Tasks.SaveInstanceId.OnCompleteListener()
                        {
                            @Override
                            public void onSave()
                            {
                                getView().openLoginActivity();
                            }

                            @Override
                            public void onFail()
                            {
                                getView().showRegistrationFailDialog();
                            }
                        });
                        // The token is the task's only varargs parameter, which SaveInstanceId
                        // reads as tokens[0].
                        task1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, token);
                    } else
                    {
                        getView().showRegistrationFailDialog();
                    }
                });
    }

    @SuppressWarnings("WeakerAccess")
    private static class Tasks
    {
        private static class UserExist extends AbstractAsyncTask<UserExist.OnCompleteListener, Void, Void, Boolean>
        {
            private static final String TAG = UserExist.class.getSimpleName();

            public UserExist(ContentResolver contentResolver, OnCompleteListener listener)
            {
                super(TAG, contentResolver, listener);
            }

            @Override
            protected Boolean backgroundTask(Void[] voids)
            {
                try
                {
                    if (UserSingleton.getUserData() != null && UserSingleton.getWebId() != null
                            && ApplicationSingleton.getInstanceId() != null)
                    {
                        // Make sure the logged in user is also stored as an employee
                        if (EmployeeHelper.getEmployeeByWebId(getContentResolver(), UserSingleton.getWebId()) == null)
                        {
                            // The row copies the user's id, name, default task and sync time,
                            // stores its flags as 0 or 1 (active, not deleted, not clocked by a
                            // supervisor), and is marked synced with a successful sync status.
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("web_id", UserSingleton.getWebId());
                            contentValues.put("first_name", UserSingleton.getFirstName());
                            contentValues.put("last_name", UserSingleton.getLastName());
                            contentValues.put("default_task_id", UserSingleton.getDefaultTaskId());
                            contentValues.put("clock_by_supervisor", 0);
                            contentValues.put("is_active", 1);
                            contentValues.put("is_deleted", 0);
                            contentValues.put("is_synced", Synced.SYNCED.getValue());
                            contentValues.put("sync_status", SyncStatus.SUCCESSFUL.getValue());
                            contentValues.put("sync_time", UserSingleton.getSyncTime());

                            // The single row is wrapped in a one-element array for the bulk insert
                            // helper.
                            EmployeeHelper.bulkInsertRows(getContentResolver(), new ContentValues[]{contentValues});
                        }

                        return true;
                    }

                    return false;
                } catch (Exception e)
                {
                    ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.ASYNC_TASK, TAG, "doInBackground", e);
                    return false;
                }
            }

            @Override
            protected void postTask(Boolean exist)
            {
                if (exist)
                {
                    getListener().onUserExist();
                } else
                {
                    getListener().onRegistrationRequired();
                }
            }

            interface OnCompleteListener
            {
                void onUserExist();

                void onRegistrationRequired();
            }
        }

        private static class CheckInstanceId extends AbstractAsyncTask<CheckInstanceId.OnCompleteListener, Void, Void, Boolean>
        {
            private static final String TAG = CheckInstanceId.class.getSimpleName();

            public CheckInstanceId(ContentResolver contentResolver, OnCompleteListener listener)
            {
                super(TAG, contentResolver, listener);
            }

            @Override
            protected Boolean backgroundTask(Void[] voids)
            {
                try
                {
                    return UserHelper.hasInstanceId(getContentResolver());
                } catch (Exception e)
                {
                    ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.ASYNC_TASK, TAG, "doInBackground", e);
                    return false;
                }
            }

            @Override
            protected void postTask(Boolean backgroundResult)
            {
                if (backgroundResult)
                {
                    getListener().onInstanceIdExist();
                } else
                {
                    getListener().onInstanceIdNotExist();
                }
            }

            interface OnCompleteListener
            {
                void onInstanceIdExist();

                void onInstanceIdNotExist();
            }
        }

        private static class SaveInstanceId extends AbstractAsyncTask<SaveInstanceId.OnCompleteListener, String, Void, Integer>
        {
            private static final String TAG = SaveInstanceId.class.getSimpleName();
            /**
             * Creation time given by the caller and formatted with DateTools when the row is
             * saved.
             */
            private final Date creationTime;

            private Date getCreationTime()
            {
                return creationTime;
            }

            public SaveInstanceId(final ContentResolver contentResolver, final Date creationTime, final OnCompleteListener listener)
            {
                super(TAG, contentResolver, listener);
                this.creationTime = creationTime;
            }

            @Override
            protected Integer backgroundTask(String[] tokens)
            {
                try
                {
                    ContentValues contentValues = UserHelper.setContentValues(tokens[0], DateTools.formatDateForSave(getCreationTime()));
                    return UserHelper.insertRow(getContentResolver(), contentValues);
                } catch (Exception e)
                {
                    ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.ASYNC_TASK, TAG, "backgroundTask", e);
                    return null;
                }
            }

            @Override
            protected void postTask(Integer backgroundResult)
            {
                // A null result or ERROR is treated as a failed insert.
                if (backgroundResult != null && backgroundResult != AbstractHelper.ERROR)
                {
                    getListener().onSave();
                } else
                {
                    getListener().onFail();
                }
            }

            interface OnCompleteListener
            {
                void onSave();

                void onFail();
            }
        }

        /**
         * Reads the init-sync setting on a background thread and reports onCompleted when it is
         * set. A false result or an exception, which is logged, reports onExecuteInitSync.
         */
        private static class CheckInitSync extends AsyncTask<Void, Void, Boolean>
        {
            private static final String TAG = CheckInitSync.class.getSimpleName();
            private final ContentResolver contentResolver;
            private ContentResolver getContentResolver()
            {
                return contentResolver;
            }

            private final OnCompleteListener listener;
            private OnCompleteListener getListener()
            {
                return listener;
            }

            public CheckInitSync(final ContentResolver contentRsolver, final OnCompleteListener listener)
            {
                contentResolver = contentRsolver;
                this.listener = listener;
            }

            @Override
            protected Boolean doInBackground(Void... voids)
            {
                try
                {
                    return AppSettingsHelper.initDatabaseSyncExecuted(getContentResolver());
                } catch (Exception e)
                {
                    ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.ASYNC_TASK, TAG, "doInBackground", e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean isExecuted)
            {
                // Unboxing is safe here because doInBackground returns either the helper's value
                // or false, never null as written.
                if (isExecuted)
                {
                    getListener().onCompleted();
                } else
                {
                    getListener().onExecuteInitSync();
                }
            }

            interface OnCompleteListener
            {
                void onCompleted();

                void onExecuteInitSync();
            }
        }

        /**
         * Single-step initial sync that downloads code lists and records the result in the
         * init_sync_executed setting. On success it stores Synced.SYNCED. On error it shows the
         * error text, stores Synced.NOT_SYNCED, and rethrows the error wrapped in a new Exception.
         */
        private static class InitDatabaseSync extends AbstractSyncAsyncTask<Integer>
        {
            private static final String TAG = InitDatabaseSync.class.getSimpleName();
            private final ILogoActivityContract.View view;
            private ILogoActivityContract.View getView()
            {
                return view;
            }

            /**
             * Static, so every instance shares it; each constructor sets it to 1 before that
             * task's onPreExecute reads it as the bar's maximum.
             */
            private static int NUMBER_OF_TASKS = 0;
            /**
             * Next progress value to publish; it starts at 1, meaning the first completed step.
             */
            private int progress = 1;

            public InitDatabaseSync(final Context context, final ILogoActivityContract.View view, OnCompleteListener listener)
            {
                super(context, listener);
                this.view = view;

                NUMBER_OF_TASKS = 1;
            }

            @Override
            protected void onPreExecute()
            {
                getView().setMaxProgressBarValue(NUMBER_OF_TASKS);
                getView().updateProgress(0, true, getContext().getResources().getString(R.string.text_database_init));
            }

            @Override
            protected void backgroundTasks() throws Exception
            {
                try
                {
                    // The code-list sync is skipped when the setting already records a completed
                    // init, but the setting is still rewritten below.
                    if (!AppSettingsHelper.initDatabaseSyncExecuted(getContentResolver()))
                    {
                        new CodeListSync(getContext()).executeSync();
                        // Publishes 1, then increments to 2.
                        publishProgress(progress++);
                    }

                    // Publishing the maximum fills the bar even when the code-list sync was
                    // skipped; with one task this repeats the value 1.
                    publishProgress(NUMBER_OF_TASKS);

                    AppSettingsHelper.insertOrUpdateRowBySettingName(getContentResolver(), "init_sync_executed",
                            String.valueOf(Synced.SYNCED.getValue()));
                } catch (Exception e)
                {
                    getView().updateProgress(NUMBER_OF_TASKS, false, getContext().getResources().getString(R.string.text_database_init_error));
                    ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "backgroundTasks", e);

                    // Writing NOT_SYNCED before rethrowing makes the next CheckInitSync report
                    // onExecuteInitSync, so the initial sync is tried again.
                    AppSettingsHelper.insertOrUpdateRowBySettingName(getContentResolver(), "init_sync_executed",
                            String.valueOf(Synced.NOT_SYNCED.getValue()));

                    throw new Exception(e);
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values)
            {
                // Only the first published value is used, together with the database-init text.
                getView().updateProgress(values[0], true, getContext().getResources().getString(R.string.text_database_init));
            }
        }

        /**
         * Two-step sync that runs the work-interval sync and then the activity sync, publishing
         * progress 1 and then 2 against a maximum of 2.
         */
        private static class StartupDatabaseSync extends AbstractSyncAsyncTask<Integer>
        {
            private final ILogoActivityContract.View view;
            private ILogoActivityContract.View getView()
            {
                return view;
            }

            /**
             * Static and shared across instances like InitDatabaseSync's counter; each constructor
             * sets it to 2.
             */
            private static int NUMBER_OF_TASKS = 0;
            private int progress = 1;

            private final DownloadDataWS downloadData;

            public StartupDatabaseSync(final Context context, final ILogoActivityContract.View view,
                                       OnCompleteListener listener)
            {
                super(context, listener);
                this.view = view;
                this.downloadData = new DownloadDataWS(getContext());

                NUMBER_OF_TASKS = 2;
            }

            @Override
            protected void onPreExecute()
            {
                getView().setMaxProgressBarValue(NUMBER_OF_TASKS);
                getView().updateProgress(0, true, getContext().getResources().getString(R.string.text_synchronizating));
            }

            @Override
            protected void backgroundTasks() throws Exception
            {
                try
                {
                    // The steps run in order. If the work-interval sync throws, the activity sync
                    // does not run and the bar stays at 0.
                    new DataSync.WorkIntervalSync(getContext()).executeSync();
                    publishProgress(progress++);

                    new DataSync.ActivitySync(getContext()).executeSync();
                    publishProgress(progress++);
                } catch (Exception e)
                {
                    // The cause is wrapped in a new Exception before it leaves backgroundTasks.
                    throw new Exception(e);
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values)
            {
                // Shows the published step count, 1 or 2, with the synchronizing text.
                getView().updateProgress(values[0], true, getContext().getResources().getString(R.string.text_synchronizating));
            }
        }
    }
}
