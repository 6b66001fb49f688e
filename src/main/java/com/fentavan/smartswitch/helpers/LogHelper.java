package com.fentavan.smartswitch.helpers;

import android.util.Log;

//use this to change log level
//no log is printed while isReleaseMode is set
//wherever possible should use resource string
public class LogHelper {
    /**
     * Constant true, so every method below returns without logging. Callers still build their tag
     * and message strings before the call.
     */
    private static final boolean isReleaseMode = true;

    public static void logI(String tag, String msg) {
        if (!isReleaseMode) {
            Log.i(tag, msg);
        }
    }

    public static void logE(String tag, String msg) {
        if (!isReleaseMode) {
            Log.e(tag, msg);
        }
    }

    public static void logD(String tag, String msg) {
        if (!isReleaseMode) {
            Log.d(tag, msg);
        }
    }
}
