/*
 * Shows a list of tasks as rows with an hours pie chart, text labels and a form-state icon, and
 * narrows that list through a filter. The constructor copies the given tasks into filteredList,
 * loads them into the adapter and builds the filter at once, so the filter starts from the full
 * list. When filtering finishes, the callback stores the result, reports its size to the listener
 * and replaces the adapter's contents. getView then draws each item. Each bind of a non-header row
 * also runs two content-resolver lookups to name the task's project.
 */
package com.by.mato.rolan.listadapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.aktivnosti.AbstractServiceTask;
import com.by.mato.rolan.dataObjects.ProjectData;
import com.by.mato.rolan.helpers.PackageHelper;
import com.by.mato.rolan.helpers.ProjectHelper;
import com.by.mato.rolan.interfaces.IFilterResultListener;
import com.by.mato.rolan.interfaces.IItemListListener;
import com.by.mato.rolan.listadapters.filters.OpraviloFilter;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

public class OpraviloListAdapter extends ArrayAdapter<TaskData> {

    /**
     * Told the new item count after every filter pass. The callback calls it without a null check,
     * so the constructor must receive a non-null listener.
     */
    private final IItemListListener listener;

    /**
     * Holds the latest filter result. It starts as a copy of the constructor list, and the filter
     * callback keeps the adapter's shown items equal to it.
     */
    private List<TaskData> filteredList;
    /**
     * Created once, lazily in getFilter, and reused after that.
     */
    private OpraviloFilter filter;

    private static final String TAG = "OpraviloListAdapter";

    public OpraviloListAdapter(Context context, List<TaskData> taskDataArrayList, IItemListListener listener) {
        super(context, R.layout.opravilo_row_template);
        this.filteredList = new ArrayList<>(taskDataArrayList);
        this.listener = listener;

        this.addAll(taskDataArrayList);

        // Called for its side effect: it creates the filter now, while filteredList still holds
        // the full list.
        this.getFilter();
    }

    /**
     * Caches a row's child views in the row's tag so that recycled rows skip findViewById.
     */
    static class ViewHolder {

        PieChart pieChart;
        TextView textViewTaskNumber;
        TextView textViewTaskTitle;
        TextView textViewWorkOrder;
        TextView textViewProject;
        TextView textViewSkupajUr;
        ImageView iconEditable;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // New rows are inflated and set up only once. The fonts and chart settings below stay with
        // the view when it is recycled.
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.opravilo_row_template, parent, false);

            Typeface roboto_medium = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");
            Typeface roboto_regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
            Typeface roboto_italic = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Italic.ttf");

            holder = new ViewHolder();

            holder.pieChart = convertView.findViewById(R.id.pie_chart);
            // The chart only displays data: touch, description and legend are off, and the 75
            // percent white hole leaves room for the center text.
            holder.pieChart.setTouchEnabled(false);
            holder.pieChart.getDescription().setEnabled(false);
            holder.pieChart.getLegend().setEnabled(false);

            holder.pieChart.setUsePercentValues(true);
            holder.pieChart.setHoleRadius(75f);
            holder.pieChart.setHoleColor(Color.parseColor("#FFFFFF"));
            holder.pieChart.setCenterTextColor(Color.parseColor("#A7C84B"));
            holder.pieChart.setTransparentCircleRadius(0f);

            holder.textViewTaskNumber = convertView.findViewById(R.id.textViewTaskNumber);
            holder.textViewTaskTitle = convertView.findViewById(R.id.textViewTaskTitle);
            holder.textViewWorkOrder = convertView.findViewById(R.id.textViewWorkOrder);
            holder.textViewProject = convertView.findViewById(R.id.textViewProject);
            holder.textViewSkupajUr = convertView.findViewById(R.id.textView5);
            holder.iconEditable = convertView.findViewById(R.id.imageView1);

            holder.textViewTaskNumber.setTypeface(roboto_medium);
            holder.textViewTaskTitle.setTypeface(roboto_medium);
            holder.textViewWorkOrder.setTypeface(roboto_regular);
            holder.textViewProject.setTypeface(roboto_italic);

