/*
 * Generic greenDAO base that replaces per-entity code with reflection: the constructor maps each
 * property ordinal to the entity field of the same name, then reading, binding, keying and
 * attaching all walk that array in ordinal order. Ordinal i is both column offset+i in a cursor
 * and binding i+1 in a statement, so every Properties class must number its properties 0, 1, 2 in
 * column order.
 */
package com.tordevio.sdk.messaging.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * Base of this schema's DAOs. Each column of a DAO's {@code Properties} is read into and bound from
 * the entity field of the property's name; the first property is the key, a Long in "_id". Column
 * types: String as TEXT; Long, Integer, Boolean (0/1) and Date (milliseconds) as INTEGER.
 */
public abstract class EntityDao<T> extends AbstractDao<T, Long> {
    protected final DaoSession daoSession;
    private final Class<T> mEntityClass;
    private final java.lang.reflect.Field[] mFields;

    protected EntityDao(DaoConfig config, DaoSession daoSession, Class<T> entityClass) {
        super(config, daoSession);
        this.daoSession = daoSession;
        mEntityClass = entityClass;
        mFields = new java.lang.reflect.Field[config.properties.length];
        try {
            for (Property property : config.properties) {
                // getDeclaredField finds only fields declared on the entity class itself, not
                // inherited ones; a property name with no such field fails construction with the
                // DaoException below.
                mFields[property.ordinal] = entityClass.getDeclaredField(property.name);
                mFields[property.ordinal].setAccessible(true);
            }
        } catch (NoSuchFieldException e) {
            throw new DaoException("No entity field for a property of " + config.tablename, e);
        }
    }

    /** Creates the table of a DAO class from its TABLENAME and Properties. */
    static void createTable(SQLiteDatabase db, DaoConfig config, boolean ifNotExists) {
        final StringBuilder sql = new StringBuilder("CREATE TABLE ")
                .append(ifNotExists ? "IF NOT EXISTS " : "").append('"').append(config.tablename).append("\" (");
        for (Property property : config.properties) {
            // The comma is keyed on the ordinal, so the statement is valid only when properties
            // come in ordinal order from 0; for ContactDao this yields CREATE TABLE "CONTACT"
            // ("_id" INTEGER PRIMARY KEY, "NAME" TEXT);
            sql.append(property.ordinal > 0 ? ", " : "").append('"').append(property.columnName).append('"')
                    .append(property.type == String.class ? " TEXT" : " INTEGER")
                    .append(property.primaryKey ? " PRIMARY KEY" : "");
        }
        db.execSQL(sql.append(");").toString());
    }

    @Override
    protected T readEntity(Cursor cursor, int offset) {
        try {
            // Needs a no-argument constructor callable by reflection; any failure there becomes a
            // DaoException.
            final T entity = mEntityClass.getDeclaredConstructor().newInstance();
            readEntity(cursor, entity, offset);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DaoException(e);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected void readEntity(Cursor cursor, T entity, int offset) {
        for (int i = 0; i < mFields.length; i++) {
            final int column = offset + i;
            final Class<?> type = mFields[i].getType();
            final Object value;
            // A NULL column leaves the field null whatever its type; otherwise the field's
            // declared type picks the getter, and Long or any other type falls to getLong. A 2 in
            // a Boolean column reads as true, as any nonzero value does.
            if (cursor.isNull(column)) {
                value = null;
            } else if (type == String.class) {
                value = cursor.getString(column);
            } else if (type == Integer.class) {
                value = cursor.getInt(column);
            } else if (type == Boolean.class) {
                value = cursor.getShort(column) != 0;
            } else if (type == Date.class) {
                value = new Date(cursor.getLong(column));
            } else {
                value = cursor.getLong(column);
            }
            set(i, entity, value);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, T entity) {
        // Clearing first matters because null or unsupported values bind nothing; without it a
        // reused statement would keep the previous entity's value instead of writing NULL.
        stmt.clearBindings();
        for (int i = 0; i < mFields.length; i++) {
            final Object value = get(i, entity);
            if (value instanceof String) {
                stmt.bindString(i + 1, (String) value);
            } else if (value instanceof Number) {
                // Covers Long and Integer fields; bindings are 1-based, hence i + 1.
                stmt.bindLong(i + 1, ((Number) value).longValue());
            } else if (value instanceof Boolean) {
                stmt.bindLong(i + 1, (Boolean) value ? 1L : 0L);
            } else if (value instanceof Date) {
                stmt.bindLong(i + 1, ((Date) value).getTime());
            }
        }
    }

    @Override
    protected Long updateKeyAfterInsert(T entity, long rowId) {
        set(0, entity, rowId);
        return rowId;
    }

    @Override
    protected Long getKey(T entity) {
        return entity != null ? (Long) get(0, entity) : null;
    }

    @Override
    protected void attachEntity(T entity) {
        super.attachEntity(entity);
        // Entities with relations get the session here so their lazy getters can query; plain
        // entities such as Contact and Field skip this.
        if (entity instanceof DaoEntity) {
            ((DaoEntity) entity).__setDaoSession(daoSession);
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    private Object get(int index, T entity) {
        try {
            return mFields[index].get(entity);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }

    private void set(int index, T entity, Object value) {
        try {
            mFields[index].set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DaoException(e);
        }
    }
}
