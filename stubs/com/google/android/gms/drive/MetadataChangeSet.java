package com.google.android.gms.drive;

import java.util.Date;

/** Stand-in for play-services-drive (not served): the drive is a folder on this machine, see Drive. */
public class MetadataChangeSet {
    String title;
    boolean starred;

    public static class Builder {
        private final MetadataChangeSet set = new MetadataChangeSet();

        public Builder setTitle(String title) { set.title = title; return this; }

        public Builder setMimeType(String mimeType) { return this; }

        public Builder setStarred(boolean starred) { set.starred = starred; return this; }

        public Builder setLastViewedByMeDate(Date date) { return this; }

        public MetadataChangeSet build() { return set; }
    }
}
