package com.dranelio.ios15.settings.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.dranelio.ios15.AppUtils;
import com.senju.ios.iphone.ilauncher.R;

import theme.ThemeUtil;

public class ExitActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 5894 combines LAYOUT_STABLE, LAYOUT_HIDE_NAVIGATION, LAYOUT_FULLSCREEN, HIDE_NAVIGATION,
        // FULLSCREEN and IMMERSIVE_STICKY.
        getWindow().getDecorView().setSystemUiVisibility(5894);
        if (Build.VERSION.SDK_INT >= 28) {
            // Mode 1 is SHORT_EDGES, and this field exists only from API 28.
            getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
        }
        new ExitAdListener(this);
        // The timer starts before the layout is set, so the screen shows for just under 1.8 s.
        finishAfterDelay();
        setContentView(R.layout.quit_layout);
        applyThemeColors();
    }

    public void applyThemeColors() {
        int textColor;
        View contentView;
        int bgColor;

        if (ThemeUtil.DarkModeHelper.isDarkMode(2)) {
            textColor = getResources().getColor(R.color.white_fa);
            contentView = findViewById(R.id.content);
            bgColor = getResources().getColor(R.color.quit_dark);
        } else {
            textColor = getResources().getColor(R.color.quit_dark);
            contentView = findViewById(R.id.content);
            bgColor = getResources().getColor(R.color.lollipop_light_title_bg);
        }

        contentView.setBackgroundColor(bgColor);
        ((TextView) findViewById(R.id.title)).setTextColor(textColor);
    }


    /**
     * Each call posts another finish; pending ones are never cancelled.
     */
    public void scheduleFinish() {
        finishAfterDelay();
    }

    private void finishAfterDelay() {
        new Handler().postDelayed(this::finish, 1800L);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Return to the home screen when leaving while not set as the default launcher.
        if (!AppUtils.isDefaultLauncher(getApplicationContext())) {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            // 0x10000000 is FLAG_ACTIVITY_NEW_TASK, needed when starting from the application
            // context.
            intent.setFlags(268435456);
            getApplicationContext().startActivity(intent);
        }
    }
}
