package com.google.android.gms.drive.query;

/** Stand-in for play-services-drive (not served): the drive is a folder on this machine, see Drive. */
public enum SearchableField {
    TITLE, MIME_TYPE, STARRED
}
