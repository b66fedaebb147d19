/*
 * Shows the latest location fix as speed, time of fix and accuracy. The presenter is registered
 * for broadcasts while the fragment is resumed and passes each Location to updateLocation. A null
 * location shows "/" in all three fields.
 */
package com.by.mato.rolan.dashboard.view.dashboardInfo;

import android.location.Location;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dashboard.contracts.ILocationFragmentContract;
import com.by.mato.rolan.dashboard.presenter.LocationFragmentPresenter;
import com.by.mato.rolan.standard.ui.views.AbstractNoOptionMenuFragment;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Date;

public final class LocationFragment extends AbstractNoOptionMenuFragment<ILocationFragmentContract.Presenter> implements ILocationFragmentContract.View {
    public static final String TAG = "LocationFragment";

    public LocationFragment() { }

    public static LocationFragment newInstance(){
        return new LocationFragment();
    }

    @Override
    protected void setViewLayout(View view) { }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_location;
    }

    @Override
    public ILocationFragmentContract.Presenter setPresenter() {
        return new LocationFragmentPresenter(this, getContext().getContentResolver());
    }

    @Override
    public void onStart() {
        // Only defers to the superclass and adds nothing to start-up.
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens in onResume, while unregistration happens in onPause.
        getPresenter().registerReciever(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        getPresenter().unregisterReciever(getContext());
    }

    @Override
    public void updateLocation(Location location) {
        // Fixes that arrive while no view exists are dropped.
        if (this.getView() == null) return;
        DecimalFormat df = new DecimalFormat("#.#");
        // Truncates instead of rounding. For example, 5.55 m/s is 19.98 km/h and shows as "19.9".
        // 4.17 m/s gives 15.012 and shows as "15", because "#.#" drops a trailing zero.
        df.setRoundingMode(RoundingMode.DOWN);
        // speed is in m/s, shown in km/h
        ViewDSL.Element.begin(this.getView().findViewById(R.id.speed_text)).setTextView().setText(location != null ? df.format(location.getSpeed() * 3600.0F / 1000.0F) + " km/h" : "/");
        // The fix time in milliseconds is formatted with the pattern HH:mm:ss, so the date part is
        // not shown.
        ViewDSL.Element.begin(this.getView().findViewById(R.id.time_text)).setTextView().setText(location != null ? DateTools.formatDate("HH:mm:ss", new Date(location.getTime())) : "/");
        // This new format has no setRoundingMode call, so it keeps DecimalFormat's default
        // half-even rounding to at most two decimals. For example, 3.456 m becomes "3.46 m".
        df = new DecimalFormat("#.##");
        ViewDSL.Element.begin(this.getView().findViewById(R.id.accuracy_text)).setTextView().setText(location != null ? df.format(location.getAccuracy()) + " m" : "/");
    }
}
