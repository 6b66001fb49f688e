/*
 * Shared helpers for the Robolectric tests: seed fills the SMS, call log, user dictionary and,
 * optionally, contacts providers through the content resolver, and idle lets background threads
 * and the main looper make progress. Tests call seed once before a backup and idle after each
 * click whose work runs off the main thread.
 */
package com.fentavan.smartswitch;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.UserDictionary;

import com.fentavan.smartswitch.models.Contact;
import com.fentavan.smartswitch.models.ContactModel;
import com.fentavan.smartswitch.utils.PhoneBookUtils;

import java.time.Duration;

/** Seeds the stand-in device providers and lets background work and animations finish. */
final class TestDevice {
    private TestDevice() {
    }

    /** Two of each kind: an inbox and a sent SMS, call logs, dictionary words and, if asked, contacts. */
    static void seed(Context context, boolean withContacts) {
        ContentResolver resolver = context.getContentResolver();
        // Two passes: index 0 adds an inbox SMS from +1000, index 1 a sent SMS from +1001, and
        // each pass adds one call, one word and, if asked, one contact.
        for (int i = 0; i < 2; i++) {
            ContentValues sms = new ContentValues();
            sms.put("address", "+100" + i);
            sms.put("body", "hello " + i);
            sms.put("date", 1000L + i);
            resolver.insert(Uri.parse("content://sms/" + (i == 0 ? "inbox" : "sent")), sms);
            ContentValues call = new ContentValues();
            call.put(CallLog.Calls.NUMBER, "+200" + i);
            call.put(CallLog.Calls.DATE, 2000L + i);
            call.put(CallLog.Calls.DURATION, 30);
            call.put(CallLog.Calls.TYPE, 1);
            resolver.insert(CallLog.Calls.CONTENT_URI, call);
            // Words get frequency 100, shortcut w0 or w1, and no locale.
            UserDictionary.Words.addWord(context, "word" + i, 100, "w" + i, null);
            if (withContacts) {
                Contact contact = new Contact();
                ContactModel model = new ContactModel();
                model.setDisplayName("Person " + i);
                contact.setContactModel(model);
                contact.getPhones().add(new Contact.Detail("+300" + i, 2, null));
                contact.getEmails().add(new Contact.Detail("p" + i + "@mail.example", 1, null));
                // Contacts go in through the app's own PhoneBookUtils insert path, with one phone
                // and one email each.
                PhoneBookUtils.insertMergedContact(contact, context);
            }
        }
    }

    /**
     * Each of the 20 rounds sleeps 20 ms of real time so that worker threads can post their
     * results, then runs 100 ms of main-looper time. That makes about 400 ms of wall time and 2000
     * ms of looper time, and an interrupt fails the test.
     */
    static void idle() {
        for (int i = 0; i < 20; i++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
