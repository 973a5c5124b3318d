/*
 * A package name and label pair whose equality and hash ignore the label. Two entries for the same
 * package with different labels therefore collapse into one set or map key.
 */
package model;

import java.util.Objects;

/**
 * An app as the widget picker heads its section with: package and label. Equal by package, so it
 * keys the widgets of one app.
 */
public class PackageInfo {
    public final String packageName;
    public final CharSequence title;

    public PackageInfo(String packageName, CharSequence title) {
        this.packageName = packageName;
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PackageInfo && packageName.equals(((PackageInfo) o).packageName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(packageName);
    }
}
