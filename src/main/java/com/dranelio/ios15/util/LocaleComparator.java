/*
 * Compares strings with a Collator for the default locale, taken once when the comparator is
 * built, so a later locale change is not picked up.
 */
package com.dranelio.ios15.util;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders labels as the user's language sorts them, ignoring case.
 */
public class LocaleComparator implements Comparator<String> {
    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(String left, String right) {
        return collator.compare(left, right);
    }
}
