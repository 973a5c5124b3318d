/*
 * Screen for reordering and enabling left-page widgets. onCreate picks a dark or light theme,
 * connects RecyclerView, WidgetAdapter, DragCallback and ItemTouchHelper, loads rows from
 * WidgetRepository and hands that same list to both the adapter and the done button. Done saves
 * the list's current order and closes; cancel closes without saving anything.
 */
package com.dranelio.ios15.widgetcustom.recyclerviewhelper;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.senju.ios.iphone.ilauncher.R;

import java.util.ArrayList;

import theme.ThemeUtil;

public class WidgetSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated views use it.
        if (ThemeUtil.DarkModeHelper.isDarkMode(2))
            setTheme(R.style.WidgetSettingThemeDark);
        else {
            setTheme(R.style.WidgetSettingThemeLight);
            // The light status bar flag, which gives dark status icons on the light theme, exists
            // only from API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // The window must draw system bar backgrounds without translucent status for the
        // navigation bar color set next to take effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        setContentView(R.layout.activity_widget_setting);

        RecyclerView recyclerView = findViewById(R.id.widget_setting_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        WidgetAdapter adapter = new WidgetAdapter(this);
        DragCallback dragCallback =
                new DragCallback(adapter);

        // The adapter is both the move listener inside DragCallback and the holder of this helper,
        // so handle touches can start drags and moves come back to it.
        ItemTouchHelper touchHelper = new ItemTouchHelper(dragCallback);
        adapter.setItemTouchHelper(touchHelper);
        recyclerView.setAdapter(adapter);

        touchHelper.attachToRecyclerView(recyclerView);

        ArrayList<WidgetItem> items = WidgetRepository.loadWidgets(getApplicationContext());
        adapter.setItems(items);
        // The lambda keeps the same list the adapter reorders in place, so done saves the order
        // shown on screen.
        findViewById(R.id.btn_done).setOnClickListener((View v) -> onDoneClick(items, v));
        findViewById(R.id.btn_cancel).setOnClickListener((View v) -> onCancel(v));
        updateColors();
    }

    private void onDoneClick(ArrayList<WidgetItem> items, View view) {
        WidgetRepository.saveWidgetOrder(getApplicationContext(), items);
        finish();
    }

    private void onCancel(View view) {
        finish();
    }

    /**
     * Colors the background and both title texts for the current mode; the two texts always get
     * the same color.
     */
    public void updateColors() {
        boolean isDarkMode = ThemeUtil.DarkModeHelper.isDarkMode(2);
        int textColor;
        int viewColor;
        if (isDarkMode) {
            viewColor = getResources().getColor(R.color.widget_text_on_dark);
            findViewById(R.id.content).setBackgroundColor(getResources().getColor(R.color.widget_setting_background_dark));
            textColor = viewColor;
        } else {
            findViewById(R.id.content).setBackgroundColor(getResources().getColor(R.color.white_fa));
            viewColor = getResources().getColor(R.color.widget_text_on_light);
            textColor = viewColor;
        }
        ((TextView) findViewById(R.id.tv_app_title)).setTextColor(viewColor);
        ((TextView) findViewById(R.id.tv_app_title_content)).setTextColor(textColor);
    }

}
