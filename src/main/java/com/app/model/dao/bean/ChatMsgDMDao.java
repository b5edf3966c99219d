/*
 * Maps ChatMsgDM entities to rows of the CHAT_MSG_DM SQLite table for greenDAO's AbstractDao.
 * Inserts and updates go through bindValues, which writes the twelve fields into statement
 * parameters 1 to 12. Reads go through readEntity, which takes cursor columns offset+0 to
 * offset+11. Both follow the order of the Properties ordinals and of the columns in createTable.
 * The local id is the row key, and updateKeyAfterInsert writes the new row id back into the
 * entity. Sender and receiver users are stored as text through UserConverter, and all three
 * orderings must stay in step when a column is added.
 */
package com.app.model.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.app.model.protocol.bean.User;
import db.UserConverter;

// Written by hand in the form greenDAO's generator gives (the build has no greenDAO plugin).
/** 
 * DAO for table "CHAT_MSG_DM".
*/
public class ChatMsgDMDao extends AbstractDao<ChatMsgDM, Long> {

    public static final String TABLENAME = "CHAT_MSG_DM";

    /**
     * Properties of entity ChatMsgDM.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag makes this the primary key, on column "_id"; its ordinal 0 is cursor
         * column offset+0 and statement parameter 1.
         */
        public final static Property LocalId = new Property(0, Long.class, "localId", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property GroupId = new Property(2, int.class, "groupId", false, "GROUP_ID");
        public final static Property Created_at = new Property(3, long.class, "created_at", false, "CREATED_AT");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property Read_status = new Property(6, int.class, "read_status", false, "READ_STATUS");
        public final static Property Sender_id = new Property(7, int.class, "sender_id", false, "SENDER_ID");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property Action = new Property(9, String.class, "action", false, "ACTION");
        public final static Property Sender = new Property(10, String.class, "sender", false, "SENDER");
        public final static Property Receiver = new Property(11, String.class, "receiver", false, "RECEIVER");
    }

    /**
     * One converter per User column; each turns a User into the string stored in the column and
     * turns that string back into a User when read.
     */
    private final UserConverter senderConverter = new UserConverter();
    private final UserConverter receiverConverter = new UserConverter();

    public ChatMsgDMDao(DaoConfig config) {
        super(config);
    }
    
    public ChatMsgDMDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS", so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MSG_DM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localId
                "\"ID\" TEXT," + // 1: id
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 2: groupId
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 3: created_at
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"STATUS\" INTEGER NOT NULL ," + // 5: status
                "\"READ_STATUS\" INTEGER NOT NULL ," + // 6: read_status
                "\"SENDER_ID\" INTEGER NOT NULL ," + // 7: sender_id
                "\"CONTENT\" TEXT," + // 8: content
                "\"ACTION\" TEXT," + // 9: action
                "\"SENDER\" TEXT," + // 10: sender
                "\"RECEIVER\" TEXT);"); // 11: receiver
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MSG_DM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMsgDM entity) {
        // Null fields below are skipped rather than bound, so clearing first makes each skipped
        // parameter NULL; without it a reused statement would keep the previous entity's value for
        // that parameter.
        stmt.clearBindings();
 
        // A null localId leaves parameter 1 as NULL, and SQLite then gives the AUTOINCREMENT key
        // the next row id.
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
        // Parameter indexes are 1-based, one above the Property ordinal: groupId has ordinal 2 and
        // binds at 3, created_at has ordinal 3 and binds at 4.
        stmt.bindLong(3, entity.getGroupId());
        stmt.bindLong(4, entity.getCreated_at());
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getRead_status());
        stmt.bindLong(8, entity.getSender_id());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(10, action);
        }
 
        // A null sender leaves the SENDER column NULL, which readEntity turns back into a null
        // sender without calling the converter.
        User sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(11, senderConverter.convertToDatabaseValue(sender));
        }
 
        User receiver = entity.getReceiver();
        if (receiver != null) {
            stmt.bindString(12, receiverConverter.convertToDatabaseValue(receiver));
        }
    }

    /**
     * Same bindings as the DatabaseStatement form above, for the platform SQLiteStatement; the two
     * must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMsgDM entity) {
        stmt.clearBindings();
 
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
        stmt.bindLong(3, entity.getGroupId());
        stmt.bindLong(4, entity.getCreated_at());
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getRead_status());
        stmt.bindLong(8, entity.getSender_id());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(10, action);
        }
 
        User sender = entity.getSender();
        if (sender != null) {
            stmt.bindString(11, senderConverter.convertToDatabaseValue(sender));
        }
 
        User receiver = entity.getReceiver();
        if (receiver != null) {
            stmt.bindString(12, receiverConverter.convertToDatabaseValue(receiver));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. The isNull check keeps a NULL
        // key as null, where getLong would give 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChatMsgDM readEntity(Cursor cursor, int offset) {
        // The NOT NULL columns are read directly. The key and the TEXT columns are checked with
        // isNull first, so that a NULL sender or receiver never reaches the converter.
        ChatMsgDM entity = new ChatMsgDM( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.getInt(offset + 2), // groupId
            cursor.getLong(offset + 3), // created_at
            cursor.getInt(offset + 4), // type
            cursor.getInt(offset + 5), // status
            cursor.getInt(offset + 6), // read_status
            cursor.getInt(offset + 7), // sender_id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // action
            cursor.isNull(offset + 10) ? null : senderConverter.convertToEntityProperty(cursor.getString(offset + 10)), // sender
            cursor.isNull(offset + 11) ? null : receiverConverter.convertToEntityProperty(cursor.getString(offset + 11)) // receiver
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatMsgDM entity, int offset) {
        // Fills an existing entity in place, using the same column order as the readEntity that
        // builds a new one.
        entity.setLocalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupId(cursor.getInt(offset + 2));
        entity.setCreated_at(cursor.getLong(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setRead_status(cursor.getInt(offset + 6));
        entity.setSender_id(cursor.getInt(offset + 7));
        entity.setContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAction(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSender(cursor.isNull(offset + 10) ? null : senderConverter.convertToEntityProperty(cursor.getString(offset + 10)));
        entity.setReceiver(cursor.isNull(offset + 11) ? null : receiverConverter.convertToEntityProperty(cursor.getString(offset + 11)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChatMsgDM entity, long rowId) {
        // rowId is the id SQLite gave the inserted row, which is the _id key. Storing it in
        // localId lets later updates and deletes of this entity find its row.
        entity.setLocalId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatMsgDM entity) {
        // A null entity gives a null key here rather than an exception.
        if(entity != null) {
            return entity.getLocalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatMsgDM entity) {
        // False while localId is still null, as for an entity not yet inserted; true once
        // updateKeyAfterInsert has set it.
        return entity.getLocalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
