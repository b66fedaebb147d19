package com.by.mato.rolan.documentModule.image.view.alertDialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.by.mato.rolan.R;
import com.by.mato.rolan.documentModule.image.contracts.IStandardDeleteDialogFragmentContract;
import com.by.mato.rolan.documentModule.image.model.dataObject.ImageData;
import com.by.mato.rolan.documentModule.image.presenter.DeleteImageDialogFragmentPresenter;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractDecisionAlertDialogFragment;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * Confirmation dialog for deleting an image. Both the presenter and the broadcast use the Context
 * given to newInstance, or the host activity once the fragment has been recreated by the system.
 */
public final class DeleteImageDialogFragment extends AbstractDecisionAlertDialogFragment<IStandardDeleteDialogFragmentContract.Presenter> implements IStandardDeleteDialogFragmentContract.View
        {
        public static final String TAG = "DeleteImageDialogFragment";
        /**
         * Held weakly so this fragment does not keep the passed Context alive. It is set in
         * newInstance, or from the host activity after recreation, and not kept in the arguments.
         */
        private WeakReference<Context> weakReference;

        private WeakReference<Context> getWeakReference ()
            {
            if (weakReference == null)
                {
                weakReference = new WeakReference<Context>(getActivity());
                }
            return weakReference;
            }

        /**
         * To create instance of DeleteImageDialogFragment, this method must be used.
         * @param context is context used to reach content resolver and send broadcasts.
         * @param image is data object to delete.
         * @return instance of DeleteImageDialogFragment.
         */
        public static DeleteImageDialogFragment newInstance (Context context, ImageData image)
            {
            Bundle bundle = new Bundle();
            // This key must match the read in setPresenter. The same key is used by
            // ImageLongClickMenuDialogFragment.
            bundle.putParcelable("com.by.mato.rolan.documentModule.image.model.dataObject.IMAGE_DATA", image);

            DeleteImageDialogFragment deleteImageDialogFragment = new DeleteImageDialogFragment();
            // This must be set before the presenter is created, because setPresenter and
            // sendBroadcast dereference it.
            deleteImageDialogFragment.weakReference = new WeakReference<>(context);
            deleteImageDialogFragment.setArguments(bundle);

            return deleteImageDialogFragment;
            }

        @Override
        protected String getDialogTitle()
            {
            return getResources().getString(R.string.image_delete_dialog_fragment_title);
            }

        @Override
        protected String getMessageText()
            {
            return null;
            }

        @Override
        public IStandardDeleteDialogFragmentContract.Presenter setPresenter()
            {
            // The content resolver comes from the Context passed to newInstance, not from
            // getContext().
            return new DeleteImageDialogFragmentPresenter(this, this.getWeakReference().get().getContentResolver(), getFragmentManager(), (ImageData) getArguments().getParcelable("com.by.mato.rolan.documentModule.image.model.dataObject.IMAGE_DATA"));
            }

        @Override
        protected String getQuestionText()
            {
            return getResources().getString(R.string.image_delete_dialog_fragment_question);
            }

        @Override
        protected String getPositiveButtonText()
            {
            return getResources().getString(R.string.image_delete_dialog_fragment_positive_button_text);
            }

        @Override
        protected boolean onPositiveButtonClick (Date eventTime)
            {
            this.getPresenter().executeDelete();
            return true;
            }

        @Override
        public void showOnDeleteFailDialog()
            {
            OnDeleteImageFailDialogFragment.newInstance().show(getFragmentManager(), OnDeleteImageFailDialogFragment.TAG);
            }

        @Override
        public void sendBroadcast()
            {
            // Tells the image list to reload after the delete.
            this.getWeakReference().get().sendBroadcast(new Intent().setAction("com.by.mato.rolan.documentModule.image.presenter.ImageViewActivityPresenter.RELOAD_IMAGES"));
            }
        }
