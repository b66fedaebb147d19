/*
 * Base fragment for lists of time intervals that also show one open interval with a live duration
 * and a single close button. setViewLayout builds the screen with the open-interval panel and the
 * decision bar removed. It wires the left button with a close icon, a red background, the label
 * from getButtonText and this fragment as click listener. The presenter-facing methods then show
 * or remove parts of the view, and each one does nothing when getView() is null. Sync requests
 * always name the mechanical report job.
 */
package com.by.mato.rolan.reports.mechanicalReport.view.listAdapters;

import android.view.View;
import android.widget.AdapterView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.reports.mechanicalReport.contracts.IAbstractIntervalArrayAdapterView;
import com.by.mato.rolan.standard.contracts.IAbstractArrayAdapterPresenter;
import com.by.mato.rolan.standard.ui.alertDialogs.OnSaveFailDialogFragment;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.standard.ui.views.AbstractListAdapterFragment;
import com.by.mato.rolan.syncModule.AccountHelper;
import com.by.mato.rolan.syncModule.enums.SyncJob;
import com.by.mato.rolan.tools.dateTime.TimeFormat;
import com.by.mato.rolan.tools.view.ViewDSL;

public abstract class AbstractIntervalListAdapterFragment<
        TPresenter extends IAbstractArrayAdapterPresenter,
        TListAdapter extends AbstractArrayAdapter<?,?,?>,
        TData> extends AbstractListAdapterFragment<TPresenter, TListAdapter, TData>

        implements IAbstractIntervalArrayAdapterView<TPresenter, TData> {

    /**
     * Item taps on this list have no action.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent,
                            final View view,
                            final int position,
                            final long id) { }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_report_interval_array_adapter;
    }

    @Override
    protected void setViewLayout(final View view) {
        super.setViewLayout(view);
        // The open-interval panel starts removed;
        // AttachmentListAdapterFragment.updateAttachmentInUse fills it and shows it again for a
        // non-null attachment.
        ViewDSL.Group.begin(view, R.id.open_interval).remove();
        // The left button is set up only here, so later show calls need no rewiring. Both buttons
        // and their group end up removed; showCloseIntervalButton later reveals the bar with only
        // the left button.
        ViewDSL.Group
                .begin(view, R.id.decision_buttons)
                .setElement(R.id.btn_l)
                .setButton()
                .setImageButton()
                .setIcon(R.drawable.ic_close)
                .setText(getResources()
                        .getString(getButtonText()))
                .setBackgroung(getResources()
                        .getDrawable(R.drawable.shape_rectangle_button_red, null))
                .endImageButton()
                .setListener(this)
                .endButton()
                .remove()
                .endElement()
                .setElement(R.id.btn_r)
                .remove()
                .endElement()
                .remove();
    }

    @Override
    public void setNavigationMenu(final  View view) {
        super.setNavigationMenu(view);
        // Clicks on the centre navigation button reach onClick below, which pops this fragment off
        // the back stack.
        ViewDSL.Group
                .begin(view, R.id.navigation_menu)
                .setElement(R.id.btn_center)
                .setButton()
                .setImageButton()
                .setIcon(R.drawable.ic_close)
                .setText(getResources().getString(R.string.work_day_fragment_navigation_menu_btn_center))
                .endImageButton()
                .setListener(this);
    }

    /**
     * String resource id for the close button label, resolved with getResources().getString in
     * setViewLayout.
     */
    protected abstract int getButtonText();

    @Override
    protected boolean enableListFilter() {
        return false;
    }

    @Override
    public void executeSync() {
        // Every subclass triggers the same mechanical report sync job, whatever its list holds.
        AccountHelper.requestSync(getContext(), SyncJob.MECHANICAL_REPORT_SYNC);
    }

    @Override
    public void showList(){
        // Each show and hide method checks getView() first, so a call made while the fragment has
        // no view does nothing instead of handing ViewDSL a null root.
        if(getView() != null) {
            ViewDSL.Group.begin(getView(), R.id.list)
                    .show();
        }
    }

    @Override
    public void hideList() {
        if(getView() != null){
            ViewDSL.Group.begin(getView(), R.id.list)
                    .remove();
        }
    }

    @Override
    public void showEmptyListText() {
        if(getView() != null) {
            ViewDSL.Element.begin(getView(), R.id.empty_list_info)
                    .show();
        }
    }

    @Override
    public void hideEmptyListText() {
        if(getView() != null) {
            ViewDSL.Element.begin(getView(), R.id.empty_list_info)
                    .remove();
        }
    }

    @Override
    public void hideActiveInterval(){
        if(getView() != null){
            ViewDSL.Group.begin(getView(), R.id.open_interval)
                    .remove();
        }
    }

    @Override
    public void showCloseIntervalButton(){
        if(getView() != null) {
            ViewDSL.Group
                    .begin(getView(), R.id.decision_buttons)
                    .setElement(R.id.btn_l)
                    .show()
                    .endElement()
                    .setElement(R.id.btn_r)
                    .remove()
                    .endElement()
                    .show();
        }
    }

    @Override
    public void hideCloseIntervalButton(){
        if(getView() != null) {
            ViewDSL.Group
                    .begin(getView(), R.id.decision_buttons)
                    .setElement(R.id.btn_l)
                    .remove()
                    .endElement()
                    .setElement(R.id.btn_r)
                    .remove()
                    .endElement()
                    .remove();
        }
    }

    @Override
    public void showSaveFailDialog() {
        OnSaveFailDialogFragment.newInstance().show(getFragmentManager(), OnSaveFailDialogFragment.TAG);
    }

    @Override
    public void updateTimer(final int hours, final int minutes, final int seconds) {
        if(getView() != null) {
            ViewDSL.Group.begin(getView(), R.id.open_interval)
                    .setElement(R.id.duration)
                    .setTextView()
                    .setText(TimeFormat.formatTime(hours, minutes));
        }
    }

    @Override
    public void onClick(final View view) {
        if (getView() != null) {
            // The centre button closes this screen and shows the pager navigation again, which is
            // looked up from the clicked view's root view rather than from this fragment's view.
            if (view.getId() == R.id.btn_center) {
                requireFragmentManager().popBackStack();
                ViewDSL.Group.begin(view.getRootView(), R.id.pager_navigation)
                        .show();
            }
        } else {
            // The superclass handler runs only when this fragment has no view; with a view, clicks
            // other than the centre button get no action here.
            super.onClick(view);
        }
    }
}
