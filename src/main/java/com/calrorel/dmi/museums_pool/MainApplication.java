/*
 * Installs MultiDex as the base context is attached, then hands the application context to
 * Contextor, which AppController's constructor reads before its first use.
 */
package com.calrorel.dmi.museums_pool;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.calrorel.dmi.museums_pool.common.singleton.Contextor;

public class MainApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Contextor.getInstance().init(getApplicationContext());
    }
}
