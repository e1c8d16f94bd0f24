/*
 * getInstance builds one shared instance on first use, and its constructor creates the queue.
 * Every later request goes through addToRequestQueue into that same queue.
 */
package com.jalriRex.smart.bellvantage.smartscale.adapter;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's single Volley RequestQueue, created on first use from the application context
 * so it outlives any one activity.
 */
public class MySingleton {

    private static MySingleton mInstance;
    private RequestQueue mRequestQueue;
    private final Context mCtx;

    private MySingleton(Context context) {
        mCtx = context.getApplicationContext();
        mRequestQueue = getRequestQueue();
    }

    /**
     * Synchronized so two threads calling at the same moment cannot build two instances. The
     * context argument is used only on the first call and is ignored after that.
     */
    public static synchronized MySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySingleton(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mCtx);
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
