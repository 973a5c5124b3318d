/*
 * Stands in for the platform's Contacts provider (authority com.android.contacts), which the
 * Robolectric host does not have: its phone numbers view (data/phones, the columns the app reads),
 * in SQLite.
 */
package com.android.providers.contacts;

import com.android.providers.SqlTableProvider;

public class ContactsProvider2 extends SqlTableProvider {
    public ContactsProvider2() {
        // Far fewer columns than the platform provides.
        super("phones", "display_name TEXT, data1 TEXT, photo_thumb_uri TEXT, starred INTEGER DEFAULT 0");
    }
}
