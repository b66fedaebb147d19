/*
 * Shows packages as rows with an optional colored bar, a code, a description and a project name,
 * and narrows the list through a PackageFilter. The constructor copies the items into
 * filteredList, loads them into the adapter and creates the filter at once from that full copy.
 * Each filter result replaces filteredList and the adapter contents, and the new count goes to the
 * listener. getView binds one package per row and looks up its project through the content
 * resolver on every bind.
 */
package com.by.mato.rolan.listadapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dataObjects.ProjectData;
import com.by.mato.rolan.helpers.ProjectHelper;
import com.by.mato.rolan.interfaces.IItemListListener;
import com.by.mato.rolan.listadapters.filters.PackageFilter;

import java.util.ArrayList;
import java.util.List;

public class PackageListAdapter extends ArrayAdapter<PackageData> {

    private List<PackageData> filteredList;
    /**
     * Called after each filter pass without a null check, so callers must supply a listener.
     */
    private IItemListListener listener;

    private PackageFilter filter;

    public PackageListAdapter(Context context, List<PackageData> objects, IItemListListener listener) {
        super(context, R.layout.delovni_nalog_row);

        this.filteredList = new ArrayList<>(objects);
        this.listener = listener;

        this.addAll(objects);

        // Creates the filter now, while filteredList still holds every item.
        this.getFilter();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Fonts are loaded and applied only when a row is first inflated, and recycled rows keep
        // them.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.delovni_nalog_row, parent, false);

            Typeface typeface_bold = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");
            Typeface typeface_regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
            Typeface typeface_italic = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Italic.ttf");

            holder = new ViewHolder();

            holder.relativeLayout = convertView.findViewById(R.id.relativeLayout);

            holder.textViewWorkOrderCode = convertView.findViewById(R.id.textViewWorkOrderCode);
            holder.textViewServiceTask = convertView.findViewById(R.id.textViewServiceTask);
            holder.textViewProject = convertView.findViewById(R.id.textViewProject);

            holder.textViewWorkOrderCode.setTypeface(typeface_bold);
            holder.textViewServiceTask.setTypeface(typeface_regular);
            holder.textViewProject.setTypeface(typeface_italic);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PackageData packageData = getItem(position);
        if (packageData != null) {

            // set background
            if (packageData.getBackground() != null) {
                if (!packageData.getBackground().equals("")) {
                    holder.relativeLayout.setVisibility(View.VISIBLE);
                    holder.relativeLayout.setBackgroundColor(Color.parseColor(packageData.getBackground()));
                } else {
                    holder.relativeLayout.setVisibility(View.GONE);
                }
            } else {
                holder.relativeLayout.setVisibility(View.GONE);
            }

            // Each text view is hidden with GONE when its value is null, so a recycled row does
            // not show an earlier item's text.
            if (packageData.getSifra() != null) {
                holder.textViewWorkOrderCode.setVisibility(View.VISIBLE);
                holder.textViewWorkOrderCode.setText(packageData.getSifra());
            } else {
                holder.textViewWorkOrderCode.setVisibility(View.GONE);
            }

            if (packageData.getOpis() != null) {
                holder.textViewServiceTask.setVisibility(View.VISIBLE);
                holder.textViewServiceTask.setText(packageData.getOpis());
            } else {
                holder.textViewServiceTask.setVisibility(View.GONE);
            }

            // projektId is 0 when the package was built without one. The project line appears only
            // when a project is found and the description is present.
            ProjectData projectData = ProjectHelper.getProjectById(getContext().getContentResolver(), packageData.getProjektId());
            if (projectData != null) {
                if (packageData.getOpis() != null) {
                    holder.textViewProject.setVisibility(View.VISIBLE);
                    holder.textViewProject.setText(projectData.getNaziv());
                } else {
                    holder.textViewProject.setVisibility(View.GONE);
                }
            } else {
                holder.textViewProject.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    private static class ViewHolder {

        RelativeLayout relativeLayout;

        TextView textViewWorkOrderCode;
        TextView textViewServiceTask;
        TextView textViewProject;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // The lambda parameter has the same name as the field, so the field is set through
            // PackageListAdapter.this.
            filter = new PackageFilter(filteredList, filteredList -> {
                PackageListAdapter.this.filteredList = filteredList;
                listener.onItemListChanged(filteredList.size());
                PackageListAdapter.this.clear();
                PackageListAdapter.this.addAll(filteredList);
                PackageListAdapter.this.notifyDataSetChanged();
            });
        }
        return filter;
    }
}
