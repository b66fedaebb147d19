/*
 * Builds and runs a custom route-entry dialog: setViewLayout fills the dialog_route layout through
 * the ViewDSL builder and picks the load-type buttons from the truck subgroup that newInstance
 * stored in the arguments. The fragment registers itself as the click listener for each configured
 * button, and onClick routes each press to the presenter based on which container holds the
 * button. The presenter is created in setPresenter with this view and the content resolver, and it
 * can ask the view, through the contract, to show time and number pickers as separate dialog
 * fragments. Create the dialog through newInstance, because setViewLayout reads the subgroup
 * argument without a fallback.
 */
package com.by.mato.rolan.reports.transporterReport.view.alertDialogs;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.reports.transporterReport.contracts.IRouteDialogFragmentContract;
import com.by.mato.rolan.reports.transporterReport.enums.TruckSubGroup;
import com.by.mato.rolan.reports.transporterReport.presenter.RouteDialogFragmentPresenter;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractCustomDialogFragment;
import com.by.mato.rolan.standard.ui.alertDialogs.NumberPickerDialogFragment;
import com.by.mato.rolan.standard.ui.alertDialogs.TimePickerDialogFragment;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.Date;

/**
 * Passes the route presenter contract as the base class's type parameter and also implements
 * View.OnClickListener, so the fragment itself can be handed to every DSL button as its listener.
 */
public final class RouteDialogFragment extends AbstractCustomDialogFragment<IRouteDialogFragmentContract.Presenter> implements IRouteDialogFragmentContract.View, View.OnClickListener {

    public static final String TAG = RouteDialogFragment.class.getSimpleName();

    /**
     * Bundle key for the truck subgroup's int value, written by newInstance and read back in
     * setViewLayout.
     */
    private static final String VEHICLE_SUB_TYPE = "com.by.mato.rolan.transporter.view.alertDialogs.RouteDialogFragment.VEHICLE_SUB_TYPE";

    /**
     * Holds the dialog's text views and buttons; setViewLayout creates a fresh instance, and
     * onClick reads the duration text through it.
     */
    public static class ViewHolder {

        TextView distance;

        TextView numberOfRoutes;

        TextView duration;

        TextView driverBreak;
        public Button btnLeft;
        public Button btnCenter;
        public Button btnRight;
        public Button addbtn01;
        public ViewGroup kipen;
        public ViewGroup nekipen;
        public ViewGroup prazen;
    }

    private ViewHolder viewHolder;

