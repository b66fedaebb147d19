/*
 * Shows either business partners or contact persons in one ListView, read from the app's content
 * provider and loaded off the UI thread. The first load starts once the activity exists and fills
 * the partner list. Action bar navigation then swaps between the two lists by starting a fresh
 * loader task, which builds a new adapter and attaches it when it finishes. The search box filters
 * every adapter that has been built so far. A long press dials the mobile number of a contact
 * person, but only while that list is the one attached.
 */
package com.by.mato.rolan;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.by.mato.rolan.listadapters.KontaktList;
import com.by.mato.rolan.listadapters.KontaktListAdapter;
import com.by.mato.rolan.listadapters.KontaktOsebaList;
import com.by.mato.rolan.listadapters.KontaktOsebaListAdapter;
import com.by.mato.rolan.standard.providers.StandardContentProvider;

import java.util.ArrayList;

public class ContactFragment extends Fragment implements ActionBar.OnNavigationListener {

    public static final String TAG = "KontaktiFragment";
    /**
     * Set by each partner load and kept after switching to contact persons, so non-null does not
     * mean this list is on screen.
     */
    private KontaktListAdapter adapter;
    /**
     * Set by each contact-person load; the long-press handler compares it with the attached
     * adapter to tell which list is showing.
     */
    private KontaktOsebaListAdapter adapterKO;
    /**
     * Taken from the container in onCreateView and used later, in onPostExecute, to build the
     * adapters.
     */
    private Context context;
    private ListView mainListView;
    private EditText inputSearch;

    public static ContactFragment newInstance() {
        return new ContactFragment();
    }

