/*
 * Maps Truck entities to the TRUCK table for greenDAO. The column order in Properties (_id, NAME,
 * SUMMARY, LOCATION_STR) must match the statement indexes 1 to 4 in bindValues and the cursor
 * offsets offset to offset+3 in readEntity, so the three have to change together. The identity
 * scope caches loaded trucks by id; unload evicts one so that the next load reads its row again.
 */
package com.tordevio.sdk.loads.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TRUCK".
 */
public class TruckDao extends AbstractDao<Truck, Long> {
    public static final String TABLENAME = "TRUCK";

    public static class Properties {
        /**
         * Ordinal 0 is the primary key column _id; the other ordinals give each column's place in
         * the cursor and in the statement.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Summary = new Property(2, String.class, "summary", false, "SUMMARY");
        public final static Property LocationStr = new Property(3, String.class, "locationStr", false, "LOCATION_STR");
    }

    public TruckDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement reads CREATE TABLE IF NOT EXISTS "TRUCK" (...), so
        // creating a table that already exists does not fail.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"TRUCK\" ("
                + "\"_id\" INTEGER PRIMARY KEY, \"NAME\" TEXT, \"SUMMARY\" TEXT, \"LOCATION_STR\" TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRUCK\"");
    }

    /** Drops the cached entity of the key, so that the next load reads its row. */
    public void unload(Long key) {
        // Does nothing when the session has no identity scope or the key is null.
        if (identityScope != null && key != null) {
            identityScope.remove(key);
        }
    }

    @Override
    protected Truck readEntity(Cursor cursor, int offset) {
        Truck entity = new Truck();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // A NULL _id reads as a null key rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected void readEntity(Cursor cursor, Truck entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSummary(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // setLocationStr also drops the parsed location, so a reused entity parses the new text on
        // its next getLocation.
        entity.setLocationStr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Truck entity) {
        // Bindings are cleared first, so columns left unbound (a null id or null strings) go in as
        // NULL instead of keeping the previous entity's values.
        stmt.clearBindings();
        if (entity.getId() != null) {
            // With a null id the column stays NULL and SQLite assigns the rowid.
            stmt.bindLong(1, entity.getId());
        }
        bind(stmt, 2, entity.getName());
        bind(stmt, 3, entity.getSummary());
        bind(stmt, 4, entity.getLocationStr());
    }

    private static void bind(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected Long updateKeyAfterInsert(Truck entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so an entity inserted without an
        // id gets its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Truck entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
