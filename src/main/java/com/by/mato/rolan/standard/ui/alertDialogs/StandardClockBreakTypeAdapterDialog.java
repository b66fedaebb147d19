/*
 * Shows one employee's work and break timers in a dialog, with three break-type buttons and a
 * clock-out button. newInstance stores the EmployeeWorkIntervalData in the arguments, and
 * setPresenter reads it back to build the presenter together with the content resolver. The
 * presenter then drives the view through the timer, counter and icon callbacks. Each of those
 * callbacks checks getView() first, so a call that arrives when no view exists does nothing.
 * Button clicks go back to the presenter as a break of a given type or as a clock-out.
 */
package com.by.mato.rolan.standard.ui.alertDialogs;

import android.os.Bundle;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.clockInModule.enums.BreakType;
import com.by.mato.rolan.listadapters.EmployeeWorkIntervalData;
import com.by.mato.rolan.standard.contracts.IStandardClockBreakTypeAdapterDialogContract;
import com.by.mato.rolan.standard.presenters.StandardClockBreakTypeAdapterDialogPresenter;
import com.by.mato.rolan.tools.dateTime.TimeFormat;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.Date;

/**
 * Clock break type selector fragment.
 */

public final class StandardClockBreakTypeAdapterDialog extends AbstractCustomDialogFragment<IStandardClockBreakTypeAdapterDialogContract.Presenter> implements IStandardClockBreakTypeAdapterDialogContract.View, View.OnClickListener  {

    public static final String TAG = StandardClockBreakTypeAdapterDialog.class.getSimpleName();

