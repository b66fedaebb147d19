/*
 * Shows the materials consumed on a job, each row with the name, an optional EAN line and the
 * consumed quantity with its unit. While the record is not signed, each row's delete icon opens a
 * confirmation dialog. Confirming updates the consumed-material row through MaterialConsumedHelper
 * by its consumedId and sets its sync status to UNSUCCESSFUL. Only when that update reports
 * changed rows is the item removed from the adapter and the new count passed to the
 * IItemListListener.
 */
package com.by.mato.rolan.listadapters;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.helpers.MaterialConsumedHelper;
import com.by.mato.rolan.interfaces.IItemListListener;
import com.by.mato.rolan.syncModule.enums.SyncStatus;

import java.util.List;

public class MaterialListAdapter extends ArrayAdapter<MaterialData> {

    private final IItemListListener listener;
    private final boolean isSigned;

    public MaterialListAdapter(Context context, List<MaterialData> materials, boolean isSigned,
                               IItemListListener listener) {

        // The adapter works directly on the given list, so remove() below also takes the item out
        // of the caller's list.
        super(context, R.layout.material_row_template, materials);
        this.isSigned = isSigned;
        this.listener = listener;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View rowView;

        if (convertView == null) {

            holder = new ViewHolder();
            rowView = LayoutInflater.from(getContext()).inflate(R.layout.material_row_template, parent, false);
            holder.textViewName = rowView.findViewById(R.id.first_name);
            holder.textViewEan = rowView.findViewById(R.id.textViewEan);
            holder.textViewQuantity = rowView.findViewById(R.id.textViewQuantity);
            holder.imageViewDelete = rowView.findViewById(R.id.imageViewDelete);

            rowView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;

        }

        final MaterialData item = getItem(position);

        if (item != null) {

            StringBuilder builder = new StringBuilder();
            String text;

            builder.append(item.getName());
            holder.textViewName.setText(builder.toString());
            builder.setLength(0);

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

            // The quantity is a double, so whole amounts print with a decimal, for example
            // "Količina: 2.0 m"; the unit is left out when it is null.
            if (item.getQuantity() == null) {

                holder.textViewQuantity.setVisibility(View.GONE);

            } else {

                builder.append("Količina: ");
                builder.append(item.getQuantity());

                if (item.getUnit() != null) {

                    builder.append(" ");
                    builder.append(item.getUnit());

                }

                text = builder.toString();

                holder.textViewQuantity.setVisibility(View.VISIBLE);
                holder.textViewQuantity.setText(text);
                builder.setLength(0);

            }

            // A signed record allows no changes, so the delete icon is hidden.
            if (isSigned) {

                holder.imageViewDelete.setVisibility(View.GONE);

            } else {

                // The click listener is set again on every bind, which replaces the one from the
                // row's previous item and makes a recycled view delete the item it now shows.
                holder.imageViewDelete.setOnClickListener(v -> {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

                    alertDialogBuilder.setTitle(R.string.title_brisi);
                    alertDialogBuilder.setMessage(R.string.message_izbrisi)
                            .setCancelable(false)
                            .setPositiveButton(R.string.izbrisi, (dialog, id) -> {

                                // Only two fields, both set to 1, and the UNSUCCESSFUL sync status
                                // are filled. Every other positional argument is null.
                                ContentValues contentValues = MaterialConsumedHelper.setContentValues(null,
                                        null, null, null, null, 1, 1,
                                        null, SyncStatus.UNSUCCESSFUL.getValue(), null);

                                // The row is found by consumedId, which stays 0 unless
                                // setConsumedId was called on this item.
                                Integer updatedRows = MaterialConsumedHelper.updateRowById(getContext()
                                        .getContentResolver(), item.getConsumedId(), contentValues);

                                // A null, -1 or 0 result counts as failure, and the item then
                                // stays in the list.
                                if ((updatedRows == null) || (updatedRows == -1) || (updatedRows == 0)) {

                                    return;

                                }

                                // The item is removed before the listener is told the count, so
                                // getCount() already reflects the deletion, for example 4 after
                                // removing one of 5.
                                this.remove(item);
                                this.notifyDataSetChanged();

                                dialog.cancel();
                                listener.onItemListChanged(getCount());

                            })
                            .setNegativeButton(R.string.action_cancel, (dialog, id) -> dialog.cancel());

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                });

            }

        }

        return rowView;

    }

    private static class ViewHolder {

        TextView textViewName;
        TextView textViewEan;
        TextView textViewQuantity;
        ImageView imageViewDelete;

    }

}
