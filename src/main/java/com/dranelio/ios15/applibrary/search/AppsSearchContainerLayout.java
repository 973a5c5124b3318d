/*
 * Lays out the app library's search box and divider. On inflation it puts an icon in front of the
 * hint. Unless the layout is a vertical bar, it sets the divider's side margins to the edge margin
 * and sets its own height to the drag layer's top inset plus the bar height on each measure. It
 * owns a SearchInputController and exposes a spring animation through getSpringForFling. onCleared
 * empties hintText, and onResults does nothing.
 */
package com.dranelio.ios15.applibrary.search;

import android.content.Context;
import android.content.res.Resources;
import android.text.Selection;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dranelio.ios15.AppInfo;
import com.dranelio.ios15.DeviceProfile;
import com.dranelio.ios15.ExtendedEditText;
import com.dranelio.ios15.Launcher;
import com.senju.ios.iphone.ilauncher.R;

import java.util.ArrayList;

import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

public class AppsSearchContainerLayout extends FrameLayout implements SearchInputController.SearchCallback {

    private ExtendedEditText searchBox;
    private View searchDivider;
    private final SearchInputController searchController;
    private final Launcher launcher;
    private SearchBarElevationListener dividerElevationListener;
    private final int searchBarHeight;
    private final int searchDividerMargin;
    private final SpannableStringBuilder hintText;
    private SpringAnimation springForFling;

    public AppsSearchContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppsSearchContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.launcher = Launcher.getLauncher(context);
        Resources res = getResources();
        this.searchBarHeight = res.getDimensionPixelSize(R.dimen.search_bar_height);
        this.searchDividerMargin = res.getDimensionPixelSize(R.dimen.search_divider_margin);
        this.searchController = new SearchInputController();
        this.hintText =  new SpannableStringBuilder();
        // Puts selection spans at offset 0 of the empty builder.
        Selection.setSelection(hintText, 0);
        // The spring drives a standalone value holder with final position 0 and is not attached to
        // any view here.
        springForFling = new SpringAnimation(new FloatValueHolder())
                .setSpring(new SpringForce(0f));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        searchBox = findViewById(R.id.search_box_input);
        searchDivider = findViewById(R.id.search_divider);
        // The listener casts the divider to ViewGroup and reads its first child, so search_divider
        // must be a ViewGroup with a child.
        dividerElevationListener = new SearchBarElevationListener(searchDivider);
        // Two leading spaces: the span below replaces the first with the icon, and the second
        // leaves a gap before the hint text.
        SpannableString hintNavText= new SpannableString("  " + searchBox.getHint());
        ImageSpan span = new ImageSpan(getContext(), R.drawable.search_hint_icon);
        hintNavText.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        searchBox.setHint(hintNavText);
        DeviceProfile grid = launcher.getDeviceProfile();
        if (!grid.isVerticalBarLayout()) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) searchDivider.getLayoutParams();
            lp.leftMargin = lp.rightMargin = grid.edgeMarginPx;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!launcher.getDeviceProfile().isVerticalBarLayout()) {
            // The height is set before super.onMeasure so this measure pass uses it, and it grows
            // with the top inset.
            getLayoutParams().height = launcher.getDragLayer().getInsets().top + searchBarHeight;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onResults(String query, ArrayList<AppInfo> items) {
    }

    @Override
    public void onCleared() {
        hintText.clear();
        // clearSpans also removes the selection spans, which the next line restores at 0.
        hintText.clearSpans();
        Selection.setSelection(hintText, 0);
    }

    public SpringAnimation getSpringForFling() {
        return springForFling;
    }
}
