/*
 * Runs a short flow. onCreate reads the widget id, then either opens the picker or asks for
 * storage permission, and the permission result leads to the same picker. onActivityResult swaps
 * the widget's stored copy for the new image, records its file URI under the widget id and sends
 * the redraw action to ImageWidget2x2Provider. The activity always finishes afterwards. The static
 * helpers read that URI and remove the URI or the copied files, which are kept separately.
 */
package com.dranelio.ios15.image;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.widget.ImageWidget2x2Provider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks the image a photo widget shows: asks the system picker for one, keeps a copy of it for the
 * widget (EXTRA_APPWIDGET_ID) and redraws the widget. The widget shows it only with the storage
 * permission, so that is asked for first when it is missing.
 */
public class SelectImageActivity extends Activity {
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_STORAGE_PERMISSION = 2;
    private int appWidgetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        // Only on a fresh start: after recreation the pending picker or permission request still
        // delivers its result, so launching again would open a second one.
        if (savedInstanceState == null) {
            if (AppUtils.hasStoragePermission(this)) {
                pickImage();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
            }
        }
    }

    /** Granted, the image is picked; refused, nothing is, and the widget keeps its no-permission text. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Rechecks the permission directly instead of reading grantResults, so the grant in force
        // at this moment decides.
        if (AppUtils.hasStoragePermission(this)) {
            pickImage();
        } else {
            finish();
        }
    }

    private void pickImage() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick goes straight to finish(), keeping the old image and the
        // default cancelled result.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // Clearing first leaves only the newest copy, but it also removes the folder, hence
            // the mkdirs below.
            deleteImages(this, appWidgetId);
            File dir = imageDir(this, appWidgetId);
            // The name changes with every pick, so the new URI never equals the one it replaces.
            File image = new File(dir, System.currentTimeMillis() + ".img");
            dir.mkdirs();
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(image)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // Reached only after the whole copy is written; the key is the widget id as text,
                // e.g. "42".
                prefs(this).edit().putString(String.valueOf(appWidgetId), Uri.fromFile(image).toString()).apply();
                sendBroadcast(new Intent("com.dranelio.ios15.UPDATE_SLIDE_IMAGE_WIDGET_ACTION").setClass(this, ImageWidget2x2Provider.class));
                setResult(RESULT_OK);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    /** The image the widget shows, as a URI string, or null when none was picked. */
    public static String getImageUri(Context context, int appWidgetId) {
        return prefs(context).getString(String.valueOf(appWidgetId), null);
    }

    /**
     * Clears only the stored URI; removing the copied files needs deleteImages as well.
     */
    public static void deleteImageUri(Context context, int appWidgetId) {
        prefs(context).edit().remove(String.valueOf(appWidgetId)).apply();
    }

    /** Deletes the copies kept for the widget. */
    public static void deleteImages(Context context, int appWidgetId) {
        // listFiles() gives null when the folder does not exist, e.g. for a widget that never got
        // an image.
        File[] images = imageDir(context, appWidgetId).listFiles();
        if (images != null) {
            for (File image : images) {
                image.delete();
            }
        }
        // A folder can be deleted only once it is empty, which is why the files are deleted first.
        imageDir(context, appWidgetId).delete();
    }

    private static File imageDir(Context context, int appWidgetId) {
        return new File(context.getFilesDir(), "widget_images/" + appWidgetId);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("widget_images", Context.MODE_PRIVATE);
    }
}
