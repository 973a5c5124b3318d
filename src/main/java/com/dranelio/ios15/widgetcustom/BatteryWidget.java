/*
 * A home-screen battery card that shows the charge level as text and a progress bar, plus a
 * charging icon. Battery-changed broadcasts update the level, and power connect or disconnect
 * broadcasts toggle the icon. The receiver is registered on attach and unregistered on detach, and
 * the blur background starts and stops listening at the same times. After each layout, a posted
 * runnable works out where the background sits and moves the blur drawable to match. Tapping the
 * card opens the power usage screen.
 */
package com.dranelio.ios15.widgetcustom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.senju.ios.iphone.ilauncher.R;

import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.LauncherRootView;

import spotlight.BlurDrawable;

import theme.ThemeUtil;

public class BatteryWidget extends FrameLayout {
    /**
     * A horizontal shift from setOffset, subtracted from rootLeft when the blur is placed.
     */
    private float offset;
    @ViewDebug.ExportedProperty(category = "launcher")
    private Drawable background;
    /**
     * The sum of getLeft values from blurBackground up to, but not including, LauncherRootView.
     */
    private int rootLeft;
    private int screenY;
    private Launcher launcher;
    private LinearLayout blurBackground;
    private TextView batteryPercentText, deviceNameText;
    private ProgressBar batteryProgress;
    private ImageView chargingIcon;
    private IntentFilter batteryFilter;
    /**
     * Walks up the parents adding each getLeft. A background at left 16 inside a parent at left 24
     * inside the root gives rootLeft 40. If the chain ends before reaching LauncherRootView, the
     * sum so far is used.
     */
    private Runnable positionUpdater = new Runnable() {
        public void run() {
            int left = 0;
            View view = BatteryWidget.this.blurBackground;
            while (!(view instanceof LauncherRootView)) {
                if (view == null) {
                    BatteryWidget.this.rootLeft = left;
                    BatteryWidget.this.screenY = AppUtils.getViewLocation(BatteryWidget.this.blurBackground).y;
                    BatteryWidget.this.applyPosition();
                    return;
                }
                left += view.getLeft();
                view = (View) view.getParent();
            }
            BatteryWidget.this.rootLeft = left;
            BatteryWidget.this.screenY = AppUtils.getViewLocation(BatteryWidget.this.blurBackground).y;
            BatteryWidget.this.applyPosition();
        }
    };

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                switch (intent.getAction()) {
                    case Intent.ACTION_BATTERY_CHANGED:
                        // The "level" extra is shown directly as the percent and the progress
                        // value without dividing by a scale; it is 0 when the extra is missing.
                        int level = intent.getIntExtra("level", 0);
                        batteryPercentText.setText(String.format("%d%%", level));
                        batteryProgress.setProgress(level);
                        break;
                    case Intent.ACTION_POWER_CONNECTED:
                        chargingIcon.setVisibility(View.VISIBLE);
                        break;
                    case Intent.ACTION_POWER_DISCONNECTED:
                        chargingIcon.setVisibility(View.GONE);
                        break;
                }
            }
        }
    };

    public BatteryWidget(Context context) {
        this(context, null);
    }

    public BatteryWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Must run after deviceNameText and batteryPercentText are assigned. The color depends on
     * whether the dark mode is on.
     */
    private void applyTextColor(View view) {
        // Both colors come from the launcher's resources, picked by the dark-mode check.
        int color = ThemeUtil.DarkModeHelper.isDarkMode(2) ? launcher.getResources().getColor(R.color.widget_text_on_dark) :
            launcher.getResources().getColor(R.color.widget_text_on_light);
        TextView widgetTitle = view.findViewById(com.senju.ios.iphone.ilauncher.R.id.widget_title);
        widgetTitle.setTextColor(color);
        deviceNameText.setTextColor(color);
        batteryPercentText.setTextColor(color);
    }

    private void initView(Context context) {
        // Inflated with no parent, then added as this view's only child at the end.
        View view = FrameLayout.inflate(context, com.senju.ios.iphone.ilauncher.R.layout.widget_battery, null);
        launcher = Launcher.getLauncher(context);
        background = launcher.getBlurProvider().createDrawable();

        blurBackground = view.findViewById(com.senju.ios.iphone.ilauncher.R.id.blur_background);
        blurBackground.setBackground(background);
        deviceNameText = view.findViewById(com.senju.ios.iphone.ilauncher.R.id.tv_device_name);
        batteryPercentText = view.findViewById(com.senju.ios.iphone.ilauncher.R.id.tv_battery_percent);
        batteryProgress = view.findViewById(com.senju.ios.iphone.ilauncher.R.id.progressBarBattery);
        chargingIcon = view.findViewById(com.senju.ios.iphone.ilauncher.R.id.img_charging);

        view.findViewById(com.senju.ios.iphone.ilauncher.R.id.widget_battery_container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens the system power usage summary in a new task; any failure to start it
                    // is printed and ignored.
                    Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // The device name is fixed text, not read from the device.
        deviceNameText.setText("iPhone");

        // Sets the first charging state from the current battery status, because connect and
        // disconnect broadcasts arrive only when the state changes.
        chargingIcon.setVisibility(isCharging(context) ? View.VISIBLE : View.GONE);

        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        ifilter.addAction(Intent.ACTION_POWER_CONNECTED);
        ifilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // onAttachedToWindow registers the receiver with it, each time the view is attached.
        batteryFilter = ifilter;

        applyTextColor(view);
        addView(view);
    }

    public static boolean isCharging(Context context) {
        // Registering a null receiver only returns the sticky battery intent. Charging means the
        // plugged extra is AC, USB or wireless; with no intent the status is 0, so the result is
        // false.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) : 0;
        return status == BatteryManager.BATTERY_PLUGGED_AC ||
                status == BatteryManager.BATTERY_PLUGGED_USB ||
                status == BatteryManager.BATTERY_PLUGGED_WIRELESS;
    }

    /**
     * Casts without a check, so the background must be a BlurDrawable. With rootLeft 40 and offset
     * 10, the blur is placed at x 30.
     */
    private void applyPosition() {
        ((BlurDrawable) this.background).setPositionY(this.screenY);
        ((BlurDrawable) this.background).setPositionX(this.rootLeft - this.offset);
    }

    public void setOffset(int offset) {
        this.offset = offset;
        applyPosition();
    }

    /**
     * This y value holds only until the next layout, when the runnable recomputes it.
     */
    public void setScreenY(int screenY) {
        this.screenY = screenY;
        applyPosition();
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.background instanceof BlurDrawable) {
            ((BlurDrawable) this.background).startListening();
        }
        // The battery-changed action is sticky, so the receiver gets the current level as soon as
        // it is registered.
        launcher.registerReceiver(batteryReceiver, batteryFilter);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.background instanceof BlurDrawable) {
            ((BlurDrawable) this.background).stopListening();
        }
        if (batteryReceiver != null) {
            // unregisterReceiver throws if the receiver is not registered; the catch prints that
            // and goes on.
            try {
                // Unregister the receiver when the view is detached.
                launcher.unregisterReceiver(batteryReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Posted so that it runs after the layout pass, when every parent's position is final.
        post(positionUpdater);
    }
}
