/*
 * Lets the user pick a background colour for one widget provider and stores it as a preference
 * keyed by the provider name from the launching intent. onCreate reads the stored colour, or the
 * dark or light default, as a formatted string and shows it in a preview swatch. It also loads an
 * optional widget bitmap as a preview and lists five themes, with the check on the one matching
 * that colour. Tapping a theme updates the preview and the pending choice; the custom theme does
 * this through a colour picker dialog that calls onColorSelected. The save menu item writes the
 * choice only if it differs from the stored one, and then returns RESULT_OK.
 */
package com.dranelio.ios15.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dranelio.ios15.AppUtils;
import com.dranelio.ios15.preferences.AppPreferences;
import com.pavelsikun.vintagechroma.ChromaUtil;
import com.senju.ios.iphone.ilauncher.R;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import spotlight.ActivityHelper;
import theme.ThemeUtil;

public class EditWidgetActivity extends AppCompatActivity {
    private RelativeLayout currentColorView;
    private ImageView widgetImageView;
    private ArrayList<ThemeItem> themes;
    private ThemeAdapter themeAdapter;
    private String providerName;
    /**
     * Both hold colours as ChromaUtil.getFormattedColorString output with alpha. originalColor is
     * the stored value and selectedColor the pending one, and saving compares them as strings.
     */
    private String originalColor, selectedColor;
    private AppPreferences prefs;
    /**
     * Null when the intent carries no bitmap, in which case Glide shows the placeholder.
     */
    private Bitmap widgetBitmap;

    /**
     * A named colour row; on click, the name also marks which row is the custom one.
     */
    private static class ThemeItem {
        private String name;
        private int color;

        public ThemeItem(String name, int color) {
            this.name = name;
            this.color = color;
        }

        public int getColor() {
            return color;
        }

        public String getName() {
            return name;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and activity setup run before super.onCreate, so they take effect before the
        // window is built.
        ThemeUtil.DarkModeHelper.applyTheme(this);
        AppUtils.prepareActivity(this);
        prefs = AppUtils.getPreferences(this);
        prefs.reloadPrefs();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_widget);

