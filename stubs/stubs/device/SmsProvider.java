package stubs.device;

import android.content.ContentValues;
import android.net.Uri;

/**
 * Stand-in for the phone's SMS provider (content://sms, /inbox, /sent, /<id>).
 */
public class SmsProvider extends TableProvider {
    @Override
    protected String[] schema() {
        return new String[]{"CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
                + " date INTEGER, date_sent INTEGER, type INTEGER, body TEXT, read INTEGER DEFAULT 0, service_center TEXT)"};
    }

    @Override
    protected String[] target(Uri uri) {
        String box = uri.getLastPathSegment();
        if ("inbox".equals(box)) return new String[]{"sms", "type=?", "1"};
        if ("sent".equals(box)) return new String[]{"sms", "type=?", "2"};
        // Other box names, such as draft, are taken as row ids here, unlike Android's SMS
        // provider.
        if (box != null) return new String[]{"sms", "_id=?", box};
        return new String[]{"sms", null, null};
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String box = uri.getLastPathSegment();
        if (!values.containsKey("type") && ("inbox".equals(box) || "sent".equals(box))) {
            values.put("type", "inbox".equals(box) ? 1 : 2);
        }
        return super.insert(uri, values);
    }
}
