package com.google.android.gms.drive;

/** Stand-in for play-services-drive (not served): the drive is a folder on this machine, see Drive. */
public class DriveResource {
    private final DriveId driveId;

    DriveResource(DriveId driveId) {
        this.driveId = driveId;
    }

    public DriveId getDriveId() {
        return driveId;
    }
}
