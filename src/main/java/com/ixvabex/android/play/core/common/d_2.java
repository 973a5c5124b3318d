package com.ixvabex.android.play.core.common;

import g5.c0_2;

public final class d_2 implements c0_2 {

    public static d_2 b() {
        return c_2.a;
    }

    /**
     * Each call builds a new b_2, so callers never share map state.
     */
    public static b_2 c() {
        return new b_2();
    }

    @Override
    public final Object a() {
        return c();
    }
}
