/*
 * Shows the support page through the inherited POST load, using the "help" endpoint and the
 * support title.
 */
package com.by.mato.rolan.webViewFragments;

import com.by.mato.rolan.R;

public final class SupportFragment extends AbstractWebViewFragment {
    public static final String TAG = "SupportFragment";

    private static final String ENDPOINT_NAME = "help";

    // Functions
    public static SupportFragment newInstance() {
        return new SupportFragment();
    }

    // Override
    @Override
    protected String getEndpointName() {
        return ENDPOINT_NAME;
    }

    @Override
    protected int getTitle() {
        return R.string.support_fragment_fragment_title;
    }
}
