/*
 * Runs background sync jobs for the signed-in user when the system invokes the sync adapter.
 * onPerformSync first checks that the user is registered, the initial database sync has run and
 * the account type matches. It then checks connectivity and takes the shared sync lock, and uses
 * an integer job code from the extras to choose one executeX method. Each job method builds its
 * own sync helper and wraps the work in broadcast actions that show, refresh and hide dashboard
 * UI. The full database sync also broadcasts numbered progress to the startup screen. Failures are
 * written to the error log instead of being thrown, and the finally block releases the lock only
 * when this call acquired it.
 */
package com.by.mato.rolan.syncModule;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import com.by.mato.rolan.dataObjects.NetworkStatusSingleton;
import com.by.mato.rolan.dataObjects.SyncLockSingleton;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.documentModule.image.model.dataSync.UploadImages;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.partner.employee.model.dataSync.EmployeeSyncOld;
import com.by.mato.rolan.reports.mechanicalReport.model.dataSync.MechanicalReportSync;
import com.by.mato.rolan.services.RestClient;
import com.by.mato.rolan.standard.model.dataSync.CodeListSync;
import com.by.mato.rolan.standard.model.helpers.AppSettingsHelper;
import com.by.mato.rolan.sync.DownloadDataWS;
import com.by.mato.rolan.sync.UploadDataWS;
import com.by.mato.rolan.syncModule.enums.SyncJob;

public final class SyncAdapter extends AbstractThreadedSyncAdapter {

	private static final String TAG = "SyncAdapter";
	private UploadDataWS uploadData;
	/**
	 * Both web-service helpers are created again on every onPerformSync pass that gets past the
	 * first lock check. executeFullDatabaseSync reads downloadData through its getter, so it
	 * depends on onPerformSync having set it first.
	 */
	private DownloadDataWS downloadData;

	private UploadDataWS getUploadData() {
		return uploadData;
	}

	private DownloadDataWS getDownloadData() {
		return downloadData;
	}

	/**
	 * Both the user data and its web id must be present. informDeviceOnlineStatus calls getWebId
	 * without a null check, so it relies on this guard having passed in onPerformSync.
	 */
	private boolean isRegisteredUser() {
		return UserSingleton.getUserData() != null && UserSingleton.getUserData().getWebId() != null;
	}

