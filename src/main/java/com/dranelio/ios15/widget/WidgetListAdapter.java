package com.dranelio.ios15.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import model.PackageInfo;
import model.WidgetItem;

import com.dranelio.ios15.BubbleTextView;
import com.dranelio.ios15.IconCache;
import com.dranelio.ios15.LauncherAppState;
import com.dranelio.ios15.compat.AlphabeticIndexCompat;
import com.dranelio.ios15.util.ItemKeyFilter;
import com.dranelio.ios15.util.LocaleComparator;
import com.dranelio.ios15.util.WidgetMap;
import com.senju.ios.iphone.ilauncher.R;

import theme.ThemeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Adapter with one row per package section. `sections` keeps the full sorted list, and
 * `filteredSections` is what the list currently shows.
 */
public class WidgetListAdapter extends RecyclerView.Adapter<WidgetViewHolder> {

    private final AlphabeticIndexCompat sectionIndexer;
    private final ArrayList<WidgetSection> filteredSections = new ArrayList<>();
    private final ArrayList<WidgetSection> sections = new ArrayList<>();
    private final LayoutInflater inflater;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;
    private final IconCache iconCache;
    private final int sectionIndent;
    private final Context context;

    public WidgetListAdapter(View.OnClickListener clickListener, View.OnLongClickListener longClickListener, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.iconCache = LauncherAppState.getInstance().getIconCache();
        this.sectionIndexer = new AlphabeticIndexCompat(context);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        sectionIndent = context.getResources().getDimensionPixelSize(R.dimen.widget_section_indent);
        this.context = context;
    }

    /**
     * Searches only the visible sections and stops at the first one whose package matches. Returns
     * a copy of that section's widgets, keeping only those for the filter's user. Returns null if
     * no package matches or the user has none.
     */
    public List findWidgets(ItemKeyFilter t) {
        for (WidgetSection section : filteredSections) {
            if (!section.packageInfo.packageName.equals(t.packageName)) {
                continue;
            }
            ArrayList<WidgetItem> list = new ArrayList<>(section.widgets);
            Iterator<WidgetItem> it = list.iterator();
            while (it.hasNext()) {
                if (!it.next().user.equals(t.user)) {
                    it.remove();
                }
            }
            if (!list.isEmpty()) {
                return list;
            }
            break;
        }
        return null;
    }

