/*
 * Downloads mechanical report break codes and mirrors them into the content provider. The request
 * carries the last stored sync time for "mechanical_report_break_code". saveNewData then turns
 * each valid entry of the "result" array into an update when its web_id is already known locally,
 * or an insert otherwise. It appends the server's web_sync_time when present and applies
 * everything as one batch. Success calls onComplete. Any exception, including a rejected batch,
 * logs an error and calls onFail instead.
 */
package com.by.mato.rolan.reports.mechanicalReport.model.dataSync;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.interfaces.ITaskListener;
import com.by.mato.rolan.reports.model.MechanicalReportBreakCode;
import com.by.mato.rolan.reports.model.helpers.MechanicalReportBreakCodeHelper;
import com.by.mato.rolan.services.RestClient;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.syncModule.AbstractDownloadSync;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.syncModule.model.helpers.SyncedTimeHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MechanicalReportBreakCodeSync extends AbstractDownloadSync {
    //<editor-fold desc="constants">
    private static final String TAG = MechanicalReportBreakCodeSync.class.getSimpleName();
    private static final String DOWNLOAD_SERVICE = "getmechanicalreportbreakcodes";
    //</editor-fold>

    //<editor-fold desc="constructor">
    public MechanicalReportBreakCodeSync(Context context) {
        super(context);
    }
    //</editor-fold>

    @Override
    protected void getAdditionalDownloadParams(RestClient restClient) {
        // Sends the stored sync time for this table so the server can limit the reply to changes
        // since then.
        restClient.addParam("sync_time", SyncedTimeHelper.getSyncedTime(this.getContentResolver(), "mechanical_report_break_code"));
    }

    @Override
    protected void saveNewData(JSONObject jsonObject, ITaskListener listener) {
        try {
            final JSONArray jsonResultArray = jsonObject.getJSONArray("result");

            // An empty result array skips all writes, including storing web_sync_time, and goes
            // straight to onComplete.
            if (jsonResultArray.length() > 0) {
                final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                // Local ids are read once before the loop. The web_id check below looks among the
                // map's values, scanning them for each entry.
                final HashMap<Integer, Integer> ids = MechanicalReportBreakCodeHelper.getIds(this.getContentResolver());

                for (int i = 0; i < jsonResultArray.length(); i++) {
                    final JSONObject jsonResult = jsonResultArray.getJSONObject(i);

                    // Entries missing mandatory fields are skipped silently. A JSON error inside a
                    // valid-looking entry jumps to the catch, so no operation of this response is
                    // applied.
                    if (isJsonObjectValid(jsonResult, MechanicalReportBreakCode.getMandatoryFields())) {
                        // The integer flags are converted to booleans by comparing with 0, so any
                        // nonzero value counts as true. Each row is stamped SUCCESSFUL with this
                        // sync's time.
                        final ContentValues contentValues = MechanicalReportBreakCode.setContentValues(
                                jsonResult.getInt("web_id"),
                                jsonResult.getInt("value"),
                                jsonResult.getString("text"),
                                jsonResult.getString("value_text"),
                                jsonResult.getInt("break_type"),
                                jsonResult.getInt("report_type"),
                                jsonResult.getInt("is_active") != 0,
                                jsonResult.getInt("is_deleted") != 0,
                                true,
                                SyncStatus.SUCCESSFUL,
                                this.getSyncTime()
                        );

                        // A known web_id becomes an update selected by web_id, so existing local
                        // rows keep their identity. An unknown web_id becomes an insert.
                        if (ids.containsValue(jsonResult.getInt("web_id"))) {
                            operations.add(
                                    ContentProviderOperation
                                            .newUpdate(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT_BREAK_CODE)
                                            .withValues(contentValues)
                                            .withSelection("web_id=?", new String[]{String.valueOf(jsonResult.getInt("web_id"))})
                                            .build()
                            );
                        } else {
                            operations.add(
                                    ContentProviderOperation
                                            .newInsert(StandardContentProvider.CONTENT_URI_MECHANICAL_REPORT_BREAK_CODE)
                                            .withValues(contentValues)
                                            .build()
                            );
                        }
                    }
                }

                // The sync-time operation is added last, so it is applied in the same batch as the
                // data rows it describes. It is skipped when the helper returns null.
                if (jsonObject.has("web_sync_time")) {
                    final ContentProviderOperation operation = this.getSyncTimeOperation("mechanical_report_break_code", jsonObject.getString("web_sync_time"));

                    if (operation != null) {
                        operations.add(operation);
                    }
                }

                // An empty list is never sent to applyBatch. A NOT_SUCCESS result is turned into
                // an exception so it takes the same failure path as any other error.
                if (!operations.isEmpty()
                        && MechanicalReportBreakCodeHelper.applyBatch(this.getContentResolver(), operations) == MechanicalReportBreakCodeHelper.NOT_SUCCESS) {
                    throw new Exception("The batch was not applied");
                }
            }

            listener.onComplete();
        } catch (Exception e) {
            // Logs under the SYNC group with this class and method name, then reports failure to
            // the task listener.
            ErrorLogHelper.reportError(this.getContentResolver(), ErrorGroup.SYNC, TAG, "saveNewData", e);

            listener.onFail();
        }
    }

    @Override
    protected String getDownloadServiceName() {
        return DOWNLOAD_SERVICE;
    }
}
