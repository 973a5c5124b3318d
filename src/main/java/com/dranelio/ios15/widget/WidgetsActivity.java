/*
 * Collects every installed widget provider into per-app lists and gives them to a
 * WidgetListAdapter. After each edit of the search field, the field's text goes to the adapter's
 * filter. The adapter calls back here with the tapped cell, and both handlers read the WidgetItem
 * from the cell's tag. A tap on another package's widget does nothing, while a long press hands
 * the provider to the Launcher and closes the picker.
 */
package com.dranelio.ios15.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.util.WidgetMap;
import com.senju.ios.iphone.ilauncher.R;

import java.io.ByteArrayOutputStream;

import model.PackageInfo;
import model.WidgetItem;
import theme.ThemeUtil;

/**
 * The widget picker the Launcher opens: the installed app widgets by app, this launcher's first,
 * with a filter on the app name. Picking one of this app's widgets opens its colour editor; a long
 * press on a widget adds it to the home screen.
 */
public class WidgetsActivity extends AppCompatActivity {
    private WidgetListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before the layout is inflated below.
        ThemeUtil.DarkModeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widgets);
        WidgetMap<PackageInfo, WidgetItem> widgets = new WidgetMap<>();
        for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(this).getInstalledProviders()) {
            // Providers are grouped under a PackageInfo built from the package name and app label;
            // two providers share a list only when their keys compare equal.
            widgets.addToList(new PackageInfo(info.provider.getPackageName(),
                    info.providerInfo.applicationInfo.loadLabel(getPackageManager())), new WidgetItem(info, getPackageManager()));
        }
        adapter = new WidgetListAdapter(this::onWidgetClicked, this::onWidgetLongClicked, this);
        adapter.updateSections(widgets);
        RecyclerView list = findViewById(R.id.widgets_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        ((EditText) findViewById(R.id.widgets_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.filter(s.toString());
            }
        });
    }

    private boolean onWidgetLongClicked(View cell) {
        // Returning true consumes the long press, and finish closes the picker once the provider
        // has been handed to the Launcher.
        Launcher.getInstance(this).addAppWidget(((WidgetItem) cell.getTag()).widgetInfo);
        finish();
        return true;
    }

    private void onWidgetClicked(View cell) {
        AppWidgetProviderInfo info = ((WidgetItem) cell.getTag()).widgetInfo;
        // Only this app's own providers get the editor, and taps on other apps' widgets return
        // here.
        if (!getPackageName().equals(info.provider.getPackageName())) {
            return;
        }
        Intent intent = new Intent(this, EditWidgetActivity.class).putExtra("providerName", info.provider.getClassName());
        Drawable preview = ((ImageView) cell.findViewById(R.id.widget_preview)).getDrawable();
        // Drawables without an intrinsic size report -1 or 0, so they are skipped and the editor
        // gets no "widgetBitmap" extra.
        if (preview != null && preview.getIntrinsicWidth() > 0 && preview.getIntrinsicHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(preview.getIntrinsicWidth(), preview.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            // draw paints into the drawable's bounds, so they are set to exactly the bitmap's
            // size; a 300x200 preview fills a 300x200 bitmap.
            preview.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            preview.draw(new Canvas(bitmap));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // PNG is lossless, so the quality of 100 has no effect; the bytes travel to the editor
            // as an Intent extra.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            intent.putExtra("widgetBitmap", png.toByteArray());
        }
        startActivity(intent);
    }
}
