/*
 * Fragment that shows projects in a filterable list. It builds its presenter from the context's
 * content resolver. It creates a ProjectArrayAdapter whose completion callback updates the item
 * count on the current view. It makes itself the click listener for the two type buttons and the
 * reset button. Data from the presenter comes in through populateListAdapter, where the base class
 * handles it first and then the items are appended to the adapter.
 */
package com.by.mato.rolan.planningModule.view.listAdapters;

import android.view.View;

import androidx.annotation.NonNull;

import com.by.mato.rolan.R;
import com.by.mato.rolan.planningModule.contract.IProjectListAdapterFragmentContract;
import com.by.mato.rolan.planningModule.enums.TaskType;
import com.by.mato.rolan.planningModule.model.dataObjects.ProjectData;
import com.by.mato.rolan.planningModule.presenter.ProjectListAdapterFragmentPresenter;
import com.by.mato.rolan.standard.ui.views.AbstractListAdapterFragment;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

public final class ProjectListAdapterFragment extends AbstractListAdapterFragment<IProjectListAdapterFragmentContract.Presenter, ProjectArrayAdapter, ProjectData>
        implements IProjectListAdapterFragmentContract.View {
    public static final String TAG = "ProjectListAdapterFragment";

    public ProjectListAdapterFragment() {}

    @NonNull
    public static ProjectListAdapterFragment newInstance() {
        return new ProjectListAdapterFragment();
    }

    @Override
    public IProjectListAdapterFragmentContract.Presenter setPresenter() {
        // The fragment must be attached when this runs, because getContext() returns null
        // otherwise and the chained getContentResolver() call would throw a NullPointerException.
        return new ProjectListAdapterFragmentPresenter(this, getContext().getContentResolver());
    }

    @Override
    protected boolean isFilterEnabled() {
        return getPresenter().isFilterEnabled();
    }

    @Override
    protected boolean enableListFilter() {
        return true;
    }

    @Override
    protected Integer getListName() {
        return R.string.project_list_adapter_fragment_title;
    }

    @Override
    protected ProjectArrayAdapter setListAdapter() {
        // getContext() is passed straight to the adapter, so this must run while the fragment is
        // attached.
        return new ProjectArrayAdapter(getContext(), () -> {
            // getView() is null before the view is created and after it is destroyed; the check
            // skips the count update in those states.
            if(getView() != null) setItemNumber(getView());
        });
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_standard_list_with_filter_adapter;
    }

    @Override
    protected void setViewLayout(@NonNull View view) {
        // The base setup runs first, so the buttons below are configured on the layout it has
        // prepared.
        super.setViewLayout(view);

        // The two type buttons take their labels from TaskType string resources and pass this
        // fragment as the click listener.
        ViewDSL.Group.begin(view, R.id.type_filter_block)

                .setElement(R.id.type_task)
                .setButton()
                .setOneLineText()
                .setText(getResources().getString(TaskType.BASIC_TASK.getText()))
                .endOneText()
                .setListener(this)
                .endButton()
                .endElement()

                .setElement(R.id.type_service_task)
                .setButton()
                .setOneLineText()
                .setText(getResources().getString(TaskType.SERVICE_TASK.getText()))
                .endOneText()
                .setListener(this)
                .endButton()
                .endElement();

        // The reset button reports to the same listener as the type buttons.
        ViewDSL.Element.begin(view, R.id.reset_filter_button)
                .setButton()
                .setListener(this);
    }

    @Override
    public void populateListAdapter(ArrayList<ProjectData> data) {
        // addAll appends, so items already in the adapter stay unless the base call removes them;
        // the same list delivered twice without a clear would appear twice.
        super.populateListAdapter(data);
        getListAdapter().addAll(data);
    }
}
