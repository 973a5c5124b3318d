package com.ixvabex.android.play.core.common;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class b_2 {
  private final Map<String, Object> a = new HashMap<>();
  private final AtomicBoolean b = new AtomicBoolean(false);

  private synchronized void b() {
    a.put("assetOnlyUpdates", false);
  }

  /**
   * Returns the stored assetOnlyUpdates value, or false when the entry is missing or not a
   * Boolean.
   */
  public synchronized boolean a() {
    if (!this.b.get()) {
      b();
    }
    if (a.get("assetOnlyUpdates") instanceof Boolean) {
      return (boolean) this.a.get("assetOnlyUpdates");
    } else {
      return false;
    }
  }
}
