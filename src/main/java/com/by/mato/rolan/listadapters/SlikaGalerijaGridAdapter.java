/*
 * Shows SlikaGalerija images as thumbnails in a grid. The constructor copies the items into a
 * private list. getView inflates slika_grid_view_item only for a new cell and caches its ImageView
 * in a ViewHolder tag. On every bind it decodes the file at path plus file name, and keeps no
 * cache of decoded bitmaps.
 */
package com.by.mato.rolan.listadapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.by.mato.rolan.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SlikaGalerijaGridAdapter extends ArrayAdapter<SlikaGalerija> {
	private List<SlikaGalerija> list;
	private final Context context;
	
	public SlikaGalerijaGridAdapter(Context context, List<SlikaGalerija> slikaGalerija) {
		super(context, R.layout.slika_grid_view_item, slikaGalerija);
		this.context = context;
		this.list = new ArrayList<SlikaGalerija>();
		this.list.addAll(slikaGalerija);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		
        if (rowView == null) {
        	// The context must be an Activity, or this cast throws ClassCastException.
        	LayoutInflater inflator = ((Activity) context).getLayoutInflater();
            rowView = inflator.inflate(R.layout.slika_grid_view_item, null);
            // configure view holder
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.slikaImageView = (ImageView) rowView.findViewById(R.id.imageView1);
            rowView.setTag(viewHolder);
        }
        // fill data
        ViewHolder holder = (ViewHolder) rowView.getTag();
        Bitmap mBitmap = null;
        // Path and name are concatenated directly: "photos/" + "a.jpg" gives "photos/a.jpg".
        File file = new File(list.get(position).getPath() + list.get(position).getFileName());
        // A missing file clears the image view, so a recycled cell does not keep whatever it
        // showed before.
        if (file.exists()) {
        	 // decode a downscaled thumbnail
        	 BitmapFactory.Options options = new BitmapFactory.Options();
             // Each side is divided by 16, so a 4000x3000 photo decodes to about 250x188 pixels,
             // 1/256 of the memory.
             options.inSampleSize = 16;
             
			FileInputStream in = null;
			try {
				in = new FileInputStream(file);
				// decodeStream returns null for data it cannot decode, which leaves the cell
				// empty.
				mBitmap = BitmapFactory.decodeStream(in, null, options);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				// The stream is closed in finally, after a successful decode or a failed open
				// alike.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			holder.slikaImageView.setImageBitmap(mBitmap);
			// CENTER_CROP scales the thumbnail to cover the cell and trims the overflow.
			holder.slikaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
        	holder.slikaImageView.setImageBitmap(null);
        }
        return rowView;
    }

    static class ViewHolder {
       protected ImageView slikaImageView;
    }
}
