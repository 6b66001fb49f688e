/*
 * Holds contact-provider query definitions, one nested interface per query. Each interface bundles
 * a selection, a projection and, where given, a content URI and index constants. Contacts returns
 * one row per visible named contact. The data-kind interfaces filter ContactsContract data rows by
 * MIME type and share the columnName indices. Those indices only work while each projection keeps
 * the order _ID, data column, TYPE, LABEL.
 */
package com.fentavan.smartswitch.helpers;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.provider.ContactsContract;

import com.fentavan.smartswitch.utils.Utils;

public class ContactQuery {

    /**
     * To list all contact and their details
     */
    public interface Contacts {
        int QUERY_ID = 1;
        Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
        Uri FILTER_URI = ContactsContract.Contacts.CONTENT_FILTER_URI;

        /**
         * Keeps contacts whose display name is not empty and that are in a visible group. The name
         * column switches between the primary and plain display-name columns on
         * Utils.hasHoneycomb().
         */
        String SELECTION = (Utils.hasHoneycomb() ? ContactsContract.Contacts.DISPLAY_NAME_PRIMARY
                : ContactsContract.Contacts.DISPLAY_NAME)
                + "<>'' AND " + ContactsContract.Contacts.IN_VISIBLE_GROUP + "=1";
        String SORT_ORDER = Utils.hasHoneycomb() ? ContactsContract.Contacts.SORT_KEY_PRIMARY
                : ContactsContract.Contacts.DISPLAY_NAME;

        /**
         * When hasHoneycomb() is false, positions 3 and 4 fall back to _ID and DISPLAY_NAME.
         * PHOTO_THUMBNAIL_DATA and RAW_KEY then read those columns rather than a photo URI and raw
         * contact id.
         */
        @SuppressLint("InlinedApi")
        String[] PROJECTION = {
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.LOOKUP_KEY,
                Utils.hasHoneycomb() ? ContactsContract.Contacts.DISPLAY_NAME_PRIMARY
                        : ContactsContract.Contacts.DISPLAY_NAME,
                Utils.hasHoneycomb() ? ContactsContract.Contacts.PHOTO_URI : ContactsContract.Contacts._ID,
                Utils.hasHoneycomb() ? ContactsContract.Contacts.NAME_RAW_CONTACT_ID
                        : ContactsContract.Contacts.DISPLAY_NAME
        };

        /**
         * Cursor column positions matching PROJECTION order; for example, DISPLAY_NAME = 2 reads
         * the third projected column.
         */
        int ID = 0;
        int LOOKUP_KEY = 1;
        int DISPLAY_NAME = 2;
        int PHOTO_THUMBNAIL_DATA = 3;
        int RAW_KEY = 4;
    }

    /**
     * To query only emails for particular contact
     */
    public interface Email extends columnName {
        int QUERY_ID = 2;

        Uri CONTENT_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
        /**
         * SELECTION has no contact-id condition; this column name lets a caller add one.
         */
        String CONTACT_ID = ContactsContract.CommonDataKinds.Email.CONTACT_ID;
        /**
         * The MIME type is inlined as a quoted literal, so this selection needs no selection
         * arguments.
         */
        String SELECTION = ContactsContract.CommonDataKinds.Email.MIMETYPE
                + "='" + ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "'";

        String[] PROJECTION = {ContactsContract.CommonDataKinds.Email._ID,
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.TYPE,
                ContactsContract.CommonDataKinds.Email.LABEL
        };
    }

    /**
     * To query only phone number(Landline and contact numbers)
     */
    public interface Phone extends columnName {
        int QUERY_ID = 3;

        /**
         * The single "?" is bound to the contact id as the only selection argument. Phone defines
         * no CONTENT_URI, so the caller supplies the URI to query.
         */
        String SELECTION = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=? AND "
                + ContactsContract.CommonDataKinds.Phone.MIMETYPE + "='"
                + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'";

        String[] PROJECTION = {ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.LABEL
        };
    }

    /**
     * To query only relation with particular contact
     */
    public interface Relation extends columnName {
        int QUERY_ID = 4;

        String SELECTION = ContactsContract.CommonDataKinds.Relation.MIMETYPE
                + "='" + ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE + "'";

        String[] PROJECTION = {ContactsContract.CommonDataKinds.Relation._ID,
                ContactsContract.CommonDataKinds.Relation.NAME,
                ContactsContract.CommonDataKinds.Relation.TYPE,
                ContactsContract.CommonDataKinds.Relation.LABEL
        };

    }

    /**
     * To query only event for particular contact
     */
    public interface Event extends columnName {
        int QUERY_ID = 5;

        String SELECTION = ContactsContract.CommonDataKinds.Event.MIMETYPE
                + "='" + ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE + "'";

        String[] PROJECTION = {ContactsContract.CommonDataKinds.Event._ID,
                ContactsContract.CommonDataKinds.Event.DATA,
                ContactsContract.CommonDataKinds.Event.TYPE,
                ContactsContract.CommonDataKinds.Event.LABEL
        };
    }

    /**
     * To query only website details for particular contact
     */
    public interface Website extends columnName {
        int QUERY_ID = 6;

        String SELECTION = ContactsContract.CommonDataKinds.Website.MIMETYPE
                + "='" + ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE + "'";

        String[] PROJECTION = {ContactsContract.CommonDataKinds.Website._ID,
                ContactsContract.CommonDataKinds.Website.DATA,
                ContactsContract.CommonDataKinds.Website.TYPE,
                ContactsContract.CommonDataKinds.Website.LABEL
        };
    }
    /**
     * To query only IM details for particular contact
     */

    public interface Im extends columnName {
        int QUERY_ID = 7;

        String SELECTION = ContactsContract.CommonDataKinds.Im.MIMETYPE
                + "='" + ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE + "'";

        String[] PROJECTION = {ContactsContract.CommonDataKinds.Im._ID,
                ContactsContract.CommonDataKinds.Im.DATA,
                ContactsContract.CommonDataKinds.Im.TYPE,
                ContactsContract.CommonDataKinds.Im.LABEL
        };
    }

    /**
     * To query only postal address details for particular contact
     */
    public interface Address extends columnName {
        /**
         * Address shares QUERY_ID 1 with Contacts, while the other data-kind interfaces use 2 to
         * 7.
         */
        int QUERY_ID = 1;

        String SELECTION = ContactsContract.CommonDataKinds.StructuredPostal.MIMETYPE
                + "='" + ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE + "'";
        String[] PROJECTION = {ContactsContract.CommonDataKinds.StructuredPostal._ID,
                ContactsContract.CommonDataKinds.StructuredPostal.DATA,
                ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                ContactsContract.CommonDataKinds.StructuredPostal.LABEL
        };
    }

    /**
     * Positions shared by every data-kind PROJECTION; for Phone, DATA = 1 reads NUMBER, and for
     * Email it reads the address.
     */
    public interface columnName {
        int ID = 0;
        int DATA = 1;//Phone number or email
        int TYPE = 2;
        int LABEL = 3;
    }
}
