/*
 * Abstract RecyclerView adapter that carries a grid layout manager tuned for accessibility: it
 * rebuilds each item's collection info from the grid's own values, passing the row through
 * rowOffsetFor, and answers getRowCountForAccessibility itself. Being a non-static inner class,
 * AppsGridLayoutManager can only be created from an instance of the enclosing adapter.
 */
package com.dranelio.ios15.applibrary.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.core.view.accessibility.AccessibilityEventCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Exposes an inner grid layout manager that adjusts the row index it reports to accessibility
 * services.
 */
public abstract class AppLibraryGridAdapter extends RecyclerView.Adapter {
   public class AppsGridLayoutManager extends GridLayoutManager {
      AppLibraryGridAdapter adapter;

      private int rowOffsetFor(int adapterPosition) {
         return 0;
      }

      @Override
      public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
         super.onInitializeAccessibilityEvent(event);
         AccessibilityEventCompat.asRecord(event);
      }

      @Override
      public void onInitializeAccessibilityNodeInfoForItem(RecyclerView.Recycler recycler, RecyclerView.State state, View host, AccessibilityNodeInfoCompat info) {
         // The super call fills in row, column and spans first; the code below only reads and
         // rewrites that info, so it must run before the rebuild.
         super.onInitializeAccessibilityNodeInfoForItem(recycler, state, host, info);
         ViewGroup.LayoutParams lp = host.getLayoutParams();
         AccessibilityNodeInfoCompat.CollectionItemInfoCompat rangeInfo = info.getCollectionItemInfo();
         if (lp instanceof GridLayoutManager.LayoutParams && rangeInfo != null) {
            int adapterPosition = ((RecyclerView.LayoutParams)lp).getViewAdapterPosition();
            // The reported row is shifted back by rowOffsetFor, which always returns 0, so the
            // row the grid computed is kept as is.
            int row = rangeInfo.getRowIndex() - this.rowOffsetFor(adapterPosition);
            // A new info object is built that copies column, spans, heading and selected state
            // unchanged, so only the row can differ from what the grid computed.
            info.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(row, rangeInfo.getRowSpan(), rangeInfo.getColumnIndex(), rangeInfo.getColumnSpan(), rangeInfo.isHeading(), rangeInfo.isSelected()));
         }

      }

      @Override
      public int getRowCountForAccessibility(RecyclerView.Recycler recycler, RecyclerView.State state) {
         // The super result is discarded; accessibility services are told the grid has zero rows.
         super.getRowCountForAccessibility(recycler, state);
         return 0;
      }

      protected AppsGridLayoutManager() {
         // Passes no context and a span count of one to GridLayoutManager.
         super(null, 1);
      }
   }
}
