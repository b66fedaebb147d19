/*
 * Shows the permits page by giving the inherited POST load its endpoint name and the permits
 * title.
 */
package com.by.mato.rolan.webViewFragments;

import com.by.mato.rolan.R;

public final class PermitsInfoFragment extends AbstractWebViewFragment {
    public static final String TAG = "PermitsInfoFragment";

    private static final String ENDPOINT_NAME = "mobilpermits";

    // Functions
    public static PermitsInfoFragment newInstance() {
        return new PermitsInfoFragment();
    }

    // Override
    @Override
    protected String getEndpointName() {
        return ENDPOINT_NAME;
    }

    @Override
    protected int getTitle() {
        return R.string.permits_info_fragment_title;
    }
}
