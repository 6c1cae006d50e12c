/*
 * Maps PrivateLetterEntity objects to rows of the PRIVATE_LETTER table for greenDAO's AbstractDao.
 * The static methods create or drop the table, bindValues writes an entity into an insert or
 * update statement, and readEntity writes a cursor row back into an entity. The column order is
 * shared by the Properties ordinals, the CREATE TABLE list and the readEntity offsets, with bind
 * indexes one higher. Booleans are stored as 1 or 0. A missing type is stored as 0, so type never
 * reads back as null. Inserted entities receive their generated row id through
 * updateKeyAfterInsert.
 */
package com.ixnetor.xiangyuehui.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixnetor.xiangyuehui.entity.PrivateLetterEntity;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table PRIVATE_LETTER.
*/
public class PrivateLetterDao extends AbstractDao<PrivateLetterEntity, Long> {

    public static final String TABLENAME = "PRIVATE_LETTER";

    /**
     * Properties of entity PrivateLetterEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, long.class, "user_id", false, "USER_ID");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property Age = new Property(4, String.class, "age", false, "AGE");
        public final static Property Shengao = new Property(5, String.class, "shengao", false, "SHENGAO");
        public final static Property Local = new Property(6, String.class, "local", false, "LOCAL");
        public final static Property UnReaded = new Property(7, Boolean.class, "unReaded", false, "UN_READED");
        public final static Property Time = new Property(8, Long.class, "time", false, "TIME");
        /**
         * The Property type is int and its column is NOT NULL, yet bindValues checks entity.type
         * against null, so the field accepts null and it is saved as 0.
         */
        public final static Property Type = new Property(9, int.class, "type", false, "TYPE");
        /**
         * isToLastContact is a primitive boolean kept in a NOT NULL INTEGER column as 1 or 0.
         */
        public final static Property IsToLastContact = new Property(10, boolean.class, "isToLastContact", false, "IS_TO_LAST_CONTACT");
        public final static Property VipResult = new Property(11, String.class, "vipResult", false, "VIP_RESULT");
    };

    public PrivateLetterDao(DaoConfig config) {
        super(config);
    }
    
    public PrivateLetterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ifNotExists true adds IF NOT EXISTS; false makes execSQL throw if PRIVATE_LETTER already
        // exists.
        db.execSQL("CREATE TABLE " + constraint + "'PRIVATE_LETTER' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'USER_ID' INTEGER NOT NULL ," + // 1: user_id
                "'AVATAR' TEXT ," + // 2: avatar
                "'NICKNAME' TEXT ," + // 3: nickname
                "'AGE' TEXT ," + // 4: age
                "'SHENGAO' TEXT ," + // 5: shengao
                "'LOCAL' TEXT ," + // 6: local
                "'UN_READED' INTEGER ," + // 7: unReaded
                "'TIME' INTEGER ," + // 8: time
                "'TYPE' INTEGER NOT NULL ," + // 9: type
                "'IS_TO_LAST_CONTACT' INTEGER NOT NULL ," + // 10: isToLastContact
                "'VIP_RESULT' TEXT );"); // 11: vipResult
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PRIVATE_LETTER'";
        // With ifExists false, a missing table makes execSQL throw.
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PrivateLetterEntity entity) {
        // Reused statements keep earlier bindings, so clearing first turns every null field
        // skipped below into NULL.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite generates the row id on insert.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.user_id);

        String avatar = entity.avatar;
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }

        String nickname = entity.nickname;
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }

        String age = entity.age;
        if (age != null) {
            stmt.bindString(5, age);
        }

        String shengao = entity.shengao;
        if (shengao != null) {
            stmt.bindString(6, shengao);
        }

        String local = entity.local;
        if (local != null) {
            stmt.bindString(7, local);
        }

        Boolean unReaded = entity.unReaded;
        if (unReaded != null) {
            // A null unReaded is left NULL, giving the column three states: 1, 0 or NULL.
            stmt.bindLong(8, unReaded ? 1l: 0l);
        }

        Long time = entity.time;
        if (time != null) {
            stmt.bindLong(9, time);
        }
        // The TYPE column is NOT NULL, so a null type is written as 0; for example, saving type
        // null and reading it back gives 0, not null.
        stmt.bindLong(10, entity.type == null ? 0 : entity.type);
        // The boolean is always bound, true as 1 and false as 0.
        stmt.bindLong(11, entity.isToLastContact ? 1l: 0l);

        String vipResult = entity.vipResult;
        if (vipResult != null) {
            stmt.bindString(12, vipResult);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0, where offset is this entity's first column in the row; a NULL
        // _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PrivateLetterEntity readEntity(Cursor cursor, int offset) {
        PrivateLetterEntity entity = new PrivateLetterEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PrivateLetterEntity entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.user_id = cursor.getLong(offset + 1);
        entity.avatar = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.nickname = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.age = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.shengao = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.local = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        // Any non-zero short reads as true, and NULL becomes null.
        entity.unReaded = cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0;
        entity.time = cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
        // No null check, so a row written with type null comes back as 0.
        entity.type = cursor.getInt(offset + 9);
        // Read without a null check because the column is NOT NULL; a stored 0 gives false.
        entity.isToLastContact = cursor.getShort(offset + 10) != 0;
        entity.vipResult = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
     }
    
    @Override
    protected Long updateKeyAfterInsert(PrivateLetterEntity entity, long rowId) {
        // rowId is the row id SQLite returned for the insert, which _id aliases, so it becomes the
        // entity's id.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(PrivateLetterEntity entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
