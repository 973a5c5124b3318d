package decoration;

/**
 * The spacing of the app icons on an App Library category card.
 */
public class AppRowSpacingDecoration extends AppGridSpacingDecoration {
    public AppRowSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        super(spanCount, spacing, includeEdge);
    }
}
