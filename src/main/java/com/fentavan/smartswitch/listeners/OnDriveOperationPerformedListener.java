package com.fentavan.smartswitch.listeners;

import com.fentavan.smartswitch.views.activities.MainActivity;

/**
 * Neither method has a default body, so implementers must provide both.
 */
public interface OnDriveOperationPerformedListener {
    //To perform Google Drive Operations
    void connectAndAuthenticateDriveApi(String accountName, MainActivity.Action selectedAction);
    //To show Google Drive explorer
    void openDriveFileExplorer();
}
