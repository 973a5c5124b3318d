package app.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelio.ios15.AppUtils;
import com.senju.ios.iphone.ilauncher.R;

import java.util.ArrayList;

/**
 * Bottom-anchored dialog listing icon packs in a horizontal row. Picking one reports the pack's
 * label to the listener. The context, list and listener come through the constructor, or from
 * ThemeSettingsFragment on a dialog that the fragment manager restored, and are held as given.
 */
public class IconPackDialog extends DialogFragment {
    Context context;
    ArrayList<IconItem> iconPacks;
    OnIconPackSelectedListener listener;

    /** For the fragment manager, which restores the dialog after a rotation or process restart. */
    public IconPackDialog() {
    }

    public IconPackDialog(Context context, ArrayList<IconItem> iconPacks,  OnIconPackSelectedListener listener) {
        this.context = context;
        this.iconPacks = iconPacks;
        this.listener = listener;
    }

    private void dismissOnClick(View view) {
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before the dialog's content is set, so this runs in
        // onCreate. With no dialog present, the request is skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_iconpack, container);
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismissOnClick(v));

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_iconpack);
        // The row whose package name exactly equals getIconPackPackage() is drawn as selected.
        IconPackAdapter adapter = new IconPackAdapter(context, iconPacks, AppUtils.getPreferences(context).getIconPackPackage(), listener);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onStart() {
        // Window settings come after super.onStart. The background becomes transparent so only the
        // inflated layout is drawn, width spans the screen, height follows content, and the window
        // sits at the bottom edge. All of this is skipped when there is no dialog.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * One row per IconItem, in list order. selectedPackage is fixed at construction, so the
     * highlight does not follow later changes until a new adapter is built.
     */
    private class IconPackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<IconItem> iconPacks;
        Context context;
        String selectedPackage;
        private OnIconPackSelectedListener listener;

        IconPackAdapter(Context context, ArrayList<IconItem> iconPacks, String selectedPackage, OnIconPackSelectedListener listener) {
            this.iconPacks = iconPacks;
            this.context = context;
            this.selectedPackage = selectedPackage;
            this.listener = listener;
        }

        /**
         * Order: the package name goes to setIconPackPackage, then the listener gets the label text
         * rather than the package name, then dismiss() runs.
         */
        private void onItemClick(IconItem iconItem, View view) {
            AppUtils.getPreferences(context).setIconPackPackage(iconItem.packageName);
            listener.onPackSelected(iconItem.label.toString());
            IconPackDialog.this.dismiss();
        }

        @Override
        public int getItemCount() {
            return iconPacks.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final IconItem current = iconPacks.get(position);

            IconPackViewHolder iconPackHolder = (IconPackViewHolder) holder;

            iconPackHolder.title.setText(current.label);
            iconPackHolder.icon.setImageDrawable(current.icon);

            // Handle user input
            iconPackHolder.container.setOnClickListener(v -> onItemClick(current, v));

            // Check if selected
            if (selectedPackage.equals(current.packageName)) {
                // Reached only on an exact, case-sensitive match. selectedPackage must be
                // non-null, or the equals call throws.
                iconPackHolder.title.setTextColor(ContextCompat.getColor(context, R.color.settings_accent));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_iconpack, parent, false);
            return new IconPackViewHolder(view);
        }

        private class IconPackViewHolder extends RecyclerView.ViewHolder {
            public View container;
            public TextView title;
            public ImageView icon;

            public IconPackViewHolder(@NonNull View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.container);
                title = itemView.findViewById(R.id.tv_icon_pack);
                icon = itemView.findViewById(R.id.img_icon_pack);
            }
        }
    }

    /**
     * Plain holder for one list row. The ResolveInfo constructor loads the icon and label at
     * construction, so building many items does that work up front.
     */
    public static class IconItem {
        public String packageName;
        public Drawable icon;
        public CharSequence label;

        /**
         Create an icon from a {@link ResolveInfo}
         @param resolveInfo to get values from to prepare display.
         @param packageManager to obtain icon and label.
         */
        public IconItem(ResolveInfo resolveInfo, PackageManager packageManager) {
            // Taken from the resolved activity, so several activities in one package give the same
            // packageName.
            packageName = resolveInfo.activityInfo.packageName;
            icon = resolveInfo.loadIcon(packageManager);
            label = resolveInfo.loadLabel(packageManager);
        }

        /**
         Create an icon with the following parameters.
         @param label Title of the icon pack
         @param icon The drawable used for the icon
         @param packageName Package of the icon pack
         */

        public IconItem(String label, Drawable icon, String packageName) {
            this.packageName = packageName;
            this.icon = icon;
            this.label = label;
        }
    }

    public interface OnIconPackSelectedListener {
        void onPackSelected(String label);
    }
}
