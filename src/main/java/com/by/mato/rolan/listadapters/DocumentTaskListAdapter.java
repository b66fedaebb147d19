/*
 * Binds DocumentTaskList items into rows that show the title, the creation date and an icon chosen
 * from the file extension, and filters them by file name. Two lists back the adapter. listDocument
 * is a fixed copy of the constructor input that every filter pass searches.
 * filteredModelItemsArray is the current result, which getView reads by position. publishResults
 * swaps in each result and also refills the ArrayAdapter's own store, so the row count follows the
 * result.
 */
package com.by.mato.rolan.listadapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.by.mato.rolan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DocumentTaskListAdapter extends ArrayAdapter<DocumentTaskList> implements Filterable {

    static class ViewHolder {
        TextView title;
        TextView comment;
        TextView employeeName;
        TextView createDate;
        ImageView imageIcon;
    }

    /**
     * getView casts this to Activity to get its inflater, so the adapter must be built with an
     * Activity context.
     */
    private final Context context;
    private List<DocumentTaskList> listDocument;
    private List<DocumentTaskList> filteredModelItemsArray;
    private ModelFilter filter;

    public DocumentTaskListAdapter(@NonNull Context context, @NonNull List<DocumentTaskList> objects) {
        super(context, R.layout.task_document_list_row,objects);
        this.context = context;
        // Every filter pass searches this list, and it never changes after construction, so an
        // empty constraint always brings back the full list.
        this.listDocument = new ArrayList<>();
        this.listDocument.addAll(objects);

        filteredModelItemsArray = new ArrayList<>();
        filteredModelItemsArray.addAll(listDocument);
        getFilter();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.task_document_list_row, null);
            ViewHolder holder = new ViewHolder();
            holder.title = convertView.findViewById(R.id.name);
            holder.createDate = convertView.findViewById(R.id.create_date);
            holder.imageIcon = convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        }

        // Rows are read from filteredModelItemsArray rather than through getItem, so position must
        // fall within the last published result.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.title.setText(filteredModelItemsArray.get(position).getTitle());
        holder.createDate.setText(filteredModelItemsArray.get(position).getCreateDate());

        // Matching ignores case. An unlisted extension clears the icon the recycled row already
        // had. A null extension throws NullPointerException here.
        switch (filteredModelItemsArray.get(position).getExtension().toLowerCase(Locale.ROOT)){
            case "dwg":
                holder.imageIcon.setImageResource(R.drawable.ic_document_dwg);
                break;
            case "jpg":
            case "jpeg":
                holder.imageIcon.setImageResource(R.drawable.ic_file_jpg);
                break;
            case "png":
                holder.imageIcon.setImageResource(R.drawable.ic_file_png);
                break;
            case "pptx":
            case "ppt":
                holder.imageIcon.setImageResource(R.drawable.ic_document_pptx);
                break;
            case "xlsx":
            case "xls":
                holder.imageIcon.setImageResource(R.drawable.ic_document_xlsx);
                break;
            case "docx":
            case "doc":
                holder.imageIcon.setImageResource(R.drawable.ic_document_docx);
                break;
            case "pdf":
                holder.imageIcon.setImageResource(R.drawable.ic_document_pdf);
                break;
            default:
                holder.imageIcon.setImageDrawable(null);
                break;
        }

        return convertView;
    }

    @Override
    public Filter getFilter(){
        return filter == null ? new ModelFilter() : filter;
    }

    private class ModelFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lowercased with the default locale, as is each file name below, so matching ignores
            // case: "PLAN" finds "site_plan.dwg". A null constraint throws at toString().
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            // An empty constraint skips the loop and returns listDocument itself, which restores
            // every item.
            if(constraint.toString().length() > 0) {
                ArrayList<DocumentTaskList> filteredItems = new ArrayList<>();
                for(int i = 0, l = listDocument.size(); i < l; i++) {
                    DocumentTaskList m = listDocument.get(i);
                    // Matches any substring of the file name, not of the title shown in the row.
                    // For example, "dwg" keeps every document whose file name contains "dwg".
                    if(m.getFileName().toLowerCase().contains(constraint)) {
                        filteredItems.add(m);
                    }
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            }
            else {
                synchronized(this) {
                    result.values = listDocument;
                    result.count = listDocument.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast holds because both branches of performFiltering produce an ArrayList.
            filteredModelItemsArray = (ArrayList<DocumentTaskList>) results.values;
            notifyDataSetChanged();
            // Clearing and re-adding keep the ArrayAdapter's count equal to the size of
            // filteredModelItemsArray, which getView indexes into.
            DocumentTaskListAdapter.this.clear();
            for(int i = 0, l = filteredModelItemsArray.size(); i < l; i++) {
                DocumentTaskListAdapter.this.add(filteredModelItemsArray.get(i));
            }
            notifyDataSetInvalidated();
        }
    }
}
