/*
 * Maps FIELD rows to Field entities through EntityDao; the nine properties below define both the
 * table's columns and which entity field each column fills.
 */
package com.tordevio.sdk.messaging.dao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FIELD".
 */
public class FieldDao extends EntityDao<Field> {
    public static final String TABLENAME = "FIELD";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Queried by FormVersion.getFields to find a version's fields.
         */
        public final static Property FormVersionId = new Property(1, Long.class, "formVersionId", false, "FORM_VERSION_ID");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Label = new Property(3, String.class, "label", false, "LABEL");
        public final static Property FieldTypeCode = new Property(4, String.class, "fieldTypeCode", false, "FIELD_TYPE_CODE");
        public final static Property Metadata = new Property(5, String.class, "metadata", false, "METADATA");
        /**
         * Integer and Boolean columns are both created as INTEGER; SORT_ORDER orders the list
         * FormVersion.getFields returns.
         */
        public final static Property SortOrder = new Property(6, Integer.class, "sortOrder", false, "SORT_ORDER");
        /**
         * Each property name must equal a field declared on Field, or building the DAO throws; the
         * ordinal fixes its column position.
         */
        public final static Property Visible = new Property(7, Boolean.class, "visible", false, "VISIBLE");
        public final static Property Required = new Property(8, Boolean.class, "required", false, "REQUIRED");
    }

    public FieldDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Field.class);
    }
}
