/*
 * Shows a brief full-screen exit screen and then closes itself. onCreate hides the system bars in
 * sticky immersive mode and, from API 28, lets the window extend into display cutouts. It then
 * creates an ExitAdListener for this activity, schedules finish after 1.8 seconds, inflates the
 * layout and colours it for dark or light mode. When the activity stops and the app is not the
 * default launcher, it sends the user to the home screen.
 */
package com.dranelio.ios15.settings.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dranelio.ios15.AppUtils;
import com.senju.ios.iphone.ilauncher.R;

import theme.ThemeUtil;

public class ExitActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // This field exists only from API 28.
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // The instance is not stored here.
        new ExitAdListener(this);
        // The timer starts before the layout is set, so the 1800 ms count includes inflation.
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

        // Both branches look up the same content view; only the two colours differ.
        contentView.setBackgroundColor(bgColor);
        ((TextView) findViewById(R.id.title)).setTextColor(textColor);
    }


    /**
     * Each call posts a further finish; earlier timers are not cancelled.
     */
    public void scheduleFinish() {
        finishAfterDelay();
    }

    private void finishAfterDelay() {
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(this::finish, 1800L);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Return to the home screen when leaving while not set as the default launcher.
        if (!AppUtils.isDefaultLauncher(getApplicationContext())) {
            // ACTION_MAIN with CATEGORY_HOME resolves to the device's home app.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // Needed when starting from the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
        }
    }
}
