package com.dranelio.ios15.weatherapp.api;

import android.annotation.SuppressLint;
import android.content.Context;

import p2.n_2;
import p2.o_2;

/**
 * Process-wide holder of one request queue.
 */
public class RequestManager {
    @SuppressLint("StaticFieldLeak")
    private static RequestManager sInstance;

    private final o_2 mRequestQueue;

    private final Context mContext;

    private RequestManager(Context context) {
        mContext = context;
        mRequestQueue = q2.o_2.a(mContext);
    }

    /**
     * The first caller's context is kept for the life of the process, and later context arguments
     * are ignored.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RequestManager(context);
        }
        return sInstance;
    }

    public <T> void addToRequestQueue(n_2<T> req) {
        mRequestQueue.a(req);
    }
}
