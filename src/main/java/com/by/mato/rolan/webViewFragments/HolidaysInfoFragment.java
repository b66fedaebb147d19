/*
 * Shows the absence page: the inherited loadWebView posts the instance id to the base path
 * followed by ENDPOINT_NAME, under the holidays title.
 */
package com.by.mato.rolan.webViewFragments;

import com.by.mato.rolan.R;

public final class HolidaysInfoFragment extends AbstractWebViewFragment {
    public static final String TAG = "HolidaysInfoFragment";

    private static final String ENDPOINT_NAME = "mobilabsence";

    // Functions
    public static HolidaysInfoFragment newInstance() {
        return new HolidaysInfoFragment();
    }

    // Override
    @Override
    protected String getEndpointName() {
        return ENDPOINT_NAME;
    }

    @Override
    protected int getTitle() {
        return R.string.holidays_info_fragment_title;
    }
}
