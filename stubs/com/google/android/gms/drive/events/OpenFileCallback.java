package com.google.android.gms.drive.events;

import com.google.android.gms.drive.DriveContents;

/** Stand-in for play-services-drive (not served): the drive is a folder on this machine, see Drive. */
public abstract class OpenFileCallback {
    public abstract void onProgress(long bytesDownloaded, long bytesExpected);

    public abstract void onContents(DriveContents contents);

    public abstract void onError(Exception e);
}
