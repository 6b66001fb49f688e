/*
 * Exercises RestoreBackupFragment: a full round trip from seeded providers through a backup zip
 * and back, a zip with unreadable content, a picked backup with every content box unticked, and a
 * denied permission. Setup registers the providers, grants the read and write permissions, gives
 * the default SMS role to another package and builds MainActivity. The helpers open a home tile
 * and return the fragment's view, count a URI's rows, and idle through TestDevice between steps.
 */
package com.fentavan.smartswitch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.fentavan.smartswitch.views.activities.MainActivity;
import com.fentavan.smartswitch.views.fragments.CreateBackupFragment;
import com.fentavan.smartswitch.views.fragments.RestoreBackupFragment;
import com.github.angads25.filepicker.model.FileListItem;
import com.github.angads25.filepicker.model.MarkedItemList;
import com.github.angads25.filepicker.view.FilePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTelephony;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RestoreBackupTest {
    private MainActivity activity;
    private ContentResolver resolver;

    @Before
    public void start() {
        DeviceProviders.register();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        resolver = activity.getContentResolver();
    }

    private void idle() {
        TestDevice.idle();
    }

    /**
     * Counts every row at the URI and closes the cursor; a provider that returns a null cursor
     * makes it throw.
     */
    private int count(Uri uri) {
        Cursor cursor = resolver.query(uri, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Clicks a home tile, waits, and finds the fragment by its class-name tag; it throws if no
     * such fragment was added.
     */
    private View open(int tile, Class<?> fragment) {
        activity.findViewById(tile).performClick();
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag(fragment.getName()).getView();
    }

    @Test
    public void backupThenRestoreGivesEverythingBack() {
        // Seeding with contacts gives one inbox and one sent SMS, two call logs, two dictionary
        // words and two contacts.
        TestDevice.seed(activity, true);

        View backup = open(R.id.create_backup_card, CreateBackupFragment.class);
        backup.findViewById(R.id.create_backup).performClick();
        idle();
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.fileName)).setText("round");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        activity.onBackPressed();
        idle();

        // Every provider is emptied so each count afterwards comes from the restore alone; the
        // contact check confirms the deletion took effect.
        resolver.delete(Uri.parse("content://sms"), null, null);
        resolver.delete(CallLog.Calls.CONTENT_URI, null, null);
        resolver.delete(UserDictionary.Words.CONTENT_URI, null, null);
        resolver.delete(ContactsContract.Contacts.CONTENT_URI, null, null);
        assertEquals(0, count(ContactsContract.Contacts.CONTENT_URI));

        open(R.id.restore_backup_card, RestoreBackupFragment.class);
        RestoreBackupFragment restore = (RestoreBackupFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(RestoreBackupFragment.class.getName());
        File zip = new File(Environment.getExternalStorageDirectory(), "Smart Switch/round.zip");
        // Calling the fragment directly with the zip path bypasses the file picker.
        restore.extractContentFromBackupFileToRestore(zip.getAbsolutePath());
        idle();
        Intent change = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.provider.Telephony.ACTION_CHANGE_DEFAULT", change.getAction());
        // Answering the change-default request with RESULT_OK and no data lets the restore
        // continue until proceed is clicked.
        shadowOf(activity).receiveResult(change, Activity.RESULT_OK, null);
        idle();
        restore.getView().findViewById(R.id.proceed).performClick();
        idle();

        // Counts trace back to seed: index 0 went to the inbox and index 1 to sent, and each loop
        // pass added one call and one word.
        assertEquals(1, count(Uri.parse("content://sms/inbox")));
        assertEquals(1, count(Uri.parse("content://sms/sent")));
        assertEquals(2, count(CallLog.Calls.CONTENT_URI));
        assertEquals(2, count(UserDictionary.Words.CONTENT_URI));
        // Phone rows are sorted by number, so the first of +3000 and +3001 is +3000.
        Cursor phones = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{"data1"},
                "mimetype=?", new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, "data1");
        assertEquals(2, phones.getCount());
        phones.moveToFirst();
        assertEquals("+3000", phones.getString(0));
        phones.close();
        // Two contacts means the restored entries were neither merged into one nor duplicated.
        assertEquals(2, count(ContactsContract.Contacts.CONTENT_URI));
        assertEquals(View.VISIBLE, restore.getView().findViewById(R.id.success_screen).getVisibility());
    }

    @Test
    public void zipWithoutBackupShowsInvalidFileDialog() throws Exception {
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bad.zip");
        // The zip holds one entry whose text is not valid JSON, written to the cache directory,
        // outside the backup folder.
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new java.util.zip.ZipEntry("bad.json"));
            out.write("not json at all [".getBytes());
        }
        open(R.id.restore_backup_card, RestoreBackupFragment.class);
        RestoreBackupFragment restore = (RestoreBackupFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(RestoreBackupFragment.class.getName());
        restore.extractContentFromBackupFileToRestore(zip.getAbsolutePath());
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.invalid_file_selected),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void pickedBackupWithNothingTickedAsksToSelectContent() throws Exception {
        File zip = new File(Environment.getExternalStorageDirectory(), "words.zip");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new java.util.zip.ZipEntry("words.json"));
            // One dictionary entry, so the dictionary card should appear once the file is read.
            out.write("{\"dictionary\":[{\"word\":\"hi\",\"frequency\":\"100\"}]}".getBytes());
        }
        // Only this test also grants READ_EXTERNAL_STORAGE, before the file picker is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        View restore = open(R.id.restore_backup_card, RestoreBackupFragment.class);
        // Unticking all four content boxes means the backup is read but nothing is chosen for
        // restore.
        for (int id : new int[]{R.id.messages, R.id.contacts, R.id.callLogs, R.id.dictionary}) {
            ((android.widget.CheckBox) restore.findViewById(id)).setChecked(false);
        }
        restore.findViewById(R.id.restore_from_file).performClick();
        idle();
        FilePickerDialog picker = (FilePickerDialog) ShadowDialog.getLatestDialog();
        // The picker must offer only zip files.
        assertArrayEquals(new String[]{"zip"}, picker.getProperties().extensions);
        FileListItem item = new FileListItem();
        item.setLocation(zip.getAbsolutePath());
        // Marking the item stands in for the user ticking it in the list, and select then hands it
        // to the fragment.
        MarkedItemList.addSingleFile(item);
        picker.findViewById(com.github.angads25.filepicker.R.id.select).performClick();
        idle();
        // The dictionary card shows that the file was read, yet with nothing ticked the app only
        // asks for a selection and writes no words.
        assertEquals(View.VISIBLE, restore.findViewById(R.id.cardDictionary).getVisibility());
        assertEquals(activity.getString(R.string.select_content_restore_backup), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(UserDictionary.Words.CONTENT_URI));
    }

    @Test
    public void deniedPermissionsAskToGrantThem() {
        // With one permission denied, opening the file restore asks for permissions instead of
        // showing the picker.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_CALL_LOG);
        View restore = open(R.id.restore_backup_card, RestoreBackupFragment.class);
        restore.findViewById(R.id.restore_from_file).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A new int array holds zeros, the value of PERMISSION_GRANTED, so only the third
        // requested permission is reported as denied.
        int[] results = new int[request.requestedPermissions.length];
        results[2] = android.content.pm.PackageManager.PERMISSION_DENIED;
        // The result goes straight to the activity, as the system would deliver it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertEquals(activity.getString(R.string.grant_permission_to_restore), ShadowToast.getTextOfLatestToast());
    }
}