            convertView.setTag(holder);
        } else {
            holder = (OpraviloListAdapter.ViewHolder) convertView.getTag();
        }

        final TaskData mtaskData = getItem(position);
        // Null items and header items skip all binding below, and their view is returned as it is.
        if (mtaskData != null && !mtaskData.getAliHeader()) {
            //  find project id
            Integer projectId = PackageHelper.getProjectIdByPackageId(
                    getContext().getContentResolver(),
                    mtaskData.getPackageId()
            );

            // Both values default to 0, which also covers a null field or a string that
            // Float.parseFloat rejects. If only the second parse fails, the first value keeps its
            // parsed number.
            float opravljeneUre = 0;
            float trajanje = 0;
            try {
                if (mtaskData.getOpravljeneUre() != null) {
                    opravljeneUre = Float.parseFloat(mtaskData.getOpravljeneUre());
                }
                if (mtaskData.getTrajanje() != null) {
                    trajanje = Float.parseFloat(mtaskData.getTrajanje());
                }
            } catch (Exception ex) {
                Log.e(TAG, "getView - " + ex.getMessage());
            }

            // The number line is shown only for service tasks that have a label. Otherwise GONE
            // removes the space it takes.
            if (mtaskData.isServiceTask() && mtaskData.getOznaka() != null) {
                holder.textViewTaskNumber.setVisibility(View.VISIBLE);
                holder.textViewTaskNumber.setText(mtaskData.getOznaka());
            } else {
                holder.textViewTaskNumber.setVisibility(View.GONE);
            }
            holder.textViewTaskTitle.setText(mtaskData.getOpis());
            holder.textViewWorkOrder.setText(mtaskData.getDelovninalogNaziv());

            // The project name comes from two lookups: package id to project id, then project id
            // to project. A "/" is shown when either step finds nothing.
            if (projectId != null) {
                final ProjectData projectData = ProjectHelper.getProjectById(
                        getContext().getContentResolver(),
                        projectId
                );
                if (projectData != null) {
                    holder.textViewProject.setText(projectData.getNaziv());
                } else {
                    holder.textViewProject.setText("/");
                }
            } else {
                holder.textViewProject.setText("/");
            }

            ArrayList<Integer> colors = new ArrayList<>();
            ArrayList<PieEntry> entries = new ArrayList<>();
            String centerText = "";

            // When both values are zero the task is unplanned, so one grey slice fills the chart
            // and the center text reads "N h". Otherwise the chart splits into done hours and
            // remaining hours. For example, 3 done of 8 gives slices of 3 and 5, and the center
            // text "5.0h", because Float.toString prints 5.0.
            if (opravljeneUre == 0 && trajanje == 0) {
                colors.add(Color.parseColor("#A0A0A0")); // neplaniran
                entries.add(new PieEntry(100));
                centerText = "N ";
            } else {
                colors.add(Color.parseColor("#5BBFE0")); // modra - opravljene ure
                entries.add(new PieEntry(opravljeneUre));

                colors.add(Color.parseColor("#A7C84B")); // zelena
                entries.add(new PieEntry(trajanje - opravljeneUre));
                centerText = Float.toString(trajanje - opravljeneUre);
            }

            PieDataSet dataSet = new PieDataSet(entries, null);
            // Slice values are hidden twice: by a text size of 0 here and by setDrawValues(false)
            // below.
            dataSet.setValueTextSize(0f);
            dataSet.setColors(colors);
            dataSet.setSliceSpace(3f);

            final PieData data = new PieData(dataSet);
            data.setDrawValues(false);

            holder.pieChart.setData(data);
            holder.pieChart.setCenterText(centerText + "h");

            StringBuilder stringBuilder = new StringBuilder();
            // skupaj ur
            if (mtaskData.getTrajanje() != null) {
                stringBuilder.append(mtaskData.getTrajanje());
            } else {
                stringBuilder.append("0.00");
            }

            stringBuilder
                    .append("h");
            holder.textViewSkupajUr.setText(stringBuilder.toString());
            stringBuilder.setLength(0);  // clear string builder

            // servisno opravilo lahko uredi obrazec
            if (mtaskData.getTypeO() == 2) {
                holder.iconEditable.setVisibility(View.VISIBLE);

                if (mtaskData.getStanjeId() == AbstractServiceTask.SIGNED) {
                    // kljukica zelena - podpisan obrazec
                    holder.iconEditable.setImageResource(R.drawable.podpisan_obrazec);
                } else if (mtaskData.getStanjeId() == 1) {
                    // clipboard roza - obrazec je v pripravi
                    holder.iconEditable.setImageResource(R.drawable.uredi_obrazec);
                } else {
                    // Clearing the drawable matters for recycled rows, which may still hold an
                    // icon from an earlier item.
                    holder.iconEditable.setImageDrawable(null);
                }
            } else {
                holder.iconEditable.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Lazy single instance. Its callback replaces the adapter contents with each result and
        // tells the list to redraw.
        if (filter == null) {
            filter = new OpraviloFilter(filteredList, new IFilterResultListener<TaskData>() {
                @Override
                public void getResult(ArrayList<TaskData> taskDataArrayList) {
                    OpraviloListAdapter.this.filteredList = taskDataArrayList;
                    listener.onItemListChanged(taskDataArrayList.size());
                    OpraviloListAdapter.this.clear();
                    OpraviloListAdapter.this.addAll(taskDataArrayList);
                    OpraviloListAdapter.this.notifyDataSetChanged();
                }
            });
        }
        return filter;
    }
}
