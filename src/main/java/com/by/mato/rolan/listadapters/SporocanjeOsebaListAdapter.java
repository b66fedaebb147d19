/*
 * Lists contacts with name and picture, and filters them by name. The constructor copies the items
 * into list, the full set, and into filteredModelItemsArray, the shown set, then creates the
 * filter. ModelFilter builds matches from list in performFiltering, which Filter runs on a worker
 * thread. publishResults then replaces filteredModelItemsArray and refills ArrayAdapter's own
 * items so getCount matches it, and getView reads rows from filteredModelItemsArray by position.
 */
package com.by.mato.rolan.listadapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.mato.rolan.R;

import java.util.ArrayList;
import java.util.List;

public class SporocanjeOsebaListAdapter extends ArrayAdapter<SporocanjeOsebaList> implements Filterable {
	private List<SporocanjeOsebaList> list;
	private List<SporocanjeOsebaList> filteredModelItemsArray;
	private Context context;
	private ModelFilter filter;
	
	// Case-insensitive filter on first or last name
	private class ModelFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Lowercasing both the constraint and the names makes the match case-insensitive; for
			// example "AN" becomes "an" and matches a first name "Stana" or a last name "Kranjc".
			String filterString = constraint != null ? constraint.toString().toLowerCase() : null;
			FilterResults results = new FilterResults();
			if(filterString != null && filterString.toString().length() > 0) {
				ArrayList<SporocanjeOsebaList> filterItem = new ArrayList<SporocanjeOsebaList>();
				 for (int i = 0, l = list.size(); i < l; i++) {
					 SporocanjeOsebaList data = list.get(i);
					 // Both names must be non-null, or toLowerCase throws and the filtering fails.
					 if (data.getIme().toLowerCase().contains(filterString) || data.getPriimek().toLowerCase().contains(filterString))
						 filterItem.add(data);
				 }
				 results.count = filterItem.size();
				 results.values = filterItem;
			} else {
				synchronized (this) {
					// A null or empty constraint returns the full list, which restores every
					// contact.
					results.values = list;
					results.count = list.size();
				}
			}
			return results;
		}
			
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Both branches put an ArrayList in values, so this cast holds.
			filteredModelItemsArray = (ArrayList<SporocanjeOsebaList>) results.values;
            notifyDataSetChanged();
            // clear and add rebuild the items ArrayAdapter counts, keeping getCount equal to the
            // size of the filteredModelItemsArray that getView indexes.
            clear();
            for (int i = 0, l = filteredModelItemsArray.size(); i < l; i++)
            	add(filteredModelItemsArray.get(i));
            notifyDataSetInvalidated();
		}
	}
	
	public SporocanjeOsebaListAdapter(Context context, List<SporocanjeOsebaList> userList) {
		super(context, R.layout.sporocanje_user_row, userList);
		this.context = context;
		this.list = new ArrayList<SporocanjeOsebaList>();
		this.list.addAll(userList);
		this.filteredModelItemsArray = new ArrayList<SporocanjeOsebaList>();
		this.filteredModelItemsArray.addAll(list);
		// Creates the filter at construction; later getFilter calls return the same instance.
		getFilter();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		
        if (rowView == null) {
        	LayoutInflater inflator = ((Activity) context).getLayoutInflater();
            rowView = inflator.inflate(R.layout.sporocanje_user_row, null);
            ViewHolder holder = new ViewHolder();
            holder.imePriimekTextView = (TextView) rowView.findViewById(R.id.ime_textView1);
            holder.slikaImageView = (ImageView) rowView.findViewById(R.id.slika_imageView);
            holder.sporociloTextView = (TextView) rowView.findViewById(R.id.sporocilo_textView2);
            rowView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) rowView.getTag();
        // Reads from the filtered list, not list, so positions follow the current filter.
        holder.imePriimekTextView.setText(filteredModelItemsArray.get(position).getIme() + " " + filteredModelItemsArray.get(position).getPriimek());
        holder.slikaImageView.setImageDrawable(filteredModelItemsArray.get(position).getSlika());
        holder.sporociloTextView.setText("'Zadnje sporocilo'");
        return rowView;
    }

	static class ViewHolder {
		TextView imePriimekTextView;
		ImageView slikaImageView;
		TextView sporociloTextView;
    }
	
	@Override
	public Filter getFilter() {
     if(filter == null)
         filter = new ModelFilter();
     return filter;
	}
	
	// Draws the bitmap clipped to a 180x180 circle
	public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
	    int targetWidth = 180;
	    int targetHeight = 180;
	    // ARGB_8888 has an alpha channel, so pixels outside the circle stay transparent.
	    Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, 
	                        targetHeight,Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(targetBitmap);
	    Path path = new Path();
	    // With 180 pixels per side the center is at (89.5, 89.5) and the radius is 90.
	    path.addCircle(((float) targetWidth - 1) / 2,
	    ((float) targetHeight - 1) / 2,
	    (Math.min(((float) targetWidth), 
	    ((float) targetHeight)) / 2),
	    Path.Direction.CCW);

	    canvas.clipPath(path);
	    Bitmap sourceBitmap = scaleBitmapImage;
	    // The whole source is scaled into 180x180 regardless of its shape, so a 360x240 image is
	    // halved in width but only cut to three quarters in height, changing its proportions.
	    canvas.drawBitmap(sourceBitmap, 
	    new Rect(0, 0, sourceBitmap.getWidth(),
	    sourceBitmap.getHeight()), 
	    new Rect(0, 0, targetWidth,
	    targetHeight), null);
	    return targetBitmap;
	}
}
