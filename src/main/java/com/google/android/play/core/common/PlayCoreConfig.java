/*
 * Keeps config flags in a map that is filled with defaults when read; every access is synchronized
 * on the instance.
 */
package com.google.android.play.core.common;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PlayCoreConfig {
  private final Map<String, Object> values = new HashMap<>();
  private final AtomicBoolean loaded = new AtomicBoolean(false);

  private synchronized void loadDefaults() {
    values.put("assetOnlyUpdates", false);
  }

  /**
   * Returns the stored assetOnlyUpdates value, or false when the entry is missing or not a
   * Boolean.
   */
  public synchronized boolean assetOnlyUpdates() {
    if (!this.loaded.get()) {
      loadDefaults();
    }
    // The instanceof test guards the unboxing cast: a missing key gives null, which fails the
    // test, so false comes back instead of a NullPointerException.
    if (values.get("assetOnlyUpdates") instanceof Boolean) {
      return (boolean) this.values.get("assetOnlyUpdates");
    } else {
      return false;
    }
  }
}
