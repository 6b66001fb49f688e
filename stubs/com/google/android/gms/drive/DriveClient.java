package com.google.android.gms.drive;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for play-services-drive (not served): the drive is a folder on this machine, see Drive. */
public class DriveClient {
    public static final String ACTION_PICK = "com.google.android.gms.drive.PICK_FILE";

    public Task<Void> requestSync() {
        return Tasks.forResult(null);
    }

    /** The picker's intent; its result carries the picked DriveId under "response_drive_id". */
    public Task<IntentSender> newOpenFileActivityIntentSender(OpenFileActivityOptions options) {
        Intent intent = new Intent(ACTION_PICK).putExtra("start_folder", options.startFolder);
        PendingIntent pending = PendingIntent.getActivity(com.fentavan.smartswitch.SmartSwitchApplication.getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forResult(pending.getIntentSender());
    }
}
