package suggestion;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.os.UserHandle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranelio.ios15.AppInfo;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.BubbleTextView;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.LauncherRootView;
import com.dranelio.ios15.compat.LauncherActivityInfoCompat;
import com.dranelio.ios15.compat.LauncherAppsCompat;
import com.senju.ios.iphone.ilauncher.R;

import java.util.List;

import spotlight.BlurDrawable;
import theme.ThemeUtil;

/**
 * The suggested apps on the left page: the four apps installed or updated last, as icons that start
 * the app, over the blurred wallpaper.
 */
public class SuggestionWidget extends FrameLayout {
    private static final int COUNT = 4;

    private final Launcher launcher;
    private final BlurDrawable background;
    private final View blurBackground;
    private final LinearLayout apps;
    private final int textColor;
    private int windowY;
    private float scrollOffset;

    public SuggestionWidget(Context context) {
        super(context);
        launcher = Launcher.getLauncher(context);
        View view = inflate(context, R.layout.widget_suggestion, null);
        background = launcher.getBlurProvider().createDrawable();
        blurBackground = view.findViewById(R.id.blur_background);
        blurBackground.setBackground(background);
        apps = view.findViewById(R.id.suggestion_apps);
        textColor = getResources().getColor(ThemeUtil.DarkModeHelper.isDarkMode(2)
                ? R.color.widget_text_on_dark : R.color.widget_text_on_light);
        ((TextView) view.findViewById(R.id.widget_title)).setTextColor(textColor);
        addView(view);
    }

    /** Shows anew the apps installed or updated last (the Launcher calls it whenever it loads the apps). */
    public void reload() {
        apps.removeAllViews();
        UserHandle user = Process.myUserHandle();
        List<LauncherActivityInfoCompat> infos = LauncherAppsCompat.getInstance(launcher).getActivityList(null, user);
        infos.removeIf(info -> info.getComponentName().getPackageName().equals(launcher.getPackageName()));
        infos.sort((a, b) -> Long.compare(lastUpdateTime(b), lastUpdateTime(a)));
        for (LauncherActivityInfoCompat info : infos.subList(0, Math.min(COUNT, infos.size()))) {
            BubbleTextView icon = (BubbleTextView) LayoutInflater.from(getContext()).inflate(R.layout.app_icon, apps, false);
            icon.applyFromAppInfo(new AppInfo(launcher, info, user, launcher.getIconCache()));
            icon.setTextColor(textColor);
            icon.setOnClickListener(launcher);
            apps.addView(icon, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private long lastUpdateTime(LauncherActivityInfoCompat info) {
        try {
            return launcher.getPackageManager().getPackageInfo(info.getComponentName().getPackageName(), 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public void setWindowY(int windowY) {
        this.windowY = windowY;
        updateBlur();
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        updateBlur();
    }

    /** The blur lies under the widget: x is its offset inside the launcher's root less the page scroll. */
    private void updateBlur() {
        int left = 0;
        for (View view = blurBackground; view != null && !(view instanceof LauncherRootView); view = (View) view.getParent()) {
            left += view.getLeft();
        }
        background.setPositionX(left - scrollOffset);
        background.setPositionY(windowY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        background.startListening();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        background.stopListening();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        post(() -> setWindowY(AppUtils.getViewLocation(blurBackground).y));
    }
}
