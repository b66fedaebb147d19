/*
 * Shows mechanical reports one per page in a ViewPager, filtered by optional task and status id
 * lists that travel through the fragment arguments to the presenter. The presenter loads the
 * reports and calls setAdapter. An empty result shows the empty-list info and drops the arrows.
 * Otherwise the adapter is installed together with a scroll listener that, once a swipe settles,
 * updates the "current/total" counter and the arrow visibility and opens a comment dialog for
 * reports that carry a comment. The dialog field is shared across listener calls so that the
 * previous dialog is dismissed before another opens. The left and right buttons step through the
 * pages, and the center button starts a sync when connected and leaves the screen.
 */
package com.by.mato.rolan.reports.mechanicalReport.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dataObjects.NetworkStatusSingleton;
import com.by.mato.rolan.reports.mechanicalReport.contracts.IMechanicalReportPagerFragmentContract;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.model.dataSync.MechanicalReportSync;
import com.by.mato.rolan.reports.mechanicalReport.view.alertDialogs.AddEditCommentOnRefusedStatusDialogFragment;
import com.by.mato.rolan.standard.presenters.MechanicalReportPagerFragmentPresenter;
import com.by.mato.rolan.standard.ui.views.AbstractFragment;
import com.by.mato.rolan.syncModule.AbstractSync;
import com.by.mato.rolan.syncModule.CheckConnectionAsyncTask;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

/***
 *  This fragment contains list of reportData accessible via swipe.
 */

