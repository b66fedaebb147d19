/*
 * Base fragment that shows a list adapter in a dialog with a search box. A subclass supplies the
 * adapter, title and selection handling for a given list id. inflateView builds the adapter first
 * and then the dialog, which filters the adapter as the user types and hands the tapped position
 * to setValue before closing.
 */
package com.by.mato.rolan.listadapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.servisnonapotilo.AbstractFragment;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractSearchListAdapter<T extends ArrayAdapter<?>> extends AbstractFragment {

    private TextView textViewTitle;
    private EditText editTextSearch;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private T listAdapter;
    private AlertDialog alertDialog;
    private Timer timer;
    protected static String text;

    /**
     * Called on each inflateView; the returned adapter backs the dialog's ListView and is the one
     * the search box filters.
     */
    abstract protected T setListAdapter(int showListId);

    abstract protected String setTitle(int showListId);

    /**
     * Receives the position within the adapter as currently shown, which may be filtered, along
     * with the same list id.
     */
    abstract protected void setValue(int position, int showListId);

    protected T getListAdapter() {
        return listAdapter;
    }

    /**
     * The adapter must exist before inflateSearchDialog runs, because the dialog reads its count
     * and binds it to the ListView.
     */
    protected void inflateView(final int showListId) {
        listAdapter = setListAdapter(showListId);
        listAdapter.notifyDataSetChanged();
        setItemListTitle(setTitle(showListId));
        inflateSearchDialog(showListId);
    }

    private void inflateSearchDialog(final int showListId) {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.search_list_adapter, null);
        textViewTitle = (TextView) layout.findViewById(R.id.title);
        editTextSearch = (EditText) layout.findViewById(R.id.search_text_edit_text);
        listView = (ListView) layout.findViewById(R.id.list_view);
        swipeRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh is switched off, so swiping the list does not start a refresh.
        swipeRefreshLayout.setEnabled(false);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setView(layout)
                .setNegativeButton(R.string.action_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        if (listAdapter != null) {
            updateTitle(listAdapter.getCount());
        }

        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Filtering runs only after typing has paused for a second
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancelling here drops the filter scheduled by the previous edit.
                if (timer != null) {
                    timer.cancel();
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // A new Timer is made per edit because a cancelled Timer cannot be scheduled
                // again; the task cancels its own timer after running so its thread ends.
                final Timer filterTimer = new Timer();
                timer = filterTimer;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        listAdapter.getFilter().filter(s);
                        filterTimer.cancel();
                    }
                }, 1000);
            }
        });
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen position goes to the subclass, then the dialog closes.
                setValue(position, showListId);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Zero shows the no-results text; otherwise the title gets the count, so a title of Materials
     * with 5 items reads "Materials (5)". Works only once inflateSearchDialog has set
     * textViewTitle.
     */
    protected void updateTitle(int count) {
        if (count == 0) {
            textViewTitle.setText(getResources().getString(R.string.text_no_search_result));
        } else {
            textViewTitle.setText(getStringBuilder().append(getItemListTitle()).append(" (").append(count).append(")").toString());
        }
    }
}
