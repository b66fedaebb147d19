/*
 * Binds each EmployeeWorkIntervalData to a row showing the employee's id, names and clock-in time,
 * three break buttons and a clock-out button. Views are looked up once in getItemViews, and data
 * is bound in setItemData. The adapter is the click listener of every row button. onClick finds
 * the row from the clicked view's ancestors, reads the employee id back from the row's id TextView
 * and calls the matching OnClickListener method, so that id text is the only link between a click
 * and its employee.
 */
package com.by.mato.rolan.timeAndAttendanceRegistration.ui.listAdapters;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.clockInModule.enums.BreakType;
import com.by.mato.rolan.listadapters.EmployeeWorkIntervalData;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.standard.ui.listAdapters.filters.NoFilter;

import java.util.ArrayList;

/**
 * ArrayAdapter for presentation of a list of elements of the type EmployeeWorkIntervalData in a ListView
 */
public final class AttendanceArrayAdapter extends AbstractArrayAdapter<AttendanceArrayAdapter.ViewHolder, EmployeeWorkIntervalData, NoFilter>
        implements View.OnClickListener {

    /**
     * Callbacks for the four row buttons; each one receives the employee id parsed from the
     * clicked row.
     */
    public interface OnClickListener {
        void onClockOutBtnClick(int employeeId);

        void onMealBtnClick(int employeeId);

        void onPrivateBreakBtnClick(int employeeId);

        void onWorkBreakBtnClick(int employeeId);
    }

    private final OnClickListener listener;

    private OnClickListener getListener() { return listener; }

    /**
     * Instantiate a new array adapter
     * @param context the current context
     * @param listener listener for actions captured on this view
     */
    public AttendanceArrayAdapter(Context context, OnClickListener listener) {
        // Starts with an empty list; rows arrive later through addAll in the fragment.
        super(context, new ArrayList<>());
        this.listener = listener;
    }

    @Override
    protected int getItemLayout() { return R.layout.item_attendance; }

    @Override
    protected ViewHolder setViewHolder() { return new ViewHolder(); }

    /**
     * Stores the row's views in the view holder. The text fields and buttons are searched inside
     * their block views, so item_attendance must keep them inside those blocks. All four buttons
     * share this adapter as their listener, so one onClick serves every row.
     */
    @Override
    protected void getItemViews(View convertView) {
        this.getViewHolder().employeeId = convertView.findViewById(R.id.employee_id);
        this.getViewHolder().employeeInfoViewBlock = convertView.findViewById(R.id.employee_info_view_block);
        this.getViewHolder().firstName = getViewHolder().employeeInfoViewBlock.findViewById(R.id.first_name);
        this.getViewHolder().lastName = getViewHolder().employeeInfoViewBlock.findViewById(R.id.last_name);
        this.getViewHolder().counter = getViewHolder().employeeInfoViewBlock.findViewById(R.id.counter);
        this.getViewHolder().clockTypeSelectorViewBlock = convertView.findViewById(R.id.clock_type_selector_view_block);
        this.getViewHolder().btnClockOut = getViewHolder().clockTypeSelectorViewBlock.findViewById(R.id.clock_out_btn);
        this.getViewHolder().btnClockOut.setOnClickListener(this);
        this.getViewHolder().btnMeal = getViewHolder().clockTypeSelectorViewBlock.findViewById(R.id.clock_type_meal_image_btn);
        this.getViewHolder().btnMeal.setOnClickListener(this);
        this.getViewHolder().btnPrivateBreak = getViewHolder().clockTypeSelectorViewBlock.findViewById(R.id.clock_type_private_break_image_btn);
        this.getViewHolder().btnPrivateBreak.setOnClickListener(this);
        this.getViewHolder().btnWorkBreak = getViewHolder().clockTypeSelectorViewBlock.findViewById(R.id.clock_type_work_break_image_btn);
        this.getViewHolder().btnWorkBreak.setOnClickListener(this);
    }

    @Override
    protected void setItemData(View convertView, EmployeeWorkIntervalData item, int position) {
        // The id is written as plain decimal text because onClick parses it back with
        // Integer.parseInt; any other formatting would break that round trip.
        this.getViewHolder().employeeId.setText(String.valueOf(item.getEmployeeId()));
        this.getViewHolder().firstName.setText(item.getFirstName());
        this.getViewHolder().lastName.setText(item.getLastName());

        // A null clock-in time hides the counter with GONE, so it takes no space; otherwise the
        // time string is shown as given.
        if(item.getClockInTime() == null) {
            this.getViewHolder().counter.setVisibility(View.GONE);
        } else {
            this.getViewHolder().counter.setVisibility(View.VISIBLE);
            this.getViewHolder().counter.setText(item.getClockInTime());
        }

        // All three break buttons are reset to light gray before any highlight, so a highlight
        // from an earlier bind of the same views does not carry over to a row without that break.
        this.getViewHolder().btnMeal.setColorFilter(getContext().getResources().getColor(R.color.light_gray));
        this.getViewHolder().btnPrivateBreak.setColorFilter(getContext().getResources().getColor(R.color.light_gray));
        this.getViewHolder().btnWorkBreak.setColorFilter(getContext().getResources().getColor(R.color.light_gray));

        // A non-null break interval id is mapped through BreakType.getByValue, and only the
        // matching button turns orange. For example, a MEAL break colors only the meal button and
        // leaves the private and work buttons gray. A null id leaves all three gray.
        Integer breakId = item.getBreakIntervalId();
        if(breakId != null) {
            BreakType breakType = BreakType.getByValue(breakId);
            switch(breakType) {
                case MEAL:
                    this.getViewHolder().btnMeal.setColorFilter(getContext().getResources().getColor(R.color.orange));
                    break;
                case PRIVATE:
                    this.getViewHolder().btnPrivateBreak.setColorFilter(getContext().getResources().getColor(R.color.orange));
                    break;
                case WORK:
                    this.getViewHolder().btnWorkBreak.setColorFilter(getContext().getResources().getColor(R.color.orange));
            }
        }
    }

    /**
     * No filter is built; the fragment turns filtering off through isFilterEnabled and
     * enableListFilter.
     */
    @Override
    protected NoFilter getFilter(ArrayList<EmployeeWorkIntervalData> items) { return null; }

    @Override
    public void onClick(View view) {
        if(view != null) {
            if (view.getId() == R.id.clock_out_btn) {
                // The clock-out button sits two levels below the row's RelativeLayout, so two
                // getParent calls reach the row; changing that nesting in item_attendance makes
                // the cast fail.
                RelativeLayout itemView = (RelativeLayout) view.getParent().getParent();
                TextView tvEmployeeId = itemView.findViewById(R.id.employee_id);
                getListener().onClockOutBtnClick(Integer.parseInt(tvEmployeeId.getText().toString()));
            } else if (view.getId() == R.id.clock_type_meal_image_btn) {
                // Break buttons sit one level deeper than the clock-out button, inside their
                // selector block, so three getParent calls are needed to reach the row.
                RelativeLayout itemView = (RelativeLayout) view.getParent().getParent().getParent();
                TextView tvEmployeeId = itemView.findViewById(R.id.employee_id);
                getListener().onMealBtnClick(Integer.parseInt(tvEmployeeId.getText().toString()));
            } else if (view.getId() == R.id.clock_type_private_break_image_btn) {
                RelativeLayout itemView = (RelativeLayout) view.getParent().getParent().getParent();
                TextView tvEmployeeId = itemView.findViewById(R.id.employee_id);
                getListener().onPrivateBreakBtnClick(Integer.parseInt(tvEmployeeId.getText().toString()));
            } else if (view.getId() == R.id.clock_type_work_break_image_btn) {
                RelativeLayout itemView = (RelativeLayout) view.getParent().getParent().getParent();
                TextView tvEmployeeId = itemView.findViewById(R.id.employee_id);
                getListener().onWorkBreakBtnClick(Integer.parseInt(tvEmployeeId.getText().toString()));
            }
        }
    }

    /**
     * Model class where are ordered the views of each item
     */
    public static class ViewHolder {
        private TextView employeeId;
        private LinearLayout employeeInfoViewBlock;
        private TextView firstName;
        private TextView lastName;
        private TextView counter;
        private View clockTypeSelectorViewBlock;
        public Button btnClockOut;
        public ImageButton btnMeal;
        public ImageButton btnPrivateBreak;
        public ImageButton btnWorkBreak;
        public View clockBreakTypeSelectorBlockView;
    }

}
