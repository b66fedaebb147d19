/*
 * Declares the view and presenter for an image's long-press menu, whose items are
 * ImageLongClickMenu values. The presenter receives the chosen item. The view can show the comment
 * or a delete dialog for a given ImageData.
 */
package com.by.mato.rolan.documentModule.image.contracts;

import com.by.mato.rolan.documentModule.image.enums.ImageLongClickMenu;
import com.by.mato.rolan.documentModule.image.model.dataObject.ImageData;
import com.by.mato.rolan.standard.contracts.IAbstractLongClickMenuDialogFragmentContract;

public interface IImageLongClickDialogFragmentPresenter {

    interface View
            extends IAbstractLongClickMenuDialogFragmentContract.View<
            IImageLongClickDialogFragmentPresenter.Presenter, ImageLongClickMenu>{

        void showComment();

        void showDeleteDialog(ImageData imageData);
    }

    interface Presenter
            extends IAbstractLongClickMenuDialogFragmentContract.Presenter{

        void onItemClick(ImageLongClickMenu item);
    }
}
