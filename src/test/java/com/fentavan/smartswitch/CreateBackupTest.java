/*
 * Robolectric tests for MainActivity's backup screen, plus direct checks of ZipManager.saveToFile
 * and of the PhoneBookUtils contact round trip. start() registers the device providers, grants the
 * permissions the backup reads need and builds MainActivity up to resumed. Tests seed data through
 * TestDevice, open CreateBackupFragment from its home card and drive it by clicks, running queued
 * work with idle after each step. Results are checked through provider row counts, the zip on
 * external storage, dialogs, toasts and the intents the activity starts.
 */
package com.fentavan.smartswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.provider.UserDictionary;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavan.smartswitch.constants.AppConstants;
import com.fentavan.smartswitch.managers.SharedPreferencesManager;
import com.fentavan.smartswitch.managers.ZipManager;

import com.fentavan.smartswitch.utils.PhoneBookUtils;
import com.fentavan.smartswitch.models.Contact;
import com.fentavan.smartswitch.models.ContactModel;
import com.fentavan.smartswitch.views.activities.MainActivity;
import com.fentavan.smartswitch.views.fragments.CreateBackupFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class CreateBackupTest {
    private MainActivity activity;
    private View fragmentView;

    @Before
    public void start() {
        // Registered before the activity is built, so any provider query the activity makes while
        // starting reaches the registered classes.
        DeviceProviders.register();
        // The grants go on the application before MainActivity exists; a test that needs a refusal
        // overrides one of them afterwards.
        shadowOf(RuntimeEnvironment()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static android.app.Application RuntimeEnvironment() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /**
     * Clicking the card only queues the fragment transaction, so idle must run before the fragment
     * can be found by its class-name tag.
     */
    private void openBackup() {
        activity.findViewById(R.id.create_backup_card).performClick();
        idle();
        fragmentView = activity.getSupportFragmentManager()
                .findFragmentByTag(CreateBackupFragment.class.getName()).getView();
    }

    /**
     * Every click is followed by idle, so that dialogs, toasts and file writes have happened
     * before anything is asserted.
     */
    private void idle() {
        TestDevice.idle();
    }

    @Test
    public void emptyKindIsDisabledAndBackupZipHoldsTheRest() throws Exception {
        TestDevice.seed(activity, false);
        openBackup();
        fragmentView.findViewById(R.id.create_backup).performClick();
        idle();
        // Checked after the first click: a kind that has nothing to back up is expected to be
        // disabled, while messages stay available.
        assertFalse(fragmentView.findViewById(R.id.contacts).isEnabled());
        assertTrue(fragmentView.findViewById(R.id.messages).isEnabled());

        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.fileName)).setText("mybackup");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The backup is expected at Smart Switch under external storage, named from the dialog
        // text plus .zip.
        File zip = new File(Environment.getExternalStorageDirectory(), "Smart Switch/mybackup.zip");
        assertTrue(zip.exists());
        try (ZipFile file = new ZipFile(zip)) {
            // Only the first zip entry is read; it is expected to hold the backup as UTF-8 JSON
            // containing values from the data TestDevice.seed put in the providers.
            String json = new String(file.getInputStream(file.entries().nextElement()).readAllBytes(), "UTF-8");
            assertTrue(json.contains("hello 1"));
            assertTrue(json.contains("+2001"));
            assertTrue(json.contains("word1"));
        }
        assertEquals(View.VISIBLE, fragmentView.findViewById(R.id.success_screen).getVisibility());
    }

    private void nameBackup(String name) {
        fragmentView.findViewById(R.id.create_backup).performClick();
        idle();
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.fileName)).setText(name);
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Counts all rows at the uri; the cursor is assumed non-null because each uri counted here
     * belongs to a registered provider.
     */
    private int count(Uri uri) {
        android.database.Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void removeOriginalContentDeletesTheBackedUpKindsAfterTheSmsSwitch() {
        // A different package is recorded as the default SMS app first, because the app has to
        // hand the role back to it at the end.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
        TestDevice.seed(activity, true);
        openBackup();
        nameBackup("wipe");

        fragmentView.findViewById(R.id.remove_original).performClick();
        idle();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        // The consent dialog has to explain that the app needs to become the default SMS app,
        // since only the default SMS app may delete messages.
        assertEquals(activity.getString(R.string.default_app_to_delete),
                ((TextView) consent.findViewById(android.R.id.message)).getText().toString());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting the dialog makes the activity ask the system to make this app the default SMS
        // app.
        Intent change = shadowOf(activity).getNextStartedActivity();
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, change.getAction());
        assertEquals(activity.getPackageName(), change.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
        // Simulates the user agreeing: the default package is switched before the OK result is
        // delivered, so the activity sees itself as the default when it handles the result.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(activity.getPackageName());
        shadowOf(activity).receiveResult(change, Activity.RESULT_OK, null);
        idle();

        // Messages, contacts, call logs and dictionary words are all expected to be gone.
        assertEquals(0, count(Uri.parse("content://sms")));
        assertEquals(0, count(ContactsContract.Contacts.CONTENT_URI));
        assertEquals(0, count(CallLog.Calls.CONTENT_URI));
        assertEquals(0, count(UserDictionary.Words.CONTENT_URI));
        // After deleting, the activity starts a second change request that names the package it
        // replaced, returning the role.
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.messaging", back.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
        assertEquals(View.VISIBLE, fragmentView.findViewById(R.id.content_deleted).getVisibility());
    }

    @Test
    public void resumingAsDefaultSmsAppOffersTheRoleBack() {
        // A saved previous default while the app itself holds the role is enough to make a freshly
        // built MainActivity ask for the role to go back.
        SharedPreferencesManager.getInstance().setString(AppConstants.DEFAULT_SMS_APP, "com.android.messaging");
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(activity.getPackageName());
        Robolectric.buildActivity(MainActivity.class).setup();
        // Read from the application's shadow, because the controller for the new activity is not
        // kept.
        Intent change = shadowOf(RuntimeEnvironment()).getNextStartedActivity();
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, change.getAction());
        assertEquals("com.android.messaging", change.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
    }

    @Test
    public void shareOffersTheZipToAChooser() {
        TestDevice.seed(activity, false);
        openBackup();
        nameBackup("shared");
        // Skip passes over the removal offer, leaving the share action on the result screen.
        fragmentView.findViewById(R.id.skip).performClick();
        idle();
        fragmentView.findViewById(R.id.share).performClick();
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared uri's path has to be the zip's own file path.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Smart Switch/shared.zip").getPath(), stream.getPath());
    }

    @Test
    public void existingNameAsksToOverwrite() throws Exception {
        TestDevice.seed(activity, false);
        File folder = new File(Environment.getExternalStorageDirectory(), "Smart Switch");
        folder.mkdirs();
        // An empty file with the chosen name is enough for the existing-name check.
        new File(folder, "taken.zip").createNewFile();
        openBackup();
        nameBackup("taken");
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.file_already_exists),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The backup stops at the overwrite question, so the success screen stays hidden.
        assertEquals(View.GONE, fragmentView.findViewById(R.id.success_screen).getVisibility());
    }

    @Test
    public void nothingTickedAsksToSelectContent() {
        TestDevice.seed(activity, false);
        openBackup();
        // With all four kinds unticked, create_backup must refuse with a toast instead of opening
        // the name dialog.
        for (int id : new int[]{R.id.messages, R.id.contacts, R.id.callLogs, R.id.dictionary}) {
            ((CheckBox) fragmentView.findViewById(id)).setChecked(false);
        }
        fragmentView.findViewById(R.id.create_backup).performClick();
        idle();
        assertEquals(activity.getString(R.string.select_content_to_create_backup), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedPermissionsAskToGrantThem() {
        // Overrides start()'s grant for READ_SMS before the backup requests its permissions.
        shadowOf(RuntimeEnvironment()).denyPermissions(Manifest.permission.READ_SMS);
        openBackup();
        fragmentView.findViewById(R.id.create_backup).performClick();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Every entry defaults to 0, which is PERMISSION_GRANTED; only index 1 is set to denied,
        // so one refusal among the requested permissions is enough to produce the toast.
        int[] results = new int[request.requestedPermissions.length];
        results[1] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertEquals(activity.getString(R.string.grant_permission_to_create_backup), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveToFileLeavesNoOpenFile() throws Exception {
        // Writes through ZipManager.saveToFile and then walks this process's open descriptors in
        // /proc/self/fd; any descriptor that links to log.txt would mean the file was left open.
        File dir = new File(Environment.getExternalStorageDirectory(), "logs");
        // The folder path goes in with a trailing slash and the file name as a separate argument.
        ZipManager.saveToFile(dir.getPath() + "/", "first", "log.txt");
        String log = new File(dir, "log.txt").getCanonicalPath();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(Files.isSymbolicLink(fd.toPath()) && log.equals(fd.getCanonicalPath()));
        }
    }

    @Test
    public void emptyFileNameIsRefused() {
        TestDevice.seed(activity, false);
        openBackup();
        fragmentView.findViewById(R.id.create_backup).performClick();
        idle();
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.fileName)).setText("  ");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(activity.getString(R.string.valid_file_name), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactsAreReadWithTheirDataRows() {
        // Writes one contact with one phone and one email through insertMergedContact and reads it
        // back, so this test covers the column positions that addRows and readKind share.
        Contact contact = new Contact();
        ContactModel model = new ContactModel();
        model.setDisplayName("Ann");
        contact.setContactModel(model);
        contact.getPhones().add(new Contact.Detail("+3001", 2, null));
        contact.getEmails().add(new Contact.Detail("ann@mail.example", 1, null));
        PhoneBookUtils.insertMergedContact(contact, activity);

        android.database.Cursor cursor = activity.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                com.fentavan.smartswitch.helpers.ContactQuery.Contacts.PROJECTION,
                com.fentavan.smartswitch.helpers.ContactQuery.Contacts.SELECTION, null, null);
        java.util.ArrayList<Contact> contacts = PhoneBookUtils.mapCursorToLocalClass(cursor);
        // This test seeds nothing else, so exactly one contact is expected.
        assertEquals(1, contacts.size());
        assertEquals("Ann", contacts.get(0).getContactModel().getDisplayName());
        assertEquals("+3001", contacts.get(0).getPhones().get(0).value);
        assertEquals("ann@mail.example", contacts.get(0).getEmails().get(0).value);
    }
}
