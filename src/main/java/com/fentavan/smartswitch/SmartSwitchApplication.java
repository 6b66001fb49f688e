package com.fentavan.smartswitch;

import android.app.Application;
import android.content.Context;

/**
 * Application class named in the manifest; keeps the application context for the singletons.
 */
public class SmartSwitchApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
