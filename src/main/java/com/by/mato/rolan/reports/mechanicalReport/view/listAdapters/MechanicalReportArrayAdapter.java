/*
 * Row adapter for the list of mechanical reports, showing each report's task, vehicle numbers,
 * employee, scheduled date, status and a comment icon. Filtering uses a
 * MechanicalReportListAdapterFilter built on the adapter's data. When filtering finishes, the
 * filtered rows go to notifyDataSetChanged and then the OnCompleteListener is called. How a
 * finished report's status appears depends on whether the user may accept mechanical reports.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.listAdapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.permission.UserPermissionSingleton;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.view.listAdapters.filters.MechanicalReportListAdapterFilter;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

public final class MechanicalReportArrayAdapter extends AbstractArrayAdapter<MechanicalReportArrayAdapter.ViewHolder,
        MechanicalReportData,
        MechanicalReportListAdapterFilter> {

    /**
     * Called after each filter pass has refreshed the rows.
     */
    public interface OnCompleteListener {
        void onComplete();
    }

    @Override
    protected MechanicalReportListAdapterFilter getFilter(ArrayList<MechanicalReportData> data) {
        // The refresh runs before onComplete, so the listener sees the list already filtered; a
        // null listener fails at this point when filtering completes.
        return new MechanicalReportListAdapterFilter(data, filteredData -> {
            notifyDataSetChanged(filteredData);
            getListener().onComplete();
        });
    }

    private final OnCompleteListener listener;

    public OnCompleteListener getListener() {
        return this.listener;
    }

    public MechanicalReportArrayAdapter(final Context ctx,
                                        final ArrayList<MechanicalReportData> data,
                                        final OnCompleteListener listener){
        super(ctx, data);
        this.listener = listener;
    }

    @Override
    protected int getItemLayout(){
        return R.layout.item_mechanical_report_list_adapter;
    }

    @Override
    protected ViewHolder setViewHolder(){
        return new ViewHolder();
    }

    @Override
    protected void getItemViews(final View view){
        getViewHolder().title = view.findViewById(R.id.title);
        getViewHolder().subTitleOne = view.findViewById(R.id.sub_title_one);
        getViewHolder().subTitleTwo = view.findViewById(R.id.sub_title_two);
        getViewHolder().date = view.findViewById(R.id.date);
        getViewHolder().status = view.findViewById(R.id.status);
        getViewHolder().comment = view.findViewById(R.id.comment);
    }

    @Override
    protected void setItemData(final View item,
            final MechanicalReportData data,
                               int position) {

        // The comment icon is removed first and shown again only for a refused report with a
        // non-null comment, so whatever the row view showed before does not carry over.
        ViewDSL.Element.begin(getViewHolder().comment).remove();

        // Any other status, or a refused report whose comment is null, leaves the icon removed.
        if (data.getReportStatus().equals(ReportStatus.REFUSED) && data.getComment() != null) {
            ViewDSL.Element.begin(getViewHolder().comment)
                    .show();
        }

        ViewDSL.Element
                .begin(getViewHolder().title)
                .setTextView()
                .setText(data.getTask().getName());

        // Inventory and registration numbers are joined with " - ". For example, 12 and AB1 give
        // "12 - AB1". A null inventory number is left out, so it does not show as "null".
        ViewDSL.Element
                .begin(getViewHolder().subTitleOne)
                .setTextView()
                .setText((data.getVehicle().getInventoryNumber() != null ? data.getVehicle().getInventoryNumber() + " - " : "") + data.getVehicle().getRegistrationNumber());

        ViewDSL.Element.begin(getViewHolder().subTitleTwo)
                .setTextView()
                .setText(data.getEmployee().getFullName());
        // The scheduled time string is parsed with the yyyy-MM-dd HH:mm:ss pattern, and the row
        // shows whatever DateTools.getDateFromString returns for it.
        ViewDSL.Element
                .begin(getViewHolder().date)
                .setTextView()
                .setText(DateTools.getDateFromString("yyyy-MM-dd HH:mm:ss", data.getScheduleFrom()));
        // Users who may accept see a finished report with the not-accepted colour and label, and
        // everyone else sees it as finished; every other status uses its own colour and label.
        if (data.getReportStatus().equals(ReportStatus.FINISHED)) {
            if(UserPermissionSingleton.MechanicalReportPermissions.canAccept()) {
                ViewDSL.Element
                        .begin(getViewHolder().status)
                        .setTextView()
                        .setBackground(getContext().getDrawable(ReportStatus.NOT_ACCEPTED.getColour()))
                        .setText(getContext().getResources().getString(
                                ReportStatus.NOT_ACCEPTED.getText()));
            }else{
                ViewDSL.Element
                        .begin(getViewHolder().status)
                        .setTextView()
                        .setBackground(getContext().getDrawable(ReportStatus.FINISHED.getColour()))
                        .setText(getContext().getResources().getString(
                                ReportStatus.FINISHED.getText()));
            }
        }else{
            ViewDSL.Element
                    .begin(getViewHolder().status)
                    .setTextView()
                    .setBackground(getContext().getDrawable(data.getReportStatus().getColour()))
                    .setText(getContext().getResources().getString(
                            data.getReportStatus().getText()));
        }
    }

    /**
     * Views of one report row, filled by getItemViews and written by setItemData.
     */
    public static class ViewHolder {
        private TextView title;
        private TextView subTitleOne;
        private TextView subTitleTwo;
        private TextView date;
        private ImageView comment;
        private TextView status;
    }
}
