package com.by.mato.rolan.standard.presenters;

import android.content.ContentResolver;
import android.support.v4.app.FragmentManager;

import com.by.mato.rolan.dashboard.presenter.AbstractDialogPresenter;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.standard.contracts.IAbstractLongClickDialogPresenterContract;

import java.util.ArrayList;

/**
 * Holds the long-clicked item and the current user id, and rebuilds the menu list each time the
 * view is created.
 */
public abstract class AbstractLongClickDialogPresenter<TView, TMenuList, TItemData>
        extends AbstractDialogPresenter<TView>
        implements IAbstractLongClickDialogPresenterContract.Presenter {
    private final ArrayList<TMenuList> menu = new ArrayList<>();
    private final TItemData itemData;
    private final int userId;

    protected AbstractLongClickDialogPresenter(TView view, ContentResolver cr, FragmentManager fm, TItemData itemData) {
        super(view, cr, fm);
        this.itemData = itemData;
        // Captured once at construction, so a later change to UserSingleton is not seen by this
        // presenter.
        userId = UserSingleton.getId();
    }

    /**
     * Returns the reference to the array list to display rows of data in the menu.
     *
     * @return the reference to the array list that displays rows of data in the menu.
     */
    private ArrayList<TMenuList> getMenu() {
        return menu;
    }

    /**
     * Returns the Id of the current user.
     *
     * @return the current user ID.
     */
    protected int getUserId() {
        return userId;
    }

    /**
     * Returns the data of the item.
     *
     * @return the data of the item.
     */
    protected TItemData getItemData() {
        return itemData;
    }

    @Override
    public void onViewCreated() {
        // Cleared first so that re-creating the view does not append duplicate entries to the same
        // list.
        getMenu().clear();

        // Subclasses fill this list in place. The same instance is kept for the presenter's
        // lifetime.
        setMenuList(getMenu());
    }

    /**
     * Displays elements in the menu.
     *
     * @param menu is the array list to display menu elements.
     */
    protected abstract void setMenuList(ArrayList<TMenuList> menu);
}
