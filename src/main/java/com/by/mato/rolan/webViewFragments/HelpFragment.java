/*
 * Shows a fixed documentation page: loadWebView is overridden to load URL with a plain GET, so the
 * inherited POST, and with it getEndpointName, is not used for loading.
 */
package com.by.mato.rolan.webViewFragments;

import com.by.mato.rolan.R;

public final class HelpFragment extends AbstractWebViewFragment {
    public static final String TAG = "HelpFragment";

    private static final String URL = "https://docs.example/";

    // Override
    @Override
    protected void loadWebView() {
        // No instance id is sent here, unlike the inherited loadWebView.
        getWebView().loadUrl(URL);
    }

    // Functions
    public static HelpFragment newInstance() {
        return new HelpFragment();
    }

    // Override
    @Override
    protected String getEndpointName() {
        return URL;
    }

    @Override
    protected int getTitle() {
        return R.string.help_fragment_fragment_title;
    }
}
