package com.by.mato.rolan.documentModule.image.presenter;

import android.content.ContentResolver;
import android.support.v4.app.FragmentManager;

import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.documentModule.image.contracts.IImageLongClickDialogFragmentPresenter;
import com.by.mato.rolan.documentModule.image.enums.ImageLongClickMenu;
import com.by.mato.rolan.documentModule.image.model.dataObject.ImageData;
import com.by.mato.rolan.standard.presenters.AbstractLongClickDialogPresenter;

import java.util.ArrayList;
import java.util.Objects;

public final class ImageLongClickDialogFragmentPresenter extends AbstractLongClickDialogPresenter<IImageLongClickDialogFragmentPresenter.View, ImageLongClickMenu, ImageData>
        implements IImageLongClickDialogFragmentPresenter.Presenter {

    public ImageLongClickDialogFragmentPresenter(IImageLongClickDialogFragmentPresenter.View view, ContentResolver contentResolver, FragmentManager fragmentManager, ImageData itemData) {
        super(view, contentResolver, fragmentManager, itemData);
    }

    @Override
    protected void setMenuList(ArrayList<ImageLongClickMenu> items) {
        // COMMENT is always offered. DELETE is added only when the current user's web id matches
        // the image's user id, which is a web id (SaveImageMetaData, the server).
        items.add(ImageLongClickMenu.COMMENT);
        if (Objects.equals(UserSingleton.getWebId(), getItemData().getUserId()))
            items.add(ImageLongClickMenu.DELETE);
        // The adapter is set only after the list is complete, so it shows both entries when DELETE
        // applies.
        getView().setListAdapter(items);
    }

    /**
     * Redirects the chosen menu item to an appropriate action
     *
     * @param menu chosen menu item
     */
    @Override
    public void onItemClick(ImageLongClickMenu menu) {
        // Menu values without a case here are ignored.
        switch (menu) {
            case COMMENT:
                getView().showComment();
                break;
            case DELETE:
                // The whole ImageData is passed so the delete dialog knows which image, and in
                // what state, to remove.
                getView().showDeleteDialog(getItemData());
                break;
            default:
                break;
        }
    }


}
