package com.tordevio.sdk.messaging.dao;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity of table "FORM": a form the driver fills, by its code, with its versions.
 */
public class Form extends DaoEntity {
    private Long id;
    private String code;

    /** To-many: the versions, oldest first. */
    private List<FormVersion> formVersions;

    public Long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    /** Resolved on first access, then kept. */
    public List<FormVersion> getFormVersions() {
        if (formVersions == null) {
            formVersions = session().getFormVersionDao().queryBuilder()
                    .where(FormVersionDao.Properties.FormId.eq(id))
                    .orderAsc(FormVersionDao.Properties.Version).list();
        }
        return formVersions;
    }

    /** Adds a version to the list held in memory only (for a form that is not stored). */
    public void addFormVersionInTestEnv(FormVersion formVersion) {
        if (formVersions == null) {
            formVersions = new ArrayList<>();
        }
        formVersions.add(formVersion);
    }
}
