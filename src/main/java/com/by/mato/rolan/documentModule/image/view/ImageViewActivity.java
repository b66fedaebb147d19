/*
 * Lists the images of one task, opens a downloaded image in an external viewer and asks the
 * presenter to download a missing one, and adds new images from the gallery or the camera. For a
 * capture, the presenter's captureImage leads to openCamera, which stores the target file and id
 * and starts the camera. onActivityResult then appends location, scales and makes a thumbnail, or
 * cancels the capture. That pending file and id go into the instance state, so they survive if the
 * activity is recreated while another app is in front. Each resume resets the button icons,
 * registers the presenter's receiver and reloads the list. onPause unregisters the receiver, and
 * onDestroy requests an image upload sync.
 */
package com.by.mato.rolan.documentModule.image.view;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.documentModule.image.contracts.IImageViewActivityContract;
import com.by.mato.rolan.documentModule.image.listAdapter.ImageArrayAdapter;
import com.by.mato.rolan.documentModule.image.model.dataObject.ImageData;
import com.by.mato.rolan.documentModule.image.model.helpers.ImageHelper;
import com.by.mato.rolan.documentModule.image.presenter.ImageViewActivityPresenter;
import com.by.mato.rolan.documentModule.image.view.alertDialogs.DownloadImageDialogFragment;
import com.by.mato.rolan.documentModule.image.view.alertDialogs.ImageLongClickMenuDialogFragment;
import com.by.mato.rolan.documentModule.view.AbstractFileViewActivity;
import com.by.mato.rolan.standard.AbstractAsyncTask;
import com.by.mato.rolan.syncModule.AccountHelper;
import com.by.mato.rolan.syncModule.enums.SyncJob;
import com.by.mato.rolan.tools.images.ScaleImageTool;
import com.by.mato.rolan.tools.images.ThumbnailTool;
import com.by.mato.rolan.tools.view.ViewDSL.Element;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public final class ImageViewActivity extends AbstractFileViewActivity<IImageViewActivityContract.Presenter, ImageData, ImageArrayAdapter>
                                     implements IImageViewActivityContract.View,
                                     AdapterView.OnItemClickListener,
                                     AdapterView.OnItemLongClickListener,
                                     View.OnClickListener
{
    //-- request codes
    private static final int REQUEST_IMAGE_SELECT  = 1;
    /**
     * These request codes are how onActivityResult tells a gallery pick from a camera capture.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 2;

    //-- mime type
    public static final String IMAGE_MIME_TYPE = "image/*";

    //-- on capture image
    private File image;
    /**
     * Set by openCamera and read in onActivityResult, so they must still hold the capture target
     * when the camera returns.
     */
    private int imageId;

    public File getImage()
    {
        return this.image;
    }

    public int getImageId()
    {
        return this.imageId;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // The path is saved only when a capture target exists, but the id is always saved, so
        // restoring gives back the same id even with no file.
        if(this.image != null)
            outState.putString("capture_image", this.image.getAbsolutePath());
        outState.putInt("capture_image_id", this.imageId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        // A missing path leaves the image field unchanged rather than clearing it.
        final String path = savedInstanceState.getString("capture_image");
        if(path != null)
            this.image = new File(path);
        this.imageId = savedInstanceState.getInt("capture_image_id");
    }

    //------------------------------------------------------------------------------------------------------------------

    @Override
    protected int getViewLayout()
    {
        return R.layout.activity_image_view_all;
    }

    @Override
    protected void setViewLayout()
    {
        Element.begin(this.findViewById(R.id.fragment_title))
               .setTextView()
               .setText(this.getResources().getString(R.string.image_view_fragment_activity_title));

        Element.begin(this.findViewById(R.id.open_gallery))
               .setButton()
               .setListener(this);

        Element.begin(this.findViewById(R.id.capture_image))
               .setButton()
               .setListener(this);
    }

    //------------------------------------------------------------------------------------------------------------------

    @Override
    public IImageViewActivityContract.Presenter setPresenter()
    {
        // The task id comes from the intent, and DEFAULT_TAKS_ID is used when the launcher sent
        // none.
        return new ImageViewActivityPresenter(this, this, this.getIntent().getIntExtra("task_id", DEFAULT_TAKS_ID));
    }

    //------------------------------------------------------------------------------------------------------------------

    @Override
    protected String getActivityTitle()
    {
        // Returns null when the launching intent carries no "task_name" extra.
        return this.getIntent().getStringExtra("task_name");
    }

    //------------------------------------------------------------------------------------------------------------------

    @Override
    protected ImageArrayAdapter setListAdapter(ArrayList<ImageData> items)
    {
        return new ImageArrayAdapter(this, items);
    }

    @Override
    public void setListView(ArrayList<ImageData> items)
    {
        // The superclass call runs first, then the adapter returned by getListAdapter is bound
        // with both click listeners.
        super.setListView(items);

        Element.begin(this.findViewById(R.id.list_view))
               .setListView()
               .setAdapter(this.getListAdapter())
               .setOnItemClickListener(this)
               .setOnItemLongClickListener(this)
               .endListView();
    }

    //------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onResume()
    {
        super.onResume();

        //-- reset icons
        Element.begin(this.findViewById(R.id.open_gallery))
               .setImageView()
               .setImage(R.drawable.ic_image_white);

        Element.begin(this.findViewById(R.id.capture_image))
               .setImageView()
               .setImage(R.drawable.ic_camera_white);

        //-- refresh
        this.getPresenter().registerReceiver(this);
        // The list is reloaded on every resume, so images added by a pick or a capture show up on
        // return.
        this.getPresenter().loadImages();
    }

    //------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onPause()
    {
        super.onPause();

        this.getPresenter().unregisterReceiver(this);
    }

    //------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The application context is used because this activity is being torn down when the sync
        // is requested.
        AccountHelper.requestSync(this.getApplicationContext(), SyncJob.UPLOAD_IMAGES);
    }

    //------------------------------------------------------------------------------------------------------------------
    /*                                                   View                                                           */
    //------------------------------------------------------------------------------------------------------------------

    @Override
    public void openImage(ImageData imageData)
    {
        final File file = new File(imageData.getPath());

        // Only a file that exists on disk is opened; otherwise the presenter is asked to download
        // it, whatever its downloaded flag says.
        if(file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The FileProvider authority string must match a provider declared for the app, or
            // getUriForFile throws.
            intent.setDataAndType(FileProvider.getUriForFile(this, "com.by.rolan.epro.filepovider", file), imageData.getType().getMimeType());
            // Grants the viewer temporary read access to the content URI, since it cannot read the
            // app's file path directly.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // If no installed app handles the view intent, nothing happens and the accessed date
            // is not updated.
            if (intent.resolveActivity(this.getPackageManager()) != null) {

                this.getPresenter().setFileAccededDate(new Date(System.currentTimeMillis()), imageData.getId());

                this.startActivity(intent);
            }
        }
        else
            this.getPresenter().downloadImage(imageData);
    }

    @Override
    public void openCamera(File image, int imageId)
    {
        //-- original images
        this.image = image;
        this.imageId = imageId;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (intent.resolveActivity(this.getPackageManager()) != null) {
                // With EXTRA_OUTPUT, the camera writes the full-size photo to this file instead of
                // returning a thumbnail in the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.by.rolan.epro.filepovider", image));
                this.startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
        }
    }

    //------------------------------------------------------------------------------------------------------------------

    @Override
    public void showDownloadDialog(final ImageData imageData)
    {
        //-- show dialog
        DownloadImageDialogFragment.newInstance(imageData, new DownloadImageDialogFragment.OnCompleteListener() {
            //-- set on complete listener
            @Override
            public void onComplete()
            {
                //-- refresh
                ImageViewActivity.this.getPresenter().loadImages();

                //-- open image
                ImageViewActivity.this.openImage(imageData);
            }

            // A failed download does nothing here; on success, onComplete above reloads the list
            // and calls openImage again, which asks for a new download if the file is still
            // absent.
            @Override
            public void onFail() { }
        })
        .show(this.getSupportFragmentManager(), DownloadImageDialogFragment.TAG);
    }

    //------------------------------------------------------------------------------------------------------------------
    /*                                                     Click                                                        */
    //------------------------------------------------------------------------------------------------------------------

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // The position indexes the adapter; a null item is ignored.
        final ImageData imageData = this.getListAdapter().getItem(i);

        if(imageData != null) {
            // The downloaded flag picks the path, but openImage still checks that the file exists
            // and falls back to a download itself.
            if(imageData.isDownloaded())
                this.openImage(imageData);
            else
                this.getPresenter().downloadImage(imageData);
        }
    }

    //------------------------------------------------------------------------------------------------------------------

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // The menu gets the pressed item and a user id from the intent, or -1 when absent;
        // returning true consumes the long press.
        ImageLongClickMenuDialogFragment.newInstance(this.getListAdapter().getItem(i),
                                                     this.getIntent().getIntExtra("com.by.mato.rolan.dataObjects.UserData.USER_ID", -1))
                                        .show(this.getSupportFragmentManager(), ImageLongClickMenuDialogFragment.TAG);

        return true;
    }

    //------------------------------------------------------------------------------------------------------------------

    @Override
    public void onClick(View view)
    {
        if(view.getId() == R.id.open_gallery) {
            //-- menu buttons
            this.setMenuButtons(view);

            //-- open gallery
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType(IMAGE_MIME_TYPE);

            if (intent.resolveActivity(this.getPackageManager()) != null)
                this.startActivityForResult(intent, REQUEST_IMAGE_SELECT);
        }
        else if(view.getId() == R.id.capture_image) {
            //-- check permission
            final int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

            // With permission denied, the camera permission is requested with code 5599, and
            // neither the highlight nor the capture happens on this tap.
            switch(permission) {
                case PackageManager.PERMISSION_DENIED: {
                    ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.CAMERA },
                                                      5599);
                    break;
                }
                case PackageManager.PERMISSION_GRANTED: {
                    //-- menu buttons
                    this.setMenuButtons(view);

                    //-- capture image
                    this.getPresenter().captureImage();
                    break;
                }
            }
        }
    }

    /**
     * Highlights the tapped button blue and sets the other one white; views with any other id are
     * left alone.
     */
    private void setMenuButtons(View view)
    {
        if(view.getId() == R.id.open_gallery) {
            Element.begin(this.findViewById(R.id.open_gallery))
                   .setImageView()
                   .setImage(R.drawable.ic_image_blue);

            Element.begin(this.findViewById(R.id.capture_image))
                   .setImageView()
                   .setImage(R.drawable.ic_camera_white);
        }
        else if(view.getId() == R.id.capture_image) {
            Element.begin(this.findViewById(R.id.capture_image))
                   .setImageView()
                   .setImage(R.drawable.ic_camera_blue);

            Element.begin(this.findViewById(R.id.open_gallery))
                   .setImageView()
                   .setImage(R.drawable.ic_image_white);
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    /*                                                  Activity result                                                 */
    //------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK triggers processing; for a capture, the location, scaling and thumbnail
        // steps all work on the file and id stored by openCamera.
        if(resultCode == Activity.RESULT_OK) {
            switch(requestCode) {
                case REQUEST_IMAGE_SELECT: {
                    // data.getData() is the content URI of the picked image, which the presenter
                    // copies.
                    this.getPresenter().copyImage(data.getData());
                    break;
                }
                case REQUEST_IMAGE_CAPTURE: {
                    //-- append location data
                    this.getPresenter().appendLocation(ImageViewActivity.this.getImage(), ImageViewActivity.this.getImageId());

                    //-- scale photo
                    ScaleImageTool.scaleImage(getContentResolver(), getImage(), getImageId());

                    //-- create thumbnail
                    ThumbnailTool.createThumbnail(getContentResolver(), getImage(), getImageId());
                    break;
                }
            }
        }
        else {
            // A non-OK capture result tells the presenter to cancel that file and id; a cancelled
            // gallery pick needs no cleanup.
            if(requestCode == REQUEST_IMAGE_CAPTURE) {
                //-- cancel capture
                this.getPresenter().captureCancel(getImage(), getImageId());
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    /*                                                  Set access date                                                 */
    //------------------------------------------------------------------------------------------------------------------

    private static class SetAccessDate extends AbstractAsyncTask<Void, Integer, Void, Void>
    {
        private final static String TAG = SetAccessDate.class.getSimpleName();

        //-----------
        //-- Init
        //-----------

        public SetAccessDate(ContentResolver contentResolver)
        {
            super(TAG, contentResolver, null);
        }

        //-----------
        //-- Task
        //-----------

        @Override
        protected Void backgroundTask(Integer[] params)
        {
            // Stamps the current time as the accessed date of the image whose id is the first
            // parameter, so the caller must pass at least one id.
            ImageHelper.setAccessedDateById(this.getContentResolver(), new Date(System.currentTimeMillis()), params[0]);

            return null;
        }

        @Override
        protected void postTask(Void parameter) { }
    }

}
