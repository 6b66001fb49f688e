/*
 * Describes one row of the contacts list: provider ids, display name, lookup key, thumbnail and
 * the contact's phone numbers as plain strings. PhoneBookUtils fills it from a contacts cursor; of
 * these values, only the id and display name have getters.
 */
package com.fentavan.smartswitch.models;

import java.util.ArrayList;

/**
 * A row of the contacts list with its phone numbers.
 */
public class ContactModel {
    private int id, rawContactId;
    private String displayName, lookup, displayPhoto;
    /**
     * Starts empty and is replaced as a whole by its setter rather than appended to.
     */
    private ArrayList<String> phoneNumberList = new ArrayList<>();
    private boolean internationalised;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public void setRawContactId(int rawContactId) { this.rawContactId = rawContactId; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public void setLookup(String lookup) { this.lookup = lookup; }
    public void setDisplayPhoto(String displayPhoto) { this.displayPhoto = displayPhoto; }
    public void setPhoneNumberList(ArrayList<String> phoneNumberList) { this.phoneNumberList = phoneNumberList; }
    public void setInternationalised(boolean internationalised) { this.internationalised = internationalised; }
}