public final class MechanicalReportPagerFragment
        extends AbstractFragment<IMechanicalReportPagerFragmentContract.Presenter>
        implements IMechanicalReportPagerFragmentContract.View {

    /**
     * Assigned in setViewLayout, so getViewPager returns null before the layout is set up.
     */
    private ViewPager viewPager;

    /**
     * The comment dialog most recently opened by the scroll listener, kept so that the next
     * settled page can dismiss it.
     */
    private AddEditCommentOnRefusedStatusDialogFragment dialog = null;

    public ViewPager getViewPager() {
        return viewPager;
    }
    private AddEditCommentOnRefusedStatusDialogFragment getDialog() { return dialog; }

    public static final String TAG = "MechanicalReportPagerFragment";
    /**
     * The keys are prefixed with the canonical class name so they cannot clash with other entries
     * in the arguments bundle.
     */
    public static final String TASK_ID_LIST = MechanicalReportPagerFragment.class.getCanonicalName() + ".TASK_ID_LIST";
    public static final String STATUS_ID_LIST = MechanicalReportPagerFragment.class.getCanonicalName() + ".STATUS_ID_LIST";

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_pager_list;
    }

    @Override
    protected Integer getItemMenuLayout() {
        return null;// No item menu in this fragment
    }

    @Override
    protected boolean onItemMenuSelected(MenuItem item) {
        return false;// No item menu in this fragment
    }


    public static MechanicalReportPagerFragment newInstance() {
        // With no arguments given, both filter lists are stored as null.
        return newInstance(null);
    }

    public static MechanicalReportPagerFragment newInstance(ArrayList<Integer> taskIdList) {
        return newInstance(taskIdList, null);
    }

    public static MechanicalReportPagerFragment newInstance(ArrayList<Integer> taskIdList, ArrayList<Integer> statusIdList) {
        MechanicalReportPagerFragment fragment = new MechanicalReportPagerFragment();
        Bundle args = new Bundle();
        // Null lists are stored as they are; setPresenter passes them through unchanged.
        args.putIntegerArrayList(TASK_ID_LIST, taskIdList);
        args.putIntegerArrayList(STATUS_ID_LIST, statusIdList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public IMechanicalReportPagerFragmentContract.Presenter setPresenter() {
        // requireContext throws if the fragment is not attached, so the presenter can only be
        // built while it is attached; missing arguments yield null filters.
        return new MechanicalReportPagerFragmentPresenter(this,
                                                          requireContext().getContentResolver(),
                                                          getArguments() != null ? getArguments().getIntegerArrayList(TASK_ID_LIST) : null,
                                                          getArguments() != null ? getArguments().getIntegerArrayList(STATUS_ID_LIST) : null);
    }

    // Initialisation
    @Override
    protected void setViewLayout(View view) {

        //find viewPager
        viewPager = view.findViewById(R.id.view_pager);

        ViewDSL.Title.begin(view).setTitle(getResources().getString(R.string.mechanical_report_fragment_title_plural));

        // The page counter and the empty-list info both start removed, and setAdapter shows
        // whichever one applies.
        ViewDSL.Element.begin(view, R.id.page_position).remove();

        ViewDSL.Element.begin(view, R.id.empty_list_info).remove();
    }

    @Override
    public void setNavigationMenu(View view) {
        // All three navigation buttons use this fragment as listener and are told apart by id in
        // onClick.
        ViewDSL.Group.begin(view, R.id.pager_navigation)
                .setElement(R.id.btn_left)
                    .setButton().setImageButton()
                    .setIcon(R.drawable.ic_navigate_before)
                    .setText(getResources().getString(R.string.work_day_fragment_navigation_menu_btn_left))
                    .endImageButton()
                    .setListener(this)
                    .endButton()
                .endElement()
                .setElement(R.id.btn_center)
                    .setButton().setImageButton()
                    .setIcon(R.drawable.ic_close)
                    .setText(getResources().getString(R.string.mechanical_report_pager_fragment_btn_center))
                    .endImageButton()
                    .setListener(this)
                    .endButton()
                .endElement()
                .setElement(R.id.btn_right)
                    .setButton().setImageButton()
                    .setIcon(R.drawable.ic_navigate_next)
                    .setText(getResources().getString(R.string.work_day_fragment_navigation_menu_btn_right))
                    .endImageButton()
                    .setListener(this)
                    .endButton()
                .endElement();
    }
    // End of initialisation

    // Presenter session
    @Override
    public void setAdapter(ArrayList<MechanicalReportData> report) {
        // Results that arrive after the view is destroyed are ignored.
        if (getView() != null) {
            // The sync progress indicator is removed as soon as any result arrives, empty or not.
            ViewDSL.Element.begin(getView(), R.id.sync_in_progress).remove();

            if (report.isEmpty()) {
                ViewDSL.Element.begin(getView(), R.id.empty_list_info).show();

                // With no reports there is nothing to step through, so only the center button
                // stays, letting the user leave.
                ViewDSL.Group.begin(getView(), R.id.pager_navigation)
                        .setElement(R.id.btn_left).remove()
                        .endElement()
                        .setElement(R.id.btn_right).remove()
                        .endElement();

                //remove the layout containing the page position
                ViewDSL.Element.begin(getView(), R.id.page_position).remove();
            } else {

                // show page position
                ViewDSL.Element.begin(getView(), R.id.page_position).show();
                // Both branches set both views explicitly, so a later call with a different result
                // corrects the earlier state.
                ViewDSL.Element.begin(getView(), R.id.empty_list_info).remove();

                //set adapter
                getViewPager().setAdapter(new MechanicalReportPagerAdapter(getChildFragmentManager(), report));

                // The listener reads the adapter back from the pager on each call rather than
                // capturing the list.
                getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    // Prints the page position as "current/total" once a swipe has settled
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {//position is the position of the first page shown by the viewpager

                        // A zero offset means no neighbouring page is partly visible, i.e. the
                        // pager rests on page position. For example, with 5 reports resting on
                        // index 2 the counter reads "3/5" and both arrows show; at index 4 it
                        // reads "5/5" and the right arrow hides.
                        if (getView() != null && positionOffset == 0) {//final state after swipe

                            StringBuilder pagePositionBuilder = new StringBuilder();

                            // The current item is zero-based and the counter is one-based, hence
                            // the +1.
                            pagePositionBuilder.append(getViewPager().getCurrentItem() + 1);

                            if (getViewPager().getAdapter() != null) {
                                pagePositionBuilder.append("/").append(getViewPager().getAdapter().getCount());
                            }

                            //getting mechanicalreportData attached to current fragment for dealing with notes
                            MechanicalReportData data = ((MechanicalReportPagerAdapter)getViewPager().getAdapter()).getReports().get(position);

                            //update pageNumber
                            ViewDSL.Element.begin(getView(), R.id.page_position).setTextView()
                                    .setText(pagePositionBuilder.toString())
                                    .endTextView()
                                    .show();
                            // End of print

                            // Arrows state
                            if (position == 0) {
                                // The left arrow is hidden on the first page because there is no
                                // earlier page.
                                ViewDSL.Element.begin(getView(), R.id.btn_left).hide();
                            } else {
                                ViewDSL.Element.begin(getView(), R.id.btn_left).show();
                            }

                            // The right arrow is hidden on the last page, at index count - 1.
                            if (position == getViewPager().getAdapter().getCount() - 1) {
                                ViewDSL.Element.begin(getView(), R.id.btn_right).hide();
                            } else {
                                ViewDSL.Element.begin(getView(), R.id.btn_right).show();
                            }

                            pagePositionBuilder.setLength(0);

                            //dealing with  fragment's note if present
                            if(data.getComment() != null){

                                //closing dialog fragment relative to previous data before opening a new one
                                if(getDialog() != null){
                                    // Dismissing first keeps at most one comment dialog on screen
                                    // while swiping.
                                    getDialog().dismiss();
                                }

                                //setting fragment as bundle and listener to manage dialog refused status
                                dialog = AddEditCommentOnRefusedStatusDialogFragment.newInstance(data.getComment(), data.getId(), true, ()->{});
                                // The new dialog is stored in the field before it is shown, so the
                                // next settled page can dismiss it.
                                getDialog().show(getFragmentManager(), AddEditCommentOnRefusedStatusDialogFragment.TAG);
                            }else{
                                // A page without a comment closes any dialog left open by the
                                // previous page.
                                if(getDialog() != null){

                                    //closing dialog fragment relative to previous data
                                    getDialog().dismiss();
                                }
                            }
                            //End of arrows state
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View view) {

        if (view != null) {
            if (view.getId() == R.id.btn_left) {
                // The left arrow is hidden on the first page, and ViewPager clamps an index below
                // 0 to the first page.
                getViewPager().setCurrentItem(getViewPager().getCurrentItem() - 1);

            } else if (view.getId() == R.id.btn_center) {

                //sync data immediately if internet is available
                CheckConnectionAsyncTask.checkConnection(requireContext());
                // The sync runs only if the connectivity flag reports a connection; otherwise the
                // screen closes without syncing.
                if(NetworkStatusSingleton.isConnected()){
                    (new MechanicalReportSync(requireContext(), new AbstractSync.OnCompleteListener() {
                        @Override
                        public void onSuccess() {}

                        @Override
                        public void onFail() {}
                    })).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                // The screen leaves whether or not a sync was started, and a running sync
                // continues after the fragment is gone.
                getFragmentManager().popBackStack();

            } else if (view.getId() == R.id.btn_right) {
                // Past the last page, ViewPager clamps the index to count - 1, and the right arrow
                // is hidden there anyway.
                getViewPager().setCurrentItem(getViewPager().getCurrentItem() + 1);
            }
        }
    }
}
