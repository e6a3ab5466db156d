package com.tordevio.sdk.messaging.forms.loader;

import android.content.Context;

import com.tordevio.sdk.messaging.dao.DaoSession;
import com.tordevio.sdk.messaging.dao.FormVersion;
import com.tordevio.sdk.messaging.dao.FormVersionDao;
import com.tordevio.sdk.util.CallableLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The form versions that may start a conversation, by name; with currentOnly, only the newest
 * version of each form.
 */
public class FormVersionsLoader extends CallableLoader<List<FormVersion>> {
    public FormVersionsLoader(Context context, DaoSession session, boolean currentOnly) {
        super(context, () -> {
            final List<FormVersion> versions = session.getFormVersionDao().queryBuilder()
                    .where(FormVersionDao.Properties.NewConversation.eq(true))
                    .orderAsc(FormVersionDao.Properties.Name, FormVersionDao.Properties.Version).list();
            if (!currentOnly) {
                return versions;
            }
            final Map<Long, FormVersion> newest = new LinkedHashMap<>();
            for (FormVersion version : versions) {
                final FormVersion other = newest.get(version.getFormId());
                if (other == null || other.getVersion() == null
                        || (version.getVersion() != null && version.getVersion() > other.getVersion())) {
                    newest.put(version.getFormId(), version);
                }
            }
            return new ArrayList<>(newest.values());
        });
    }
}
