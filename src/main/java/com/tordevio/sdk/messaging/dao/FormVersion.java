package com.tordevio.sdk.messaging.dao;

import java.util.List;

/**
 * Entity of table "FORM_VERSION": one version of a form, with its fields. Versions flagged
 * newConversation may start a conversation.
 */
public class FormVersion extends DaoEntity {
    private Long id;
    private Long formId;
    private Integer version;
    private String name;
    private Boolean newConversation;
    private String visibilityJavascript;
    private String serializationJavascript;

    /** To-one through formId. */
    private transient Form form;
    /** To-many: the fields by sort order. */
    private List<Field> fields;

    public Long getId() {
        return id;
    }

    public Long getFormId() {
        return formId;
    }

    public void setFormId(Long formId) {
        this.formId = formId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVisibilityJavascript() {
        return visibilityJavascript;
    }

    public void setVisibilityJavascript(String visibilityJavascript) {
        this.visibilityJavascript = visibilityJavascript;
    }

    public String getSerializationJavascript() {
        return serializationJavascript;
    }

    public void setSerializationJavascript(String serializationJavascript) {
        this.serializationJavascript = serializationJavascript;
    }

    /** Resolved on first access, then kept. */
    public Form getForm() {
        if (form == null && formId != null) {
            form = session().getFormDao().load(formId);
        }
        return form;
    }

    public void setForm(Form form) {
        this.form = form;
        formId = form == null ? null : form.getId();
    }

    /** Resolved on first access, then kept. */
    public List<Field> getFields() {
        if (fields == null) {
            fields = session().getFieldDao().queryBuilder()
                    .where(FieldDao.Properties.FormVersionId.eq(id))
                    .orderAsc(FieldDao.Properties.SortOrder).list();
        }
        return fields;
    }

    /** The name, as list rows show it. */
    @Override
    public String toString() {
        return name;
    }

    /** Sets the fields held in memory only (for a version that is not stored). */
    public void setFieldsInTestEnv(List<Field> fields) {
        this.fields = fields;
    }
}
