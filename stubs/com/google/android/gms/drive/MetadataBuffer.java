package com.google.android.gms.drive;

import java.util.List;

/** Stand-in for play-services-drive (not served): the drive is a folder on this machine, see Drive. */
public class MetadataBuffer {
    private final List<Metadata> items;

    MetadataBuffer(List<Metadata> items) {
        this.items = items;
    }

    public int getCount() { return items.size(); }

    public Metadata get(int i) { return items.get(i); }
}
