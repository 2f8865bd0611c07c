/*
 * Keeps a single Contextor that holds one Context for the rest of the app. getInstance creates it
 * lazily, and init must be called before getContext returns anything but null.
 */
package com.calrorel.dmi.museums_pool.common.singleton;

import android.content.Context;

public class Contextor {

    private static Contextor instance;
    private Context mContext;

    private Contextor() {}

    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new Contextor();
        }
    }

    public static Contextor getInstance() {
        // The synchronized createInstance checks again, so two threads racing here still produce
        // only one instance.
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    public Context getContext() {
        return mContext;
    }

    public void init(Context context) {
        this.mContext = context;
    }

}
