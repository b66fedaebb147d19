/*
 * An AsyncTask whose background step runs one module's sync against an endpoint path built from
 * the module's service name, with employee, instance and app version parameters added to each
 * request. An upload sends the Base64 of getNotSyncData and hands the JSON reply to
 * markDataAsSynced. In FULL_SYNC, that hand-off's completion starts the download, whose reply goes
 * to saveNewData. Subclasses supply the service names, the extra parameters, the request method
 * and these storage hooks. Helpers here build synced-time provider operations, check mandatory
 * fields and encode or clean values. Outcomes are logged through ErrorLogHelper and, when the
 * listener is an OnCompleteListener, reported to it, and the task ends with a dashboard refresh
 * broadcast.
 */
package com.by.mato.rolan.syncModule;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;

import com.by.mato.rolan.BuildConfig;
import com.by.mato.rolan.dataObjects.ApplicationSingleton;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.interfaces.ITaskListener;
import com.by.mato.rolan.services.RestClient;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.sync.DownloadDataWS;
import com.by.mato.rolan.syncModule.alertDialogs.ServerResponseErrorDialogFragment;
import com.by.mato.rolan.syncModule.model.SyncedTime;
import com.by.mato.rolan.syncModule.model.helpers.SyncedTimeHelper;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * It's used as main managment structure for all sync modules.
 */
public abstract class AbstractSync<TListener> extends AsyncTask<Void, Void, Void> {
	private static final String TAG = AbstractSync.class.getSimpleName();
	private static final String HOST = "host";
	private static final String INSTANCE_ID = "instance_id";
	private static final String MOBILE_DATA = "mobiledata/";
	private static final String PACKAGE_DATA = "package_data";
	public static final String RESULT = "result";
	private static final String VERSION_CODE = "version_code";
	private static final String VERSION_NAME = "version_name";

	/**
	 * Empty constructor for subclasses.
	 */
	protected AbstractSync() {
	}

	/**
	 * Weak so the task does not keep a screen alive; getContext returns null once it is collected,
	 * and getContentResolver would then throw.
	 */
	private WeakReference<Context> contextReference;
	private DownloadDataWS downloadData;
	/**
	 * Taken once at construction, so every getSyncTime call during one sync returns the same
	 * formatted timestamp.
	 */
	private String syncTime;
	/**
	 * May be null with the one-argument constructor; every callback is guarded by an instanceof
	 * OnCompleteListener check.
	 */
	private TListener listener;

	protected static final int MAX_OPERATIONS = 90;
	/**
	 * Static and shared by all subclasses; it stays null until getSyncMandatoryFields runs, so
	 * getMandatoryFields must not be called first.
	 */
	protected static ArrayList<String> mandatoryFields;

	/**
	 * Creating mandatory fields for syncing.
	 */
	protected static void getSyncMandatoryFields() {
		// Each call builds a new list, so repeated calls never add the three names twice.
		mandatoryFields = new ArrayList<>();
		mandatoryFields.add("web_id");
		mandatoryFields.add("is_active");
		mandatoryFields.add("is_deleted");
	}

	/**
	 * @return mandatory fields
	 */
	protected static String[] getMandatoryFields() {
		return mandatoryFields.toArray(new String[0]);
	}

	protected Context getContext() {
		return contextReference.get();
	}

	protected ContentResolver getContentResolver() {
		return getContext().getContentResolver();
	}

	protected DownloadDataWS getDownloadData() {
		return downloadData;
	}

	protected String getSyncTime() {
		return syncTime;
	}

	/**
	 * Get last sync time of web service from SyncedTime data.
	 *
	 * @param urlBranch end point of url
	 *
	 * @return current synced time
	 */
	protected String getLastServiceSyncTime(String urlBranch) {
		String syncedTime = SyncedTimeHelper.getSyncedTime(getContentResolver(), urlBranch);
        // With nothing stored, this returns the text "null", which setStringValue and
        // setIntegerValue treat as absent.
        return (syncedTime == null) ? "null" : syncedTime;
    }

	protected AbstractSync(Context context) {
		this(context, null);
	}

