/*
 * Sorts WidgetItems by label with a LocaleComparator, so the order follows the device locale's
 * collation.
 */
package com.dranelio.ios15.widget;

import com.dranelio.ios15.util.LocaleComparator;

import java.util.Comparator;

import model.WidgetItem;

/**
 * Orders an app's widgets by label.
 */
public class WidgetCellComparator implements Comparator<WidgetItem> {
    private final LocaleComparator collator = new LocaleComparator();

    @Override
    public int compare(WidgetItem left, WidgetItem right) {
        return collator.compare(left.label, right.label);
    }
}