    /**
     * An empty query restores every section. Otherwise a section is kept when its title contains
     * the query, ignoring case. The query must not be null while sections exist.
     */
    public void filter(String charSequence) {
        filteredSections.clear();
        if ("".equals(charSequence)) {
            filteredSections.addAll(sections);
        } else {
            for (int i = 0; i < sections.size(); i++) {
                if (sections.get(i).packageInfo.title.toString().toLowerCase().contains(charSequence.toLowerCase())) {
                    filteredSections.add(sections.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    public String getSectionName(int n) {
        return filteredSections.get(n).sectionName;
    }

    @Override
    public int getItemCount() {
        return filteredSections.size();
    }

    /**
     * The id is the adapter position, so ids shift whenever the filter changes.
     */
    @Override
    public long getItemId(int n) {
        return n;
    }

    @Override
    public void onBindViewHolder(WidgetViewHolder widgetViewHolder, int itemPost) {
        WidgetSection widgetSection = filteredSections.get(itemPost);
        List<WidgetItem> arrayList = widgetSection.widgets;
        ViewGroup viewGroup = widgetViewHolder.a;
        // Cells plus dividers between them. For example, 3 widgets need 3 + 2 = 5 children, and 0
        // widgets need 0.
        int n3 = arrayList.size() + Math.max(0, arrayList.size() - 1);
        int n4 = viewGroup.getChildCount();
        if (n3 > n4) {
            // Growth starts at the current child count, so the parity keeps the cell/divider
            // alternation.
            for (int i = n4; i < n3; ++i) {
                if ((i & 1) == 1) {
                    // Dividers are attached during inflation. Cells are inflated detached so
                    // listeners are set before adding.
                    this.inflater.inflate(R.layout.widget_list_divider, viewGroup);
                    continue;
                }
                WidgetCell featureCell = (WidgetCell) this.inflater.inflate(R.layout.widget_cell, viewGroup, false);
                featureCell.setOnClickListener(this.clickListener);
                featureCell.setOnLongClickListener(this.longClickListener);
                viewGroup.addView(featureCell);
            }
        } else if (n3 < n4) {
            for (int n6 = n3; n6 < n4; ++n6) {
                viewGroup.getChildAt(n6).setVisibility(View.GONE);
            }
        }
        widgetViewHolder.b.applyFromPackageInfo(widgetSection.packageInfo);
        widgetViewHolder.b.setTextColor(ThemeUtil.DarkModeHelper.isDarkMode() ? ContextCompat.getColor(this.context, R.color.widget_text_on_dark) : ContextCompat.getColor(this.context, R.color.widget_text_on_light));
        // Tapping the header expands or collapses this section's widget list.
        widgetViewHolder.b.setOnClickListener(v -> {
            if (viewGroup.getVisibility() == View.GONE) {
                viewGroup.setVisibility(View.VISIBLE);
            } else {
                viewGroup.setVisibility(View.GONE);
            }
        });
        // Position 0 is always expanded with its header hidden. Every other position starts
        // collapsed, its header shown.
        if (itemPost == 0) {
            viewGroup.setVisibility(View.VISIBLE);
            widgetViewHolder.b.setVisibility(View.GONE);
        } else {
            viewGroup.setVisibility(View.GONE);
            widgetViewHolder.b.setVisibility(View.VISIBLE);
        }

        int i = 0;
        int n10 = arrayList.size();
        while (i < n10) {
            // Widget i sits at child 2i, and the divider before it at 2i - 1. For example, widget
            // 2 is child 4 with its divider at 3.
            int n11 = i * 2;
            WidgetCell featureCell = (WidgetCell) viewGroup.getChildAt(n11);
            featureCell.applyFromItem(arrayList.get(i), this.iconCache);
            featureCell.loadPreview();
            featureCell.setVisibility(View.VISIBLE);
            if (i > 0) {
                viewGroup.getChildAt(n11 - 1).setVisibility(View.VISIBLE);
            }
            ++i;
        }
    }

    @Override
    public WidgetViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        ViewGroup widgets_list_row_view = (ViewGroup) this.inflater.inflate(R.layout.widgets_list_row_view, viewGroup, false);
        View viewGroup2 = widgets_list_row_view.findViewById(R.id.widgets_cell_list);
        // Indents the cell list at the start edge and leaves 1 px at the end.
        viewGroup2.setPaddingRelative(this.sectionIndent, 0, 1, 0);
        WidgetViewHolder widgetViewHolder = new WidgetViewHolder(widgets_list_row_view);
        return widgetViewHolder;
    }

    /**
     * Lets the view be recycled even when it still has transient state.
     */
    @Override
    public boolean onFailedToRecycleView(WidgetViewHolder widgetViewHolder) {
        return true;
    }

    @Override
    public void onViewRecycled(WidgetViewHolder widgetViewHolder) {
        int n = widgetViewHolder.a.getChildCount();
        // Only even indexes hold cells. This includes hidden ones left over from larger sections.
        for (int i = 0; i < n; i += 2) {
            ((WidgetCell) widgetViewHolder.a.getChildAt(i)).clear();
        }
    }

    /**
     * Rebuilds both lists from the map. It resets any active filter, because the visible list
     * becomes the full list.
     */
    public void updateSections(WidgetMap<PackageInfo, WidgetItem> sections) {
        this.filteredSections.clear();
        WidgetCellComparator widgetCellComparator = new WidgetCellComparator();
        WidgetSection widgetSection = null;
        for (Map.Entry<PackageInfo, ArrayList<WidgetItem>> next : sections.entrySet()) {
            WidgetSection widgetSection2 = new WidgetSection(next.getKey(), next.getValue());
            // The section name comes from the indexer applied to the package title.
            widgetSection2.sectionName = this.sectionIndexer.computeSectionName(widgetSection2.packageInfo.title);
            Collections.sort(widgetSection2.widgets, widgetCellComparator);
            // The section for this app's own package is held aside, so it is not sorted with the
            // others.
            if (this.context != null && this.context.getPackageName().equals(widgetSection2.packageInfo.packageName)) {
                widgetSection = widgetSection2;
            } else {
                this.filteredSections.add(widgetSection2);
            }
        }
        Collections.sort(this.filteredSections, new NameComparator());
        // The launcher's own section, when it has widgets, comes first
        if (widgetSection != null) {
            this.filteredSections.add(0, widgetSection);
        }

        // Snapshot of the full ordered list. `filter` rebuilds the visible list from it.
        this.sections.clear();
        this.sections.addAll(this.filteredSections);
    }

    /**
     * Orders sections by package title using LocaleComparator.
     */
    public class NameComparator implements Comparator<WidgetSection> {
        private final LocaleComparator collator = new LocaleComparator();

        @Override
        public int compare(WidgetSection Left, WidgetSection Right) {
            return this.collator.compare(Left.packageInfo.title.toString(), Right.packageInfo.title.toString());
        }
    }
}
