package com.tordevio.sdk.messaging.forms.loader;

import android.content.Context;

import com.tordevio.sdk.messaging.dao.DaoSession;
import com.tordevio.sdk.messaging.dao.FormVersion;
import com.tordevio.sdk.messaging.dao.FormVersionDao;
import com.tordevio.sdk.util.CallableLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The form versions that may start a conversation, by name, with their forms; with currentOnly,
 * only the newest version of each form.
 */
public class FormVersionsLoader extends CallableLoader<List<FormVersion>> {
    public FormVersionsLoader(Context context, DaoSession session, boolean currentOnly) {
        super(context, () -> {
            final Map<Long, FormVersion> shown = new LinkedHashMap<>();
            for (FormVersion version : session.getFormVersionDao().queryBuilder()
                    .where(FormVersionDao.Properties.NewConversation.eq(true))
                    .orderAsc(FormVersionDao.Properties.Version).list()) {
                version.getForm();
                // Oldest first, so a newer version of a form replaces the older one.
                shown.put(currentOnly ? version.getFormId() : version.getId(), version);
            }
            final List<FormVersion> versions = new ArrayList<>(shown.values());
            versions.sort(Comparator.comparing(FormVersion::getName, Comparator.nullsLast(Comparator.naturalOrder())));
            return versions;
        });
    }
}
