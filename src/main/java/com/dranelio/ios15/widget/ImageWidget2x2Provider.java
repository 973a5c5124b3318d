/*
 * Shows a user-chosen picture in a 2x2 home-screen widget, with one image per widget id. onUpdate
 * reads each id's stored URI through SelectImageActivity and passes it to updateWidget. Without
 * storage permission, updateWidget shows a notice; with it, Glide loads the URI in the background
 * and delivers the bitmap to that widget through an AppWidgetTarget. Each instance's tap opens
 * SelectImageActivity with its own id. Deleting a widget removes its stored images and URI.
 */
package com.dranelio.ios15.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.image.SelectImageActivity;
import com.senju.ios.iphone.ilauncher.R;

import com.bumptech.glide.request.target.AppWidgetTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Implementation of App Widget functionality.
 */
public class ImageWidget2x2Provider extends AppWidgetProvider {
    /**
     * Shared by all instances and replaced on each updateWidget call; the Glide target keeps the
     * views object it was built with.
     */
    private static RemoteViews views;

    /**
     * Public so a caller can redraw one widget with an explicit URI. An empty or null URI sets no
     * image but still installs the tap handler.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, String uri) {
        Log.d("ImageWidget2x2Provider", "updateAppWidget appWidgetId = " + appWidgetId + " uri = " + uri);
        views = new RemoteViews(context.getPackageName(), R.layout.widget_slide_image_homescreen);
        if (AppUtils.hasStoragePermission(context)) {
            views.setViewVisibility(R.id.image, View.VISIBLE);
            views.setViewVisibility(R.id.tv_no_permission, View.GONE);
            if (!TextUtils.isEmpty(uri)) {
                try {
                    // Glide decodes the picture off the main thread, scaled down to the widget's
                    // size: two cells, about half the screen's width, square.
                    int size = context.getResources().getDisplayMetrics().widthPixels / 2;
                    // The target bounds the decoded bitmap to size by size, e.g. 540 by 540 on a
                    // 1080-pixel-wide screen. When loading finishes, it sets the bitmap on
                    // R.id.image and updates only this widget id.
                    AppWidgetTarget appWidgetTarget = new AppWidgetTarget(context, size, size, R.id.image, views, appWidgetId) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Adds nothing to the base behaviour; the base class sets the image
                            // and pushes the update.
                            super.onResourceReady(resource, transition);
                        }
                    };
                    // Uses the application context so the load is not tied to the receiver's
                    // short-lived context.
                    Glide.with(context.getApplicationContext())
                            .asBitmap()
                            .load(Uri.parse(uri))
                            .into(appWidgetTarget);

                } catch (Exception e) {
                    // An exception while starting the load is only logged, and the widget is still
                    // updated below without an image.
                    e.printStackTrace();
                }
            }
        } else {
            views.setViewVisibility(R.id.image, View.GONE);
            views.setViewVisibility(R.id.tv_no_permission, View.VISIBLE);
        }
        //to handle select image click
        Intent intent = new Intent(context, SelectImageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The widget id as request code keeps each instance's PendingIntent distinct; intents
        // differing only in extras would otherwise share one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, 0);
        views.setOnClickPendingIntent(R.id.widget_root_view, pendingIntent);
        // This update goes out before the image arrives, and the Glide target sends a second one
        // with the bitmap.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Runs for each removed id, so its saved images and URI are deleted with it.
        for (int appWidgetId : appWidgetIds) {
            Log.d("ImageWidget2x2Provider", "onDeleted: " + appWidgetId);
            SelectImageActivity.deleteImages(context, appWidgetId);
            SelectImageActivity.deleteImageUri(context, appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        Log.d("ImageWidget2x2Provider", "onReceive: " + action);

        // The system update is also handled by super.onReceive; this branch redraws every
        // instance, not only the ids the broadcast names.
        if ("com.dranelio.ios15.UPDATE_SLIDE_IMAGE_WIDGET_ACTION".equals(action) || AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, ImageWidget2x2Provider.class)));
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.d("ImageWidget2x2Provider", "onUpdate");
        // There may be multiple widgets active, so update all of them
        for (int i : appWidgetIds) {
            updateWidget(context, appWidgetManager, i, SelectImageActivity.getImageUri(context, i));
        }
    }
}
