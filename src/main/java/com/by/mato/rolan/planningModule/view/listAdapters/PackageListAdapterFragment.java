/*
 * Fragment that shows packages in a filterable list. It builds its presenter from the host
 * context's content resolver. It creates a PackageArrayAdapter whose completion callback updates
 * the item count on the current view. It makes itself the click listener for the two type buttons
 * and the reset button. Data from the presenter comes in through populateListAdapter, where the
 * base class handles it first and then the items are added to the adapter.
 */
package com.by.mato.rolan.planningModule.view.listAdapters;

import android.view.View;

import androidx.annotation.NonNull;

import com.by.mato.rolan.R;
import com.by.mato.rolan.planningModule.contract.IPackageListAdapterFragmentContract;
import com.by.mato.rolan.planningModule.enums.TaskType;
import com.by.mato.rolan.planningModule.model.dataObjects.PackageData;
import com.by.mato.rolan.planningModule.presenter.PackageListAdapterFragmentPresenter;
import com.by.mato.rolan.standard.ui.views.AbstractListAdapterFragment;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

public final class PackageListAdapterFragment extends AbstractListAdapterFragment<IPackageListAdapterFragmentContract.Presenter, PackageArrayAdapter, PackageData>
        implements IPackageListAdapterFragmentContract.View {
    public static final String TAG = "PackageListAdapterFragment";

    public PackageListAdapterFragment() {}

    @NonNull
    public static PackageListAdapterFragment newInstance() {
        return new PackageListAdapterFragment();
    }

    @Override
    public IPackageListAdapterFragmentContract.Presenter setPresenter() {
        // requireContext() throws IllegalStateException while the fragment is not attached, so
        // this runs only after attachment.
        return new PackageListAdapterFragmentPresenter(this, requireContext().getContentResolver());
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
        return R.string.package_list_adapter_fragment_title;
    }

    @Override
    protected PackageArrayAdapter setListAdapter() {
        // Runs after each filter pass.
        return new PackageArrayAdapter(requireContext(), () -> {
            // getView() is null before the view is created and after it is destroyed; the null
            // check skips the count update in those states.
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

        // Both type buttons take their labels from TaskType string resources and pass this
        // fragment as their listener, so clicks reach its own handler.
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

        // The reset button also reports to this fragment, which handles all three buttons through
        // the same listener.
        ViewDSL.Element.begin(view, R.id.reset_filter_button)
                .setButton()
                .setListener(this);
    }

    @Override
    public void populateListAdapter(ArrayList<PackageData> data) {
        // addAll appends, so items already in the adapter stay unless the base call removes them;
        // calling this twice with the same list without a clear would show each item twice.
        super.populateListAdapter(data);
        getListAdapter().addAll(data);
    }
}
