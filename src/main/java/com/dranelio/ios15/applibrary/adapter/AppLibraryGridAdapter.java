package com.dranelio.ios15.applibrary.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Exposes an inner grid layout manager that adjusts the column index it reports to accessibility
 * services.
 */
public class AppLibraryGridAdapter extends RecyclerView.Adapter {
   public class AppsGridLayoutManager extends GridLayoutManager {
      AppLibraryGridAdapter adapter;

      private int spanOffsetFor(int adapterPosition) {
         return 0;
      }

      @Override
      public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
         super.onInitializeAccessibilityEvent(event);
         g0.b_2.a(event);
      }

      @Override
      public void Q0(RecyclerView.w_2 recycler, RecyclerView.a0_2 state, View host, g0.c_2 info) {
         super.Q0(recycler, state, host, info);
         ViewGroup.LayoutParams lp = host.getLayoutParams();
         g0.c_2.c_3 rangeInfo = info.q();
         // Only grid children that already have range info are rewritten; other hosts keep what
         // the superclass filled in.
         if (lp instanceof GridLayoutManager.LayoutParams && rangeInfo != null) {
            int adapterPosition = ((RecyclerView.LayoutParams)lp).a();
            // The reported column is shifted back by spanOffsetFor, which always returns 0, so the
            // column the grid computed is kept as is.
            int col = rangeInfo.c() - this.spanOffsetFor(adapterPosition);
            info.b0(g0.c_2.c_3.g(col, rangeInfo.d(), rangeInfo.a(), rangeInfo.b(), rangeInfo.e(), rangeInfo.f()));
         }

      }

      @Override
      public int l0(RecyclerView.w_2 recycler, RecyclerView.a0_2 state) {
         // The superclass result is ignored and 0 is always returned.
         super.l0(recycler, state);
         return 0;
      }

      protected AppsGridLayoutManager() {
         super(null, 0);
      }
   }
}
