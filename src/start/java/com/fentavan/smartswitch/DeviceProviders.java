/*
 * Registers the content providers from stubs.device under the authorities the app reads and
 * writes: sms, contacts, call log and user dictionary. Under Robolectric, content resolver calls
 * on those authorities then reach these classes; Start and CreateBackupTest both call register
 * before building MainActivity.
 */
package com.fentavan.smartswitch;

import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.UserDictionary;

import org.robolectric.Robolectric;

import stubs.device.CallLogProvider;
import stubs.device.ContactsProvider;
import stubs.device.SmsProvider;
import stubs.device.UserDictionaryProvider;

/**
 * Registers the stand-ins for the phone's own content providers, which Robolectric does not have.
 */
public class DeviceProviders {
    public static void register() {
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(UserDictionaryProvider.class, UserDictionary.AUTHORITY);
    }
}
