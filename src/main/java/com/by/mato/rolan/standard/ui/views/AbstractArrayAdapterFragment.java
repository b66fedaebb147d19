/*
 * Base for fragments that show a list fed by a presenter. onAttach builds the adapter and asks the
 * presenter for data, optionally after a connection check that chooses between a sync and a plain
 * load, and onResume asks again. setViewLayout starts with progress, list and filter removed. The
 * presenter then calls showProgress, hideProgress and populateListAdapter to reveal the progress
 * text, the empty notice or the list. With filtering enabled, the search box forwards each edit to
 * the adapter's Filter, and the right navigation button toggles the filter group and its icon.
 */
package com.by.mato.rolan.standard.ui.views;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterFragmentView;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterPresenter;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.syncModule.CheckConnectionAsyncTask;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

/**
 * TListAdapter is whatever setListAdapter builds, and TData is the item type the presenter passes
 * to populateListAdapter.
 */
public abstract class AbstractArrayAdapterFragment<TPresenter extends IAbstractArrayAdapterPresenter, TListAdapter extends AbstractArrayAdapter<?, ?, ?>, TData>
        extends AbstractFragment<TPresenter>
        implements IAbstractArrayAdapterFragmentView<TPresenter, TData>, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Milliseconds that showProgress waits before showing its text. A hideProgress within that
     * time cancels it, so short operations show nothing.
     */
    private static final int POP_UP_DELAY = 200;

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * fragment.
     */
    private final Handler handler = new Handler();
    /**
     * Tracks whether the filter group is shown. It starts false to match setViewLayout removing
     * that group, and only onClick flips it.
     */
    protected boolean isFilterVisible = false;
    /**
     * The pending progress runnable, replaced on each showProgress so that hideProgress can cancel
     * it.
     */
    private Runnable runnable;
    private TListAdapter listAdapter;

    private Handler getHandler() {
        return this.handler;
    }

    private Runnable getRunnable() {
        return this.runnable;
    }

    protected TListAdapter getListAdapter() {
        return this.listAdapter;
    }

    protected boolean getIsFilterVisible() {
        return this.isFilterVisible;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Built here, after super has set the presenter, so the adapter exists before getListData
        // below and before onViewCreated wires the search box.
        this.listAdapter = this.setListAdapter();

        // When a subclass asks for it, a connection check runs on the thread pool: online triggers
        // executeSync, offline falls back to getListData.
        if (executeSyncBeforeLoadList()) {
            new CheckConnectionAsyncTask(this.requireContext(), new CheckConnectionAsyncTask.OnCompleteListener() {
                @Override
                public void onConnect() {
                    getPresenter().executeSync();
                }

                @Override
                public void onDisconnect() {
                    getPresenter().getListData();
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            this.getPresenter().getListData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so on first display data is requested both here and in
        // onAttach.
        this.getPresenter().getListData();
    }

    @Override
    protected void setViewLayout(View view) {

        // getListName returns a string resource id, and null leaves the title as the layout has
        // it.
        if (getListName() != null) {
            ViewDSL.Title.begin(view).setTitle(this.getResources().getString(this.getListName()));
        }

        // Starting state: progress text, list and filter group removed and empty notice hidden,
        // until presenter calls reveal the right one.
        ViewDSL.Element.begin(view, R.id.sync_in_progress).remove();

        ViewDSL.Element
                .begin(view, R.id.empty_list_info).hide();

        ViewDSL.Element.begin(view, R.id.list).remove();
        ViewDSL
                .Group
                .begin(view, R.id.filter).remove();
    }

    @Override
    public void setNavigationMenu(View view) {
        super.setNavigationMenu(view);

        // enableListFilter decides whether the search box and the right filter button are set up.
        // Otherwise the right button stays as the base menu left it, and the left one is removed.
        if (this.enableListFilter()) {
            View itemFilter = view.findViewById(R.id.search_filter);
            EditText editText = itemFilter.findViewById(R.id.input_text);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each edit hands the full text to the adapter's Filter. Filter.filter runs
                    // the work on a worker thread, drops earlier requests not yet run, and
                    // delivers results on the UI thread.
                    getListAdapter().getFilter().filter(s);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // isFilterEnabled picks the filled light blue icon for an active filter and the plain
            // icon otherwise. Both route clicks to onClick.
            if (this.isFilterEnabled()) {
                ViewDSL
                        .Group
                        .begin(view, R.id.navigation_menu)
                        .setElement(R.id.btn_right)
                        .setButton()
                        .setImageButton()
                        .setIcon(R.drawable.ic_filter_filled)
                        .setIconColour(this.getResources().getColor(R.color.light_blue, null))
                        .setTextColor(this.getResources().getColor(R.color.light_blue, null))
                        .setText(this
                                .getResources()
                                .getString(R.string.mechanical_report_menu_fragment_navigation_menu_btn_right))
                        .endImageButton()
                        .setListener(this)
                        .endButton()
                        .show();
            } else {
                ViewDSL
                        .Group
                        .begin(view, R.id.navigation_menu)
                        .setElement(R.id.btn_right)
                        .setButton()
                        .setImageButton()
                        .setIcon(R.drawable.ic_filter)
                        .setText(this
                                .getResources()
                                .getString(R.string.mechanical_report_menu_fragment_navigation_menu_btn_right))
                        .endImageButton()
                        .setListener(this)
                        .endButton()
                        .show();
            }
        } else {
            ViewDSL
                    .Group
                    .begin(view, R.id.navigation_menu)
                    .setElement(R.id.btn_left)
                    .remove();
        }

    }

    @Override
    public void showProgress(int message) {

        if (this.getView() != null) {

            // Only the latest runnable is kept, so any earlier pending post is cancelled first.
            this
                    .getHandler()
                    .removeCallbacks(this.getRunnable());
            // Shows the message string resource as progress text and removes the empty notice.
            this.runnable = () -> {
                // An earlier post can still fire after the view is gone.
                if (this.getView() == null) return;
                ViewDSL
                        .Element
                        .begin(this.getView(), R.id.sync_in_progress)
                        .setTextView()
                        .setText(this.getResources().getString(message))
                        .endTextView()
                        .show();

                ViewDSL
                        .Element
                        .begin(this.getView(), R.id.empty_list_info)
                        .remove();
            };

            // For example, a load that calls hideProgress 150 ms after showProgress removes this
            // post before it runs.
            this
                    .getHandler()
                    .postDelayed(this.getRunnable(), POP_UP_DELAY);

        }

    }

    @Override
    public void hideProgress() {

        // With no view nothing is cancelled, but a later post still checks for the view before
        // touching it.
        if (this.getView() != null) {

            this
                    .getHandler()
                    .removeCallbacks(this.getRunnable());

            ViewDSL.Element
                    .begin(this.getView(), R.id.sync_in_progress)
                    .remove();

        }

    }

    @Override
    public void populateListAdapter(ArrayList<TData> data) {

        // The adapter is cleared even without a view. data itself is not added here; this method
        // only sets the title count and chooses between the empty notice and the list.
        getListAdapter().clear();

        if (this.getView() != null) {

            // data must not be null when a view exists, since isEmpty is called on it.
            if (data.isEmpty()) {

                if (this.getListName() != null) {
                    ViewDSL.Title.begin(this.getView()).setTitle(this.getResources().getString(this.getListName()));
                }

                ViewDSL
                        .Element
                        .begin(this.getView(), R.id.empty_list_info)
                        .show();

                ViewDSL
                        .Element
                        .begin(this.getView(), R.id.list)
                        .remove();

            } else {

                // For example, a list name "Tasks" with 3 items gives the title "Tasks [3]".
                if (this.getListName() != null) {
                    ViewDSL
                            .Title
                            .begin(this.getView())
                            .setTitle(this.getResources().getString(this.getListName())
                                    + " [" + data.size() + "]");
                }

                ViewDSL
                        .Element
                        .begin(this.getView(), R.id.empty_list_info)
                        .remove();

                ViewDSL
                        .Element
                        .begin(this.getView(), R.id.list)
                        .show();

            }

        }

    }

    @Override
    public void closeFragment() {
        // requireFragmentManager throws IllegalStateException when the fragment is not attached.
        // popBackStack pops the top entry asynchronously.
        FragmentManager fragmentManager = this.requireFragmentManager();
        fragmentManager.popBackStack();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View view) {
        if (view != null) {

            super.onClick(view);

            // super handles the home and close buttons; here only the right navigation button
            // toggles the filter group.
            if (this.isClickFromNavigationalMenu(view)) {

                if (view.getId() == R.id.btn_right) {

                    if (this.getIsFilterVisible()) {
                        ViewDSL
                                .Group
                                .begin(view.getRootView(), R.id.filter)
                                .remove();
                        // Hiding the group reverts to the plain icon only when no filter is
                        // active, so an active filter keeps its filled icon.
                        if (!this.isFilterEnabled()) {
                            this.deselectIcon(view, R.drawable.ic_filter);
                        }
                    } else {
                        ViewDSL
                                .Group
                                .begin(view.getRootView(), R.id.filter)
                                .show();
                        this.selectIcon(view, R.drawable.ic_filter_filled);
                    }

                    // Flipped after the views change, so the check above reads the state from
                    // before this click.
                    this.isFilterVisible = !this.getIsFilterVisible();
                }

            }

        }
    }

    /**
     * Refreshes the title, the filter button text and the empty-or-list state from the adapter's
     * current count, not from fresh data.
     */
    protected void setItemNumber(View view) {

        if (this.getListName() != null) {
            ViewDSL
                    .Title
                    .begin(view)
                    .setTitle(this.getResources().getString(this.getListName())
                            + " [" + this.getListAdapter().getCount() + "]");
        }

        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(this.getResources().getString(R.string.mechanical_report_menu_fragment_navigation_menu_btn_right));

        // For example, with an active filter and 5 adapter items the button reads its label
        // followed by " [5]". Without an active filter it shows just the label.
        if (this.isFilterEnabled()) {
            sBuilder
                    .append(" [")
                    .append(this.getListAdapter().getCount())
                    .append("]");
        }

        ViewDSL.Group
                .begin(view, R.id.navigation_menu)
                .setElement(R.id.btn_right)
                .setButton()
                .setImageButton()
                .setText(sBuilder.toString());

        sBuilder.setLength(0);

        // Zero items shows the empty notice and removes the list; any items do the reverse.
        if (this.getListAdapter().getCount() > 0) {
            ViewDSL
                    .Element
                    .begin(view, R.id.empty_list_info)
                    .remove();

            ViewDSL
                    .Element
                    .begin(view, R.id.list)
                    .show();
        } else {
            ViewDSL
                    .Element
                    .begin(view, R.id.empty_list_info)
                    .show();

            ViewDSL
                    .Element
                    .begin(view, R.id.list)
                    .remove();
        }

    }

    /**
     * The default skips the connection check in onAttach; subclasses return true to sync first
     * when online.
     */
    @Override
    public boolean executeSyncBeforeLoadList() {
        return false;
    }

    /**
     * Called once in onAttach, and its result is what getListAdapter returns.
     */
    protected abstract TListAdapter setListAdapter();

    protected abstract boolean enableListFilter();

    /**
     * Unlike enableListFilter, this reports whether a filter currently applies. It picks the
     * filled icon and adds the count suffix in setItemNumber.
     */
    protected abstract boolean isFilterEnabled();

    /**
     * Null means onCreateOptionsMenu inflates no menu.
     */
    @Override
    protected Integer getItemMenuLayout() {
        return null;
    }

    /**
     * No options items are handled, so the framework keeps processing the selection.
     */
    @Override
    protected boolean onItemMenuSelected(MenuItem item) {
        return false;
    }

    /**
     * String resource id for the title; null skips every title update.
     */
    protected abstract Integer getListName();

}
