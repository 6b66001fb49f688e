package com.google.android.gms.drive.query;

import java.io.File;

/** Stand-in for play-services-drive (not served): the drive is a folder on this machine, see Drive. */
public interface Filter {
    boolean matches(File file);
}