	protected AbstractSync(Context context, TListener listener) {
		this.contextReference = new WeakReference<>(context);
		this.downloadData = new DownloadDataWS(context);
		this.syncTime = DateTools.formatDateForSave(new Date(System.currentTimeMillis()));
		this.listener = listener;
	}

	protected TListener getListener() {
		return listener;
	}

	public enum SyncType {
		UPLOAD,
		DOWNLOAD,
		FULL_SYNC
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The task entry point always runs FULL_SYNC, which means upload first and then download.
		executeSync(SyncType.FULL_SYNC);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs after doInBackground whatever the outcome, so the dashboard is asked to refresh
		// even after a failed sync.
		refreshDashboardDailyTasks();
	}

	public void executeSync() {
		executeSync(SyncType.FULL_SYNC);
	}

	/**
	 * Blocks until the chosen calls finish, because callWebService runs its requests on the
	 * calling thread. A direction whose service name is null is skipped: for example, DOWNLOAD on
	 * a module with no download name does nothing.
	 */
	public void executeSync(SyncType syncType) {
		try {
			switch (syncType) {
				case DOWNLOAD:
					if (getDownloadServiceName() != null) {
						callWebService(getDownloadServiceName(), SyncType.DOWNLOAD);
					}
					break;
				case UPLOAD:
					if (getUploadServiceName() != null) {
						callWebService(getUploadServiceName(), SyncType.UPLOAD);
					}
					break;
				case FULL_SYNC:
					// Only one call is made here, because callWebService's FULL_SYNC case starts
					// the download itself after a successful upload or when nothing is pending;
					// calling it here too would download twice.
					if (getUploadServiceName() != null) {
						callWebService(getUploadServiceName(), SyncType.FULL_SYNC);
					} else if (getDownloadServiceName() != null) {
						callWebService(getDownloadServiceName(), SyncType.DOWNLOAD);
					}
					break;
			}
		} catch (Exception e) {
			// Failures inside callWebService are caught there, so this mainly catches exceptions
			// thrown by the service-name hooks; nothing is rethrown.
			ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC, TAG, "executeSync", e);
		}
	}

	/**
	 * Calling service for operation that changing data on client side and
	 * sending data on server side or opposite.
	 *
	 * @param urlBranch last part of url
	 * @param syncType current running operation
	 */
	private void callWebService(final String urlBranch, final SyncType syncType) {
		// Runs synchronously on the calling thread. A 503 response is dropped without logging.
		// Other non-OK codes are logged, and shown in a dialog when the context is a screen
		// (FragmentActivity); the sync adapter's context is not one.
		try {
			// The path is MOBILE_DATA followed by urlBranch, so a branch of "visits" ends in
			// "mobiledata/visits".
			RestClient client = new RestClient(
					getContext(),
					"https://sync.example/" + MOBILE_DATA + urlBranch
			);
			client.addHeader(HOST, "sync.example");
			// These four parameters go on every request in every direction; subclass parameters
			// are added per case before execute.
			client.addParam("employee_id", String.valueOf(UserSingleton.getWebId()));
			client.addParam(INSTANCE_ID, ApplicationSingleton.getInstanceId());
			client.addParam(VERSION_NAME, BuildConfig.VERSION_NAME);
			client.addParam(VERSION_CODE, String.valueOf(BuildConfig.VERSION_CODE));

			switch (syncType) {
				case DOWNLOAD:
					try {
						// Must run before execute, or the extra parameters would not be part of
						// the request.
						getAdditionalDownloadParams(client);
						client.execute(requestMethod());
						if (client.getResponseCode() == RestClient.HttpStatus.OK.getCode()) {
							// A reply body that is not JSON throws here and is handled by the
							// catch below as a failure; success reaches the listener only when
							// saveNewData calls onComplete.
							saveNewData(new JSONObject(client.getResponse()), new ITaskListener() {
								@Override
								public void onComplete() {
									ErrorLogHelper.inform(TAG, syncType.name(), getDownloadServiceName() + " FINISHED");
									// Only an OnCompleteListener is told; the file URL listeners
									// get their own callbacks from saveNewData.
									if(getListener() instanceof OnCompleteListener){
										((OnCompleteListener) getListener()).onSuccess();
									}
								}

								@Override
								public void onFail() {
									ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG, syncType.name(), getDownloadServiceName() + " ERROR");
									if(getListener() instanceof OnCompleteListener){
										((OnCompleteListener) getListener()).onFail();
									}
								}
							});
						} else if (client.getResponseCode() == RestClient.HttpStatus.SERVICE_UNAVAILABLE.getCode()) {
							// service unavailable, nothing to report
							if (getListener() instanceof OnCompleteListener) {
								((OnCompleteListener) getListener()).onFail();
							}
						} else {
							// The logged text is the status code, a space, then RestClient's error
							// message, for example "ERROR CODE: 500 Internal error".
							ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG, syncType.name(), "ERROR CODE: " + client.getResponseCode() + " " + client.getErrorMessage());
							ServerResponseErrorDialogFragment dialogFragment = ServerResponseErrorDialogFragment.newInstance(client.getResponseCode());
							if (getContext() instanceof FragmentActivity) {
								dialogFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), ServerResponseErrorDialogFragment.TAG);
							}
							if (getListener() instanceof OnCompleteListener) {
								((OnCompleteListener) getListener()).onFail();
							}
						}
					} catch (Exception e) {
						// Catches request errors, JSON parse errors and anything saveNewData
						// throws, and reports each one to the listener as onFail.
						ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG, syncType.name(), e);
						if (getListener() instanceof OnCompleteListener) {
							((OnCompleteListener) getListener()).onFail();
						}
					}
					break;
				case UPLOAD:
					try {
						// Null when nothing is pending or encoding failed; this case then sends no
						// request and does not call the listener.
						String data = getPackageData();
						if (data != null) {
							getAdditionalUploadParams(client);
							// The value is Base64 of the pending JSON array with each '/' replaced
							// by '_', as built by encodeData.
							client.addParam(PACKAGE_DATA, data);
							client.execute(requestMethod());
							if (client.getResponseCode() == RestClient.HttpStatus.OK.getCode()) {
								markDataAsSynced(new JSONObject(client.getResponse()), new ITaskListener() {
									@Override
									public void onComplete() {
										ErrorLogHelper.inform(TAG, syncType.name(), getUploadServiceName() + " FINISHED");
										// The plain UPLOAD case refreshes the dashboard here and
										// never calls the OnCompleteListener, whether it succeeds
										// or fails.
										refreshDashboardDailyTasks();
									}

									@Override
									public void onFail() {
										ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG, syncType.name(), getUploadServiceName() + " ERROR");
									}
								});
							} else if (client.getResponseCode() == RestClient.HttpStatus.SERVICE_UNAVAILABLE.getCode()) {
								// service unavailable, nothing to report
							} else {
								ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG, syncType.name(), "ERROR CODE: " + client.getResponseCode() + " " + client.getErrorMessage());
								ServerResponseErrorDialogFragment dialogFragment = ServerResponseErrorDialogFragment.newInstance(client.getResponseCode());
								if (getContext() instanceof FragmentActivity) {
									dialogFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), ServerResponseErrorDialogFragment.TAG);
								}
							}
						}
					} catch (Exception e) {
						// Errors are only logged in this case; the listener hears nothing.
						ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG, syncType.name(), e);
					}
					break;
				case FULL_SYNC:
					try {
						// The download runs only after this upload succeeds and markDataAsSynced
						// completes, or at once when there is nothing to upload.
						String data = getPackageData();
						if (data != null) {
							getAdditionalUploadParams(client);
							client.addParam(PACKAGE_DATA, data);
							client.execute(requestMethod());

							if (client.getResponseCode() == RestClient.HttpStatus.OK.getCode()) {
								markDataAsSynced(new JSONObject(client.getResponse()), new ITaskListener() {
									@Override
									public void onComplete() {
										ErrorLogHelper.inform(TAG, "UPLOAD", getUploadServiceName() + " FINISHED");
										if (getDownloadServiceName() != null) {
											// The recursive call builds a new RestClient with
											// fresh common parameters. It runs on whichever thread
											// markDataAsSynced calls onComplete from.
											callWebService(getDownloadServiceName(), SyncType.DOWNLOAD);
										}
									}

									@Override
									public void onFail() {
										// A failure while marking data stops the chain: no
										// download runs and the listener is not called.
										ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG, "UPLOAD", getUploadServiceName() + " ERROR");
									}
								});
							} else if (client.getResponseCode() == RestClient.HttpStatus.SERVICE_UNAVAILABLE.getCode()) {
								// service unavailable, nothing to report
								if (getListener() instanceof OnCompleteListener) {
									((OnCompleteListener) getListener()).onFail();
								}
							} else {
								// This is logged under the label "UPLOAD_DOWNLOAD", unlike the
								// per-type names used in the other cases.
								ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG, "UPLOAD_DOWNLOAD", "ERROR CODE: " + client.getResponseCode() + " " + client.getErrorMessage());
								ServerResponseErrorDialogFragment dialogFragment = ServerResponseErrorDialogFragment.newInstance(client.getResponseCode());
								if (getContext() instanceof FragmentActivity) {
									dialogFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), ServerResponseErrorDialogFragment.TAG);
								}
								if (getListener() instanceof OnCompleteListener) {
									((OnCompleteListener) getListener()).onFail();
								}
							}
						} else if (getDownloadServiceName() != null) {
							// No pending data, so the upload request is skipped entirely and the
							// sync goes straight to the download.
							callWebService(getDownloadServiceName(), SyncType.DOWNLOAD);
						}
					} catch (Exception e) {
						ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG, "FULL_SYNC", e);
						if (getListener() instanceof OnCompleteListener) {
							((OnCompleteListener) getListener()).onFail();
						}
					}
					break;
			}
		} catch (Exception e) {
			// Covers client construction and the common parameter reads, which run before any
			// case's own catch.
			ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG, "callWebService", e);
		}
	}

	/**
	 * Creating JSONArray object for list of id's.
	 *
	 * @param keys list of id's
	 *
	 * @return JSONArray object
	 */
	protected JSONArray createIdJsonObject(ArrayList<Integer> keys) {
		// Builds one object per key, so [3, 7] gives [{"id":3},{"id":7}]. If a put throws, the
		// entries built so far are returned.
		JSONArray data = new JSONArray();
		try {
			for (Integer key : keys) {
				data.put(new JSONObject().put("id", key));
			}
		} catch (Exception e) {
			ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG, "createIdJsonObject", e);
		}
		return data;
	}

	/**
	 * Building data for upload operations.
	 *
	 * @return data for upload operations
	 */
	private String getPackageData() {
		// Returns null when the pending array is null or empty, or when encoding throws; callers
		// treat null as nothing to upload.
		try {
			JSONArray notSyncData = getNotSyncData();
			if (notSyncData != null && notSyncData.length() > 0) {
				return encodeData(notSyncData);
			}
		} catch (Exception e) {

			ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.SYNC_ADAPTER, TAG, "getPackageData", e);
		}
		return null;
	}

	protected abstract RestClient.RequestMethod requestMethod();

	/**
	 * Null means the module has no upload step.
	 */
	protected abstract String getUploadServiceName();

	/**
	 * Null means the module has no download step.
	 */
	protected abstract String getDownloadServiceName();

	protected abstract void getAdditionalUploadParams(RestClient client);

	protected abstract void getAdditionalDownloadParams(RestClient client);

	protected abstract JSONArray getNotSyncData();

	/**
	 * Must end by calling onComplete or onFail on the task listener; in FULL_SYNC the download
	 * starts only from onComplete.
	 */
	protected abstract void markDataAsSynced(JSONObject responseJSON, ITaskListener taskListener) throws Exception;

	/**
	 * Must call the task listener, since that is the only way the OnCompleteListener hears the
	 * download result.
	 */
	protected abstract void saveNewData(JSONObject responseJSON, ITaskListener taskListener);

	/**
	 * Creating content prov operation for sync operation.
	 *
	 * @param urlBranch specific end point of webservice
	 * @param syncTime time of current operation
	 *
	 * @return content prov operation
	 */
	protected ContentProviderOperation getSyncTimeOperation(String urlBranch, String syncTime) {
		// A null id means no row exists yet, so an insert is built. Any other id except
		// SyncedTimeHelper.ERROR gives an update of that row. ERROR gives null, so callers must
		// drop null before adding the operation to a batch.
		Integer id = SyncedTimeHelper.getIdByEndpointName(getContentResolver(), urlBranch);

		ContentValues contentValues = SyncedTime.setContentValues(urlBranch, syncTime);

		if (id == null) {
			return ContentProviderOperation.newInsert(StandardContentProvider.CONTENT_URI_SYNCED_TIME).withValues(contentValues)
					.build();
		} else if (id != SyncedTimeHelper.ERROR) {
			return ContentProviderOperation.newUpdate(StandardContentProvider.CONTENT_URI_SYNCED_TIME).withValues(contentValues)
					.withSelection("id=?",
							new String[] {String.valueOf(id)}).build();
		}
		return null;
	}

	/**
	 * Checking if json array object is valid.
	 *
	 * @param jsonObject json array
	 * @param fields fields in json array that should be present
	 *
	 * @return information if json array is valid
	 */
	protected boolean isJsonObjectValid(JSONObject jsonObject, String[] fields) {
		// Stops at the first missing field. An empty fields array gives true, and a key whose
		// value is JSON null still counts as present.
		boolean isValid = true;
		for (String field : fields) {
			if (!jsonObject.has(field)) {
				isValid = false;
				break;
			}
		}
		return isValid;
	}

	protected String encodeString(String string) {
		// Base64.DEFAULT wraps lines, so longer output contains newlines; each '/' is then
		// replaced by '_'.
		return Base64.encodeToString(string.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT).replace('/', '_');
	}

	protected String encodeJSONArray(JSONArray jsonArray) {
		// Unlike encodeData, this keeps '/', so the two give different strings whenever the Base64
		// output contains one.
		return Base64.encodeToString(jsonArray.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
	}

	protected String encodeData(JSONArray jsonArray) {
		return Base64.encodeToString(
				jsonArray.toString().getBytes(StandardCharsets.UTF_8),
				Base64.DEFAULT).replace('/', '_');
	}

	protected String decodeString(String encodedString) {
		// Expects standard Base64; it does not turn '_' back into '/'.
		byte[] data = Base64.decode(encodedString, Base64.DEFAULT);
		return new String(data, StandardCharsets.UTF_8);
	}

	protected String setStringValue(String string) {
		// Null, the empty string and the text "null" all become null; any other text is returned
		// as is.
		return (string == null || string.isEmpty() || string.equals("null")) ? null : string;
	}

	protected Integer setIntegerValue(String string) {
		// Same empty cases as setStringValue; text that is not a whole number, such as "12a",
		// throws NumberFormatException to the caller.
		return (string == null || string.isEmpty() || string.equals("null")) ? null : Integer.valueOf(string);
	}

	protected String setUpdateTime(JSONObject json, String columnName) {
		try {
			// A present value of "" or "null" returns null through setStringValue. Only a missing
			// key, JSON null or an exception falls through to the current time.
			if (json.has(columnName) && !json.isNull(columnName)) {
				return setStringValue(json.getString(columnName));
			}
		} catch (Exception e) {
			ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.DOWNLOAD_DATA, TAG, "setUpdateTime", e);
		}
		return DateTools.formatDateForSave(new Date(System.currentTimeMillis()));
	}

	/**
	 * Download completion gives onSuccess; onFail comes from download errors and from FULL_SYNC
	 * upload request errors.
	 */
	public interface OnCompleteListener {
		void onSuccess();
		void onFail();
	}

	private void refreshDashboardDailyTasks(){
		Context context = getContext();
		// The context may have been collected by the time the task ends; the broadcast is then
		// skipped.
		if (context == null) {
			return;
		}
		// An implicit broadcast by action string, received by any receiver registered for this
		// action.
		context.sendBroadcast(new Intent().setAction("com.by.mato.rolan.dashboard.presenter.DailyTasksFragmentPresenter.REFRESH_DAILY_TASKS_LIST"));
	}
}
