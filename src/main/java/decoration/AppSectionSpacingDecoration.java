package decoration;

/**
 * The spacing of the app icons of one category in the App Library settings.
 */
public class AppSectionSpacingDecoration extends AppGridSpacingDecoration {
    public AppSectionSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }
}
