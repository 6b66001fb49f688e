package com.google.android.gms.drive.query;

import java.io.File;

/** Stand-in for play-services-drive (not served): the drive is a folder on this machine, see Drive. */
public class Filters {
    public static Filter eq(final SearchableField field, final Object value) {
        return new Filter() {
            @Override
            public boolean matches(File file) {
                switch (field) {
                    case TITLE:
                        return file.getName().equals(value);
                    case MIME_TYPE:
                        // Only the folder type is checked, so any other MIME type value matches
                        // every plain file, unlike Drive.
                        return file.isDirectory() == "application/vnd.google-apps.folder".equals(value);
                    default:
                        return new File(file, ".starred").exists() == Boolean.TRUE.equals(value);
                }
            }
        };
    }

    public static Filter and(final Filter... filters) {
        return new Filter() {
            @Override
            public boolean matches(File file) {
                for (Filter filter : filters) if (!filter.matches(file)) return false;
                return true;
            }
        };
    }
}
