package com.google.android.gms.drive.query;

import java.io.File;

/** Stand-in for play-services-drive (not served): the drive is a folder on this machine, see Drive. */
public class Query {
    private Filter filter;

    public boolean matches(File file) {
        return filter == null || filter.matches(file);
    }

    public static class Builder {
        private final Query query = new Query();

        public Builder addFilter(Filter filter) { query.filter = filter; return this; }

        public Query build() { return query; }
    }
}
