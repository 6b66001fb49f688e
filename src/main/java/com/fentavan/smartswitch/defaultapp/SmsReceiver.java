package com.fentavan.smartswitch.defaultapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A stub receiver that ignores every broadcast it gets.
*/
public class SmsReceiver extends BroadcastReceiver {
    /**
     * Empty body: the broadcast completes at once with no side effect.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
