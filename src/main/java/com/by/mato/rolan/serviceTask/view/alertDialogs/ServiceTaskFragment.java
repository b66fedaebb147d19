/*
 * Fragment for the service-task screen, built on the progress-bar fragment base, acting as the
 * view of the service-task contract and as a click listener. Instances are created through
 * newInstance.
 */
package com.by.mato.rolan.serviceTask.view.alertDialogs;

import android.os.Bundle;
import android.view.View;

import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.serviceTask.contracts.IServiceTaskFragmentContract;
import com.by.mato.rolan.standard.ui.views.AbstractProgressBarFragment;

public class ServiceTaskFragment extends AbstractProgressBarFragment<IServiceTaskFragmentContract.Presenter> implements IServiceTaskFragmentContract.View, View.OnClickListener
{
    public static final String TAG = "ServiceTaskFragment";

    /**
     * Attaching an empty Bundle means getArguments() returns a non-null bundle on a fresh
     * instance.
     */
    public static ServiceTaskFragment newInstance()
    {
        Bundle args = new Bundle();

        ServiceTaskFragment fragment = new ServiceTaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public IServiceTaskFragmentContract.Presenter setPresenter() {
        return null;
    }

    @Override
    protected void setViewLayout(android.view.View view) {

    }

    @Override
    protected int getViewLayout() {
        return 0;
    }

    @Override
    public void onClick(android.view.View view)
    {
    }

    @Override
    public void updateStatus(ReportStatus status) {

    }
}
