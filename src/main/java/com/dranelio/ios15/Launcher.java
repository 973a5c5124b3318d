package com.dranelio.ios15;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dranelio.ios15.compat.LauncherActivityInfoCompat;
import com.dranelio.ios15.compat.LauncherAppsCompat;
import com.senju.ios.iphone.ilauncher.R;

import java.util.ArrayList;

/**
 * The home activity: the installed apps as icons on the workspace pages.
 */
public class Launcher extends AppCompatActivity implements View.OnClickListener {

    /** A page of the workspace beside the app grids, told when it is shown, scrolled and left. */
    public interface LauncherPageListener {
        void onPageShown(boolean back);

        void onPageReset();

        void onPageScrolled(float progress);

        boolean isPageSwipeEnabled();
    }

    private DeviceProfile deviceProfile;
    private Workspace workspace;

    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getIconCache().removeIconsForPackage(intent.getData().getSchemeSpecificPart());
            loadApps();
        }
    };

    public static Launcher getLauncher(Context context) {
        while (!(context instanceof Launcher) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Launcher) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceProfile = new DeviceProfile(this);
        setContentView(R.layout.launcher);
        workspace = findViewById(R.id.workspace);
        loadApps();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(packageReceiver);
        super.onDestroy();
    }

    private void loadApps() {
        ArrayList<AppInfo> apps = new ArrayList<>();
        UserHandle user = Process.myUserHandle();
        for (LauncherActivityInfoCompat info : LauncherAppsCompat.getInstance(this).getActivityList(null, user)) {
            if (!info.getComponentName().getPackageName().equals(getPackageName())) {
                apps.add(new AppInfo(this, info, user, getIconCache()));
            }
        }
        workspace.bindApps(apps);
    }

    public DeviceProfile getDeviceProfile() {
        return deviceProfile;
    }

    public IconCache getIconCache() {
        return LauncherAppState.getInstance().getIconCache();
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public int getCurrentScreen() {
        return workspace.getCurrentPage();
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof ItemInfo) {
            ItemInfo item = (ItemInfo) v.getTag();
            startActivitySafely(v, item.getIntent(), item);
        }
    }

    public boolean startActivitySafely(View v, Intent intent, ItemInfo item) {
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