    /**
     * Stores the subgroup as its int value so it fits in the argument Bundle, which the framework
     * keeps across fragment recreation; setViewLayout turns it back into the enum with
     * TruckSubGroup.getByValue.
     */
    public static RouteDialogFragment newInstance(TruckSubGroup vehicleSubType) {
        Bundle args = new Bundle();
        args.putInt(RouteDialogFragment.VEHICLE_SUB_TYPE, vehicleSubType.getValue());
        RouteDialogFragment fragment = new RouteDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public IRouteDialogFragmentContract.Presenter setPresenter() {
        // Needs the fragment to be attached, because getContext supplies the content resolver
        // given to the presenter.
        return new RouteDialogFragmentPresenter(this, getContext().getContentResolver());
    }

    @Override
    protected String getDialogTitle() {
        return getResources().getString(R.string.route_dialog_fragment_title);
    }

    @Override
    protected void setViewLayout(View view) {
        // Starts from a new holder, then makes number_of_breaks a read-only, centred edit text
        // with a fixed label and text.
        viewHolder = new ViewHolder();
        ViewDSL.Element.begin(view, R.id.number_of_breaks)
                       .setEditText()
                       .setLabel("Začetna lokacija")
                       .setText("test")
                       .setReadOnly()
                       .setAligment()
                       .center()
                       .endAligment()
                       .endEditText();
        // location_stop is removed, unlike the additional-load-type slots further down, which are
        // only hidden.
        ViewDSL.Element.begin(view, R.id.location_stop)
                .remove();
        ViewDSL.Group loadType = ViewDSL.Group.begin(view, R.id.load_type)
                                              .setLabel(getResources().getString(R.string.route_dialog_fragment_load_type_text));
        // The subgroup decides the load-type buttons. PREKUCNIK and VLACILEC both fill btn_l,
        // btn_clock_out and btn_r with two-line buttons (code on top, label below) and differ only
        // in the third slot: 03 Prazen versus 04 Stroji. HIAB and MIKSER remove the whole
        // load_type group. A value that matches no case leaves the group with only its label.
        switch (TruckSubGroup.getByValue(getArguments().getInt(VEHICLE_SUB_TYPE))) {
            case PREKUCNIK:

                loadType.setElement(R.id.btn_l)
                        .setButton()
                        .setTwoLineText()
                        .setUpperText("01")
                        .setBottomText("Kipen")
                        .endTwoLineText()
                        .setListener(this)
                        .endButton()
                        .getElement();
                loadType.setElement(R.id.btn_clock_out)
                        .setButton()
                        .setTwoLineText()
                        .setUpperText("02")
                        .setBottomText("Nekipen")
                        .endTwoLineText()
                        .setListener(this)
                        .endButton()
                        .endElement()
                        .setElement(R.id.btn_r)
                        .setButton()
                        .setTwoLineText()
                        .setUpperText("03")
                        .setBottomText("Prazen")
                        .endTwoLineText()
                        .setListener(this)
                        .endButton()
                        .endElement();
                break;

            case VLACILEC:
                loadType.setElement(R.id.btn_l)
                        .setButton()
                        .setTwoLineText()
                        .setUpperText("01")
                        .setBottomText("Kipen")
                        .endTwoLineText()
                        .setListener(this)
                        .endButton()
                        .endElement()
                        .setElement(R.id.btn_clock_out)
                        .setButton()
                        .setTwoLineText()
                        .setUpperText("02")
                        .setBottomText("Nekipen")
                        .endTwoLineText()
                        .setListener(this)
                        .endButton()
                        .endElement()
                        .setElement(R.id.btn_r)
                        .setButton()
                        .setTwoLineText()
                        .setUpperText("04")
                        .setBottomText("Stroji")
                        .endTwoLineText()
                        .setListener(this)
                        .endButton()
                        .endElement();
                break;

            case HIAB:
            case MIKSER:
                ViewDSL.Element.begin(view, R.id.load_type).remove();
                break;
        }

        // Reuses the loadType variable for the additional load type group. Only btn_l gets a
        // one-line "Ne" button with this fragment as its listener, the other two slots are hidden,
        // and the chain ends by removing the group.
        loadType = ViewDSL.Group.begin(view, R.id.additional_load_type)
                                .setLabel(getResources().getString(R.string.route_dialog_fragment_additional_load_type_text));

        loadType.setElement(R.id.btn_l)
                .setButton()
                .setOneLineText()
                .setText("Ne")
                .endOneText()
                .setListener(this)
                .endButton()
                .endElement()
                .setElement(R.id.btn_clock_out)
                .hide()
                .endElement()
                .setElement(R.id.btn_r)
                .hide()
                .endElement().remove();


        // Material picker: six one-line buttons, three in the upper slots and three in btn_l,
        // btn_clock_out and btn_more, each with this fragment as its listener. Unless their
        // containers match an earlier check in onClick, their clicks fall through to setLoadType
        // with the button's id.
        ViewDSL.Group.begin(view, R.id.matherial_picker)
                     .setLabel("Material")
                     .setElement(R.id.btn_upper_left)
                     .setButton()
                     .setOneLineText()
                     .setText("Pesek")
                     .endOneText()
                     .setListener(this)
                     .endButton()
                     .endElement()
                     .setElement(R.id.btn_upper_center)
                     .setButton()
                     .setOneLineText()
                     .setText("Gramoz")
                     .endOneText()
                     .setListener(this)
                     .endButton()
                     .endElement()
                     .setElement(R.id.btn_upper_right)
                     .setButton()
                     .setOneLineText()
                     .setText("Skale")
                     .endOneText()
                     .setListener(this)
                     .endButton()
                     .endElement()
                     .setElement(R.id.btn_l)
                     .setButton()
                     .setOneLineText()
                     .setText("Tampon")
                     .endOneText()
                     .setListener(this)
                     .endButton()
                     .endElement()
                     .setElement(R.id.btn_clock_out)
                     .setButton()
                     .setOneLineText()
                     .setText("Odpadni metrial")
                     .endOneText()
                     .setListener(this)
                     .endButton()
                     .endElement()
                     .setElement(R.id.btn_more)
                     .setButton()
                     .setOneLineText()
                     .setText("Več...")
                     .endOneText()
                     .setListener(this)
                     .endButton()
                     .endElement();
    }

    @Override
    protected String getPositiveButtonText() {
        return  getResources().getString(R.string.action_dodaj);
    }



    @Override
    protected boolean onPositiveButtonClick(Date date) {

        return true;
    }

    @Override
    public void updateDialog(int viewId) {
    }

    /**
     * Lets the base class handle the click first, then drops it if the dialog is no longer
     * showing, so a press that arrives after dismissal never reaches the presenter.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!getDialog().isShowing()) {
            return;
        }
        // Expects each group button to sit inside an inner container, so the group id is read from
        // the grandparent. The three load_type slots map to setLoadType with that same id.
        if (((ViewGroup) v.getParent().getParent()).getId() == R.id.load_type){
            if(v.getId() == R.id.btn_l){
                getPresenter().setLoadType(R.id.btn_l);
            }else if(v.getId() == R.id.btn_clock_out){
                getPresenter().setLoadType(R.id.btn_clock_out);
            }else if(v.getId() == R.id.btn_r){
                getPresenter().setLoadType(R.id.btn_r);
            }
        }
        // The duration row is matched on the direct parent and opens the time picker, seeded with
        // the duration text currently shown. Other clicks go to setAdditionalLoadType when their
        // grandparent is additional_load_type, and to setLoadType with the clicked id otherwise.
        // Both casts require LinearLayout containers; a button under any other container type
        // throws ClassCastException here.
        if (((LinearLayout) v.getParent()).getId() == R.id.duration) {
            getPresenter().setTimePicker(R.id.duration, getViewHolder().duration.getText().toString());
        } else {
            if (((LinearLayout) v.getParent().getParent()).getId() == R.id.additional_load_type) {
                getPresenter().setAdditionalLoadType(v.getId());
            } else {
                getPresenter().setLoadType(v.getId());
            }
        }
    }

    @Override
    public void updateLoadTypeSelector(ViewDSL.Group loadTypeSelector) {
        return;
    }

    @Override
    public void updateAdditionalLoadTypeSelector(Button source) {
        if (source.isSelected()) {
        }
    }

    @Override
    protected int getViewLayout() {
        return R.layout.dialog_route;
    }

    /**
     * Returns the holder from the latest setViewLayout call, or null until the layout has been
     * set.
     */
    @Override
    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    /**
     * Part of the view contract: shows the time picker as its own dialog on this fragment's
     * fragment manager, tagged with the picker's TAG and starting at the given hours and minutes.
     */
    @Override
    public void showTimePicker(String title, int hours, int minutes, int pickerId) {
        TimePickerDialogFragment.TimePickerListener listener = new TimePickerDialogFragment.TimePickerListener() {
            @Override
            public void onSelected(final int hours, final int minutes) {
                getView();
            }
        };
        TimePickerDialogFragment timePickerDialogFragment = TimePickerDialogFragment.newInstance(title, hours, minutes, listener);
        timePickerDialogFragment.show(getFragmentManager(), TimePickerDialogFragment.TAG);
    }

    /**
     * Shows the number picker the same way, passing the range min to max, the initial selection
     * and the increment text.
     */
    @Override
    public void showNumberPicker(String title, int min, int max, int select, String increment, final int textView) {
        NumberPickerDialogFragment.NumberPickerListener listener = new NumberPickerDialogFragment.NumberPickerListener() {
            @Override
            public void onSelected(int quantity) {
                getView();
            }
        };
        NumberPickerDialogFragment numberPickerDialogFragment = NumberPickerDialogFragment.newInstance(title, min, max, select, increment, listener);
        numberPickerDialogFragment.show(getFragmentManager(), NumberPickerDialogFragment.TAG);
    }

    private String maskNumber(int number) {
        StringBuilder leadingZero = new StringBuilder("0");
        if (number == 0) {
            return "00";
        } else if (number < 10) {
            return leadingZero.append(number).toString();
        } else {
            return String.valueOf(number);
        }
    }
}
