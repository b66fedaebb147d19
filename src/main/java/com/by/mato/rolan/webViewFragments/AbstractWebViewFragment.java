/*
 * Base fragment that shows a server page in a WebView after checking the network connection.
 * setViewLayout binds the WebView, sets the title and loading text, and hides the failure view. It
 * then starts CheckConnectionAsyncTask: on connect, loadWebView POSTs the instance id to a path
 * built from getEndpointName; on disconnect, the loading text is removed and onConnectionFail
 * shows the failure view and a dialog. The WebView stays hidden until onPageFinished removes the
 * loading text and makes it visible. Subclasses supply only the title and endpoint, or override
 * loadWebView.
 */
package com.by.mato.rolan.webViewFragments;

import android.os.AsyncTask;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dataObjects.ApplicationSingleton;
import com.by.mato.rolan.standard.contracts.IStandardFragmentContract;
import com.by.mato.rolan.standard.presenters.StandardFragmentPresenter;
import com.by.mato.rolan.standard.ui.views.AbstractFragment;
import com.by.mato.rolan.startUp.alertDialogs.ConnectionFailDialogFragment;
import com.by.mato.rolan.syncModule.CheckConnectionAsyncTask;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.nio.charset.StandardCharsets;

public abstract class AbstractWebViewFragment extends AbstractFragment<IStandardFragmentContract.Presenter> implements IStandardFragmentContract.View {
    /**
     * Set only in setViewLayout, so getWebView and loadWebView must not be used before the layout
     * is bound.
     */
    private WebView webView;

    protected WebView getWebView() {
        return webView;
    }

    // Override
    @Override
    protected int getViewLayout() {
        return R.layout.fragment_web_view;
    }

    @Override
    protected Integer getItemMenuLayout() {
        return null;
    }

    @Override
    protected boolean onItemMenuSelected(@NonNull MenuItem menuItem) {
        return false;
    }

    @NonNull
    @Override
    public IStandardFragmentContract.Presenter setPresenter() {
        return new StandardFragmentPresenter(this, requireContext().getContentResolver());
    }

    @Override
    protected void setViewLayout(@NonNull View view) {
        //Title
        webView = view.findViewById(R.id.web_view);
        ViewDSL.Title.begin(view).setTitle(getResources().getString(getTitle()));
        ViewDSL.Element.begin(view, R.id.loading_data).setTextView()
                .setText(getResources().getString(R.string.abstract_web_view_fragment_title), getResources().getColor(R.color.white, null))
                .setTextSize((getResources().getDimension(R.dimen.font_size_normal) / getResources().getDisplayMetrics().density))
                .endTextView()
                .show();
        // The failure view starts out removed and is shown only by onConnectionFail.
        ViewDSL.Element.begin(view, R.id.connection_fail)
                .remove();

        //Web view
        getWebView().getSettings().setJavaScriptEnabled(true);
        // The page arrives hidden; the loading text is removed and the WebView made visible only
        // once loading finishes.
        getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoadingData();
                view.setVisibility(View.VISIBLE);
                super.onPageFinished(view, url);
            }
        });

        // The connection check runs on the shared thread pool, so its callbacks may arrive after
        // the view is gone, which the getView checks guard against.
        new CheckConnectionAsyncTask(requireContext(), new CheckConnectionAsyncTask.OnCompleteListener() {
            @Override
            public void onConnect() {
                loadWebView();
            }

            @Override
            public void onDisconnect() {
                hideLoadingData();
                onConnectionFail();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Functions
    protected void loadWebView() {
        // The body is a form-encoded instanceId field sent as UTF-8 bytes in the POST request.
        final String postData = "instanceId=" + ApplicationSingleton.getInstanceId();
        getWebView().postUrl("https://data.example/mobiledata/" + getEndpointName(), postData.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The view may already be gone when the check finishes. The dialog is added only while the
     * fragment is still added, and allowing state loss so that it also comes up after the app
     * returns from the background.
     */
    public void onConnectionFail() {
        if (getView() != null) {
            ViewDSL.Element.begin(getView(), R.id.connection_fail).show();
        }

        if (isAdded()) {
            getFragmentManager().beginTransaction().add(ConnectionFailDialogFragment.newInstance(), ConnectionFailDialogFragment.TAG).commitAllowingStateLoss();
        }
    }

    /**
     * Skipped when the view has already been destroyed.
     */
    private void hideLoadingData() {
        if (getView() != null) {
            ViewDSL.Element.begin(getView(), R.id.loading_data).remove();
        }
    }

    // Abstract
    @StringRes
    protected abstract int getTitle();
    /**
     * Appended directly to the fixed base path in loadWebView, so it should not start with a
     * slash.
     */
    protected abstract String getEndpointName();
}
