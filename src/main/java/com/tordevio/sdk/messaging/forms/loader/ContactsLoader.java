/*
 * Hands the superclass a callable that queries every contact through the session's contact DAO,
 * sorted ascending by the Name column; the query runs only when that callable is called.
 */
package com.tordevio.sdk.messaging.forms.loader;

import android.content.Context;

import com.tordevio.sdk.messaging.dao.Contact;
import com.tordevio.sdk.messaging.dao.ContactDao;
import com.tordevio.sdk.messaging.dao.DaoSession;
import com.tordevio.sdk.util.CallableLoader;

import java.util.List;

/**
 * The stored contacts by name.
 */
public class ContactsLoader extends CallableLoader<List<Contact>> {
    public ContactsLoader(Context context, DaoSession session) {
        super(context, () -> session.getContactDao().queryBuilder()
                .orderAsc(ContactDao.Properties.Name).list());
    }
}
