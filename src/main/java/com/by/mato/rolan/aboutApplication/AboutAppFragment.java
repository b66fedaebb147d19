package com.by.mato.rolan.aboutApplication;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.by.mato.rolan.BuildConfig;
import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.contracts.IStandardFragmentContract;
import com.by.mato.rolan.standard.presenters.StandardFragmentPresenter;
import com.by.mato.rolan.standard.ui.views.AbstractFragment;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.Calendar;

public final class AboutAppFragment extends AbstractFragment<IStandardFragmentContract.Presenter> implements IStandardFragmentContract.View {

    public static final String TAG = AboutAppFragment.class.getSimpleName();

    /**
     * Constructor for AboutAppFragment
     */
    public AboutAppFragment() {
    }

    /**
     * Create new instance of AboutAppFragment
     * @return      fragment
     */
    public static AboutAppFragment newInstance() {
        return new AboutAppFragment();
    }

    @Override
    public IStandardFragmentContract.Presenter setPresenter() {
        // requireContext throws IllegalStateException when the fragment is not attached, so the
        // presenter can only be built while it is attached.
        return new StandardFragmentPresenter(this, requireContext().getContentResolver());
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_about_app;
    }

    @Override
    protected void setViewLayout(final View view) {
        ViewDSL.Title.begin(view).setTitle(getResources().getString(R.string.about_app_fragment_title));
        // One builder is reused for both text lines and is cleared with setLength(0) after each
        // use.
        StringBuilder builder = new StringBuilder();
        // The version follows the translated label after a space.
        builder.append(getResources().getString(R.string.about_app_fragment_app_version)).append(" " + BuildConfig.VERSION_NAME + "." + BuildConfig.VERSION_CODE);
        // With a label of Version, a version name of 1.2 and a version code of 5, the view shows
        // Version 1.2.5.
        ViewDSL.Element.begin(view, R.id.app_version).setTextView().setText(builder.toString());
        builder.setLength(0);
        builder.append("\u00A9").append(" ").append(Calendar.getInstance().get(Calendar.YEAR)).append(" ").append(getResources().getString(R.string.about_app_fragment_company_rights));
        ViewDSL.Element.begin(view, R.id.company_rights).setTextView().setText(builder.toString());
        builder.setLength(0);
        ((ImageView) view.findViewById(R.id.company_logo)).setImageDrawable(getResources().getDrawable(R.drawable.logo_nigrad, null));
        // The support logos element from the layout is removed, so it is not shown on this screen.
        ViewDSL.Element.begin(view, R.id.support_logos).remove();
    }

    @Override
    protected Integer getItemMenuLayout() {
        // Returning null instead of a layout id means this fragment supplies no menu resource.
        return null;
    }

    @Override
    protected boolean onItemMenuSelected(final MenuItem item) {
        return false;
    }
}
