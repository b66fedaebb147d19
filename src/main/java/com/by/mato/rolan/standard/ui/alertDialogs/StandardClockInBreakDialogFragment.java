/*
 * Offers three break-type image buttons in a dialog built on the older layout-dialog base class.
 * setView finds the buttons through a view holder and registers this fragment as their click
 * listener. onClick then reports the chosen type to the DialogCallback and closes the dialog.
 * getDialogInstance returns this to satisfy the base class's self type.
 */
package com.by.mato.rolan.standard.ui.alertDialogs;

import android.text.Spanned;
import android.view.View;
import android.widget.ImageButton;

import com.by.mato.rolan.R;

/**
 * Clock break type selector fragment.
 */
public final class StandardClockInBreakDialogFragment extends AbstractLayoutDialogFragmentOld<StandardClockInBreakDialogFragment, StandardClockInBreakDialogFragment.ViewHolder, StandardClockInBreakDialogFragment.DialogCallback> {

    /**
     * Holds the three buttons found in setView so the fragment does not look them up again.
     */
    protected static class ViewHolder {
        ImageButton btnClockTypeMeal;
        ImageButton btnClockTypePrivateBreak;
        ImageButton btnClockTypeWorkBreak;
    }

    /**
     * Callback to communicate data to parent class.
     */
    public interface DialogCallback extends AbstractDialogFragmentOld.StandardDialogCallback {

        /**
         * Meal type break button click.
         */
        void onMealBtnClick();

        /**
         * Private type break button click.
         */
        void onPrivateBreakBtnClick();

        /**
         * Work type break button click.
         */
        void onWorkBreakBtnClick();
    }

    @Override
    protected Integer getDialogTitle() {
        return null;
    }

    @Override
    protected Spanned getDialogMessageTextStyle(String s) {
        return null;
    }

    @Override
    protected ViewHolder getViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected Integer getDialogLayout() {
        return R.layout.view_clock_break_type_selector_all;
    }

    @Override
    protected void setView(ViewHolder viewHolder, View view) {
        // These three ids must exist in the layout. findViewById returns null otherwise, and
        // setOnClickListener below would throw.
        viewHolder.btnClockTypeMeal = view.findViewById(R.id.clock_type_meal_image_btn);
        viewHolder.btnClockTypePrivateBreak = view.findViewById(R.id.clock_type_private_break_image_btn);
        viewHolder.btnClockTypeWorkBreak = view.findViewById(R.id.clock_type_work_break_image_btn);

        viewHolder.btnClockTypeMeal.setOnClickListener(this);
        viewHolder.btnClockTypePrivateBreak.setOnClickListener(this);
        viewHolder.btnClockTypeWorkBreak.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clock_type_meal_image_btn:
                // The callback runs before closeDialog, so the listener sees the choice while the
                // dialog is still shown.
                getCallbackListener().onMealBtnClick();
                closeDialog();

                break;

            case R.id.clock_type_private_break_image_btn:
                getCallbackListener().onPrivateBreakBtnClick();
                closeDialog();

                break;

            case R.id.clock_type_work_break_image_btn:
                getCallbackListener().onWorkBreakBtnClick();
                closeDialog();

                break;

            // Any other id is ignored and the dialog stays open.
            default:
                break;
        }
    }

    @Override
    protected StandardClockInBreakDialogFragment getDialogInstance() {
        // Lets the generic base class work with the concrete fragment type.
        return this;
    }
}
