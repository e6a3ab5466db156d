/*
 * Plain entity mapped by FieldDao through reflection, which fills its private fields directly by
 * name, so renaming a field breaks its DAO. It is not a DaoEntity, so it holds no session and
 * resolves no relations.
 */
package com.tordevio.sdk.messaging.dao;

/**
 * Entity of table "FIELD": one field of a form version. The type code says how it is filled
 * ("TEXT", "NUMBER", "CHECKBOX", "PICK-LIST", "STATIC-TEXT"); a pick-list's metadata is
 * {"options":[{"label":..,"value":..}]}.
 */
public class Field {
    private Long id;
    /**
     * Key of the owning FORM_VERSION row; FormVersion.getFields selects the fields whose value
     * equals its id.
     */
    private Long formVersionId;
    private String code;
    private String label;
    private String fieldTypeCode;
    private String metadata;
    /**
     * FormVersion.getFields orders fields ascending by this value.
     */
    private Integer sortOrder;
    /**
     * Stored as 0 or 1; null when the column is NULL.
     */
    private Boolean visible;
    private Boolean required;

    public void setFormVersionId(Long formVersionId) {
        this.formVersionId = formVersionId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFieldTypeCode() {
        return fieldTypeCode;
    }

    public void setFieldTypeCode(String fieldTypeCode) {
        this.fieldTypeCode = fieldTypeCode;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public Boolean getRequired() {
        return required;
    }
}
