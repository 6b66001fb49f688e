/*
 * Moves contacts between the phone book and the Contact model. Reading walks a contacts cursor
 * and, for each contact, runs one Data query per kind through readKind, which turns each row into
 * a Detail by fixed column positions. Writing does the reverse as one batch of inserts. Both
 * directions rely on each ContactQuery projection keeping the value, type and label columns at the
 * ContactQuery.columnName positions, because readKind reads through those indices and addRows
 * writes through them.
 */
package com.fentavan.smartswitch.utils;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.fentavan.smartswitch.SmartSwitchApplication;
import com.fentavan.smartswitch.helpers.ContactQuery;
import com.fentavan.smartswitch.models.Contact;
import com.fentavan.smartswitch.models.ContactModel;

import java.util.ArrayList;

/***
 * Reads contacts and their data rows from the phone book, and writes them back
 */
public class PhoneBookUtils {

    /***
     * Maps a cursor over ContactQuery.Contacts.PROJECTION to complete contacts
     */
    public static ArrayList<Contact> mapCursorToLocalClass(Cursor cursor) {
        ArrayList<Contact> contacts = new ArrayList<>();
        Context context = SmartSwitchApplication.getContext();
        // Iteration starts from the cursor's current position, so rows it has already passed are
        // skipped; the cursor is not closed here, so the caller still owns it.
        while (cursor.moveToNext()) {
            ContactModel contactModel = new ContactModel();
            contactModel.setId(cursor.getInt(ContactQuery.Contacts.ID));
            contactModel.setLookup(cursor.getString(ContactQuery.Contacts.LOOKUP_KEY));
            contactModel.setDisplayName(cursor.getString(ContactQuery.Contacts.DISPLAY_NAME));
            contactModel.setDisplayPhoto(cursor.getString(ContactQuery.Contacts.PHOTO_THUMBNAIL_DATA));
            contactModel.setRawContactId(cursor.getInt(ContactQuery.Contacts.RAW_KEY));
            // Each contact costs eight Data queries: one here for the phone strings and seven in
            // getCompleteContactDetails, where the phones are queried a second time, this time as
            // Details.
            contactModel.setPhoneNumberList(getPhoneNumbersList(contactModel.getId()));
            Contact contact = getCompleteContactDetails(contactModel.getId(), context);
            contact.setContactModel(contactModel);
            contacts.add(contact);
        }
        return contacts;
    }

    public static ArrayList<String> getPhoneNumbersList(int contactId) {
        ArrayList<String> numbers = new ArrayList<>();
        // readKind binds the contact id as the only selection argument, so the Phone selection is
        // expected to carry its own placeholder for that id.
        for (Contact.Detail phone : readKind(SmartSwitchApplication.getContext(), contactId,
                ContactQuery.Phone.PROJECTION, ContactQuery.Phone.SELECTION)) {
            numbers.add(phone.value);
        }
        return numbers;
    }

    public static Contact getCompleteContactDetails(int contactId, Context context) {
        Contact contact = new Contact();
        contact.getPhones().addAll(readKind(context, contactId, ContactQuery.Phone.PROJECTION, ContactQuery.Phone.SELECTION));
        // forContact adds the contact-id filter in front of each remaining kind's selection; a
        // kind with no rows for this contact leaves its list empty.
        contact.getEmails().addAll(readKind(context, contactId, ContactQuery.Email.PROJECTION, forContact(ContactQuery.Email.SELECTION)));
        contact.getAddresses().addAll(readKind(context, contactId, ContactQuery.Address.PROJECTION, forContact(ContactQuery.Address.SELECTION)));
        contact.getEvents().addAll(readKind(context, contactId, ContactQuery.Event.PROJECTION, forContact(ContactQuery.Event.SELECTION)));
        contact.getRelations().addAll(readKind(context, contactId, ContactQuery.Relation.PROJECTION, forContact(ContactQuery.Relation.SELECTION)));
        contact.getWebsites().addAll(readKind(context, contactId, ContactQuery.Website.PROJECTION, forContact(ContactQuery.Website.SELECTION)));
        contact.getIms().addAll(readKind(context, contactId, ContactQuery.Im.PROJECTION, forContact(ContactQuery.Im.SELECTION)));
        return contact;
    }

    /***
     * Writes the contact as a new raw contact with its name and every data row it holds
     */
    public static void insertMergedContact(Contact contact, Context context) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Operation 0 creates the raw contact with no account; every later operation refers back
        // to index 0 for its RAW_CONTACT_ID, so this insert has to stay first in ops.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        // Without a display name no name row is written, but the raw contact and all its data rows
        // still are.
        if (contact.getContactModel() != null && contact.getContactModel().getDisplayName() != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.getContactModel().getDisplayName())
                    .build());
        }
        // The read projections also supply the column names to write, so the value, type and label
        // land where readKind later reads them; for example a phone Detail ("+3001", 2, null)
        // becomes one Phone row of type 2 with no label.
        addRows(ops, contact.getPhones(), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, ContactQuery.Phone.PROJECTION);
        addRows(ops, contact.getEmails(), ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, ContactQuery.Email.PROJECTION);
        addRows(ops, contact.getAddresses(), ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, ContactQuery.Address.PROJECTION);
        addRows(ops, contact.getEvents(), ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE, ContactQuery.Event.PROJECTION);
        addRows(ops, contact.getRelations(), ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE, ContactQuery.Relation.PROJECTION);
        addRows(ops, contact.getWebsites(), ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE, ContactQuery.Website.PROJECTION);
        addRows(ops, contact.getIms(), ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE, ContactQuery.Im.PROJECTION);
        // All rows go in a single applyBatch call; any exception is caught and only logged, so the
        // caller cannot tell whether the contact was written.
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            android.util.Log.e(PhoneBookUtils.class.getSimpleName(), "insertMergedContact: " + e.getMessage());
        }
    }

    private static void addRows(ArrayList<ContentProviderOperation> ops, ArrayList<Contact.Detail> details, String mimeType, String[] projection) {
        // Adds one insert per Detail; an empty list adds nothing, so a kind without rows leaves no
        // trace in the batch.
        for (Contact.Detail detail : details) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, mimeType)
                    .withValue(projection[ContactQuery.columnName.DATA], detail.value)
                    .withValue(projection[ContactQuery.columnName.TYPE], detail.type)
                    .withValue(projection[ContactQuery.columnName.LABEL], detail.label)
                    .build());
        }
    }

    private static String forContact(String kindSelection) {
        // For example, the email selection becomes CONTACT_ID=? AND followed by the email
        // selection; readKind binds only one argument, so the kind's own selection adds no
        // placeholder of its own.
        return ContactsContract.Data.CONTACT_ID + "=? AND " + kindSelection;
    }

    private static ArrayList<Contact.Detail> readKind(Context context, int contactId, String[] projection, String selection) {
        ArrayList<Contact.Detail> details = new ArrayList<>();
        // The Data table is queried with the contact id as the sole argument and no sort order, so
        // rows arrive in whatever order the provider returns.
        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection,
                selection, new String[]{String.valueOf(contactId)}, null);
        // A null cursor yields an empty list instead of an error.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Columns are read by their position in the projection, not by name, which ties
                // this line to the columnName indices.
                details.add(new Contact.Detail(cursor.getString(ContactQuery.columnName.DATA),
                        cursor.getInt(ContactQuery.columnName.TYPE), cursor.getString(ContactQuery.columnName.LABEL)));
            }
            // Closed here because readKind opened this cursor itself, unlike the one passed to
            // mapCursorToLocalClass.
            cursor.close();
        }
        return details;
    }
}
