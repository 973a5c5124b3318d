/*
 * reload rebuilds the row of icons from scratch. It lists the launchable activities of the current
 * user, drops the launcher's own, orders the rest and inflates one equal-width icon per app, up to
 * four. Clicks go to the Launcher, which also owns the icon cache used to build each AppInfo.
 */
package suggestion;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.os.UserHandle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dranelio.ios15.AppInfo;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.BubbleTextView;
import com.dranelio.ios15.Launcher;
import com.dranelio.ios15.compat.LauncherActivityInfoCompat;
import com.dranelio.ios15.compat.LauncherAppsCompat;
import com.dranelio.ios15.widgetcustom.BlurredWidget;
import com.senju.ios.iphone.ilauncher.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The suggested apps on the left page: the four apps started from the launcher last, filled up with
 * the apps installed or updated last, as icons that start the app, over the blurred wallpaper.
 */
public class SuggestionWidget extends BlurredWidget {
    private static final int COUNT = 4;

    private final Launcher launcher;
    private final LinearLayout apps;

    public SuggestionWidget(Context context) {
        super(context, R.layout.widget_suggestion);
        launcher = Launcher.getLauncher(context);
        apps = findViewById(R.id.suggestion_apps);
    }

    /** Shows the suggested apps anew (the Launcher calls it whenever it loads the apps or starts one). */
    public void reload() {
        apps.removeAllViews();
        UserHandle user = Process.myUserHandle();
        List<LauncherActivityInfoCompat> infos = LauncherAppsCompat.getInstance(launcher).getActivityList(null, user);
        infos.removeIf(info -> info.getComponentName().getPackageName().equals(launcher.getPackageName()));
        // Newest install or update comes first. A package that cannot be found counts as time 0
        // and sinks to the end.
        infos.sort((a, b) -> Long.compare(lastUpdateTime(b), lastUpdateTime(a)));
        List<String> recent = new ArrayList<>(AppUtils.getPreferences(launcher).getRecentApps());
        // List.sort is stable, so this second sort keeps the first order among equal keys. Apps in
        // the recent list come first in that list's order; all others share the key recent.size()
        // and stay newest-first. Example: recent [B, D] over newest-first [A, B, C, D] gives B, D,
        // A, C.
        infos.sort(Comparator.comparingInt(info -> {
            int index = recent.indexOf(info.getComponentName().flattenToString());
            return index < 0 ? recent.size() : index;
        }));
        for (LauncherActivityInfoCompat info : infos.subList(0, Math.min(COUNT, infos.size()))) {
            BubbleTextView icon = (BubbleTextView) LayoutInflater.from(getContext()).inflate(R.layout.app_icon, apps, false);
            icon.applyFromAppInfo(new AppInfo(launcher, info, user, launcher.getIconCache()));
            icon.setTextColor(textColor);
            icon.setOnClickListener(launcher);
            // Width 0 with weight 1 splits the row evenly among the icons shown, so fewer than
            // four apps get wider cells.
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
}