	/**
	 * Set up the sync adapter
	 */
	SyncAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
	}

	@Override
	public void onPerformSync(Account account, Bundle extras, String
			authority, ContentProviderClient provider, SyncResult syncResult) {

		// This unsynchronized check lets a busy adapter return at once, before any helpers are
		// built. It is not enough by itself, which is why the lock state is checked again inside
		// the synchronized block below.
		if (!SyncLockSingleton.isSyncLocked()) {
			uploadData = new UploadDataWS(getContext());
			downloadData = new DownloadDataWS(getContext());

			// If any of these three conditions fails, the method returns without logging anything
			// and without touching the lock.
			if (isRegisteredUser()
					&& AppSettingsHelper.initDatabaseSyncExecuted(getContext().getContentResolver())
					&& account.type.equals("com.by.rolan.epro")) {
				boolean locked = false;
				try {
					// The connectivity check runs before NetworkStatusSingleton is read on the
					// next lines, so those reads see the state it leaves behind.
					CheckConnectionAsyncTask.checkConnection(getContext());

					if (NetworkStatusSingleton.isConnected()) {

						// When the connection is poor, no job runs and nothing is logged. Unlike
						// the disconnected case, this path is silent.
						if (!NetworkStatusSingleton.isPoorConnection()) {
							// The lock is taken only once both connectivity checks pass, and the
							// finally block below releases it only if this call took it.
							synchronized (SyncAdapter.class) {
								// Another thread may have taken the lock since the first check.
								// Returning here still runs the finally block, but locked is
								// false, so the other holder's lock stays in place.
								if (SyncLockSingleton.isSyncLocked()) {
									return;
								}
								SyncLockSingleton.lockSync(this.getContext());
								locked = true;
							}

							// The job code is read as an int from the extras, and Bundle.getInt
							// gives 0 when the key is absent.
							switch (SyncJob.getSyncJobByValue(extras.getInt(
					  				"com.by.mato.rolan.syncModule.enums.SyncJob.SYNC_JOB"))) {
					  			// PERIODIC_SYNC has no break, so it falls through and runs the
					  			// same full database sync as FULL_DB_SYNC.
					  			case PERIODIC_SYNC:
					  			case FULL_DB_SYNC:
					  				executeFullDatabaseSync();
					  				break;
								case CHECK_DEVICE_ONLINE_STATUS:
									informDeviceOnlineStatus();
									break;
					  			case ACTIVITY_SYNC:
					  				executeActivitySync();
					  				break;
					  			case WORK_INTERVAL_SYNC:
									executeWorkIntervalSync(true);
					  				break;
								case TASK_SYNC:
									executeTaskSync(true);
									break;
								case SERVICE_TASK_PACKAGE_SYNC:
									executeFullTaskSync();
									break;
								case MECHANICAL_REPORT_SYNC:
									executeMechanicalReportSync();
									break;
								case UPLOAD_IMAGES:
									executeUploadImages();
									break;
					  		}
						}
					} else {
						// Only the disconnected case is logged here, and it uses ErrorGroup.SYNC
						// rather than SYNC_ADAPTER.
						ErrorLogHelper.reportError(getContext().getContentResolver(), ErrorGroup.SYNC,
								TAG, "onPerformSync", "Disconnected");
					}
				} catch (Exception e) {
					// This catches any exception from the connectivity check or from a job method.
					// The job methods mostly catch their own errors, so exceptions land here
					// mainly from the checks.
					ErrorLogHelper.reportError(getContext().getContentResolver(), ErrorGroup.SYNC_ADAPTER,
							TAG, "onPerformSync", e);
				} finally {			
					if (locked) {
						SyncLockSingleton.unlockSync(this.getContext());
					}
				}
			}	
		}
	}
	
	/**
	 * The work interval sync runs first with showDialog false, which suppresses its own
	 * broadcasts. This method then sends a single show and hide pair around both syncs.
	 */
	private void executeActivitySync() {
		try {
			getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.SHOW_SYNC_DIALOG"));
			executeWorkIntervalSync(false);
			DataSync.ActivitySync activitySync = new DataSync.ActivitySync(getContext());
			activitySync.executeSync();
			// Both refresh broadcasts go out only when both syncs finish without throwing. The
			// hide in finally is sent in every case.
			getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.REFRESH_DAILY_TASKS_LIST"));
			getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.AttendanceFragmentPresenter.UPDATE_WORK_INTERVAL_FRAGMENT"));
		} catch (Exception e) {
			ErrorLogHelper.reportError(getContext().getContentResolver(), ErrorGroup.SYNC_ADAPTER,
					TAG, "executeActivitySync", e);
		} finally {
			getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.HIDE_SYNC_DIALOG"));
		}
	}
	
	/**
	 * showDialog controls all of the broadcasts here: show, both refreshes and hide. It is false
	 * when executeActivitySync calls this method, so the UI gets exactly one dialog.
	 */
	private void executeWorkIntervalSync(boolean showDialog) {
		try {
			if (showDialog) {
				getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.SHOW_SYNC_DIALOG"));
			}
			DataSync.WorkIntervalSync workIntervalSync = new DataSync.WorkIntervalSync(getContext());
			workIntervalSync.executeSync();

			if (showDialog) {
				getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.REFRESH_DAILY_TASKS_LIST"));
				getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.AttendanceFragmentPresenter.UPDATE_WORK_INTERVAL_FRAGMENT"));
			}
			
		} catch (Exception e) {
			ErrorLogHelper.reportError(getContext().getContentResolver(), ErrorGroup.SYNC_ADAPTER,
					TAG, "executeWorkIntervalSync", e);
		} finally {
			if (showDialog) {
				getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.HIDE_SYNC_DIALOG"));
			}
		}
	}

	/**
	 * This follows the same pattern as executeWorkIntervalSync but refreshes only the daily tasks
	 * list. executeFullTaskSync calls it with false and sends the broadcasts itself.
	 */
	private void executeTaskSync(boolean showDialog) {
		try {
			if (showDialog) {
				getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.SHOW_SYNC_DIALOG"));
			}
			DataSync.TaskSyncService.TaskSync taskSync = new DataSync.TaskSyncService.TaskSync(getContext());
			taskSync.executeSync();

			if (showDialog) {
				getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.REFRESH_DAILY_TASKS_LIST"));
			}
		} catch (Exception e) {
			ErrorLogHelper.reportError(getContext().getContentResolver(), ErrorGroup.SYNC_ADAPTER,
					TAG, "executeTaskSync", e);
		} finally {
			if (showDialog) {
				getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.HIDE_SYNC_DIALOG"));
			}
		}
	}

	/**
	 * Shows the dialog, uploads the images, refreshes the task list on success, and always hides
	 * the dialog in finally.
	 */
	private void executeUploadImages() {
		try {
			getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.SHOW_SYNC_DIALOG"));
			UploadImages uploadImages = new UploadImages(getContext());
			uploadImages.executeSync();
			getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.REFRESH_DAILY_TASKS_LIST"));
		} catch (Exception e) {
			ErrorLogHelper.reportError(getContext().getContentResolver(), ErrorGroup.SYNC_ADAPTER,
					TAG, "executeActivitySync", e);
		} finally {
			getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.HIDE_SYNC_DIALOG"));
		}
	}
	
	/**
	 * This uses the same show, refresh and hide broadcast pattern as executeUploadImages, around
	 * the mechanical report sync.
	 */
	private void executeMechanicalReportSync() {
		try {
			getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.SHOW_SYNC_DIALOG"));
			MechanicalReportSync mechanicalReportSync = new MechanicalReportSync(getContext());
			mechanicalReportSync.executeSync();
			getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.REFRESH_DAILY_TASKS_LIST"));
		} catch (Exception e) {
			ErrorLogHelper.reportError(getContext().getContentResolver(), ErrorGroup.SYNC_ADAPTER,
					TAG, "executeActivitySync", e);
		} finally {
			getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.HIDE_SYNC_DIALOG"));
		}
	}

	/**
	 * Posts the user's web id to the status endpoint and sends no dialog broadcasts. A non-OK
	 * response is logged using getErrorMessage, and an exception is logged separately.
	 */
	private void informDeviceOnlineStatus() {
    	try {
    		RestClient serviceRequest = new RestClient(getContext(),
    				"https://api.example/ws/checkMobileData");
    		serviceRequest.addHeader("Host", "api.example");
    		serviceRequest.addParam("guid", null);
    		serviceRequest.addParam("idUser",
					String.valueOf(UserSingleton.getUserData().getWebId()));
    		serviceRequest.execute(RestClient.RequestMethod.POST);

    		if (serviceRequest.getResponseCode() != RestClient.HttpStatus.OK.getCode()) {
				ErrorLogHelper.reportError(getContext().getContentResolver(), ErrorGroup.SYNC_ADAPTER,
						TAG, "informDeviceOnlineStatus", this.getErrorMessage(serviceRequest));
    		}
    	} catch(Exception e) {
			ErrorLogHelper.reportError(getContext().getContentResolver(), ErrorGroup.SYNC_ADAPTER,
					TAG, "informDeviceOnlineStatus", e);
    	} 
    }

	/**
	 * Seven steps run in order, and a progress number is published after each one. An exception
	 * stops the remaining steps and progress updates, but the finally block still sends the
	 * navigate, hide and refresh broadcasts. Because of that, the startup screen moves on to the
	 * dashboard even after a failure.
	 */
	private void executeFullDatabaseSync() {
		try {

			getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.SHOW_SYNC_DIALOG"));

			DataSync.WorkIntervalSync workIntervalSync = new DataSync.WorkIntervalSync(getContext());
			workIntervalSync.executeSync();

      		publishProgress(1);

      		DataSync.ActivitySync activitySync = new DataSync.ActivitySync(getContext());
      		activitySync.executeSync();

      		publishProgress(2);
            
            EmployeeSyncOld employeeSync = new EmployeeSyncOld(getContext());
            employeeSync.executeSync();
                   		  			                
      		publishProgress(3);
            
        	CodeListSync codeListSync = new CodeListSync(getContext());
        	codeListSync.executeSync();
	                
      		publishProgress(4);

			// getDownloadData returns the helper created in onPerformSync, so this method must
			// only be called from there.
			getDownloadData().setWarehouseDataToDB();
			publishProgress(5);

			getDownloadData().fullBusinessPartnerData();
			publishProgress(6);

			getDownloadData().setMachineToDB();
			publishProgress(7);

			// The value 8 is published right after 7, so the last update equals the maximum sent
			// by publishProgress and the receiver reaches 8 of 8.
			publishProgress(8);
        	
        } catch(Exception e) {
			ErrorLogHelper.reportError(getContext().getContentResolver(), ErrorGroup.SYNC_ADAPTER,
					TAG, "executeFullDatabaseSync", e);
        } finally {
        	// These three broadcasts run even if a step failed, so the startup screen never waits
        	// for progress that will not arrive.
        	getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.startUp.presenter.LogoActivityPresenter.NAVIGATE_TO_DASHBOARD"));
        	getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.HIDE_SYNC_DIALOG"));
        	getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.REFRESH_DAILY_TASKS_LIST"));
        }
	}

	/**
	 * Every update carries the fixed maximum 8 along with the current value. For example,
	 * publishProgress(4) reports step 4 of 8, which is halfway. If a step is added to
	 * executeFullDatabaseSync, this maximum must change with it.
	 */
	private void publishProgress(int value) {
  		Intent intent = new Intent()
  			 							 .putExtra("com.by.mato.rolan.startUp.presenter.LogoActivityPresenter.SET_MAX_PROGRESS", 8)
  			 							 .putExtra("com.by.mato.rolan.startUp.presenter.LogoActivityPresenter.PUBLISH_PROGRESS", value)
  			 							 .setAction("com.by.mato.rolan.startUp.presenter.LogoActivityPresenter.PUBLISH_PROGRESS");
  		  	
  		getContext().sendBroadcast(intent);
  	}

	/**
	 * Calls executeTaskSync with false so the dialog is shown once here. The task list refresh is
	 * sent by this method instead of the nested call.
	 */
	private void executeFullTaskSync() {
		try {
			getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.SHOW_SYNC_DIALOG"));
			executeTaskSync(false);
			getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.REFRESH_DAILY_TASKS_LIST"));
		} catch (Exception e) {
			ErrorLogHelper.reportError(getContext().getContentResolver(), ErrorGroup.SYNC_ADAPTER,
					TAG, "executeFullTaskSync", e);
		} finally {
			getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.HIDE_SYNC_DIALOG"));
		}
	}

	/**
	 * Joins the response code and the client's error text with a space. For example, a 500
	 * response gives "500 " followed by that message.
	 */
	private String getErrorMessage(RestClient serviceRequest) {
    	return serviceRequest.getResponseCode() + " " + serviceRequest.getErrorMessage();
    }
}
