/*
 * Shows a dialog with one text field for writing or changing an image's comment and passes the
 * text to a presenter for saving. newInstance stores the image ID and the existing comment in the
 * arguments. setPresenter reads the ID, and setViewLayout reads the comment to prefill the field.
 * On the positive button the field's text goes to the presenter, which answers through
 * showOnSaveFailDialog or sendBroadcast. When the view is destroyed, two broadcasts go out however
 * the dialog ended.
 */
package com.by.mato.rolan.documentModule.image.view.alertDialogs;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.by.mato.rolan.R;
import com.by.mato.rolan.documentModule.image.contracts.IStandardSaveDialogFragmentContract;
import com.by.mato.rolan.documentModule.image.presenter.AddEditCommentDialogFragmentPresenter;
import com.by.mato.rolan.standard.ui.alertDialogs.AbstractCustomDialogFragment;
import com.by.mato.rolan.standard.ui.alertDialogs.OnSaveFailDialogFragment;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.Date;

public final class AddEditCommentDialogFragment extends AbstractCustomDialogFragment<IStandardSaveDialogFragmentContract.Presenter> implements IStandardSaveDialogFragmentContract.View, View.OnClickListener
        {
        public static final String TAG = "AddEditCommentDialogFragment";
        /**
         * Set in setViewLayout and read in onPositiveButtonClick to reach the comment field.
         */
        private ViewHolder viewHolder;

        private ViewHolder getViewHolder ()
            {
            return viewHolder;
            }

        /**
         * To create instance of AddEditCommentDialogFragment, this method must be used.
         * @param imageID is image ID.
         * @param comment is comment text, may be null.
         * @return instance of AddEditCommentDialogFragment.
         */
        public static AddEditCommentDialogFragment newInstance(int imageID, String comment)
            {
            Bundle bundle = new Bundle();
            // The keys "id" and "comment" must match those read in setPresenter and setViewLayout;
            // a null comment is stored as it is.
            bundle.putInt("id", imageID);
            bundle.putString("comment", comment);

            AddEditCommentDialogFragment addEditCommentDialogFragment = new AddEditCommentDialogFragment();
            addEditCommentDialogFragment.setArguments(bundle);

            return addEditCommentDialogFragment;
            }

        @Override
        public IStandardSaveDialogFragmentContract.Presenter setPresenter()
            {
            // getArguments must hold "id", so the fragment has to be created through newInstance.
            return new AddEditCommentDialogFragmentPresenter(this, getContext().getContentResolver(), getFragmentManager(), getArguments().getInt("id"));
            }

        @Override
        protected String getDialogTitle()
            {
            return getResources().getString(R.string.add_comment_dialog_fragment_title);
            }

        @Override
        protected void setViewLayout(View view)
            {
            viewHolder = new ViewHolder();

            // Asks the window to show the soft keyboard when the dialog opens, so the user can
            // type at once.
            this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            // Prefills the field with the stored comment and puts the cursor after its last
            // character: "abc" gives position 3, and a null comment gives an empty field and
            // position 0.
            this.getViewHolder().comment = ViewDSL
                    .Element.begin(view, R.id.comment)
                    .setEditText()
                        .setLabel()
                            .setText(getResources().getString(R.string.add_comment_dialog_fragment_comment_label))
                        .endLabel()
                    .setText(getArguments().getString("comment"))
                    .setSelection(getArguments().getString("comment") != null ? getArguments().getString("comment").length() : 0)
                .getEditText();
            }

        @Override
        public void onDestroyView()
            {
            // Runs every time the view is torn down, after a save, a failure or a cancel, so
            // receivers of these two actions are told about every close.
            super.onDestroyView();
            this.getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.documentModule.image.presenter.CommentWebViewActivityPresenter.RESET_MENU"));
            this.getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.documentModule.image.presenter.CommentWebViewActivityPresenter.RELOAD_COMMENT"));
            }

        @Override
        protected String getPositiveButtonText()
            {
            return getResources().getString(R.string.add_comment_dialog_fragment_positive_button_text);
            }

        @Override
        protected boolean onPositiveButtonClick(Date eventTime)
            {
            // Without a view the field cannot be read, so nothing is saved, and true is still
            // returned.
            if (getView() != null)
                {
                final Editable comment = getViewHolder().comment.getText();

                // An empty field is sent as null: "" becomes null, while " " (length 1) is sent
                // unchanged.
                this.getPresenter().executeSave(comment.length() > 0 ? comment.toString() : null);
                }

            return true;
            }

        @Override
        public void showOnSaveFailDialog()
            {
            // Opened through this fragment's manager when the presenter reports that the save
            // failed.
            OnSaveFailDialogFragment.newInstance().show(getFragmentManager(), OnSaveFailDialogFragment.TAG);
            }

        @Override
        public void sendBroadcast ()
            {
            // Sent on a successful save so the image list picks up the changed comment. The save
            // may end after the dialog is gone (no context); the list reloads on resume anyway.
            if (this.getContext() != null)
                this.getContext().sendBroadcast(new Intent().setAction("com.by.mato.rolan.documentModule.image.presenter.ImageViewActivityPresenter.RELOAD_IMAGES"));
            }

        @Override
        protected int getViewLayout()
            {
            return R.layout.fragment_add_comment;
            }

        /**
         * Keeps the comment field so it is looked up once, in setViewLayout.
         */
        private static class ViewHolder
            {
            private EditText comment;
            }
        }
