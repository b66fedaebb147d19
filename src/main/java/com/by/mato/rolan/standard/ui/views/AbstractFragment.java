/*
 * Base for presenter-backed fragments. onAttach creates the presenter, and onCreateView inflates
 * getViewLayout. onViewCreated runs setViewLayout, then setNavigationMenu when a navigation_menu
 * or pager_navigation view exists, then the presenter's onViewCreated. Helpers fill compound views
 * whose text sits in an input_text or label_text child, and skip work or return null once the
 * fragment has no view. Clicks on the home or close button open the dashboard through the host
 * activity.
 */
package com.by.mato.rolan.standard.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.by.mato.rolan.NavigationDrawerActivity;
import com.by.mato.rolan.R;
import com.by.mato.rolan.standard.contracts.IAbstractFragmentContract;
import com.by.mato.rolan.tools.view.ViewDSL;

public abstract class AbstractFragment<TPresenter extends IAbstractFragmentContract.Presenter> extends Fragment implements IAbstractFragmentContract.View<TPresenter>, View.OnClickListener {

    private TPresenter presenter;

    protected TPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Created on attach so it exists before any view callback. Subclasses that use the
        // presenter in onAttach must call super first.
        this.presenter = this.setPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, the fragment's onCreateOptionsMenu is not called.
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(this.getViewLayout(), container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (this.getItemMenuLayout() != null) {
            inflater.inflate(this.getItemMenuLayout(), menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item goes to the subclass; returning false lets the activity or other
        // fragments handle it.
        return this.onItemMenuSelected(item);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.setViewLayout(view);

        if (view.findViewById(R.id.navigation_menu) != null || view.findViewById(R.id.pager_navigation) != null) {
            this.setNavigationMenu(view);
        }

        // Called last, so presenter code that fills views finds the layout and menu already set.
        this.getPresenter().onViewCreated();
    }

    @Override
    public void setNavigationMenu(View view) {

        // Default menu: the left button is removed, the center becomes the home button sending
        // clicks to onClick, and the right button is removed. Subclasses call super and then
        // reconfigure buttons.
        ViewDSL
                .Group
                .begin(view, R.id.navigation_menu)
                .setElement(R.id.btn_left)
                .remove()
                .endElement()
                .setElement(R.id.btn_center)
                .setButton()
                .setImageButton()
                .setIcon(R.drawable.ic_home)
                .setText(this.getResources().getString(R.string.work_day_fragment_navigation_menu_btn_center))
                .endImageButton()
                .setListener(this)
                .endButton()
                .endElement()
                .setElement(R.id.btn_right)
                .remove();
    }

    /**
     * labelId names a container whose label_text child gets the text. Both must exist, since
     * findViewById returns null and the chained call would then throw.
     */
    protected void setLabel(@IdRes int labelId, String text) {
        if (this.getView() != null) {
            TextView tempTextView = this.getView()
                    .findViewById(labelId)
                    .findViewById(R.id.label_text);

            tempTextView.setText(text);
        }
    }

    protected void setText(@IdRes int textId, String text, boolean disable) {
        // Plain weight and default colour.
        this.setText(textId, text, false, null, disable);
    }

    protected void setText(@IdRes int textId, String text, boolean bold, Integer textColor, boolean disable) {
        if (this.getView() != null) {
            TextView tempTextView = this.getView()
                    .findViewById(textId)
                    .findViewById(R.id.input_text);

            tempTextView.setText(text);

            if (textColor != null) {
                // textColor is a colour resource id resolved here, not a colour value.
                tempTextView.setTextColor(this.getResources().getColor(textColor));
            }

            if (bold) {
                tempTextView.setTypeface(Typeface.DEFAULT_BOLD);
            }

            // Disabled fields are also made unfocusable, so they take no input focus.
            tempTextView.setEnabled(!disable);
            tempTextView.setFocusable(!disable);
        }
    }

    /**
     * Returns the button so callers can restyle it, or null when there is no view.
     */
    protected Button setButton(@IdRes int buttonId, String text, View.OnClickListener onClickListener) {
        if (this.getView() != null) {
            Button tempButton = this.getView()
                    .findViewById(buttonId);

            tempButton.setText(text);
            tempButton.setOnClickListener(onClickListener);

            return tempButton;
        }

        return null;
    }

    /**
     * res is a drawable resource id for the R.id.fab button in the current view.
     */
    protected ImageButton setFab(int res, View.OnClickListener onClickListener) {
        if (this.getView() != null) {
            ImageButton tempButton = this.getView()
                    .findViewById(R.id.fab);

            tempButton.setImageResource(res);
            tempButton.setOnClickListener(onClickListener);

            return tempButton;
        }

        return null;
    }

    protected ListView setListView(@IdRes int listViewId, AdapterView.OnItemClickListener onItemClickListener) {
        return this.setListView(listViewId, onItemClickListener, null);
    }

    protected ListView setListView(@IdRes int listViewId, AdapterView.OnItemClickListener onItemClickListener, AdapterView.OnItemLongClickListener onItemLongClickListener) {
        if (this.getView() != null) {
            ListView tempListView = this.getView()
                    .findViewById(listViewId);

            tempListView.setOnItemClickListener(onItemClickListener);

            // A null long-click listener leaves any listener already set in place.
            if (onItemLongClickListener != null) {
                tempListView.setOnItemLongClickListener(onItemLongClickListener);
            }

            return tempListView;
        }

        return null;
    }

    protected void setLayoutTitle(@IdRes int layoutId, String title) {

        if (this.getView() != null) {
            TextView textView = this.getView()
                    .findViewById(layoutId)
                    .findViewById(R.id.input_text);

            // Only the inner text view may be missing; the container layoutId must exist.
            if (textView != null) {
                textView.setText(title);
            }
        }

    }

    /**
     * For example, name "Tasks" and 4 items show "Tasks" and "(4)" in the list_view_title group.
     */
    protected void setListViewTitle(String name, int numberOfItems) {

        if (this.getView() != null) {
            ViewDSL
                    .Group
                    .begin(this.getView(), R.id.list_view_title)
                    .setElement(R.id.title_text)
                    .setTextView()
                    .setText(name)
                    .endTextView()
                    .endElement()
                    .setElement(R.id.number_of_items_text)
                    .setTextView()
                    .setText("(" + numberOfItems + ")")
                    .endTextView()
                    .endElement()
                    .show();
        }

    }

    /**
     * Restyles the given button, not the fragment's root, with the icon plus light blue icon and
     * text colours. The guard only checks that the fragment still has a view.
     */
    public void selectIcon(View view, @DrawableRes int iconId) {
        if (this.getView() != null) {

            ViewDSL
                    .Element
                    .begin(view)
                    .setButton()
                    .setImageButton()
                    .setIcon(iconId)
                    .setIconColour(this.getResources().getColor(R.color.light_blue, null))
                    .setTextColor(this.getResources().getColor(R.color.light_blue, null));

        }
    }

    /**
     * Same as selectIcon but with light gray, marking the button inactive.
     */
    public void deselectIcon(View view, @DrawableRes int iconId) {
        if (this.getView() != null) {

            ViewDSL
                    .Element
                    .begin(view)
                    .setButton()
                    .setImageButton()
                    .setIcon(iconId)
                    .setIconColour(this.getResources().getColor(R.color.light_gray, null))
                    .setTextColor(this.getResources().getColor(R.color.light_gray, null));

        }
    }

    /**
     * True only when the direct parent has the navigation_menu id. The parent must be a View,
     * since the cast throws otherwise.
     */
    protected boolean isClickFromNavigationalMenu(View view) {
        View parent = (View) view.getParent();
        return parent.getId() == R.id.navigation_menu;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            // Home and close both mark the home icon filled before switching to the dashboard.
            if (view.getId() == R.id.btn_center || view.getId() == R.id.btn_close) {
                this.selectIcon(view, R.drawable.ic_home_filled);
                this.openDashboard();
            }
        }
    }

    private void openDashboard() {
        // The host must be a NavigationDrawerActivity, or this cast throws ClassCastException.
        NavigationDrawerActivity activity = (NavigationDrawerActivity) this.requireActivity();
        activity.openDashboard();
    }

    /**
     * Menu resource id for the options menu, or null for none.
     */
    protected abstract Integer getItemMenuLayout();

    /**
     * Layout resource inflated by onCreateView.
     */
    protected abstract int getViewLayout();

    protected abstract boolean onItemMenuSelected(MenuItem item);

    /**
     * Called from onViewCreated with the inflated root, before the navigation menu is set.
     */
    protected abstract void setViewLayout(View view);

}