    public ContactFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = container.getContext();
        View rootView = inflater.inflate(R.layout.kontakti_layout, container, false);
        mainListView = (ListView) rootView.findViewById(R.id.listView1);
        inputSearch = (EditText) rootView.findViewById(R.id.inputSearch);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //searching in list
        inputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text
                if (adapter != null) {
                    // Both lists get the same text, so the attached one shows its matches;
                    // Filter.filter does its work off the UI thread and publishes the result
                    // later.
                    adapter.getFilter().filter(cs);
                }
                if (adapterKO != null) {
                    adapterKO.getFilter().filter(cs);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        //long press pogovor s kontaktno osebo
        mainListView.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, int position, long id) {
                        // only the contact person list has phone numbers to call
                        if (adapterKO == null || mainListView.getAdapter() != adapterKO) {
                            // Returning false leaves the press unhandled while the partner list is
                            // shown, since partner rows carry no call action here.
                            return false;
                        }
                        Intent intentPhone;
                        try {
                            //zazeni native phone
                            intentPhone = new Intent(Intent.ACTION_CALL);
                            // Builds a tel: URI from the pressed person's mobile number, so a null
                            // number yields the URI "tel:null".
                            intentPhone.setData(Uri.parse("tel:" + adapterKO
                                    .getItem(position).getPrenosniTel()));
                            startActivity(intentPhone);
                        } catch (ActivityNotFoundException e) {
                            //samo zalogiraj
                            Log.e(TAG, "getView: ", e);
                        }

                        // True consumes the long press, so no ordinary item click follows it.
                        return true;
                    }
                });

        //napolni listview
        new NapolniListView().execute();

    }

    //naloži listview kontakti in kontaktne osebe
    private ArrayList<KontaktList> podatkiListView() {
        // Runs on the loader's background thread. It asks for six partner columns, highest id
        // first, with LIMIT 150 carried in the sort order string so at most 150 rows are
        // requested. A null or empty cursor gives an empty list.
        ArrayList<KontaktList> lista = new ArrayList<>();
        String[] projection = {"id", "naziv", "podjetje_centrala", "prenosni_telefon", "eposta", "davcna_stevilka"};
        Cursor cursor = getActivity().getContentResolver().query(StandardContentProvider.CONTENT_URI_BUSINESS_PARTNER, projection, null, null, "id DESC LIMIT 150");

        if (null != cursor && cursor.getCount() > 0) {
            // place cursor at the first row, column 0
            cursor.moveToFirst();
            // moveToFirst has already placed the cursor on row 0, so the do-while reads that row
            // before moveToNext advances; moveToNext returns false after the last row.
            do {
                lista.add(new KontaktList(
                        cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("naziv")),
                        cursor.getString(cursor.getColumnIndex("podjetje_centrala")),
                        cursor.getString(cursor.getColumnIndex("prenosni_telefon")),
                        cursor.getString(cursor.getColumnIndex("eposta")),
                        cursor.getString(cursor.getColumnIndex("davcna_stevilka"))));
            } while (cursor.moveToNext());

            cursor.close();
        } else if (null != cursor) {
            // An empty cursor still holds resources, so it is closed here as well; a null cursor
            // needs nothing.
            cursor.close();
        }

        return lista;
    }

    /**
     * Called on the UI thread from onPostExecute. Each call replaces the partner adapter, so any
     * filter held by the previous one is dropped.
     */
    private void napolniListView(ArrayList<KontaktList> lista) {
        // create array adapter
        adapter = new KontaktListAdapter(context, lista);
        // set Adapter to listView
        mainListView.setAdapter(adapter);
    }

    private ArrayList<KontaktOsebaList> podatkiKotaktneOsebeListView() {
        ArrayList<KontaktOsebaList> lista = new ArrayList<>();
        String[] projection = {"id", "ime", "priimek", "funkcija", "prenosni_telefon", "sluzben_telefon", "eposta", "naziv"};
        // Same query shape as the partner list: eight columns, highest id first, at most 150 rows
        // requested.
        Cursor cursor = getActivity().getContentResolver().query(StandardContentProvider.CONTENT_URI_KONTAKTNA_OSEBA, projection, null, null, "id DESC LIMIT 150");
        if (null != cursor && cursor.getCount() > 0) {
            // place cursor at the first row, column 0
            cursor.moveToFirst();
            do {
                // Values are read by column name, so the projection order is free, but the
                // argument order must follow the constructor, which takes naziv fourth and
                // funkcija last.
                lista.add(new KontaktOsebaList(
                        cursor.getString(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("ime")),
                        cursor.getString(cursor.getColumnIndex("priimek")),
                        cursor.getString(cursor.getColumnIndex("naziv")),
                        cursor.getString(cursor.getColumnIndex("sluzben_telefon")),
                        cursor.getString(cursor.getColumnIndex("prenosni_telefon")),
                        cursor.getString(cursor.getColumnIndex("eposta")),
                        cursor.getString(cursor.getColumnIndex("funkcija"))));
            } while (cursor.moveToNext());

            cursor.close();
        } else if (null != cursor) {
            cursor.close();
        }

        return lista;
    }

    /**
     * Replaces and attaches the contact-person adapter on the UI thread, which also switches what
     * the long press acts on.
     */
    private void napolniListViewKO(ArrayList<KontaktOsebaList> lista) {
        // create array adapter
        adapterKO = new KontaktOsebaListAdapter(context, lista);
        // set Adapter to listView
        mainListView.setAdapter(adapterKO);
    }

    @Override
    public boolean onNavigationItemSelected(int position, long id) {
        // Position 0 loads partners, 1 loads contact persons, and any other position does nothing.
        // The search text is cleared right after the task starts, while the old adapter is still
        // attached, so the new adapter arrives unfiltered.
        switch (position) {
            case 0:
                new NapolniListView().execute();
                inputSearch.setText("");
                break;
            case 1:
                new NapolniListViewKO().execute();
                inputSearch.setText("");
                break;
            default:
                break;
        }
        // Returning false reports the navigation event as not handled.
        return false;
    }

    /**
     * Shows a progress dialog on the UI thread, reads partners in doInBackground, then attaches
     * them and dismisses the dialog in onPostExecute. The dialog is built from getActivity() when
     * the task object is created, so the task must be constructed while the fragment is attached.
     */
    private class NapolniListView extends AsyncTask<Void, Void, Void> {
        private ArrayList<KontaktList> podatki;
        private final ProgressDialog dialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            this.dialog.setMessage("Nalagam, ...");
            this.dialog.show();
        }

        @Override
        protected Void doInBackground(final Void... args) {
            // Only the database read runs here; the adapter is built and attached on the UI thread
            // afterwards.
            podatki = podatkiListView();
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            napolniListView(podatki);

            // The dialog can be cancelled with the back key while loading, so it is only dismissed
            // if it is still showing.
            if (dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }
    }

    /**
     * Same flow as NapolniListView, but for contact persons, filling adapterKO instead.
     */
    private class NapolniListViewKO extends AsyncTask<Void, Void, Void> {
        private ArrayList<KontaktOsebaList> podatki;
        private final ProgressDialog dialog = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            this.dialog.setMessage("Nalagam, ...");
            this.dialog.show();
        }

        @Override
        protected Void doInBackground(final Void... args) {
            podatki = podatkiKotaktneOsebeListView();
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            napolniListViewKO(podatki);

            if (dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }
    }
}
