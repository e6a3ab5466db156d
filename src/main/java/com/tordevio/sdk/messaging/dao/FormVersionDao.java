/*
 * Maps FORM_VERSION rows through EntityDao and attaches each loaded version to the session,
 * letting getForm and getFields resolve on first access.
 */
package com.tordevio.sdk.messaging.dao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FORM_VERSION".
 */
public class FormVersionDao extends EntityDao<FormVersion> {
    public static final String TABLENAME = "FORM_VERSION";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Links a version to its form; Form.getFormVersions selects on it and FormVersion.getForm
         * loads by it.
         */
        public final static Property FormId = new Property(1, Long.class, "formId", false, "FORM_ID");
        /**
         * Form.getFormVersions orders a form's versions ascending by this number.
         */
        public final static Property Version = new Property(2, Integer.class, "version", false, "VERSION");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * A Boolean, stored as 0 or 1 in an INTEGER column.
         */
        public final static Property NewConversation = new Property(4, Boolean.class, "newConversation", false, "NEW_CONVERSATION");
        public final static Property VisibilityJavascript = new Property(5, String.class, "visibilityJavascript", false, "VISIBILITY_JAVASCRIPT");
        public final static Property SerializationJavascript = new Property(6, String.class, "serializationJavascript", false, "SERIALIZATION_JAVASCRIPT");
    }

    public FormVersionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, FormVersion.class);
    }
}
