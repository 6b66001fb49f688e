package stubs.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stand-in base for the phone's own content providers, which do not exist under Robolectric: an
 * in-memory SQLite database that runs the queries, inserts and deletes the app sends.
 */
public abstract class TableProvider extends ContentProvider {
    protected SQLiteDatabase db;

    /** SQL that creates the tables. */
    protected abstract String[] schema();

    /** Table, extra selection and its argument for a uri. */
    protected abstract String[] target(Uri uri);

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : schema()) db.execSQL(sql);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    private static String and(String extra, String selection) {
        if (extra == null) return selection;
        return selection == null ? extra : "(" + extra + ") AND (" + selection + ")";
    }

    private static String[] args(String extraArg, String[] args) {
        if (extraArg == null) return args;
        String[] all = new String[(args == null ? 0 : args.length) + 1];
        all[0] = extraArg;
        if (args != null) System.arraycopy(args, 0, all, 1, args.length);
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] t = target(uri);
        return db.query(t[0], projection, and(t[1], selection), args(t[2], selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Content observers are not notified of changes here, unlike the phone's providers.
        long id = db.insert(target(uri)[0], null, values);
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] t = target(uri);
        return db.delete(t[0], and(t[1], selection), args(t[2], selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] t = target(uri);
        return db.update(t[0], values, and(t[1], selection), args(t[2], selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every URI, whereas the phone's providers report a MIME type for each
        // table or row.
        return null;
    }
}
