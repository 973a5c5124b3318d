/*
 * A picker cell that is filled in steps. Inflation finds the preview and label views,
 * applyFromItem sets the label and tag, loadPreview fills the image, and clear empties everything
 * for reuse. Click handlers read the tag to get the widget back.
 */
package com.dranelio.ios15.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranelio.ios15.IconCache;
import com.senju.ios.iphone.ilauncher.R;

import model.WidgetItem;

/**
 * A widget in the picker: its preview image and label. The item is the view's tag.
 */
public class WidgetCell extends LinearLayout {
    private ImageView preview;
    private TextView label;
    private WidgetItem item;

    public WidgetCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        preview = findViewById(R.id.widget_preview);
        label = findViewById(R.id.widget_name);
    }

    /**
     * iconCache is not used, and the preview image is left as it was until loadPreview runs.
     */
    public void applyFromItem(WidgetItem item, IconCache iconCache) {
        this.item = item;
        label.setText(item.label);
        setTag(item);
    }

    /** Shows the provider's preview image, else its icon. */
    public void loadPreview() {
        // Needs applyFromItem first, because item is read here and clear sets it back to null.
        int density = getResources().getDisplayMetrics().densityDpi;
        Drawable image = item.widgetInfo.loadPreviewImage(getContext(), density);
        preview.setImageDrawable(image != null ? image : item.widgetInfo.loadIcon(getContext(), density));
    }

    public void clear() {
        item = null;
        setTag(null);
        preview.setImageDrawable(null);
        label.setText(null);
    }
}
