/*
 * Binds TaskPhotoList rows to task_photo_row views. Each row shows the photo name, the task name,
 * a reformatted date and size info, and rows with typeState 0 also show the decoded image and a
 * checkbox. Toggling the checkbox updates the row's checkedState in memory and writes stanje 1 or
 * 0 for that photo id through the content resolver. Rows are read from the adapter's own copy of
 * the list, while the row count comes from the list handed to ArrayAdapter, so both must hold the
 * same rows.
 */
package com.by.mato.rolan.listadapters;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskPhotoListAdapter  extends ArrayAdapter<TaskPhotoList> {
    private static final String TAG = "TaskPhotoListAdapter";
    /**
     * Must be an Activity, because getView casts it to get a layout inflater.
     */
    private final Context context;
    private List<TaskPhotoList> list;

    public TaskPhotoListAdapter(Context context, List<TaskPhotoList> list) {
        super(context, R.layout.task_photo_row, list);
        this.context = context;
        this.list = new ArrayList<>();
        this.list.addAll(list);
    }

    /**
     * Stored as the row view's tag, so recycled views skip the findViewById lookups.
     */
    static class ViewHolder {
        TextView textViewNaziv;
        TextView textViewInfo;
        TextView textViewOpravilo;
        TextView takeDate;
        ImageView image;
        CheckBox chkBox;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();

            convertView = inflater.inflate(R.layout.task_photo_row, null);

            viewHolder = new ViewHolder();
            viewHolder.image = convertView.findViewById(R.id.imageView1);
            viewHolder.textViewNaziv = convertView.findViewById(R.id.name);
            viewHolder.textViewOpravilo = convertView.findViewById(R.id.activity_name);
            viewHolder.takeDate = convertView.findViewById(R.id.take_date);
            viewHolder.textViewInfo = convertView.findViewById(R.id.info);
            viewHolder.chkBox = convertView.findViewById(R.id.checkBox1);
            // The listener is attached once per inflated view and learns its row from the checkbox
            // tag, because the same view is rebound to other positions.
            viewHolder.chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Object tag = buttonView.getTag();
                    // getView clears the tag while it sets the checked state, so that programmatic
                    // change returns here without touching the list or the provider.
                    if (tag == null) {
                        return;
                    }
                    int rowPosition = (Integer) tag;
                    list.get(rowPosition).setCheckedState(isChecked ? 1 : 0);

                    String str = list.get(rowPosition).getId();
                    ContentValues values = new ContentValues();
                    if (isChecked) {
                        values.put("stanje", 1);
                    } else {
                        values.put("stanje", 0);
                    }
                    // Updates only the provider row whose id equals the photo id.
                    context.getContentResolver().update(
                            StandardContentProvider.CONTENT_URI_POSNETE_SLIKE,
                            values, "id=?",
                            new String[]{str});


                }
            });

            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();

        }

        //implement the textview
        String dtStart = "";
        try {
            // kk is the hour from 1 to 24. The output keeps day, month, year, hour and minute and
            // drops the seconds. A null or unparseable createDate is logged, and the date text
            // stays empty.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
            Date value = sdf.parse(list.get(position).getCreateDate());
            dtStart = DateFormat.format("dd.MM.yyyy kk:mm", value).toString();
        } catch (Exception ex) {
            Log.e(TAG, "getView: ", ex);
        }

        viewHolder.textViewNaziv.setText(list.get(position).getPhotoNaziv());
        viewHolder.textViewOpravilo.setText(list.get(position).getOpraviloNaziv());
        viewHolder.takeDate.setText(dtStart);
        // Example: imageSize 800x600 and fileSize 120 KB give the text 800x600 [120 KB] with a
        // trailing space.
        viewHolder.textViewInfo.setText(list.get(position).getImageSize() + " [" + list.get(position).getFileSize() +  "] ");
        // set checked state
        viewHolder.chkBox.setTag(null);
        viewHolder.chkBox.setChecked(list.get(position).getCheckedState() == 1);
        // Set after setChecked, so the listener sees the new position only for later user toggles.
        viewHolder.chkBox.setTag(position);

        // show image and checkbox only for photos not yet uploaded
        if (list.get(position).getTypeState() == 0) {

            File imgFile = new File(list.get(position).getFilePath());

            // decodeFile returns null when the file cannot be decoded, which leaves the image view
            // empty.
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            viewHolder.image.setImageBitmap(myBitmap);

            viewHolder.chkBox.setVisibility(View.VISIBLE);
        } else {

            // Clears any bitmap left by a recycled view; INVISIBLE keeps the checkbox's space so
            // rows stay aligned.
            viewHolder.image.setImageBitmap(null);
            viewHolder.chkBox.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
