/*
 * Shows materials that can be picked from stock, one row each with the name, an optional EAN line
 * and the stock amount with its unit; the delete icon is hidden on every row. Filtering runs
 * through MaterialFilter. Its callback replaces the adapter contents with the filtered result and
 * reports the new count to the IItemListListener. The adapter therefore holds two views of the
 * data: its own ArrayAdapter contents, which getView reads, and filteredList, the last list the
 * filter produced.
 */
package com.by.mato.rolan.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.interfaces.IItemListListener;
import com.by.mato.rolan.listadapters.filters.MaterialFilter;

import java.util.ArrayList;
import java.util.List;

public class MaterialFromStockListAdapter extends ArrayAdapter<MaterialData> {

    private List<MaterialData> filteredList;
    private MaterialFilter filter;
    private final IItemListListener listener;

    public MaterialFromStockListAdapter(Context context, List<MaterialData> materials,
                                        IItemListListener listener) {

        super(context, R.layout.material_row_template);
        // A separate copy is kept as the source handed to the filter, so clearing the adapter's
        // own contents does not empty it.
        this.filteredList = new ArrayList<>(materials);
        this.listener = listener;
        // The super constructor was given no list, so the rows are added here.
        this.addAll(materials);
        // Called only to create the filter now, so that it captures filteredList while it still
        // holds the full material list.
        this.getFilter();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View rowView;

        // A new row is inflated only when no recycled view is offered; its child views are cached
        // in a ViewHolder stored as the tag.
        if (convertView == null) {

            holder = new ViewHolder();

            rowView = LayoutInflater.from(getContext()).inflate(R.layout.material_row_template,
                    parent, false);

            holder.textViewName = rowView.findViewById(R.id.first_name);
            holder.textViewEan = rowView.findViewById(R.id.textViewEan);
            holder.textViewQuantity = rowView.findViewById(R.id.textViewQuantity);
            holder.imageViewDelete = rowView.findViewById(R.id.imageViewDelete);

            rowView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;

        }

        MaterialData item = getItem(position);

        if (item != null) {

            StringBuilder builder = new StringBuilder();
            String text;

            builder.append(item.getName());
            holder.textViewName.setText(builder.toString());
            builder.setLength(0);

            // The EAN line is removed (GONE) when there is no code, otherwise it reads for example
            // "EAN: 383000".
            if (item.getEanCode() == null) {

                holder.textViewEan.setVisibility(View.GONE);

            } else {

                builder.append("EAN: ");
                builder.append(item.getEanCode());

                text = builder.toString();

                holder.textViewEan.setVisibility(View.VISIBLE);
                holder.textViewEan.setText(text);
                builder.setLength(0);

            }

            // The stock line reads like "Zaloga: 12 kos" and leaves out the unit when it is null.
            // INVISIBLE keeps the line's space in the layout, unlike GONE used for the EAN.
            if (item.getStock() == null) {

                holder.textViewQuantity.setVisibility(View.INVISIBLE);

            } else {

                builder.append("Zaloga: ");
                builder.append(item.getStock());

                if (item.getUnit() != null) {

                    builder.append(" ");
                    builder.append(item.getUnit());

                }

                text = builder.toString();

                holder.textViewQuantity.setVisibility(View.VISIBLE);
                holder.textViewQuantity.setText(text);
                builder.setLength(0);

            }

            // This list offers no deletion, so the icon from the shared row layout is hidden on
            // every row.
            holder.imageViewDelete.setVisibility(View.GONE);

        }

        return rowView;

    }

    @Override
    public Filter getFilter() {

        if (filter == null) {

            // The callback stores the filtered result and tells the listener its size, then swaps
            // the adapter contents and redraws. For example, a filter that keeps 3 of 20 materials
            // makes the listener receive 3 and the list show those 3 rows.
            filter = new MaterialFilter(filteredList, filteredMaterials -> {

                filteredList = filteredMaterials;
                listener.onItemListChanged(filteredList.size());
                this.clear();
                this.addAll(filteredList);
                this.notifyDataSetChanged();

            });

        }

        return filter;

    }

    private static class ViewHolder {

        TextView textViewName;
        TextView textViewEan;
        TextView textViewQuantity;
        ImageView imageViewDelete;

    }

}
