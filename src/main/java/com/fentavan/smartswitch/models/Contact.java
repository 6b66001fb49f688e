/*
 * Carries one contact for backup and restore: the list row in ContactModel plus a list of Detail
 * rows for each of seven data kinds. PhoneBookUtils fills these lists from the phone book and
 * writes them back as the data rows of a new raw contact.
 */
package com.fentavan.smartswitch.models;

import java.util.ArrayList;

/**
 * A contact with its data rows of each kind that helpers/ContactQuery queries.
 */
public class Contact {
    private ContactModel contactModel;
    /**
     * The lists are created here and have no setters, so callers fill them by adding to the list a
     * getter returns.
     */
    private ArrayList<Detail> phones = new ArrayList<>();
    private ArrayList<Detail> emails = new ArrayList<>();
    private ArrayList<Detail> addresses = new ArrayList<>();
    private ArrayList<Detail> events = new ArrayList<>();
    private ArrayList<Detail> relations = new ArrayList<>();
    private ArrayList<Detail> websites = new ArrayList<>();
    private ArrayList<Detail> ims = new ArrayList<>();

    /**
     * One data row: its value, type and custom label.
     */
    public static class Detail {
        public String value;
        /**
         * type holds the provider's integer type code for that kind, and label holds the custom
         * text that goes with it; the tests pass null for label.
         */
        public int type;
        public String label;

        public Detail(String value, int type, String label) {
            this.value = value;
            this.type = type;
            this.label = label;
        }
    }

    public ContactModel getContactModel() { return contactModel; }
    public void setContactModel(ContactModel contactModel) { this.contactModel = contactModel; }
    public ArrayList<Detail> getPhones() { return phones; }
    public ArrayList<Detail> getEmails() { return emails; }
    public ArrayList<Detail> getAddresses() { return addresses; }
    public ArrayList<Detail> getEvents() { return events; }
    public ArrayList<Detail> getRelations() { return relations; }
    public ArrayList<Detail> getWebsites() { return websites; }
    public ArrayList<Detail> getIms() { return ims; }
}
