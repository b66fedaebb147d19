/*
 * Support-library dialog that asks for a quantity for a clocked task and shows the task's name,
 * package and project. create builds a fresh instance that keeps the task and a listener in plain
 * fields, not arguments. Save writes the quantity in an AsyncTask on the thread pool through
 * ActivityHelper.addQuantity. Any exception is logged through ErrorLogHelper, and the listener is
 * notified after the background step ends either way.
 */
package com.by.mato.rolan.clockInModule.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.clockInModule.helpers.ActivityHelper;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.listadapters.ClockData;

public final class QuantityDialog extends DialogFragment {

    public static final String TAG = "QuantityDialog";

    /**
     * Held in memory only and null after recreation, which onCreateDialog treats as the signal to
     * close.
     */
    private ClockData taskData;
    private QuantityDialogListener listener;

    public QuantityDialog() {
        // Required empty public constructor
    }

    private ClockData getTaskData() {
        return taskData;
    }

    private QuantityDialogListener getListener() {
        return listener;
    }

    /**
     * Returns a new instance rather than setting up the receiver, so the returned object is the
     * one to show.
     */
    public QuantityDialog create(final ClockData taskData, final QuantityDialogListener listener) {
        QuantityDialog quantityDialog = new QuantityDialog();

        quantityDialog.taskData = taskData;
        quantityDialog.listener = listener;

        return quantityDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        // When Android recreates the dialog, as on rotation, the task and listener given to create
        // are gone. There is nothing to save the quantity for, so the restored dialog closes.
        if (getTaskData() == null) {
            // setShowsDialog(false) stops the fragment from showing the default dialog.
            // dismissAllowingStateLoss also works if the host's state has already been saved.
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstance);
        }
        super.onCreateDialog(savedInstance);

        // Inflated with a null parent because the AlertDialog provides the container through
        // setView.
        View quantityDialogLayout = getActivity().getLayoutInflater().inflate(R.layout.quantity_dialog, null);
        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.activityNameTextView = (TextView) quantityDialogLayout.findViewById(R.id.title);
        viewHolder.workorderNameTextView = (TextView) quantityDialogLayout.findViewById(R.id.sub_title_one);
        viewHolder.projectNameTextView = (TextView) quantityDialogLayout.findViewById(R.id.sub_title_two);
        viewHolder.quantityEditText = (EditText) quantityDialogLayout.findViewById(R.id.quantity_edit_text);
        // Focus on the quantity field, together with the soft input mode set below, opens the
        // keyboard on it when the dialog appears.
        viewHolder.quantityEditText.requestFocus();
        viewHolder.quantityTypeTextView = (TextView) quantityDialogLayout.findViewById(R.id.quantity_type_text_view);

        Typeface tf = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/Roboto-Medium.ttf");
        viewHolder.activityNameTextView.setTypeface(tf);
        tf = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        viewHolder.workorderNameTextView.setTypeface(tf);
        tf = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/Roboto-Italic.ttf");
        viewHolder.projectNameTextView.setTypeface(tf);

        viewHolder.activityNameTextView.setText(getTaskData().getName());
        viewHolder.workorderNameTextView.setText(getTaskData().getPackageName());
        viewHolder.projectNameTextView.setText(getTaskData().getProjectName());
        viewHolder.quantityTypeTextView.setText(getTaskData().getQuantityType());

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        // Set the dialog icon and title
        builder.setIcon(R.mipmap.ic_launcher_transparent);
        builder.setTitle(R.string.title_add_quantity);
        builder.setView(quantityDialogLayout);

        // The save button is wired once the dialog shows (below), so an empty quantity keeps the
        // dialog open.
        builder.setPositiveButton(getResources().getText(R.string.action_save), null);

        // Back presses can't close the dialog, so the only way out is a saved, non-empty quantity.
        this.setCancelable(false);

        AlertDialog alertDialog = builder.create();
        // The click handler is attached on show because the button exists only then. Replacing the
        // builder's handler stops the AlertDialog from closing itself on every click.
        alertDialog.setOnShowListener(dialog -> alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(button -> {
            // An empty field gets an error mark and the dialog stays open.
            if (viewHolder.quantityEditText.getText().length() == 0) {
                viewHolder.quantityEditText.setError(getResources().getText(R.string.title_add_quantity));
                return;
            }
            alertDialog.dismiss();
            // Passes the task id and then the parsed quantity as the two varargs; for example, a
            // quantity of 12 gives values {id, 12}. Parsing happens here on the main thread, and
            // only the database write runs in the background.
            new Task.SetQuantityToDB(getContext().getContentResolver(), () -> getListener().onQuantitySaved()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, taskData.getId(), Integer.valueOf(viewHolder.quantityEditText.getText().toString()));
        }));
        // display the keyboard automatically
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        return alertDialog;
    }

    /**
     * Told once the background save has run, including when the write threw and was only logged.
     */
    public interface QuantityDialogListener {

        void onQuantitySaved();
    }

    private static class Task {

        /**
         * Static nested task that receives the resolver and completion callback explicitly through
         * its constructor.
         */
        private static class SetQuantityToDB extends AsyncTask<Integer, Void, Void> {

            private static final String TAG = "SetQuantityToDB";

            private final ContentResolver contentResolver;
            private final OnSaveCompleteListener listener;

            private SetQuantityToDB(final ContentResolver contentResolver, final OnSaveCompleteListener listener) {
                this.contentResolver = contentResolver;
                this.listener = listener;
            }

            private ContentResolver getContentResolver() {
                return contentResolver;
            }

            private OnSaveCompleteListener getListener() {
                return listener;
            }

            @Override
            protected Void doInBackground(Integer... values) {
                try {
                    ActivityHelper.addQuantity(getContentResolver(), ErrorGroup.CLOCKING_MODULE, values[0], values[1]);
                } catch (Exception e) {
                    // Errors are logged, not rethrown, so onPostExecute still runs after a failed
                    // write.
                    ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.CLOCKING_MODULE, TAG, "doInBackground", e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs on the main thread and reaches onQuantitySaved through the lambda built in
                // the dialog.
                getListener().onSaveComplete();
            }

            public interface OnSaveCompleteListener {

                void onSaveComplete();
            }
        }
    }

    /**
     * Groups the views inflated for one build of the dialog; the click lambda captures it to read
     * the quantity field.
     */
    private static class ViewHolder {
        private TextView activityNameTextView;
        private TextView workorderNameTextView;
        private TextView projectNameTextView;
        private EditText quantityEditText;
        private TextView quantityTypeTextView;
    }
}
