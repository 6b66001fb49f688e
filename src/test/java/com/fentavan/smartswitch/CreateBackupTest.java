package com.fentavan.smartswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class CreateBackupTest {
    private MainActivity activity;
    private View fragmentView;

    @Before
    public void start() {
        DeviceProviders.register();
        shadowOf(RuntimeEnvironment()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static android.app.Application RuntimeEnvironment() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private void seedSmsAndCallsAndWords() {
        ContentResolver resolver = activity.getContentResolver();
        for (int i = 0; i < 2; i++) {
            ContentValues sms = new ContentValues();
            sms.put("address", "+100" + i);
            sms.put("body", "hello " + i);
            sms.put("date", 1000L + i);
            resolver.insert(Uri.parse("content://sms/inbox"), sms);
            ContentValues call = new ContentValues();
            call.put(CallLog.Calls.NUMBER, "+200" + i);
            call.put(CallLog.Calls.DATE, 2000L + i);
            call.put(CallLog.Calls.DURATION, 30);
            call.put(CallLog.Calls.TYPE, 1);
            resolver.insert(CallLog.Calls.CONTENT_URI, call);
            UserDictionary.Words.addWord(activity, "word" + i, 100, "w" + i, null);
        }
    }

    private void openBackup() {
        activity.findViewById(R.id.create_backup_card).performClick();
        idle();
        fragmentView = activity.getSupportFragmentManager()
                .findFragmentByTag(CreateBackupFragment.class.getName()).getView();
    }

    private void idle() {
        for (int i = 0; i < 20; i++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void emptyKindIsDisabledAndBackupZipHoldsTheRest() throws Exception {
        seedSmsAndCallsAndWords();
        openBackup();
        fragmentView.findViewById(R.id.create_backup).performClick();
        idle();
        assertFalse(fragmentView.findViewById(R.id.contacts).isEnabled());
        assertTrue(fragmentView.findViewById(R.id.messages).isEnabled());

        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.fileName)).setText("mybackup");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        File zip = new File(Environment.getExternalStorageDirectory(), "Smart Switch/mybackup.zip");
        assertTrue(zip.exists());
        try (ZipFile file = new ZipFile(zip)) {
            String json = new String(file.getInputStream(file.entries().nextElement()).readAllBytes(), "UTF-8");
            assertTrue(json.contains("hello 1"));
            assertTrue(json.contains("+2001"));
            assertTrue(json.contains("word1"));
        }
        assertEquals(View.VISIBLE, fragmentView.findViewById(R.id.success_screen).getVisibility());
    }

    @Test
    public void emptyFileNameIsRefused() {
        seedSmsAndCallsAndWords();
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
        assertEquals(1, contacts.size());
        assertEquals("Ann", contacts.get(0).getContactModel().getDisplayName());
        assertEquals("+3001", contacts.get(0).getPhones().get(0).value);
        assertEquals("ann@mail.example", contacts.get(0).getEmails().get(0).value);
    }
}