        // providerName is the preference key for this widget's colour, and without it nothing can
        // be read or saved.
        providerName = getIntent().getExtras().getString("providerName");
        if (providerName == null) {
            finish();
            return;
        }
        // The default is formatted the same way as stored values, so findSelectedThemeIndex can
        // match it by string equality.
        selectedColor = originalColor = prefs.getStringOrDefault(providerName, ChromaUtil.getFormattedColorString(ContextCompat.getColor(this,
                ThemeUtil.DarkModeHelper.isDarkMode() ? R.color.color_widget_background_dark : R.color.color_widget_background_light), true));
        setTitle(getResources().getString(R.string.select_color));
        ActivityHelper.Companion.setup(this);
        currentColorView = findViewById(R.id.current_color);
        setPreviewColor(Color.parseColor(originalColor));
        //initialize widget image from the passed bitmap
        if (getIntent().hasExtra("widgetBitmap"))
            widgetBitmap = BitmapFactory.decodeByteArray(getIntent().getByteArrayExtra("widgetBitmap"), 0, getIntent().getByteArrayExtra("widgetBitmap").length);
        widgetImageView = findViewById(R.id.img_widget);
        // Rounds the preview by the widget background radius; the bundled battery image shows when
        // no bitmap was passed.
        Glide.with(this)
                .load(widgetBitmap)
                .placeholder(R.drawable.widget_battery_2x2)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(getResources().getDimensionPixelSize(R.dimen.widget_background_radius))))
                .into(widgetImageView);
        RecyclerView rvWidgetTheme = findViewById(R.id.widgetRecyclerView);
        rvWidgetTheme.setLayoutManager(new LinearLayoutManager(this));
        rvWidgetTheme.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // loadThemes must run first because both findSelectedThemeIndex and the adapter read
        // themes.
        loadThemes();
        rvWidgetTheme.setAdapter(themeAdapter = new ThemeAdapter(this, themes, findSelectedThemeIndex(themes), this::onThemeClicked));
    }

    private void setPreviewColor(int color) {
        // Expects the swatch background to be a GradientDrawable and recolours its fill in place,
        // so the background object is never replaced.
        GradientDrawable drawable = (GradientDrawable) currentColorView.getBackground();
        drawable.setColor(color);
    }

    /**
     * Builds five rows in a fixed order: Default, Transparent, Light, Dark, Custom. Default
     * repeats the current mode's Light or Dark colour, and Custom carries the stored colour.
     */
    private void loadThemes() {
        themes = new ArrayList<>();
        themes.add(new ThemeItem(getResources().getString(R.string.theme_default),
                ThemeUtil.DarkModeHelper.isDarkMode() ? ContextCompat.getColor(this, R.color.color_widget_background_dark) :
                        ContextCompat.getColor(this, R.color.color_widget_background_light)));
        themes.add(new ThemeItem(getResources().getString(R.string.str_transparent),
                ContextCompat.getColor(this, R.color.color_widget_background_transparent)));//add transparent in theme list
        themes.add(new ThemeItem(getResources().getString(R.string.theme_light), ContextCompat.getColor(this, R.color.color_widget_background_light)));
        themes.add(new ThemeItem(getResources().getString(R.string.theme_dark), ContextCompat.getColor(this, R.color.color_widget_background_dark)));
        themes.add(new ThemeItem(getResources().getString(R.string.theme_custom), Color.parseColor(originalColor)));

    }

    /**
     * Returns the first row whose formatted colour equals the stored string, else 0. Order decides
     * ties: in dark mode, a stored dark colour selects Default at 0 rather than Dark at 3. A
     * colour found in no preset row normally matches Custom at 4.
     */
    private int findSelectedThemeIndex(List<ThemeItem> items) {
        for (int i = 0; i < items.size(); i++) {
            if (originalColor.equals(ChromaUtil.getFormattedColorString(items.get(i).getColor(), true))) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Only updates the preview and the pending choice; nothing is written until save.
     */
    private void onColorSelected(int color) {
        Log.d("Color selected", "Color: " + ChromaUtil.getFormattedColorString(color, true));
        setPreviewColor(color);
        selectedColor = ChromaUtil.getFormattedColorString(color, true);
    }

    /**
     * The adapter has already moved its selection to the tapped row before calling this, so
     * getSelectedTheme returns that row.
     */
    private void onThemeClicked(View v) {
        ThemeItem theme = themeAdapter.getSelectedTheme();
        // The custom row is found by its display name, so that name must differ from the other
        // theme names.
        if (theme.getName().equals(getResources().getString(R.string.theme_custom))) {
            // The picker starts at the stored colour, not the pending one, and ARGB mode lets the
            // user choose alpha too.
            new com.pavelsikun.vintagechroma.ChromaDialog.Builder()
                    .initialColor(Color.parseColor(originalColor))
                    .colorMode(com.pavelsikun.vintagechroma.colormode.ColorMode.ARGB)
                    .indicatorMode(com.pavelsikun.vintagechroma.IndicatorMode.HEX)
                    .onColorSelected(this::onColorSelected)
                    .create()
                    .show(getSupportFragmentManager(), getResources().getString(R.string.select_color));
        } else {
            setPreviewColor(theme.getColor());
            selectedColor = ChromaUtil.getFormattedColorString(theme.getColor(), true);
        }
    }

    private void saveWidgetColor() {
        // A choice equal to the stored string, such as re-picking the current theme, writes
        // nothing and sets no result.
        if (!selectedColor.equals(originalColor)) {
            prefs.setWidgetColor(providerName, selectedColor);
            Intent intent = new Intent();
            intent.putExtra("alternateWidget", "-1");
            setResult(Activity.RESULT_OK, intent);
        }

        // Closes the screen whether or not anything was saved.
        finish();
    }

    public static class ThemeAdapter extends RecyclerView.Adapter<EditWidgetActivity.ThemeAdapter.ThemeViewHolder> {
        private Context context;
        private ArrayList<ThemeItem> themes;
        private View.OnClickListener listener;
        /**
         * Index of the checked row; -1 means none, which getSelectedTheme returns as null.
         */
        private int selectedPosition = 0;

        public ThemeAdapter(Context context, ArrayList<ThemeItem> themes, int selectedPosition, View.OnClickListener clickListener) {
            this.context = context;
            this.themes = themes;
            this.listener = clickListener;
            this.selectedPosition = selectedPosition;
        }

        @Override
        public int getItemCount() {
            return themes.size();
        }

        public ThemeItem getSelectedTheme() {
            if (selectedPosition != -1) {
                return themes.get(selectedPosition);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position) {
            holder.bind(themes.get(position));
        }

        @NonNull
        @Override
        public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_widget_theme, parent, false);
            return new ThemeViewHolder(itemView);
        }

        class ThemeViewHolder extends RecyclerView.ViewHolder {
            private TextView label;
            private ImageView check;

            ThemeViewHolder(View rootView) {
                super(rootView);
                label = rootView.findViewById(R.id.textView);
                check = rootView.findViewById(R.id.imageView);
            }

            /**
             * Shows the check on the tapped row at once, rebinds the old row so its check hides,
             * records the new position, and then tells the activity.
             */
            private void onItemClicked(View view) {
                check.setVisibility(View.VISIBLE);
                // Tapping the row that is already checked skips the rebind but still calls the
                // listener, so the activity applies that theme again.
                if (selectedPosition != getAdapterPosition()) {
                    notifyItemChanged(selectedPosition);
                    selectedPosition = getAdapterPosition();
                }
                listener.onClick(view);
            }

            void bind(ThemeItem theme) {
                // Recycled holders are rebound for other rows, so the check is reset on every
                // bind.
                check.setVisibility(selectedPosition != -1 && selectedPosition == getAdapterPosition() ? View.VISIBLE : View.GONE);
                label.setTextColor(ThemeUtil.DarkModeHelper.isDarkMode() ?
                        ContextCompat.getColor(context, R.color.widget_text_on_dark) :
                        ContextCompat.getColor(context, R.color.widget_text_on_light));
                label.setText(theme.getName());
                // Registered on each bind, so a reused view always reports the row it now shows.
                itemView.setOnClickListener(this::onItemClicked);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_widget, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Frees the decoded preview's pixels when the screen closes; any exception here is
            // only logged.
            if (!widgetBitmap.isRecycled()) {
                widgetBitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item is handled here; all other items go to the default handling.
        if (item.getItemId() == R.id.action_save) {
            saveWidgetColor();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
