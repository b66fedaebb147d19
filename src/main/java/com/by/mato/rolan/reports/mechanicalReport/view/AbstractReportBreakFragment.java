/*
 * Base fragment for break-code screens, driven by a presenter. setViewLayout builds the title, the
 * hint and the bottom close button, and removes both button lines. The presenter pushes
 * ReportBreakCodeData lists to updateBreaks, which asks the subclass's getElementPosition for a
 * slot per item and fills it through setElement. Every click made while the view exists records an
 * event time with the presenter, and the close buttons also pop the back stack.
 * showMaintenanceBreaks and showTransportBreaks are empty hooks for subclasses.
 */
package com.by.mato.rolan.reports.mechanicalReport.view;

import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.reports.interfaces.IAbstractReportBreakFragmentContract;
import com.by.mato.rolan.reports.model.dataObjects.ReportBreakCodeData;
import com.by.mato.rolan.standard.ui.alertDialogs.OnSaveFailDialogFragment;
import com.by.mato.rolan.standard.ui.views.AbstractNoOptionMenuFragment;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;
import java.util.Date;

public abstract class AbstractReportBreakFragment
        extends AbstractNoOptionMenuFragment<IAbstractReportBreakFragmentContract.Presenter>
        implements IAbstractReportBreakFragmentContract.View,
        View.OnClickListener {


    @Override
    public String getFragmentTitle() {
        return getResources().getString(R.string.abstract_report_break_fragment_title);
    }

    @Override
    public String getHint() {
        return getResources().getString(R.string.abstract_report_break_fragment_hint);
    }

    // Initialisation
    @Override
    protected void setViewLayout(View view) {
        ViewDSL.Element.begin(view, R.id.title)
                .setTextView()
                .setText(getFragmentTitle())
                .endTextView();

        // getHint always returns a string here, so the hint is removed only when a subclass
        // overrides getHint to return null.
        if (getHint() != null) {
            ViewDSL.Hint.begin(view)
                    .setHint(getHint());
        } else
            ViewDSL.Hint.begin(view).remove();

        ViewDSL.Group.begin(view, R.id.btn_bottom_line)
                .setElement(R.id.btn_close)
                    .setButton().setImageButton()
                    .setIcon(R.drawable.ic_close)
                    .setText(getResources().getString(R.string.text_cancel))
                    .endImageButton()
                    .setListener(this);

        // Both button lines start removed; setElement ends with show(), so only the slots that
        // receive an item are made visible.
        ViewDSL.Group.begin(view, R.id.btn_line_1).remove();
        ViewDSL.Group.begin(view, R.id.btn_line_2).remove();
    }

    @Override
    public void setNavigationMenu(View view) {
        ViewDSL.Group.begin(view, R.id.navigation_menu)
                .setElement(R.id.btn_left)
                    .setButton().setImageButton()
                    .setIcon(R.drawable.ic_close)
                    .setText(getResources().getString(R.string.action_close))
                    .endImageButton()
                    .setListener(this)
                    .endButton()
                .endElement()
                .setElement(R.id.btn_center).remove()
                .endElement()
                .setElement(R.id.btn_right).remove()
                .endElement();
    }
    // End of initialisation

    // Presenter session
    @Override
    public void updateBreaks(ArrayList<ReportBreakCodeData> array) {

        // Updates that arrive after the view is destroyed are dropped, and items for which the
        // subclass returns no slot are skipped.
        if (getView() != null) {
            for (ReportBreakCodeData item : array) {

                ViewDSL.Element element = getElementPosition(getView(), item);

                if (element != null)
                    setElement(item, element);
            }
        }
    }

    // Set Element
    @Override
    public void setElement(ReportBreakCodeData item, ViewDSL.Element element) {
        // The button takes the item's id, so its clicks reach onClick with that id; they match
        // neither close id and only record the event time.
        element
            .setButton().setImageButton()
            .setId(item.getId())
            .setCode(item.getValueText())
            .setText(item.getText())
            .endImageButton()
            .setListener(this)
            .endButton()
            .endElement()
            .show();
    }

    // Elements position
    protected abstract ViewDSL.Element getElementPosition(View view, ReportBreakCodeData item);

    @Override
    public void showMaintenanceBreaks(ArrayList<ReportBreakCodeData> array) {
        //This method is not needed in the implementation, override for filling the body
    }

    @Override
    public void showTransportBreaks(ArrayList<ReportBreakCodeData> array) {
        //This method is not needed in the implementation, override for filling the body
    }

    @Override
    public void onClick(View view) {

        // The event time is recorded before the id check, so any button, not just close or left,
        // updates it on the presenter.
        if (view != null && getView() != null) {
            getPresenter().setEventTime(new Date(System.currentTimeMillis()));

            if (view.getId() == R.id.btn_close || view.getId() == R.id.btn_left) {
                requireFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void showSaveFailDialog() {
        // Shows the save-failure dialog under its TAG on the fragment's manager.
        OnSaveFailDialogFragment.newInstance().show(getFragmentManager(), OnSaveFailDialogFragment.TAG);
    }
}
