package com.ixvabex.android.play.core.review;

import k5.e_2;

public interface a {
    /**
     * The only method; its return is e_2 parameterized by ReviewInfo.
     */
    public abstract e_2<ReviewInfo> a();
}
