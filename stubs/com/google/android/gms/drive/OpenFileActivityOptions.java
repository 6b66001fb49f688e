package com.google.android.gms.drive;

/** Stand-in for play-services-drive (not served): the drive is a folder on this machine, see Drive. */
public class OpenFileActivityOptions {
    DriveId startFolder;

    public static class Builder {
        private final OpenFileActivityOptions options = new OpenFileActivityOptions();

        public Builder setActivityTitle(String title) { return this; }

        public Builder setActivityStartFolder(DriveId folder) { options.startFolder = folder; return this; }

        public OpenFileActivityOptions build() { return options; }
    }
}
