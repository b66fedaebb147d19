/*
 * Shows one image's comment as HTML in a WebView and lets the user edit or delete it through
 * dialog fragments, while a presenter built from the ImageData in the launching intent does the
 * work. The presenter calls back through showComment, the show…Dialog methods, sendBroadcast and
 * resetMenuIcons. The presenter's receiver is registered in onResume and unregistered in onPause,
 * so it is registered only between those two calls. The delete button starts removed and is shown
 * only once showComment receives a non-null comment. Button icons change colour on click, and
 * resetMenuIcons puts them back.
 */
package com.by.mato.rolan.documentModule.image.view;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.documentModule.image.contracts.ICommentWebViewActivityContract;
import com.by.mato.rolan.documentModule.image.model.dataObject.ImageData;
import com.by.mato.rolan.documentModule.image.presenter.CommentWebViewActivityPresenter;
import com.by.mato.rolan.documentModule.image.view.alertDialogs.AddEditCommentDialogFragment;
import com.by.mato.rolan.documentModule.image.view.alertDialogs.DeleteCommentDialogFragment;
import com.by.mato.rolan.documentModule.image.view.alertDialogs.LoadCommentFailDialogFragment;
import com.by.mato.rolan.documentModule.image.view.alertDialogs.OnCommentDeleteFailDialogFragment;
import com.by.mato.rolan.standard.ui.views.AbstractFragmentActivity;
import com.by.mato.rolan.tools.view.ViewDSL.Element;
import com.by.mato.rolan.tools.view.ViewDSL.Title;

public final class CommentWebViewActivity extends AbstractFragmentActivity<ICommentWebViewActivityContract.Presenter>
        implements ICommentWebViewActivityContract.View,
        View.OnClickListener
{
    public static final String COMMENT = "com.by.mato.rolan.documentModule.image.view.CommentWebViewActivity.COMMENT";

    private WebView webView;

    private WebView getWebView()
    {
        return this.webView;
    }

    //------------------------------------------------------------------------------------------------------------------

    @Override
    protected int getViewLayout()
    {
        return R.layout.layout_comment_web_view_activity;
    }

    @Override
    protected void setViewLayout()
    {
        // Must run before showComment, because getWebView returns this field without a null check.
        this.webView = findViewById(R.id.web_view);

        //-- setup view
        Title.begin(this.findViewById(R.id.title))
             .setTitle(getResources().getString(R.string.comment_web_view_activity_title));

        Element.begin(this.findViewById(R.id.edit_btn))
               .setButton()
               .setListener(this);

        // The delete button gets its listener now but is removed from the layout until a non-null
        // comment arrives, so there is nothing to delete at start.
        Element.begin(this.findViewById(R.id.delete_btn))
               .setButton()
               .setListener(this)
               .endButton()
               .remove();
    }

    //------------------------------------------------------------------------------------------------------------------

    @Override
    public CommentWebViewActivityPresenter setPresenter()
    {
        // The extra key must match the one the launching code used; if the extra is missing, the
        // cast passes null to the presenter.
        return new CommentWebViewActivityPresenter(this,
                                                   this.getContentResolver(),
                                                   (ImageData) this.getIntent().getParcelableExtra("com.by.mato.rolan.documentModule.image.model.dataObject.IMAGE_DATA"));
    }

    //------------------------------------------------------------------------------------------------------------------

    @Override
    protected String getActivityTitle()
    {
        return "Nazaj";
    }

    //------------------------------------------------------------------------------------------------------------------

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    //------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onResume()
    {
        super.onResume();

        // Paired with the unregister call in onPause, so each resume registers once and each pause
        // undoes it.
        this.getPresenter().registerReceiver(this);
    }

    //------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onPause()
    {
        super.onPause();

        this.getPresenter().unregisterReceiver(this);
    }

    //------------------------------------------------------------------------------------------------------------------
    /*                                                     View                                                         */
    //------------------------------------------------------------------------------------------------------------------

    @Override
    public void showComment(String comment)
    {
        // A null base URL and the "text/html" type make the comment render as an HTML fragment;
        // null is passed through as is.
        getWebView().loadDataWithBaseURL(null, comment, "text/html", "UTF-8", null);

        // The delete button tracks whether a comment exists: a null comment removes it, and any
        // other value shows it.
        if(comment == null)
            Element.begin(this.findViewById(R.id.delete_btn))
                   .remove();
        else
            Element.begin(this.findViewById(R.id.delete_btn))
                   .show();
    }

    @Override
    public void showAddEditCommentDialog(int imageId, String comment)
    {
        AddEditCommentDialogFragment.newInstance(imageId, comment)
                                    .show(this.getSupportFragmentManager(), AddEditCommentDialogFragment.TAG);
    }

    @Override
    public void showDeleteCommentDialog(int imageId)
    {
        DeleteCommentDialogFragment.newInstance(imageId)
                                   .show(this.getSupportFragmentManager(), DeleteCommentDialogFragment.TAG);
    }

    @Override
    public void showLoadCommentFailDialog()
    {
        LoadCommentFailDialogFragment.newInstance()
                                     .show(this.getSupportFragmentManager(), LoadCommentFailDialogFragment.TAG);
    }

    @Override
    public void sendBroadcast()
    {
        // An implicit broadcast; only receivers whose filter uses this exact action string get it.
        this.sendBroadcast(new Intent().setAction("com.by.mato.rolan.documentModule.image.presenter.CommentWebViewActivityPresenter.RELOAD_COMMENT"));
    }

    @Override
    public void showOnDeleteFailDialog()
    {
        OnCommentDeleteFailDialogFragment.newInstance()
                                         .show(this.getSupportFragmentManager(), OnCommentDeleteFailDialogFragment.TAG);
    }

    @Override
    public void resetMenuIcons()
    {
        // Undoes the highlight that onClick applies: the pencil goes back to white and the delete
        // icon to its plain drawable.
        Element.begin(this.findViewById(R.id.edit_btn))
               .setImageView()
               .setImage(R.drawable.ic_pencil_white);

        Element.begin(this.findViewById(R.id.delete_btn))
               .setImageView()
               .setImage(R.drawable.ic_delete);
    }

    //------------------------------------------------------------------------------------------------------------------
    /*                                                     Click                                                        */
    //------------------------------------------------------------------------------------------------------------------

    @Override
    public void onClick(View view)
    {
        // Each branch recolours the tapped icon first, then hands the action to the presenter, so
        // the highlight stays until resetMenuIcons runs.
        if(view.getId() == R.id.edit_btn) {
            Element.begin(this.findViewById(R.id.edit_btn))
                   .setImageView()
                   .setImage(R.drawable.ic_pencil_blue);

            this.getPresenter().addEditComment();
        }
        else if(view.getId() == R.id.delete_btn) {
            // The delete icon is tinted red as feedback before the presenter is asked to delete.
            Element.begin(this.findViewById(R.id.delete_btn))
                   .setImageView()
                   .setImage(R.drawable.ic_delete)
                   .setIconColour(this.getResources().getColor(R.color.red));

            this.getPresenter().deleteComment();
        }
    }

    //------------------------------------------------------------------------------------------------------------------

}
