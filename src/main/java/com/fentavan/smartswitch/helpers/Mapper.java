/*
 * Converts a contacts cursor into Contact objects off the main thread with an AsyncTask.
 * doInBackground maps the cursor through PhoneBookUtils, and onPostExecute then hands the
 * resulting list to the listener on the UI thread.
 */
package com.fentavan.smartswitch.helpers;

import android.database.Cursor;
import android.os.AsyncTask;

import com.fentavan.smartswitch.listeners.OnContactsLoadedListener;
import com.fentavan.smartswitch.models.Contact;
import com.fentavan.smartswitch.utils.PhoneBookUtils;

import java.util.ArrayList;

/***
 * * Mapping the cursor to modals <br>
 */
public class Mapper {

    /**
     * Map the cursor to contact arraylist<br>
     */
    public static void mapCursorToContactList(final OnContactsLoadedListener listener, Cursor data) {

        new AsyncTask<Cursor, Cursor, ArrayList<Contact>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected ArrayList<Contact> doInBackground(Cursor... params) {
                // Only the first cursor passed to execute is read, which is the data argument.
                return PhoneBookUtils.mapCursorToLocalClass(params[0]);
            }

            @Override
            protected void onPostExecute(ArrayList<Contact> contactList) {
                super.onPostExecute(contactList);
                // The listener is used without a null check, so a null listener throws here.
                listener.onContactsLoaded(contactList);
            }
        }.execute(data);
    }

}
