/*
 * A RecyclerView adapter that shows one row per package: a header plus a vertical list of widget
 * cells with dividers between them. updateSections builds every section from a map, sorts the
 * widgets inside each section and the sections by title, puts the launcher's own package first,
 * and copies the result into both lists. filter narrows filteredSections by title, and
 * notifyDataSetChanged redraws the rows. Item counts, binding, getSectionName and findWidgets all
 * read filteredSections, so nothing shows until updateSections has run.
 */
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

public class WidgetListAdapter extends RecyclerView.Adapter<WidgetViewHolder> {

    /**
     * Computes each section's name from its package title; getSectionName returns that name.
     */
    private final AlphabeticIndexCompat sectionIndexer;
    /**
     * The sections on screen; adapter positions index into this list.
     */
    private final ArrayList<WidgetSection> filteredSections = new ArrayList<>();
    /**
     * The full, unfiltered list; filter rebuilds filteredSections from it.
     */
    private final ArrayList<WidgetSection> sections = new ArrayList<>();
    private final LayoutInflater inflater;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;
    private final IconCache iconCache;
    /**
     * Start padding, in pixels, that onCreateViewHolder applies to every row's cell list.
     */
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
     * Looks only at the first visible section whose package name matches, and keeps the widgets
     * whose user equals the filter's. Returns null when no section matches, when the search text
     * hides the package, or when no widget belongs to that user. Later sections with the same
     * package are never checked.
     */
    public List findWidgets(ItemKeyFilter filter) {
        for (WidgetSection section : filteredSections) {
            if (!section.packageInfo.packageName.equals(filter.packageName)) {
                continue;
            }
            // Works on a copy, so removing items leaves the section's own list intact.
            ArrayList<WidgetItem> list = new ArrayList<>(section.widgets);
            Iterator<WidgetItem> it = list.iterator();
            while (it.hasNext()) {
                if (!it.next().user.equals(filter.user)) {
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
     * An empty query restores every section. Any other query keeps the sections whose title
     * contains it, ignoring case, so "cal" keeps "Calendar". The query must not be null.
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
        // Sections can appear or vanish anywhere, so the whole list is refreshed rather than
        // single positions.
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
     * The id is the position, so ids change whenever filtering shifts the rows.
     */
    @Override
    public long getItemId(int n) {
        return n;
    }

    @Override
    public void onBindViewHolder(WidgetViewHolder widgetViewHolder, int position) {
        WidgetSection widgetSection = filteredSections.get(position);
        List<WidgetItem> widgets = widgetSection.widgets;
        ViewGroup viewGroup = widgetViewHolder.cellList;
        // Cells and dividers alternate: n widgets need n cells and n-1 dividers. With 3 widgets
        // that is 5 children (cell, divider, cell, divider, cell), so cells sit at even indexes
        // and dividers at odd ones. With 0 widgets, max keeps the count at 0.
        int neededChildren = widgets.size() + Math.max(0, widgets.size() - 1);
        int childCount = viewGroup.getChildCount();
        if (neededChildren > childCount) {
            for (int i = childCount; i < neededChildren; ++i) {
                // Odd indexes get a divider, which inflate attaches directly. Even indexes get a
                // cell, inflated unattached so its listeners can be set before it is added.
                if ((i & 1) == 1) {
                    this.inflater.inflate(R.layout.widget_list_divider, viewGroup);
                    continue;
                }
                WidgetCell featureCell = (WidgetCell) this.inflater.inflate(R.layout.widget_cell, viewGroup, false);
                featureCell.setOnClickListener(this.clickListener);
                featureCell.setOnLongClickListener(this.longClickListener);
                viewGroup.addView(featureCell);
            }
        } else if (neededChildren < childCount) {
            // Extra children are hidden rather than removed, so a reused holder can show them
            // again; the loop below makes visible the ones in use.
            for (int i = neededChildren; i < childCount; ++i) {
                viewGroup.getChildAt(i).setVisibility(View.GONE);
            }
        }
        widgetViewHolder.sectionHeader.applyFromPackageInfo(widgetSection.packageInfo);
        widgetViewHolder.sectionHeader.setTextColor(ThemeUtil.DarkModeHelper.isDarkMode() ? ContextCompat.getColor(this.context, R.color.widget_text_on_dark) : ContextCompat.getColor(this.context, R.color.widget_text_on_light));
        // Tapping the header collapses or expands this row's cell list.
        widgetViewHolder.sectionHeader.setOnClickListener(v -> {
            if (viewGroup.getVisibility() == View.GONE) {
                viewGroup.setVisibility(View.VISIBLE);
            } else {
                viewGroup.setVisibility(View.GONE);
            }
        });
        // Position 0 is always expanded with its header hidden. Every other position starts
        // collapsed, its header shown.
        if (position == 0) {
            viewGroup.setVisibility(View.VISIBLE);
            widgetViewHolder.sectionHeader.setVisibility(View.GONE);
        } else {
            viewGroup.setVisibility(View.GONE);
            widgetViewHolder.sectionHeader.setVisibility(View.VISIBLE);
        }

        // Binds widget i to the cell at index 2*i and shows the divider just before it; for i = 2
        // that is cell 4 and divider 3.
        int i = 0;
        int widgetCount = widgets.size();
        while (i < widgetCount) {
            int cellIndex = i * 2;
            WidgetCell featureCell = (WidgetCell) viewGroup.getChildAt(cellIndex);
            featureCell.applyFromItem(widgets.get(i), this.iconCache);
            featureCell.loadPreview();
            featureCell.setVisibility(View.VISIBLE);
            if (i > 0) {
                viewGroup.getChildAt(cellIndex - 1).setVisibility(View.VISIBLE);
            }
            ++i;
        }
    }

    @Override
    public WidgetViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // There is one view type, so every row is inflated from the same layout.
        ViewGroup row = (ViewGroup) this.inflater.inflate(R.layout.widgets_list_row_view, viewGroup, false);
        View cellList = row.findViewById(R.id.widgets_cell_list);
        // The end padding is a fixed 1 pixel.
        cellList.setPaddingRelative(this.sectionIndent, 0, 1, 0);
        return new WidgetViewHolder(row);
    }

    @Override
    public boolean onFailedToRecycleView(WidgetViewHolder widgetViewHolder) {
        // Returning true lets RecyclerView recycle the holder even while its views keep transient
        // state.
        return true;
    }

    @Override
    public void onViewRecycled(WidgetViewHolder widgetViewHolder) {
        int childCount = widgetViewHolder.cellList.getChildCount();
        // Steps by 2 so only cells are cleared and dividers are skipped; hidden cells are cleared
        // as well.
        for (int i = 0; i < childCount; i += 2) {
            ((WidgetCell) widgetViewHolder.cellList.getChildAt(i)).clear();
        }
    }

    /**
     * Turns each map entry into a section, computes its name and sorts its widgets in place. The
     * section whose package equals the app's own is held aside. Any current filter is dropped,
     * because both lists end up holding every section.
     */
    public void updateSections(WidgetMap<PackageInfo, WidgetItem> sections) {
        this.filteredSections.clear();
        WidgetCellComparator widgetCellComparator = new WidgetCellComparator();
        WidgetSection ownSection = null;
        for (Map.Entry<PackageInfo, ArrayList<WidgetItem>> next : sections.entrySet()) {
            WidgetSection section = new WidgetSection(next.getKey(), next.getValue());
            section.sectionName = this.sectionIndexer.computeSectionName(section.packageInfo.title);
            Collections.sort(section.widgets, widgetCellComparator);
            if (this.context != null && this.context.getPackageName().equals(section.packageInfo.packageName)) {
                ownSection = section;
            } else {
                this.filteredSections.add(section);
            }
        }
        // Sorting happens before the own section is inserted, so it stays at index 0, which
        // onBindViewHolder shows expanded without a header.
        Collections.sort(this.filteredSections, new NameComparator());
        // The launcher's own section, when it has widgets, comes first
        if (ownSection != null) {
            this.filteredSections.add(0, ownSection);
        }

        // Keeps a full copy so a later filter call can restore every section.
        this.sections.clear();
        this.sections.addAll(this.filteredSections);
    }

    /**
     * Orders sections by package title through the locale-aware LocaleComparator.
     */
    public class NameComparator implements Comparator<WidgetSection> {
        private final LocaleComparator collator = new LocaleComparator();

        @Override
        public int compare(WidgetSection Left, WidgetSection Right) {
            return this.collator.compare(Left.packageInfo.title.toString(), Right.packageInfo.title.toString());
        }
    }
}
