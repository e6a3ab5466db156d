/*
 * Finds the form by its code, takes the last entry of its related versions and resolves that
 * version's fields before returning it.
 */
package com.tordevio.sdk.messaging.forms.loader;

import android.content.Context;

import com.tordevio.sdk.messaging.dao.DaoSession;
import com.tordevio.sdk.messaging.dao.Form;
import com.tordevio.sdk.messaging.dao.FormDao;
import com.tordevio.sdk.messaging.dao.FormVersion;
import com.tordevio.sdk.util.CallableLoader;

import java.util.List;

/**
 * The newest version of the form with the given code, with its fields; null when there is none.
 */
public class FormVersionLoader extends CallableLoader<FormVersion> {
    public FormVersionLoader(Context context, DaoSession session, String formCode) {
        super(context, () -> {
            final List<Form> forms = session.getFormDao().queryBuilder()
                    .where(FormDao.Properties.Code.eq(formCode)).limit(1).list();
            // An unknown code gives null here, and a form without versions gives an empty list;
            // both end in a null result.
            final List<FormVersion> versions = forms.isEmpty() ? null : forms.get(0).getFormVersions();
            if (versions == null || versions.isEmpty()) {
                return null;
            }
            // The last element is taken as the newest, so the order of the relation's list decides
            // which version is returned.
            final FormVersion newest = versions.get(versions.size() - 1);
            newest.getFields();
            return newest;
        });
    }
}
