/*
 * Holds the four kinds one backup carries, messages, contacts, call logs and user-dictionary
 * words, as lists serialized together into one document. Each list starts empty, so a kind that is
 * never set reads as an empty list rather than null.
 */
package com.fentavan.smartswitch.models;

import java.util.ArrayList;

/**
 * What a backup file holds, written and read by Gson. A kind that was not backed up is empty.
 */
public class Backup {
    private ArrayList<Sms> messages = new ArrayList<>();
    private ArrayList<Contact> contacts = new ArrayList<>();
    private ArrayList<CallLog> callLogs = new ArrayList<>();
    /**
     * The serialized key is the field name dictionary, not the type name, so renaming the field
     * changes the backup format.
     */
    private ArrayList<UserDictionary> dictionary = new ArrayList<>();

    public ArrayList<Sms> getMessages() { return messages; }
    public void setMessages(ArrayList<Sms> messages) { this.messages = messages; }
    public ArrayList<Contact> getContacts() { return contacts; }
    public void setContacts(ArrayList<Contact> contacts) { this.contacts = contacts; }
    public ArrayList<CallLog> getCallLogs() { return callLogs; }
    public void setCallLogs(ArrayList<CallLog> callLogs) { this.callLogs = callLogs; }
    public ArrayList<UserDictionary> getDictionary() { return dictionary; }
    public void setDictionary(ArrayList<UserDictionary> dictionary) { this.dictionary = dictionary; }
}
