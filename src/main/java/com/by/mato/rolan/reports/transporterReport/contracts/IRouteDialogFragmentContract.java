/*
 * Declares the presenter and view pair for the route dialog of a transporter report. The presenter
 * is started with a TruckSubGroup and receives load type choices and picker requests. The view
 * answers with selector updates, shows time and number pickers tagged with the requested pickerId,
 * and exposes RouteDialogFragment's ViewHolder.
 */
package com.by.mato.rolan.reports.transporterReport.contracts;

import android.widget.Button;

import com.by.mato.rolan.reports.transporterReport.enums.TruckSubGroup;
import com.by.mato.rolan.reports.transporterReport.view.alertDialogs.RouteDialogFragment;
import com.by.mato.rolan.standard.contracts.IAbstractCustomDialogFragmentContract;
import com.by.mato.rolan.tools.view.ViewDSL;

public interface IRouteDialogFragmentContract {

    interface Presenter extends IAbstractCustomDialogFragmentContract.Presenter {
        void onViewCreated(TruckSubGroup subGroup);
        void setLoadType(int value);
        void setAdditionalLoadType(int value);
        /**
         * The pickerId given here reappears in showTimePicker or showNumberPicker, so each picker
         * shown can be told apart by the id it was requested with.
         */
        void setTimePicker(int pickerId, String caption);
        void setNumberPicker(int pickerId, String caption);
    }

    interface View extends IAbstractCustomDialogFragmentContract.View<Presenter> {
        public void updateLoadTypeSelector(ViewDSL.Group group);
        public void updateAdditionalLoadTypeSelector(Button button);
        public void updateDialog(int viewId);
        public void showTimePicker(String caption, int hours, int minutes, int pickerId);
        /**
         * Takes minValue before maxValue. Swapping them compiles silently because both are int.
         */
        public void showNumberPicker(String title, int minValue, int maxValue, int selectedValue, String unit, int pickerId);
        /**
         * Returns the concrete RouteDialogFragment's ViewHolder type, which ties this contract to
         * that class.
         */
        public RouteDialogFragment.ViewHolder getViewHolder();
    }
}
