package com.google.android.gms.drive;

import java.io.File;

/** Stand-in for play-services-drive (not served): the drive is a folder on this machine, see Drive. */
public class Metadata {
    private final File file;

    Metadata(File file) {
        this.file = file;
    }

    public boolean isTrashed() { return false; }

    public DriveId getDriveId() { return new DriveId(file.getPath()); }
}
