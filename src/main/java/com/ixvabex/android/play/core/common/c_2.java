package com.ixvabex.android.play.core.common;

final class c_2 {

    /**
     * Shared d_2 instance, created once when the JVM first initializes c_2.
     */
    static final d_2 a = new d_2();
}
