/*
 * Activity that shows either an HTML string or a web address from its intent in a WebView, with
 * the task name as its title. setViewLayout finds the WebView, and loadData and loadURL both
 * depend on that having run. Senders must put their values under the three intent key constants.
 * onDestroy asks the presenter to unregister its receiver before the activity is torn down.
 */
package com.by.mato.rolan.standard.ui.views;

import android.webkit.WebView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.contracts.IStandardWebViewActivityContract;
import com.by.mato.rolan.standard.presenters.StandardWebViewActivityPresenter;
import com.by.mato.rolan.tools.view.ViewDSL;

public final class StandardWebViewActivity extends AbstractFragmentActivity<IStandardWebViewActivityContract.Presenter> implements
        IStandardWebViewActivityContract.View {

    private WebView webView;

    /**
     * The intent key strings are fixed values that senders must match exactly. They are not
     * derived from the class name.
     */
    public static final String WEB_VIEW_URL = "com.by.mato.rolan.base.ui.views" +
            ".StandardWebViewActivity.WEB_VIEW_URL";

    public static final String COMMENT = "com.by.mato.rolan.base.ui.views." +
            "StandardWebViewActivity.COMMENT";

    public static final String TASK_NAME = "com.by.mato.rolan.standard.ui.views.StandardWebViewActivity.TASK_NAME";


    /**
     * @return - new instance of StandardWebViewActivityPresenter.
     */
    @Override
    public StandardWebViewActivityPresenter setPresenter() {
        // The presenter receives this view and the content resolver.
        return new StandardWebViewActivityPresenter(this, getContentResolver());
    }

    /**
     * @return - title from arguments.
     */
    @Override
    protected String getActivityTitle() {
        return getIntent().getStringExtra(TASK_NAME);
    }

    /**
     * Sets the title and {@link #webView}.
     */
    @Override
    protected void setViewLayout() {
        ViewDSL.Element.begin(findViewById(R.id.title)).setTextView().setText(getResources().getString(R.string.standard_web_view_activity_title));
        webView = (WebView) findViewById(R.id.web_view);
    }

    /**
     * @return - layout containing {@link #webView}.
     */
    @Override
    protected int getViewLayout() {
        return R.layout.layout_web_view_all;
    }

    /**
     * @return - {@link #webView}.
     */
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered while the activity is still valid, before the parent's
        // teardown.
        getPresenter().unregisterReceiver(this);
        super.onDestroy();
    }

    /**
     * Loads HTML data, received from intent, using {@link #webView}.
     */
    @Override
    public void loadData() {
        // A null base URL and a null history URL are passed, so the HTML is loaded without a page
        // origin. The content type is text/html and the encoding is UTF-8.
        getWebView().loadDataWithBaseURL(null, getIntent().getStringExtra(COMMENT), "text/html", "UTF-8", null);
    }

    /**
     * Loads URL, received from intent, using {@link #webView}.
     */
    @Override
    public void loadURL() {
        getWebView().loadUrl(getIntent().getStringExtra(WEB_VIEW_URL));
    }
}
