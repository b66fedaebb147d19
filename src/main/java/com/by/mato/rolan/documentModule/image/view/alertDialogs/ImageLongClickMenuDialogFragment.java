/*
 * Shows a long-click menu for one image and forwards the chosen entry to a presenter. newInstance
 * puts the image and a user ID into the arguments. setPresenter and showComment read the image
 * back from there. The presenter decides what an item means and calls back either showComment,
 * which opens CommentWebViewActivity, or showDeleteDialog, which opens a delete confirmation for
 * the image.
 */
package com.by.mato.rolan.documentModule.image.view.alertDialogs;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;

import com.by.mato.rolan.documentModule.image.contracts.IImageLongClickDialogFragmentPresenter;
import com.by.mato.rolan.documentModule.image.enums.ImageLongClickMenu;
import com.by.mato.rolan.documentModule.image.listAdapter.ImageLongClickMenuArrayAdapter;
import com.by.mato.rolan.documentModule.image.model.dataObject.ImageData;
import com.by.mato.rolan.documentModule.image.presenter.ImageLongClickDialogFragmentPresenter;
import com.by.mato.rolan.documentModule.image.view.CommentWebViewActivity;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractLongClickMenuDialogFragment;

import java.util.ArrayList;

public final class ImageLongClickMenuDialogFragment extends AbstractLongClickMenuDialogFragment<IImageLongClickDialogFragmentPresenter.Presenter, ImageLongClickMenu> implements IImageLongClickDialogFragmentPresenter.View
        {
        public static final String TAG = "ImageLongClickMenuDialogFragment";

        /**
         * To create instance of ImageLongClickMenuDialogFragment, this method must be used.
         * @param image is data-object of image for processing.
         * @param userID is user's ID.
         * @return instance of ImageLongClickMenuDialogFragment.
         */
        public static ImageLongClickMenuDialogFragment newInstance (ImageData image, int userID)
            {
            final Bundle bundle = new Bundle();
            // The image key is read back in setPresenter and reused as the extra name in
            // showComment.
            bundle.putParcelable("com.by.mato.rolan.documentModule.image.model.dataObject.IMAGE_DATA", image);
            bundle.putInt("com.by.mato.rolan.dataObjects.UserData.USER_ID", userID);

            final ImageLongClickMenuDialogFragment imageLongClickMenuDialogFragment = new ImageLongClickMenuDialogFragment();
            imageLongClickMenuDialogFragment.setArguments(bundle);

            return imageLongClickMenuDialogFragment;
            }

        @Override
        public IImageLongClickDialogFragmentPresenter.Presenter setPresenter()
            {
            // The image comes from the arguments, which stay with the fragment when the system
            // recreates it.
            return new ImageLongClickDialogFragmentPresenter(this, this.getContext().getContentResolver(), this.getFragmentManager(), (ImageData) this.getArguments().getParcelable("com.by.mato.rolan.documentModule.image.model.dataObject.IMAGE_DATA"));
            }

        @Override
        protected ListAdapter getListAdapter(ArrayList<ImageLongClickMenu> menuItems)
            {
            // Turns the menu entries into list rows with the image menu adapter.
            return new ImageLongClickMenuArrayAdapter(this.getContext(), menuItems);
            }

        @Override
        protected void onItemClick(ArrayList<ImageLongClickMenu> menuItems, int position)
            {
            // The presenter is told first and the menu is dismissed afterwards; the presenter's
            // callbacks showComment and showDeleteDialog use this fragment's context and fragment
            // manager.
            this.getPresenter().onItemClick(menuItems.get(position));
            this.dismiss();
            }

        @Override
        public void showComment()
            {
            final Intent commentWebViewActivityIntent = new Intent(this.getContext(), CommentWebViewActivity.class);
            // The same parcelable goes on under the same key, so the activity receives the image
            // this menu was opened for.
            commentWebViewActivityIntent.putExtra("com.by.mato.rolan.documentModule.image.model.dataObject.IMAGE_DATA", (ImageData) this.getArguments().getParcelable("com.by.mato.rolan.documentModule.image.model.dataObject.IMAGE_DATA"));
            this.startActivity(commentWebViewActivityIntent);
            }

        @Override
        public void showDeleteDialog (ImageData image)
            {
            // Passes this fragment's context; the delete dialog holds it only weakly and uses it
            // for its content resolver and its broadcast.
            DeleteImageDialogFragment.newInstance(this.getContext(), image).show(this.getFragmentManager(), DeleteImageDialogFragment.TAG);
            }
        }
