package com.google.android.gms.drive;

import java.io.Serializable;

/** Stand-in for play-services-drive (not served): the drive is a folder on this machine, see Drive. */
public class DriveId implements Serializable {
    final String path;

    public DriveId(String path) {
        this.path = path;
    }

    public DriveFolder asDriveFolder() { return new DriveFolder(this); }

    public DriveFile asDriveFile() { return new DriveFile(this); }

    public DriveResource asDriveResource() { return new DriveResource(this); }

    public String encodeToString() { return "DriveId:" + path; }
}