    /**
     * Created and returns new instance of {@link StandardClockBreakTypeAdapterDialog}.
     *
     * @return {@link StandardClockBreakTypeAdapterDialog} new instance
     */
    public static StandardClockBreakTypeAdapterDialog newInstance(EmployeeWorkIntervalData data) {
        Bundle args = new Bundle();
        // The key written here is the one setPresenter reads, so the fragment needs these
        // arguments. getArguments() returns null on an instance that was not made here, and
        // setPresenter would then fail.
        args.putParcelable(EmployeeWorkIntervalData.EMPLOYEE_WORK_INTERVAL_DATA, data);

        StandardClockBreakTypeAdapterDialog fragment = new StandardClockBreakTypeAdapterDialog();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public IStandardClockBreakTypeAdapterDialogContract.Presenter setPresenter() {
        // getContext() is dereferenced directly, so the presenter can only be built while the
        // fragment is attached.
        return new StandardClockBreakTypeAdapterDialogPresenter(this, getContext().getContentResolver()
                , getArguments().getParcelable(EmployeeWorkIntervalData.EMPLOYEE_WORK_INTERVAL_DATA));
    }

    @Override
    protected String getDialogTitle() {
        // The title is the first and last name joined by one space, both read from the presenter's
        // interval data.
        return getPresenter().getEmployeeWorkInterval().getFirstName() + " " + getPresenter().getEmployeeWorkInterval().getLastName();
    }

    @Override
    protected String getPositiveButtonText() {
        return null;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.view_clock_break_type_selector_all;
    }

    @Override
    protected void setViewLayout(View view) {
    // The work timer group has its label set, its image removed and its counter blanked with a
    // single space. updateWorkIntervalTimer later fills its input_text element.
    ViewDSL.Group.begin(view, R.id.work_interval_timer)
                .setLabel("Na delu")
                    .setElement(R.id.image)
                        .remove()
                    .endElement()
                    .setElement(R.id.counter)
                        .setTextView()
                        .setText(" ");
            // The break timer group starts removed. It reappears only through
            // showBreakIntervalCounter or updateBreakIntervalTimer.
            ViewDSL.Group.begin(view, R.id.break_interval_timer)
                    .setLabel("Na izhodu")
                    .setElement(R.id.image)
                        .remove()
                    .endElement()
                    .setElement(R.id.counter)
                        .setTextView()
                        .setText(" ")
                    .endTextView()
                    .endElement()
                .remove();
            ViewDSL.Element.begin(view, R.id.info_text)
                    .setTextView()
                        .setText("Izhodi")
                ;

            // Each of the three break buttons gets its icon, its text from a string resource and
            // this fragment as listener. onClick tells them apart by view id.
            ViewDSL.Group.begin(view, R.id.break_intervals)
                    .setElement(R.id.btn_break_meal)
                        .setButton()
                        .setImageButton()
                            .setIcon(R.drawable.ic_break_meal)
                            .setText(getResources().getString(R.string.work_day_fragment_btn_meal))
                        .endImageButton()
                        .setListener(this)
                    .endButton()
                    .endElement()
                .setElement(R.id.btn_private_break)
                    .setButton()
                        .setImageButton()
                            .setIcon(R.drawable.ic_private_break)
                            .setText(getResources().getString(R.string.work_day_fragment_btn_private_break))
                        .endImageButton()
                        .setListener(this)
                    .endButton()
                    .endElement()
                .setElement(R.id.btn_work_break)
                    .setButton()
                        .setImageButton()
                            .setIcon(R.drawable.ic_work_break)
                            .setText(getResources().getString(R.string.work_day_fragment_btn_work_exit))
                        .endImageButton()
                        .setListener(this)
            ;
        // The clock-out button is begun on the root view, not inside the break_intervals group, so
        // deselectIcons and selectIcon never recolour it.
        ViewDSL.Element.begin(view, R.id.btn_clock_out)
                .setButton()
                .setImageButton()
                    .setIcon(R.drawable.ic_logout)
                    .setText(getResources().getString(R.string.work_day_fragment_btn_clock_out))
                .endImageButton()
                .setListener(this)
        ;
    }

    @Override
    public void updateWorkIntervalTimer(int hours, int minutes, int seconds) {
        // Only hours and minutes reach formatTime; the seconds argument is not shown.
        if(getView()!=null){
            ViewDSL.Group.begin(getView(), R.id.work_interval_timer)
                .setElement(R.id.input_text)
                    .setTextView()
                    .setText(TimeFormat.formatTime(hours, minutes));
        }
    }

    @Override
    public void updateBreakIntervalTimer(int breakTypeValue, int hours, int minutes, int seconds) {
        // As in the work timer, only hours and minutes are formatted and seconds are ignored.
        if(getView()!=null){
            // The label is the constant name of the clock-in BreakType found by value. Calling
            // show() on every update makes the group visible even after hideBreakIntervalCounter.
            ViewDSL.Group.begin(getView(), R.id.break_interval_timer)
                    .setLabel(BreakType.getByValue(breakTypeValue).name())
                .setElement(R.id.input_text).setTextView().setText(TimeFormat.formatTime(hours, minutes)).endTextView().endElement()
                .show()
            ;
        }
    }

    @Override
    public void showBreakIntervalCounter() {
        if(getView()!=null){
            ViewDSL.Group.begin(getView(), R.id.break_interval_timer)
                .show()
            ;
        }
    }

    @Override
    public void hideBreakIntervalCounter() {
        if(getView()!=null){
            // remove() is the same call setViewLayout uses to start this group hidden.
            ViewDSL.Group.begin(getView(), R.id.break_interval_timer)
                .remove()
            ;
        }
    }

    @Override
    public void selectBreakIcon(com.by.mato.rolan.clockInModule.enums.BreakType breakType) {
        if(getView()!=null) {
            // This switches on the clock-in BreakType, as the label does.
            // A type other than the three listed leaves the highlight as it was, and a null type
            // throws in the switch.
            switch (breakType) {
                case MEAL:
                    selectIcon(R.id.btn_break_meal);
                    break;

                case PRIVATE:
                    selectIcon(R.id.btn_private_break);
                    break;

                case WORK:
                    selectIcon(R.id.btn_work_break);
                    break;
            }
        }
    }

    @Override
    public void deselectBreakIcon(com.by.mato.rolan.clockInModule.enums.BreakType breakType) {
        // The breakType argument is not used; all three break buttons go back to light gray.
        deselectIcons();
    }

    @Override
    public void closeCurrentDialog() {
        closeDialog();
    }

    @Override
    public void onDestroyView() {
        // The presenter is made again in onViewCreated, which starts its timers again.
        if (getPresenter() != null) {
            // The presenter is told to stop before the base class tears the view down. Timer
            // callbacks that arrive afterwards fall through the getView() checks.
            getPresenter().onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    protected boolean onPositiveButtonClick(Date selectedDate) {
        return false;
    }

    @Override
    public void onClick(View v) {
        if(v != null){
            // The base class handles every click first. A view whose id matches none of the four
            // buttons gets only that handling.
            super.onClick(v);

            if(v.getId() == R.id.btn_break_meal){
                // Each break button maps to one clock-in BreakType. The presenter receives the
                // current context for the action.
                getPresenter().executeClockInBreak(getContext(), com.by.mato.rolan.clockInModule.enums.BreakType.MEAL);
            } else if(v.getId() == R.id.btn_private_break){
                getPresenter().executeClockInBreak(getContext(), com.by.mato.rolan.clockInModule.enums.BreakType.PRIVATE);
            } else if(v.getId() == R.id.btn_work_break){
                getPresenter().executeClockInBreak(getContext(), com.by.mato.rolan.clockInModule.enums.BreakType.WORK);
            } else if(v.getId() == R.id.btn_clock_out){
                // Clock-out uses its own presenter call, with no break type.
                getPresenter().executeClockOutEmployee(getContext());
            }
        }
    }

    /**
     * Deselects all icons and highlights the button with the given id.
     *
     * @param buttonId id of the button to highlight
     */
    private void selectIcon(int buttonId) {
        if (getView() != null) {
            // Clearing all three buttons first keeps at most one break button orange at a time.
            deselectIcons();

            // Only the chosen button's icon and text turn orange.
            ViewDSL.Group.begin(getView(), R.id.break_intervals)
                    .setElement(buttonId)
                        .setButton()
                        .setImageButton()
                            .setIconColour(getResources().getColor(R.color.orange))
                            .setTextColor(getResources().getColor(R.color.orange))
                    ;
        }
    }

    /**
     * Deselect all icons.
     */
    private void deselectIcons() {
        if (getView() != null) {
            // All three break buttons are reset to light gray in both icon and text colour.
            ViewDSL.Group.begin(getView(), R.id.break_intervals)
                .setElement(R.id.btn_break_meal)
                    .setButton()
                    .setImageButton()
                        .setIconColour(getResources().getColor(R.color.light_gray))
                        .setTextColor(getResources().getColor(R.color.light_gray))
                    .endImageButton()
                .endButton()
                .endElement()
                .setElement(R.id.btn_private_break)
                    .setButton()
                    .setImageButton()
                        .setIconColour(getResources().getColor(R.color.light_gray))
                        .setTextColor(getResources().getColor(R.color.light_gray))
                    .endImageButton()
                .endButton()
                .endElement()
                .setElement(R.id.btn_work_break)
                    .setButton()
                    .setImageButton()
                        .setIconColour(getResources().getColor(R.color.light_gray))
                        .setTextColor(getResources().getColor(R.color.light_gray))
                    .endImageButton()
                .endButton()
                .endElement()
            ;
        }
    }
}
