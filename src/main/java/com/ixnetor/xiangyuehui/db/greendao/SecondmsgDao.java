/*
 * Maps Secondmsg objects to rows of the SECONDMSG table for greenDAO's AbstractDao, which uses
 * createTable and dropTable for the schema, bindValues to write an entity into an insert or update
 * statement, and readEntity to rebuild one from a cursor row. Every column except _id is nullable.
 * Apart from the id and questionId, all fields are strings. So each field is bound only when
 * non-null and read back as null when the column is NULL. The Properties ordinals, the CREATE
 * TABLE order and the cursor offsets must stay aligned, and bind indexes are those positions plus
 * one. The id assigned on insert is copied into the entity.
 */
package com.ixnetor.xiangyuehui.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixnetor.xiangyuehui.entity.Secondmsg;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table SECONDMSG.
*/
public class SecondmsgDao extends AbstractDao<Secondmsg, Long> {

    public static final String TABLENAME = "SECONDMSG";

    /**
     * Properties of entity Secondmsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 16 fix each field's column position; the last argument is the SQL column
         * name used by queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * questionId is a boxed Long, so unlike the id-like fields in the other tables it may be
         * null and is stored as NULL.
         */
        public final static Property QuestionId = new Property(1, Long.class, "questionId", false, "QUESTION_ID");
        public final static Property Chose_question = new Property(2, String.class, "chose_question", false, "CHOSE_QUESTION");
        public final static Property Chose1 = new Property(3, String.class, "chose1", false, "CHOSE1");
        public final static Property Chose2 = new Property(4, String.class, "chose2", false, "CHOSE2");
        public final static Property Chose3 = new Property(5, String.class, "chose3", false, "CHOSE3");
        public final static Property User_result1 = new Property(6, String.class, "user_result1", false, "USER_RESULT1");
        public final static Property User_result2 = new Property(7, String.class, "user_result2", false, "USER_RESULT2");
        public final static Property User_result3 = new Property(8, String.class, "user_result3", false, "USER_RESULT3");
        public final static Property Robot_result1 = new Property(9, String.class, "robot_result1", false, "ROBOT_RESULT1");
        public final static Property Robot_result2 = new Property(10, String.class, "robot_result2", false, "ROBOT_RESULT2");
        public final static Property Robot_result3 = new Property(11, String.class, "robot_result3", false, "ROBOT_RESULT3");
        /**
         * The time-named fields are strings and are stored as TEXT, so ordering by them compares
         * text, not numbers.
         */
        public final static Property Robot_resulttime = new Property(12, String.class, "robot_resulttime", false, "ROBOT_RESULTTIME");
        public final static Property Question2 = new Property(13, String.class, "question2", false, "QUESTION2");
        public final static Property Question2time = new Property(14, String.class, "question2time", false, "QUESTION2TIME");
        public final static Property Vip_result = new Property(15, String.class, "vip_result", false, "VIP_RESULT");
        /**
         * vip_resulttiem and VIP_RESULTTIEM are used exactly as spelled here, and queries must use
         * these names.
         */
        public final static Property Vip_resulttiem = new Property(16, String.class, "vip_resulttiem", false, "VIP_RESULTTIEM");
    };

    public SecondmsgDao(DaoConfig config) {
        super(config);
    }
    
    public SecondmsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id has a constraint; every other column accepts NULL, so a row can be inserted
        // with nothing but an id.
        db.execSQL("CREATE TABLE " + constraint + "'SECONDMSG' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'QUESTION_ID' INTEGER ," + // 1: questionId
                "'CHOSE_QUESTION' TEXT ," + // 2: chose_question
                "'CHOSE1' TEXT ," + // 3: chose1
                "'CHOSE2' TEXT ," + // 4: chose2
                "'CHOSE3' TEXT ," + // 5: chose3
                "'USER_RESULT1' TEXT ," + // 6: user_result1
                "'USER_RESULT2' TEXT ," + // 7: user_result2
                "'USER_RESULT3' TEXT ," + // 8: user_result3
                "'ROBOT_RESULT1' TEXT ," + // 9: robot_result1
                "'ROBOT_RESULT2' TEXT ," + // 10: robot_result2
                "'ROBOT_RESULT3' TEXT ," + // 11: robot_result3
                "'ROBOT_RESULTTIME' TEXT ," + // 12: robot_resulttime
                "'QUESTION2' TEXT ," + // 13: question2
                "'QUESTION2TIME' TEXT ," + // 14: question2time
                "'VIP_RESULT' TEXT ," + // 15: vip_result
                "'VIP_RESULTTIEM' TEXT );"); // 16: vip_resulttiem
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws when SECONDMSG does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SECONDMSG'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Secondmsg entity) {
        // The statement is reused across entities. Clearing first makes each null field skipped
        // below bind as NULL, not as the previous entity's value, which matters here because every
        // field can be null.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite chooses a new row id on insert.
            stmt.bindLong(1, id);
        }

        Long questionId = entity.questionId;
        if (questionId != null) {
            // A null questionId stays NULL; a value such as 7 is bound as an integer at parameter
            // 2.
            stmt.bindLong(2, questionId);
        }

        String chose_question = entity.chose_question;
        if (chose_question != null) {
            // The strings from here on follow one pattern: parameter n holds the column at
            // position n - 1, bound only when the field is non-null.
            stmt.bindString(3, chose_question);
        }

        String chose1 = entity.chose1;
        if (chose1 != null) {
            stmt.bindString(4, chose1);
        }

        String chose2 = entity.chose2;
        if (chose2 != null) {
            stmt.bindString(5, chose2);
        }

        String chose3 = entity.chose3;
        if (chose3 != null) {
            stmt.bindString(6, chose3);
        }

        String user_result1 = entity.user_result1;
        if (user_result1 != null) {
            stmt.bindString(7, user_result1);
        }

        String user_result2 = entity.user_result2;
        if (user_result2 != null) {
            stmt.bindString(8, user_result2);
        }

        String user_result3 = entity.user_result3;
        if (user_result3 != null) {
            stmt.bindString(9, user_result3);
        }

        String robot_result1 = entity.robot_result1;
        if (robot_result1 != null) {
            stmt.bindString(10, robot_result1);
        }

        String robot_result2 = entity.robot_result2;
        if (robot_result2 != null) {
            stmt.bindString(11, robot_result2);
        }

        String robot_result3 = entity.robot_result3;
        if (robot_result3 != null) {
            stmt.bindString(12, robot_result3);
        }

        String robot_resulttime = entity.robot_resulttime;
        if (robot_resulttime != null) {
            stmt.bindString(13, robot_resulttime);
        }

        String question2 = entity.question2;
        if (question2 != null) {
            stmt.bindString(14, question2);
        }

        String question2time = entity.question2time;
        if (question2time != null) {
            stmt.bindString(15, question2time);
        }

        String vip_result = entity.vip_result;
        if (vip_result != null) {
            stmt.bindString(16, vip_result);
        }

        String vip_resulttiem = entity.vip_resulttiem;
        if (vip_resulttiem != null) {
            // Parameter 17 is the last and matches position 16; adding a column means a new
            // Property, a CREATE TABLE entry, a bind here and a read in readEntity, all at the
            // same position.
            stmt.bindString(17, vip_resulttiem);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which may be later than 0
        // in a joined query; _id sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Secondmsg readEntity(Cursor cursor, int offset) {
        Secondmsg entity = new Secondmsg();
        // Delegates to the in-place overload, so the new-object and existing-object reads use the
        // same column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Secondmsg entity, int offset) {
        // Cursor offsets are 0-based and one below the bind indexes; for example, chose_question
        // is offset 2 but parameter 3.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        // A NULL QUESTION_ID reads as null, not 0, because the field is a boxed Long.
        entity.questionId = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.chose_question = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.chose1 = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.chose2 = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.chose3 = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.user_result1 = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.user_result2 = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.user_result3 = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.robot_result1 = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.robot_result2 = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.robot_result3 = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.robot_resulttime = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.question2 = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.question2time = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.vip_result = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        // Offset 16 is the last column, so the cursor needs at least offset + 17 columns.
        entity.vip_resulttiem = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
     }
    
    @Override
    protected Long updateKeyAfterInsert(Secondmsg entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and equals SQLite's row id, so the insert's result becomes
        // the entity's id and its key.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(Secondmsg entity) {
        // A null entity returns null instead of throwing.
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
