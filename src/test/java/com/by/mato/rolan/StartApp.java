/*
 * Boots the app under Robolectric with native graphics as a launcher would, follows it through
 * each screen it opens by itself, and reports where it stops. It starts the server AppDriver runs
 * for the app and launches LogoActivity. It then keeps swapping the current activity for whatever
 * AppDriver.next returns until that is null. The resting screen's texts, and a showing dialog's
 * texts, go to standard output. save renders the activity window, and the dialog window when one
 * shows, to PNG files under target.
 */
package com.by.mato.rolan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.by.mato.rolan.startUp.view.LogoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): the server stand-in, then the launcher from a fresh install,
 * the app's own flow until it rests; prints the screen that shows and saves its screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver.startServer();
        Activity activity = AppDriver.launch(LogoActivity.class, new Intent());
        // Each wait allows up to 8000 ms; a null result ends the loop with activity left at the
        // last screen reached.
        for (Activity next; (next = AppDriver.next(activity, 8000)) != null; ) {
            activity = next;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already have been dismissed, so it counts only while it still
        // shows.
        boolean dialogShows = dialog != null && dialog.isShowing();
        System.out.println("Showing: " + activity.getClass().getName());
        System.out.println(AppDriver.texts(activity.getWindow().getDecorView()));
        if (dialogShows) {
            System.out.println("Dialog:\n" + AppDriver.dialogTexts(dialog));
        }
        View root = (dialogShows ? dialog.getWindow() : activity.getWindow()).getDecorView();
        File png = new File("target/screen.png");
        save(activity.getWindow().getDecorView(), png);
        if (dialogShows) {
            save(root, new File("target/dialog.png"));
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void save(View view, File file) throws Exception {
        int width = 1080;
        int height = 1920;
        // Exact measure specs and a layout at the bitmap's 1080 by 1920 size give the view tree
        // fixed bounds to draw into, whatever size the window had.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling white first stops areas the views leave transparent from coming out transparent
        // in the PNG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
