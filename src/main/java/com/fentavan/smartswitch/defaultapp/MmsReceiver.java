package com.fentavan.smartswitch.defaultapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A stub receiver that ignores every broadcast it gets.
*/
public class MmsReceiver extends BroadcastReceiver {
    /**
     * Nothing is read from the intent, so its contents never matter.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
