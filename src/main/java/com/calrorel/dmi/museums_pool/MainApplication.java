package com.calrorel.dmi.museums_pool;

import android.app.Application;
import android.content.Context;

import b.o.a_2;

import com.calrorel.dmi.museums_pool.common.singleton.Contextor;

/**
 * attachBaseContext runs before onCreate, so the hook there is in place before any application
 * code runs.
 */
public class MainApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        a_2.l(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must precede any AppController.getInstance call, which reads this context.
        Contextor.getInstance().init(getApplicationContext());
    }
}
