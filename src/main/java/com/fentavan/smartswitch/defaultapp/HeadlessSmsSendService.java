package com.fentavan.smartswitch.defaultapp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * Empty stub service; it does not allow binding and does nothing.
*/
public class HeadlessSmsSendService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses every bind request from clients.
        return null;
    }
}
