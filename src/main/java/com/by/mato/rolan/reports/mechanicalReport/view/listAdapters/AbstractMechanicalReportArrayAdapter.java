/*
 * Shared row adapter for timed intervals in a mechanical report, where each row shows an id, a
 * name label, an icon, start and stop times, the duration and a status. Subclasses supply only the
 * name, the image and the interval for an item through getName, getImage and getWorkInterval. The
 * layout, the view lookup and the binding live here. getItemViews fills the ViewHolder that
 * setItemData and onClick then write into. Accept taps go to the OnClickListener passed to the
 * constructor.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.listAdapters;

import android.content.Context;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.clockInModule.model.dataObjects.AbstractTimeIntervalDataObject;
import com.by.mato.rolan.permission.UserPermissionSingleton;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.standard.model.dataObjects.AbstractSyncDataObject;
import com.by.mato.rolan.standard.ui.alertDialogs.TimePickerDialogFragment;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.tools.dateTime.TimeFormat;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

public abstract class AbstractMechanicalReportArrayAdapter<
        TItemData extends AbstractSyncDataObject,
        TWorkInterval extends AbstractTimeIntervalDataObject,
        TFilter extends Filter>

        extends AbstractArrayAdapter<
            AbstractMechanicalReportArrayAdapter.ViewHolder,
            TItemData,
            TFilter>
        implements View.OnClickListener {

    @Override
    protected TFilter getFilter(ArrayList<TItemData> itemData) {
        return null;
    }

    /**
     * Callback that the owning screen supplies to hear about accept and reject taps on a row; it
     * is kept in a final field for the adapter's whole life.
     */
    public interface OnClickListener{
        void onAcceptBtnClick();
        void onRejectBtnClick();
    }

    private OnClickListener getListener() {
        return this.listener;
    }
    private final OnClickListener listener;

    /**
     * The listener is stored as given; onClick calls onAcceptBtnClick on it without a null check,
     * so passing null causes a NullPointerException on the first accept tap.
     */
    public AbstractMechanicalReportArrayAdapter(final Context ctx,
                                                final ArrayList<TItemData> data,
                                                final OnClickListener listener){
        super(ctx, data);
        this.listener = listener;
    }

    @Override
    protected int getItemLayout(){
        return R.layout.item_mechanical_report_break_list_adapter;
    }

    @Override
    protected ViewHolder setViewHolder(){
        return new ViewHolder();
    }

    @Override
    protected void getItemViews(final View view){
        // Nested views are looked up inside their parent containers, not the whole row. So
        // label_text, start_time, stop_time, duration, accept_btn and reject_btn must sit under
        // their containers in the item layout, or the fields become null.
        getViewHolder().id = view.findViewById(R.id.id);
        getViewHolder().label = view.findViewById(R.id.group_label);
        getViewHolder().labelText = getViewHolder().label.findViewById(R.id.label_text);
        getViewHolder().image = view.findViewById(R.id.image);
        getViewHolder().breakIntervals = view.findViewById(R.id.break_intervals);
        getViewHolder().startTime = getViewHolder().breakIntervals.findViewById(R.id.start_time);
        getViewHolder().stopTime = getViewHolder().breakIntervals.findViewById(R.id.stop_time);
        getViewHolder().duration = getViewHolder().breakIntervals.findViewById(R.id.duration);
        getViewHolder().status = view.findViewById(R.id.status);
        getViewHolder().decisionButtons = view.findViewById(R.id.decision_buttons);
        getViewHolder().acceptBtn = getViewHolder().decisionButtons.findViewById(R.id.accept_btn);
        getViewHolder().rejectBtn = getViewHolder().decisionButtons.findViewById(R.id.reject_btn);
    }

    @Override
    protected void setItemData(final View view,
                               final TItemData item,
                               final int position) {

        // Stores the interval length for DateTools.getHoursInt() / getMinutesInt()
        DateTools.calculateTimeDifference("yyyy-MM-dd HH:mm",
                getWorkInterval(item).getStartTime(),
                getWorkInterval(item).getStopTime());

        ViewDSL.Element.begin(getViewHolder().id)
                .setTextView()
                .setText(String.valueOf(item.getId()));

        ViewDSL.Group
                .begin(getViewHolder().label)
                .setLabel(getViewHolder().labelText, getName(item));

        ViewDSL.Element
                .begin(getViewHolder().image)
                .setImageView()
                .setImage(getImage(item));

        // The duration reads the hours and minutes worked out by calculateTimeDifference at the
        // top of this method, so that call must stay before this chain. For example, a start of
        // 08:15 and a stop of 09:45 on the same day give hours 1 and minutes 30 to
        // TimeFormat.formatTime.
        ViewDSL.Group
                .begin(getViewHolder().breakIntervals)
                .setElement(getViewHolder().startTime)
                .setTextView()
                .setText(DateTools.formatDateForView("HH:mm", getWorkInterval(item).getStartTime()))
                .endTextView()
                .endElement()
                .setElement(getViewHolder().stopTime)
                .setTextView()
                .setText(DateTools.formatDateForView("HH:mm", getWorkInterval(item).getStopTime()))
                .endTextView()
                .endElement()
                .setElement(getViewHolder().duration)
                .setTextView()
                .setText(TimeFormat.formatTime(DateTools.getHoursInt(), DateTools.getMinutesInt()))
                .endTextView()
                .endElement();

        // Both the label and the background drawable come from the interval's own status, and
        // show() makes the status visible each time a row is bound.
        ViewDSL.Element
                .begin(getViewHolder().status)
                .setTextView()
                .setText(getWorkInterval(item).getStatus().getText())
                .setBackground(getContext().getResources().getDrawable(getWorkInterval(item).getStatus().getColour(),
                        null))
                .endTextView()
                .show();

        // Both branches leave the decision group removed. With accept permission, this adapter is
        // first set as the click listener on both buttons, so their taps reach onClick.
        if(UserPermissionSingleton.MechanicalReportPermissions.canAccept()) {
            ViewDSL.Group
                    .begin(getViewHolder().decisionButtons)
                    .setElement(getViewHolder().acceptBtn)
                    .setButton()
                    .setListener(this)
                    .endButton()
                    .endElement()
                    .setElement(getViewHolder().rejectBtn)
                    .setButton()
                    .setListener(this)
                    .endButton()
                    .endElement()
                    .remove();
        }else{
            ViewDSL.Group
                    .begin(getViewHolder().decisionButtons)
                    .remove();
        }
    }

    @Override
    public void onClick(View view) {
        if(view != null) {
            if (view.getId() == R.id.accept_btn) {
                getListener().onAcceptBtnClick();
                ViewDSL.Element.begin(getViewHolder().status)
                        .setTextView()
                        .setText(getContext().getResources().getString(ReportStatus.ACCEPTED.getText()));
            } else if (view.getId() == R.id.reject_btn) {

            } else if (view.getId() == R.id.start_time) {
                TimePickerDialogFragment.newInstance("Od", 5, 5,
                        (hour, minute) -> {});
            } else if (view.getId() == R.id.stop_time) {
                TimePickerDialogFragment.newInstance("Od", 6, 5,
                        (hour, minute) -> {});
            }
        }
    }

    /**
     * Text for the row's group label.
     */
    protected abstract String getName(final TItemData item);

    protected abstract int getImage(final TItemData item);

    /**
     * Interval whose start, stop and status fill the row; it may be the item itself, as in
     * BreakIntervalsArrayAdapter.
     */
    protected abstract TWorkInterval getWorkInterval(final TItemData item);

    /**
     * View references for one row, filled by getItemViews and read by setItemData and onClick. The
     * fields are private, but the enclosing adapter can still reach them because this class is
     * nested.
     */
    protected static class ViewHolder {
        private TextView id;
        private View label;
        private TextView labelText;
        private ImageView image;
        private View breakIntervals;
        private TextView startTime;
        private TextView stopTime;
        private TextView duration;
        private TextView status;
        private View decisionButtons;
        private ImageButton acceptBtn;
        private ImageButton rejectBtn;
    }
}
