package stubs.device;

import android.net.Uri;

/**
 * Stand-in for the phone's call log provider (content://call_log/calls).
 */
public class CallLogProvider extends TableProvider {
    @Override
    protected String[] schema() {
        return new String[]{"CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER,"
                + " duration INTEGER, type INTEGER, new INTEGER DEFAULT 1, name TEXT)"};
    }

    @Override
    protected String[] target(Uri uri) {
        // Unlike Android, ids in URIs are ignored here.
        return new String[]{"calls", null, null};
    }
}
