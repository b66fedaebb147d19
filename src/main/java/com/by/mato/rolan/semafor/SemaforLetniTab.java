/*
 * Shows a summary for the current calendar year. It covers every package whose datum_izstavitve
 * falls in that year: the sum of two cost columns, their difference, and a grid with the package
 * count for each status code. NapolniListView runs podatki on a background thread, which fills
 * stroskiSkupaj, izdaniRacuni and aList. napolniPodatke then runs on the UI thread and writes
 * those fields to the views, so it has to follow podatki. The task is started in onActivityCreated
 * and cancelled in onDestroy, and while it runs the progress bar is visible.
 */
package com.by.mato.rolan.semafor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class SemaforLetniTab extends Fragment {

    /**
     * Kept because NapolniListView builds its ProgressDialog from this container's context when
     * the task object is created.
     */
    private ViewGroup container;
    private List<HashMap<String, String>> aList;
    private GridView grid;
    private TextView stroskiSkupajTextView;
    private TextView izdaniRacuniTextView;
    private TextView razlikaTextView;

    private double stroskiSkupaj;
    private double izdaniRacuni;

    private ProgressBar progress;

    /**
     * Held so onDestroy can cancel the same task that onActivityCreated started.
     */
    private NapolniListView async;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;

        View v = inflater.inflate(R.layout.semafor_dnevni, container, false);

        TextView naslov = v.findViewById(R.id.textView1);
        stroskiSkupajTextView = v.findViewById(R.id.textView3);
        izdaniRacuniTextView = v.findViewById(R.id.textView2);
        razlikaTextView = v.findViewById(R.id.textView6);
        progress = v.findViewById(R.id.progressBar1);

        naslov.setText("TO LETO");

        grid = v.findViewById(R.id.gridView1);

        return v;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts after the views exist, because onPreExecute and onPostExecute use the views found
        // in onCreateView.
        async = new NapolniListView();
        async.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("ON DESTROY", "DESTROY");
        // After cancel, AsyncTask skips onPostExecute, so a destroyed fragment's views are not
        // filled.
        async.cancel(true);
    }

    private class NapolniListView extends AsyncTask<Void, Void, Void> {
        private final ProgressDialog dialog = new ProgressDialog(container.getContext());
        // can use UI thread here

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
        }

        // automatically done on worker thread (separate from UI thread)
        @Override
        protected Void doInBackground(final Void... args) {
            podatki();
            return null;
        }

        // can use UI thread here
        @Override
        protected void onPostExecute(final Void result) {
            // If the fragment is already detached, it returns before touching views or building
            // the adapter.
            if (getActivity() == null) {
                return;
            }
            napolniPodatke();
            progress.setVisibility(View.GONE);
        }
    }

    public void podatki() {

        // Reads the activity once and keeps it, so the queries below all use the same reference.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        String startDate = null;
        String endDate = null;

        ArrayList<String> status = null;
        ArrayList<Integer> stevilo = null;

        Calendar calendar = Calendar.getInstance();
        String letoo = Integer.toString(calendar.get(Calendar.YEAR));


        // Built from the current year Y. Combined with the times below, the range runs from
        // Y-01-01 00:00:00 to Y-12-31 23:59:59, and BETWEEN includes both ends.
        startDate = letoo + "-" + "01" + "-" + "01";
        endDate = letoo + "-" + "12" + "-" + "31";

        Log.d(startDate, endDate);

        String[] projection = new String[]{"id"};

        Cursor cursor = activity.getContentResolver().query(StandardContentProvider.CONTENT_URI_PACKAGE,
                projection,
                "datum_izstavitve" + " BETWEEN ? AND ?",
                new String[]{startDate + " 00:00:00", endDate + " 23:59:59"},
                null);

        // Reset before summing, so running podatki again does not add to the previous totals.
        stroskiSkupaj = 0;
        izdaniRacuni = 0;


        if (cursor != null && cursor.getCount() > 0) {

            String[] projection2 = new String[] { "stroski_skupaj",
                    "stroski_izstavljeni_racuni"};
            cursor.moveToFirst();

            do {
                // One query per package. Only the first matching row of each package's record is
                // added to the totals.
                Cursor cursor2 = activity.getContentResolver().query(StandardContentProvider.CONTENT_URI_DELOVNI_NALOG_OBRACUN,
                        projection2,
                        "id_dn" + "= ?",
                        new String[]{cursor.getString(cursor.getColumnIndex("id"))},
                        null);

                if(cursor2 != null && cursor2.getCount() > 0) {
                    cursor2.moveToFirst();
                    stroskiSkupaj += cursor2.getDouble(cursor2.getColumnIndex("stroski_skupaj"));
                    izdaniRacuni += cursor2.getDouble(cursor2.getColumnIndex("stroski_izstavljeni_racuni"));
                }
                if (cursor2 != null) {
                    cursor2.close();
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        //get status name and ID
        String[] projection2 = new String[] { "id", "value_code" };
        // Each status code row becomes one status entry: value_code is its label, and id is
        // matched against the packages' status_id.
        Cursor statusCursor = activity.getContentResolver().query(StandardContentProvider.CONTENT_URI_TASK_STATUS_CODE,
                projection2,
                null,
                null,
                null);
        // status and stevilo are parallel lists. Each status row adds exactly one entry to each
        // list, with 0 when no package matches, so index i in both refers to the same status.
        status = new ArrayList<String>();
        stevilo = new ArrayList<Integer>();
        if (statusCursor != null && statusCursor.getCount() > 0) {
            if (statusCursor.moveToFirst()) {
                do {
                    status.add(statusCursor.getString(statusCursor.getColumnIndex("value_code")));

                    //get number of each status

                    String[] projection3 = new String[] { "id" };

                    // The number of packages in the year with this status is taken as the row
                    // count of this query.
                    Cursor countCursor = activity.getContentResolver().query(StandardContentProvider.CONTENT_URI_PACKAGE,
                            projection3,
                            "datum_izstavitve" + " BETWEEN ? AND ? AND " + "status_id" + "=?",
                            new String[]{startDate + " 00:00:00", endDate + " 23:59:59", statusCursor.getString(statusCursor.getColumnIndex("id"))},
                            null);

                    if (countCursor != null && countCursor.getCount() > 0) {
                        countCursor.moveToFirst();
                        stevilo.add(countCursor.getCount());
                        countCursor.close();
                    } else {
                        if (countCursor != null) {
                            countCursor.close();
                        }
                        stevilo.add(0);
                    }
                } while (statusCursor.moveToNext());
            }
        }
        if (statusCursor != null) {
            statusCursor.close();
        }

        // Each map becomes one grid cell. If there are no status rows, aList is empty and the grid
        // shows nothing.
        aList = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < status.size(); i++) {
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("status", status.get(i));
            hm.put("stevilo", Integer.toString(stevilo.get(i)));
            aList.add(hm);

        }

    }

    public void napolniPodatke() {

        // The instance comes from the default locale, so the grouping and decimal separators
        // follow the device settings.
        DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
        // Always prints two decimals with thousands grouping. For example, 1234.5 becomes 1,234.50
        // in a locale that groups with commas.
        df.applyPattern("#,###,##0.00");

        // Each amount is followed by a euro sign.
        stroskiSkupajTextView.setText(df.format(stroskiSkupaj) + " \u20AC");
        izdaniRacuniTextView.setText(df.format(izdaniRacuni) + " \u20AC");
        double razlika = izdaniRacuni - stroskiSkupaj;
        // Zero or a surplus gets an explicit plus sign and green text. A negative value already
        // carries its minus sign from the format and turns red, so 800 invoiced against 1000 in
        // costs shows -200.00 in red.
        if (razlika >= 0) {
            razlikaTextView.setText("+" + df.format(razlika) + " \u20AC");
            razlikaTextView.setTextColor(Color.GREEN);

        } else {
            razlikaTextView.setText(df.format(razlika) + " \u20AC");
            razlikaTextView.setTextColor(Color.RED);
        }
        // Each map's status value goes to textView1 of a grid cell and its stevilo value to
        // textView2.
        String[] from = new String[]{"status", "stevilo"};
        int[] to = new int[]{R.id.textView1, R.id.textView2};

        SimpleAdapter adapter = new SimpleAdapter(getActivity(), aList, R.layout.semafor_grid_view_stanje, from, to);
        grid.setAdapter(adapter);
    }
}
