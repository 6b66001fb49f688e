package com.google.android.gms.drive;

/** Stand-in for play-services-drive (not served): the drive is a folder on this machine, see Drive. */
public class DriveFile extends DriveResource {
    public static final int MODE_READ_ONLY = 268435456;
    DriveFile(DriveId driveId) {
        super(driveId);
    }
}
