/*
 * Asks the user to confirm removing the comment of one image and hands the deletion to a presenter
 * built from the image ID in the arguments. The presenter answers through showOnDeleteFailDialog
 * or sendBroadcast. sendBroadcast does nothing here. The two broadcasts in onDestroyView go out
 * whenever the dialog's view is destroyed, whether the delete ran or not.
 */
package com.by.mato.rolan.documentModule.image.view.alertDialogs;

import android.content.Intent;
import android.os.Bundle;

import com.by.mato.rolan.R;
import com.by.mato.rolan.documentModule.image.contracts.IStandardDeleteDialogFragmentContract;
import com.by.mato.rolan.documentModule.image.presenter.DeleteCommentDialogFragmentPresenter;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractDecisionAlertDialogFragment;

import java.util.Date;

public final class DeleteCommentDialogFragment extends AbstractDecisionAlertDialogFragment<IStandardDeleteDialogFragmentContract.Presenter> implements IStandardDeleteDialogFragmentContract.View
        {
        public static final String TAG = "DeleteCommentDialogFragment";

        /**
         * To create instance of DeleteCommentDialogFragment, this method must be used.
         * @param imageID is image ID.
         * @return instance of DeleteCommentDialogFragment.
         */
        public static DeleteCommentDialogFragment newInstance(int imageID)
            {
            Bundle bundle = new Bundle();
            // Read back under the same key in setPresenter, so the fragment must be made through
            // newInstance.
            bundle.putInt("id", imageID);

            DeleteCommentDialogFragment deleteCommentDialogFragment = new DeleteCommentDialogFragment();
            deleteCommentDialogFragment.setArguments(bundle);

            return deleteCommentDialogFragment;
            }

        @Override
        protected String getDialogTitle()
            {
            return getResources().getString(R.string.delete_comment_dialog_fragment_title);
            }

        @Override
        protected String getMessageText()
            {
            // No message text is given; the prompt comes from the title and the question.
            return null;
            }

        @Override
        protected String getQuestionText()
            {
            return getResources().getString(R.string.delete_comment_dialog_fragment_question);
            }

        @Override
        protected String getPositiveButtonText()
            {
            return getResources().getString(R.string.delete_comment_dialog_fragment_positive_button_text);
            }

        @Override
        protected boolean onPositiveButtonClick(Date eventTime)
            {
            // The presenter does the deletion; a failure comes back through
            // showOnDeleteFailDialog.
            this.getPresenter().executeDelete();
            return true;
            }

        @Override
        public IStandardDeleteDialogFragmentContract.Presenter setPresenter()
            {
            return new DeleteCommentDialogFragmentPresenter(this, getContext().getContentResolver(), getFragmentManager(), getArguments().getInt("id"));
            }

        @Override
        public void showOnDeleteFailDialog()
            {
            // Uses the comment-specific failure dialog, not the one for images.
            OnCommentDeleteFailDialogFragment.newInstance().show(getFragmentManager(), OnCommentDeleteFailDialogFragment.TAG);
            }

        @Override
        public void onDestroyView()
            {
            // Sent on every view teardown, so receivers of these actions are told after a delete
            // and after a cancel alike.
            super.onDestroyView();
            this.getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.documentModule.image.presenter.CommentWebViewActivityPresenter.RESET_MENU"));
            this.getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.documentModule.image.presenter.CommentWebViewActivityPresenter.RELOAD_COMMENT"));
            }

        @Override
        public void sendBroadcast()
            {}
        }
