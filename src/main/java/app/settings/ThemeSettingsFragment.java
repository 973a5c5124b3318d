/*
 * Builds the theme settings screen: a light/dark choice saved as a dark-mode flag, and an
 * icon-pack row that opens IconPackDialog. onCreateView queries the installed icon packs, keeps
 * them in iconPacks, shows the current pack's label and reattaches any restored dialog to that
 * list and to showIconPackName. The dialog stores the chosen package itself and passes back only
 * the label, which showIconPackName writes into the row. The checkboxes are set from the stored
 * dark flag on every view creation and change only through setLightTheme.
 */
package app.settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dranelio.ios15.AppUtils;
import com.senju.ios.iphone.ilauncher.R;

import app.settings.IconPackDialog.IconItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeSettingsFragment extends BaseFragment {
    private LinearLayout darkItem;
    private CheckBox darkCheck;
    private LinearLayout lightItem;
    private CheckBox lightCheck;
    private ConstraintLayout iconPackItem;
    private TextView iconPackName;

    /**
     * The same list object is handed to the dialog, so the dialog and this row see the same
     * entries in the same order.
     */
    private ArrayList<IconItem> iconPacks;

    /**
     * Case-insensitive match against getIconPackPackage(), and the first match wins. With no match,
     * the default label is returned, the same text as the prepended default entry.
     */
    private String findCurrentIconPackLabel(ArrayList<IconItem> iconPacks) {
        for (IconItem iconPack : iconPacks) {
            // getIconPackPackage() is read again on every pass; a stored package that is not
            // installed falls through to the default label.
            if (iconPack.packageName.equalsIgnoreCase(AppUtils.getPreferences(getContext()).getIconPackPackage())) {
                return iconPack.label.toString();
            }
        }

        return getContext().getString(R.string.default_text);
    }

    @Override
    public int getToolbarTitle() {
        return R.string.theme_pref_title;
    }

    private ArrayList<IconItem> loadIconPacks() {
        Map<String, IconItem> iconPackMap = queryIconPacks();

        // HashMap order is not fixed, so the packs after the default entry can come out in a
        // different order on each call.
        ArrayList<IconItem> icons = new ArrayList<>(iconPackMap.values());
        String defaultLabel = getContext().getString(R.string.default_text);
        Drawable defaultIcon = AppUtils.getDefaultIcon(getContext());
        // Inserted at index 0 so the default entry always leads the list; its empty package name
        // is what the dialog stores when it is picked.
        icons.add(0, new IconItem(defaultLabel, defaultIcon, ""));

        return icons;
    }

    private void onDarkClick(View view) {
        setLightTheme(false);
    }

    private void onLightClick(View view) {
        setLightTheme(true);
    }

    private void showIconPackName(String iconPackName) {
        this.iconPackName.setText(iconPackName);
    }

    private void onIconPackClick(View view) {
        FragmentManager fragmentManager = getFragmentManager();
        // The context, list and listener reach the dialog only through this constructor; a
        // restored dialog gets them from onCreateView instead, found by the "iconpack" tag used
        // here.
        DialogFragment dialog = new IconPackDialog(getContext(), iconPacks, this::showIconPackName);
        if (fragmentManager != null) {
            dialog.show(fragmentManager, "iconpack");
        }
    }

    private Map<String, IconItem> queryIconPacks() {
        PackageManager pm = getContext().getPackageManager();
        Map<String, IconItem> iconPacks = new HashMap<>();

        // Results of four launcher theme intents are joined into one list, so an app that answers
        // several of them appears several times.
        List<ResolveInfo> apps = pm.queryIntentActivities(new Intent("com.novalauncher.THEME"), 0);
        apps.addAll(pm.queryIntentActivities(new Intent("org.adw.launcher.icons.ACTION_PICK_ICON"), 0));
        apps.addAll(pm.queryIntentActivities(new Intent("com.dlto.atom.launcher.THEME"), 0));
        apps.addAll(pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory("com.anddoes.launcher.THEME"), 0));

        for (ResolveInfo ri : apps) {
            IconItem icon = new IconItem(ri, pm);
            // Keyed by package name, so an app found by several queries keeps a single entry,
            // built from the last matching ResolveInfo in the list.
            iconPacks.put(ri.activityInfo.packageName, icon);
        }

        return iconPacks;
    }

    public static ThemeSettingsFragment newInstance() {
        ThemeSettingsFragment myFragment = new ThemeSettingsFragment();

        Bundle args = new Bundle();
        myFragment.setArguments(args);

        return myFragment;
    }

    /**
     * light true checks light ("0"). false checks dark ("1"), which is stored as the dark mode.
     * onLightClick passes true.
     */
    private void setLightTheme(boolean light) {
        String theme;

        darkCheck.setChecked(!light);
        lightCheck.setChecked(light);

        if (light) {
            theme = "0";
        } else {
            theme = "1";
        }

        AppUtils.getPreferences(getContext()).setDarkMode(theme.equals("1"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("TAG::", "ThemeSettingsFragment");
        View view = inflater.inflate(R.layout.fragment_settings_ios_theme, container, false);
        prepareView();
        darkCheck = view.findViewById(R.id.cb_theme_dark);
        lightCheck = view.findViewById(R.id.cb_theme_light);
        darkItem = view.findViewById(R.id.theme_dark);
        lightItem = view.findViewById(R.id.theme_light);
        iconPackName = view.findViewById(R.id.tv_current_iconpack);

        // The query runs on every view creation, so packs installed or removed while the screen
        // was gone appear once it is rebuilt.
        iconPacks = loadIconPacks();
        iconPackName.setText(findCurrentIconPackLabel(iconPacks));
        // An icon pack dialog restored after a rotation or process restart gets the context, the
        // list and the listener again.
        IconPackDialog restored = (IconPackDialog) getParentFragmentManager().findFragmentByTag("iconpack");
        if (restored != null) {
            restored.context = getContext();
            restored.iconPacks = iconPacks;
            restored.listener = this::showIconPackName;
        }

        // Light unless the dark theme is set.
        if (!AppUtils.getPreferences(getContext()).isDarkMode()) {
            darkCheck.setChecked(false);
            lightCheck.setChecked(true);
        } else {
            darkCheck.setChecked(true);
            lightCheck.setChecked(false);
        }

        darkItem.setOnClickListener(this::onDarkClick);
        lightItem.setOnClickListener(this::onLightClick);

        iconPackItem = view.findViewById(R.id.item_iconpack);

        iconPackItem.setOnClickListener(this::onIconPackClick);
        return view;
    }
}
