package stubs.device;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.List;

/**
 * Stand-in for the phone's contacts provider: contacts, raw_contacts and data tables. A new raw
 * contact gets its own contact, whose name comes from its StructuredName row.
 */
public class ContactsProvider extends TableProvider {
    @Override
    protected String[] schema() {
        return new String[]{
                "CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, lookup TEXT, display_name TEXT,"
                        + " sort_key TEXT, photo_uri TEXT, name_raw_contact_id INTEGER, in_visible_group INTEGER DEFAULT 1)",
                "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                        + " account_type TEXT, account_name TEXT, deleted INTEGER DEFAULT 0)",
                "CREATE TABLE data_rows (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
                        + " is_primary INTEGER DEFAULT 0, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT)",
                "CREATE VIEW data AS SELECT data_rows.*, raw_contacts.contact_id AS contact_id"
                        + " FROM data_rows JOIN raw_contacts ON data_rows.raw_contact_id = raw_contacts._id"};
    }

    @Override
    protected String[] target(Uri uri) {
        List<String> path = uri.getPathSegments();
        String table = path.get(0);
        if ("contacts".equals(table) && path.size() > 2 && "lookup".equals(path.get(1))) {
            return new String[]{"contacts", "lookup=?", path.get(2)};
        }
        if ("raw_contacts".equals(table)) return new String[]{"raw_contacts", null, null};
        if ("data".equals(table)) return new String[]{"data", null, null};
        return new String[]{"contacts", null, null};
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = target(uri)[0];
        if ("raw_contacts".equals(table)) {
            // Each raw contact gets a fresh contact here, whereas Android's aggregator may join it
            // to an existing contact.
            long rawId = db.insert("raw_contacts", null, values);
            ContentValues contact = new ContentValues();
            contact.put("name_raw_contact_id", rawId);
            long contactId = db.insert("contacts", null, contact);
            contact.put("lookup", "lookup-" + contactId);
            db.update("contacts", contact, "_id=?", new String[]{String.valueOf(contactId)});
            ContentValues raw = new ContentValues();
            raw.put("contact_id", contactId);
            db.update("raw_contacts", raw, "_id=?", new String[]{String.valueOf(rawId)});
            return Uri.withAppendedPath(uri, String.valueOf(rawId));
        }
        if ("data".equals(table)) {
            long id = db.insert("data_rows", null, values);
            if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))) {
                ContentValues name = new ContentValues();
                // Only data1 becomes the display name, so a name given only as given and family
                // parts leaves it null, while Android composes one from them.
                name.put("display_name", values.getAsString("data1"));
                name.put("sort_key", values.getAsString("data1"));
                db.update("contacts", name, "_id=(SELECT contact_id FROM raw_contacts WHERE _id=?)",
                        new String[]{values.getAsString("raw_contact_id")});
            }
            return Uri.withAppendedPath(uri, String.valueOf(id));
        }
        return super.insert(uri, values);
    }

    /** Deleting a contact deletes its raw contacts and their data rows. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] t = target(uri);
        if (!"contacts".equals(t[0])) return super.delete(uri, selection, selectionArgs);
        Cursor ids = query(uri, new String[]{"_id"}, selection, selectionArgs, null);
        int count = 0;
        while (ids.moveToNext()) {
            String[] id = {ids.getString(0)};
            db.delete("data_rows", "raw_contact_id IN (SELECT _id FROM raw_contacts WHERE contact_id=?)", id);
            db.delete("raw_contacts", "contact_id=?", id);
            count += db.delete("contacts", "_id=?", id);
        }
        ids.close();
        return count;
    }
}
