/*
 * Holds one launchable app entry with its component, labels, icon bitmap, launch intent, user and
 * disabled flags. The main constructor derives the install type and suspended or quiet-mode bits
 * from the activity info, lets the icon cache fill title and icon, then builds a launcher intent
 * tagged with the user's serial number. Custom titles and icons go to app preferences keyed by the
 * flattened component name. Instances travel through parcels, and the parcel constructor reads
 * fields in exactly the order writeToParcel writes them.
 */
package com.dranelio.ios15;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.UserHandle;

import com.dranelio.ios15.compat.LauncherActivityInfoCompat;
import com.dranelio.ios15.compat.UserManagerCompat;
import com.dranelio.ios15.preferences.AppPreferences;
import com.dranelio.ios15.util.ApplicationUtils;
import com.dranelio.ios15.util.ComponentKey;

public class AppInfo extends BaseItemInfo implements EditableItemInfo {
    /**
     * Holds the value from getInstallType and is carried through parcels.
     */
    int appType = 0;
    public ComponentName componentName;
    public CharSequence originalLabel;
    private String customLabel = null;
    public Intent launchIntent;
    public Bitmap iconBitmap;
    boolean hidden;

    /**
     * Bit set where 4 marks a suspended app and 8 a user in quiet mode; any nonzero value makes
     * isDisabled return true.
     */
    int appFlags = 0;

    public AppInfo() {
        // Only this constructor sets itemType; the other constructors leave the inherited value
        // untouched.
        itemType = 1;
    }

    public AppInfo(String label) {
        this.title = label;
    }

    public AppInfo(Context context, LauncherActivityInfoCompat info, UserHandle user, IconCache iconCache) {
        // Looks up quiet mode for the given user once, then delegates to the five-argument
        // constructor.
        this(context, info, user, iconCache, UserManagerCompat.getInstance(context).isQuietModeEnabled(user));
    }

    public AppInfo(Context context, LauncherActivityInfoCompat info, UserHandle user, IconCache iconCache, boolean quietModeEnabled) {
        componentName = info.getComponentName();
        id = -1;
        this.appType = getInstallType(info);
        // 4: suspended app, 8: user in quiet mode
        if (ApplicationUtils.isAppSuspended(info.getApplicationInfo())) {
            this.appFlags |= 4;
        }
        if (quietModeEnabled) {
            this.appFlags |= 8;
        }

        // The icon cache writes title and icon into this object; user is assigned only after this
        // call and after the intent is built.
        iconCache.getTitleAndIcon(this, info, true);
        launchIntent = createLaunchIntent(context, info, user);
        this.user = user;
    }

    /**
     * Returns 0 whenever FLAG_SYSTEM is set, regardless of other bits; otherwise 3 if
     * FLAG_UPDATED_SYSTEM_APP is set, else 1, so flags holding only FLAG_UPDATED_SYSTEM_APP yield
     * 3.
     */
    public static int getInstallType(LauncherActivityInfoCompat info) {
        int flags = info.getApplicationInfo().flags;

        if ((flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            if ((flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                return 3;
            }
            return 1;
        }
        return 0;
    }

    public static Intent createLaunchIntent(Context context, LauncherActivityInfoCompat info, UserHandle user) {
        // The user's serial number is stored in the "profile" extra so the intent records which
        // profile it targets, and setFlags replaces any flags the intent already had.
        long serialNumber = UserManagerCompat.getInstance(context).getSerialNumberForUser(user);
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(info.getComponentName())
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                .putExtra("profile", serialNumber);
    }

    public ComponentKey getComponentKey() {
        return new ComponentKey(componentName, user);
    }

    @Override
    public String getCustomTitle(Context context) {
        // Reads the title stored under the flattened component name, falling back to originalLabel
        // when no entry exists.
        return AppUtils.getPreferences(context).getStringOrDefault(getComponentName().flattenToString(), (String) originalLabel);
    }

    @Override
    public ComponentName getComponent() {
        return componentName;
    }

    @Override
    public void setTitle(Context context, String title) {
        // A null title restores the original label, and that label is then written to preferences
        // rather than removing the stored entry.
        if (title == null) {
            title = (String) originalLabel;
        }
        this.title = title;
        AppUtils.getPreferences(context).putStringValue(getComponentName().flattenToString(), title, false);
    }

    @Override
    public Bitmap getIcon(IconCache iconCache) {
        return iconBitmap;
    }

    @Override
    public String getTitle() {
        return (String) title;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public UserHandle getUser() {
        return user;
    }

    @Override
    public void setIcon(Context context, String icon) {
        AppPreferences preferences = AppUtils.getPreferences(context);
        // A null value removes the custom icon stored for this key.
        if (icon == null) {
            preferences.putCustomIcon(getComponentName().flattenToString(), null, false);
        } else {
            preferences.putCustomIcon(getComponentName().flattenToString(), icon, false);
        }

    }

    @Override
    public void reloadIcon(Launcher launcher) {
        // Refills title and icon through the launcher's icon cache with no activity info and false
        // as the third argument, unlike the constructor, which passes true.
        launcher.getIconCache().getTitleAndIcon(this, null, false);
    }

    @Override
    protected String dumpProperties() {
        return super.dumpProperties() + " componentName=" + componentName;
    }

    @Override
    public Intent getIntent() {
        return launchIntent;
    }

    @Override
    public boolean isDisabled() {
        // True when either bit is set, for example appFlags 12 for a suspended app under a
        // quiet-mode user.
        return appFlags != 0;
    }

    /**
     * Kept only in memory: it is neither parceled nor written to preferences, unlike titles set
     * through setTitle.
     */
    public String getCustomLabel() {
        return customLabel;
    }

    public void setCustomLabel(String customLabel) {
        this.customLabel = customLabel;
    }

    public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {
        public AppInfo createFromParcel(Parcel parcel) {
            return new AppInfo(parcel);
        }

        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    /**
     * Reads fields in the same order writeToParcel writes them; id is reset to -1, while user,
     * launchIntent and customLabel are left unset.
     */
    public AppInfo(Parcel parcel) {
        componentName = parcel.readParcelable(ComponentName.class.getClassLoader());
        id = -1;
        this.appType = parcel.readInt();
        this.appFlags = parcel.readInt();
        originalLabel = parcel.readString();
        this.title = parcel.readString();
        this.contentDescription = parcel.readString();
        iconBitmap = parcel.readParcelable(Bitmap.class.getClassLoader());
        hidden = parcel.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the parcel constructor; reordering one side alone misreads every
        // later field.
        dest.writeParcelable(componentName, 0);
        dest.writeInt(this.appType);
        dest.writeInt(this.appFlags);
        dest.writeString((String) originalLabel);
        dest.writeString((String) this.title);
        dest.writeString((String) this.contentDescription);
        dest.writeParcelable(iconBitmap, 0);
        dest.writeByte((byte) (hidden ? 1 : 0));

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ShortcutInfo toShortcutInfo() {
        return new ShortcutInfo(this);
    }
}
