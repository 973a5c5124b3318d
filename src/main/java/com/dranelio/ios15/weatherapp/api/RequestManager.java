/*
 * Keeps one Volley RequestQueue for the whole process behind a lazily created singleton; callers
 * get it through getInstance and pass requests to addToRequestQueue.
 */
package com.dranelio.ios15.weatherapp.api;

import android.annotation.SuppressLint;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {
    @SuppressLint("StaticFieldLeak")
    private static RequestManager sInstance;

    private final RequestQueue mRequestQueue;

    private final Context mContext;

    private RequestManager(Context context) {
        mContext = context;
        mRequestQueue = Volley.newRequestQueue(mContext);
    }

    /**
     * Synchronized so that two first calls at once build only one queue; only the first context
     * passed is kept, and later ones are ignored.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RequestManager(context);
        }
        return sInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }
}
