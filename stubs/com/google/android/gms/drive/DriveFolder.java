package com.google.android.gms.drive;

/** Stand-in for play-services-drive (not served): the drive is a folder on this machine, see Drive. */
public class DriveFolder extends DriveResource {
    DriveFolder(DriveId driveId) {
        super(driveId);
    }
}
