/*
 * Callback that receives the whole contact list once a cursor has been mapped into Contact
 * objects.
 */
package com.fentavan.smartswitch.listeners;

import com.fentavan.smartswitch.models.Contact;

import java.util.ArrayList;

public interface OnContactsLoadedListener {
    //All contacts list
    public void onContactsLoaded(ArrayList<Contact> contactList);
}
