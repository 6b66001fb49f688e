package stubs.device;

import android.net.Uri;

/**
 * Stand-in for the phone's user dictionary provider (content://user_dictionary/words).
 */
public class UserDictionaryProvider extends TableProvider {
    @Override
    protected String[] schema() {
        return new String[]{"CREATE TABLE words (_id INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT, frequency INTEGER,"
                + " locale TEXT, appid INTEGER, shortcut TEXT)"};
    }

    @Override
    protected String[] target(Uri uri) {
        // Ids in URIs are ignored here, unlike Android.
        return new String[]{"words", null, null};
    }
}
