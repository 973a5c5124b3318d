/*
 * Checks ImageWidget2x2Provider with native graphics, so bitmaps hold real pixels. A test creates
 * the widget and taps it, which starts SelectImageActivity. It then answers that activity's
 * storage permission request and, if the permission is granted, feeds the image picker a PNG
 * written to the cache directory. tapAndAnswer must come before the picker step, because the
 * picker is started only after a grant. Deleting the widget must then clear both the stored image
 * uri and the file it names.
 */
package com.dranelio.ios15.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dranelio.ios15.image.SelectImageActivity;
import com.senju.ios.iphone.ilauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.io.FileOutputStream;

/** The home-screen photo widget: the image picked for it shows, and goes with the widget. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageWidget2x2ProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /** Taps the widget: the activity it opens asks for the storage permission, answered with result. */
    private SelectImageActivity tapAndAnswer(int widgetId, int result) {
        widgets.getViewFor(widgetId).performClick();
        // Built from the intent the click started, so the activity sees the same extras the widget
        // sent.
        SelectImageActivity select = Robolectric.buildActivity(SelectImageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(select).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The runtime grant is set only for a grant, so the activity's own permission check agrees
        // with the answer passed next.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // The result is delivered by hand, since Robolectric shows no permission dialog.
        select.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
        return select;
    }

    /** Taps the widget, grants the permission, and answers the image picker it opens with a red picture of the size. */
    private int pickRedImage(int size) throws Exception {
        int widgetId = widgets.createWidget(ImageWidget2x2Provider.class, R.layout.widget_slide_image_homescreen);
        SelectImageActivity select = tapAndAnswer(widgetId, PackageManager.PERMISSION_GRANTED);
        // The picker is started for a result; its intent is kept so receiveResult below can match
        // it.
        Intent picker = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals("image/*", picker.getType());

        File picture = new File(app.getCacheDir(), "red.png");
        // Every pixel is red, and PNG is lossless whatever the quality, so the pixel read back
        // later is exactly Color.RED.
        Bitmap red = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file uri is returned as the picked image, and the activity finishes once it has it.
        shadowOf(select).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(select.isFinishing());
        return widgetId;
    }

    /** A camera picture, larger than the screen, shows scaled down to the widget. */
    @Test
    public void pickedImageShowsInTheWidget() throws Exception {
        int screen = app.getResources().getDisplayMetrics().widthPixels;
        // Twice the screen width, so the widget must scale the image down for the width check
        // below.
        int widgetId = pickRedImage(2 * screen);
        ImageView image = widgets.getViewFor(widgetId).findViewById(R.id.image);
        // Glide decodes on its own threads and hands the bitmap over on the main looper.
        for (int i = 0; i < 200 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            // Polls up to 200 times at 50 ms, about ten seconds, and reads the widget view again
            // on each pass so a later update is seen.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            image = widgets.getViewFor(widgetId).findViewById(R.id.image);
        }
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Pixel 4,4 lies inside even a small scaled image; red shows the picked file was used.
        assertEquals(Color.RED, shown.getPixel(4, 4));
        assertTrue(shown.getWidth() + " px", shown.getWidth() <= screen);
    }

    @Test
    public void aRefusedPermissionPicksNothingAndTheWidgetKeepsItsNoPermissionText() {
        int widgetId = widgets.createWidget(ImageWidget2x2Provider.class, R.layout.widget_slide_image_homescreen);
        SelectImageActivity select = tapAndAnswer(widgetId, PackageManager.PERMISSION_DENIED);
        // The last start is the permission request: no picker followed it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(select).getNextStartedActivityForResult().intent.getAction());
        // The activity finishes on refusal too, and the widget keeps its no-permission text.
        assertTrue(select.isFinishing());
        assertEquals(View.VISIBLE, widgets.getViewFor(widgetId).findViewById(R.id.tv_no_permission).getVisibility());
    }

    @Test
    public void deletingTheWidgetDeletesItsImages() throws Exception {
        // Eight pixels is enough, since only the stored uri and its file matter here.
        int widgetId = pickRedImage(8);
        String uri = SelectImageActivity.getImageUri(app, widgetId);
        assertNotNull(uri);

        // The delete broadcast is sent straight to the provider, carrying the widget's id.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, ImageWidget2x2Provider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SelectImageActivity.getImageUri(app, widgetId));
        // The file on disk must be gone, not only the stored uri.
        assertFalse(new File(Uri.parse(uri).getPath()).exists());
    }
}
