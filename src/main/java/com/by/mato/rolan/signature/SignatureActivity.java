/*
 * Captures a handwritten signature in landscape for the task whose id comes in the starting
 * intent. On save, the pad bitmap is shrunk, compressed to JPEG, Base64-encoded and inserted as an
 * unsynced signature row through the content provider. Only when that insert returns a URI is the
 * task marked signed, and only when that call does not return -1 does the screen close. Clear
 * empties the pad, and home closes the screen without saving.
 */
package com.by.mato.rolan.signature;

import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;

import com.by.mato.rolan.R;
import com.by.mato.rolan.helpers.TaskHelper;
import com.by.mato.rolan.standard.contracts.IStandardEmptyContract;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.standard.providers.StandardContentProvider;
import com.by.mato.rolan.standard.ui.views.AbstractFragmentActivity;
import com.by.mato.rolan.syncModule.enums.SyncStatus;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.ByteArrayOutputStream;
import java.util.Date;

public class SignatureActivity extends AbstractFragmentActivity<StandardPresenter<IStandardEmptyContract.View>> {

    // region private variables
    private SignaturePad signatureView;
    /**
     * Task id read in setViewLayout, which is 0 when the extra is absent; it is written into the
     * saved signature row and passed to signTask.
     */
    private int idOpravilo;
    // endregion

    @Override
    protected int getViewLayout() {

        return R.layout.activity_signature;
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.title_podpis);
    }

    @Override
    protected void setViewLayout() {
        // Locks the screen to landscape before the pad view is looked up.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        this.signatureView = findViewById(R.id.signature_pad);

        // The key is a literal string, so the sender must use exactly this key or the id stays 0.
        idOpravilo = getIntent().getIntExtra("com.by.mato.rolan.listadapters.TaskData.TASK_ID", 0);
    }

    // region on options menu click listener

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_clear, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.itemSave:
                Bitmap originalBitmap = signatureView.getSignatureBitmap();
                //the new size we want to scale to
                int newWidth = (int) (originalBitmap.getWidth() * 0.2);
                int newHeight = (int) (originalBitmap.getHeight() * 0.2);
                // Each side is cut to a fifth and truncated, so a 1001 by 455 bitmap becomes 200
                // by 91; filtering is off, so pixels are sampled without smoothing.
                Bitmap newBitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, false);

                if (newBitmap != null) {

                    ByteArrayOutputStream imageStream = new ByteArrayOutputStream();
                    // Quality 100 is the highest JPEG setting, and JPEG keeps no alpha channel.
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageStream);
                    // Flag 0 is Base64.DEFAULT, which wraps the output with line breaks; this text
                    // is what goes into the blob column.
                    String image = Base64.encodeToString(imageStream.toByteArray(), 0);

                    Uri result = shraniSliko(image);

                    if (result != null) {
                        // The task is marked signed only after the signature row was inserted; a
                        // null URI leaves the screen open and the task unmarked.
                        int r = TaskHelper.signTask(getContentResolver(), idOpravilo);
                        // When signTask returns -1 the activity stays open.
                        if (r != -1) {
                            finish();
                        }
                    }
                }

                return true;
            case R.id.itemClear:
                this.signatureView.clear();
                return true;
            // Home closes the screen without storing the signature.
            case android.R.id.home:
                finish();
                return true;

            default:

                return super.onOptionsItemSelected(item);
        }

    }

    // endregion

    // region private methods

    private Uri shraniSliko(String blob) {
        // Builds the signature row for the current task, stamped with the current time as
        // formatted by DateTools, and inserts it; the caller treats a null URI as failure.
        ContentValues cv = new ContentValues();
        cv.put("opravilo_id", idOpravilo);
        cv.put("blob", blob);
        String dateTimeSL = DateTools.formatDateForSave(new Date(System.currentTimeMillis()));
        cv.put("date_time", dateTimeSL);
        // The row starts active with web_id -1, is_synced 0 and an unsuccessful sync status.
        cv.put("web_id", -1);
        cv.put("is_active", 1);
        cv.put("is_deleted", 0);
        cv.put("is_synced", 0);
        cv.put("sync_status", SyncStatus.UNSUCCESSFUL.getValue());
        return getContentResolver().insert(StandardContentProvider.CONTENT_URI_SIGNATURE, cv);
    }

    // endregion

    @Override
    public StandardPresenter<IStandardEmptyContract.View> setPresenter() {
        // No presenter is supplied for this screen.
        return null;
    }
}
