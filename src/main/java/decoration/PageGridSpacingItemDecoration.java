package decoration;

/**
 * The room below the last row of the App Library's grid of category cards.
 */
public class PageGridSpacingItemDecoration extends GridSpacingItemDecoration {
    public PageGridSpacingItemDecoration(int spanCount, int bottomPadding, boolean includeEdge) {
        super(spanCount, bottomPadding, includeEdge);
    }
}
