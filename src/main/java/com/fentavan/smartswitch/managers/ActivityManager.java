package com.fentavan.smartswitch.managers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/***
 * * This singleton class is used to start new activity from one to another
 */

public class ActivityManager {
    private static ActivityManager activityManager;

    private ActivityManager() {

    }

    /**
     * Lazily created on first call; the instance keeps no state of its own.
     */
    public static ActivityManager getInstance() {
        if (activityManager == null) {
            activityManager = new ActivityManager();
        }
        return activityManager;
    }

    /***
     * Starts new activity
     *
     * @param fromActivity activity from which new activity to open
     * @param toActivity   activity which you want to open
     * @param isFinish     should finish the current activity or not
     */
    public void openNewActivity(Activity fromActivity, Class toActivity, boolean isFinish) {
        // A null caller is ignored and nothing is started.
        if (fromActivity == null) {
            return;
        }
        fromActivity.startActivity(new Intent(fromActivity, toActivity));
        // The caller is finished only when isFinish is true; false leaves it on the back stack.
        if (isFinish) {
            fromActivity.finish();
        }
    }

    /***
     * Starts new activity
     *
     * @param fromActivity activity from which new activity to open
     * @param toActivity   activity which you want to open
     * @param args         data which you send to new activity
     * @param isFinish     should finish the current activity or not
     */
    public void openNewActivity(Activity fromActivity, Class toActivity, Bundle args, boolean isFinish) {
        if (fromActivity == null) {
            return;
        }
        Intent intent = new Intent(fromActivity, toActivity);
        intent.putExtras(args);
        fromActivity.startActivity(intent);
        // Same rule as above: isFinish true finishes the caller.
        if (isFinish) {
            fromActivity.finish();
        }
    }
}
