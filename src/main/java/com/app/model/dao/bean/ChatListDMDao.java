/*
 * Maps ChatListDM objects to the CHAT_LIST_DM table for greenDAO's AbstractDao, keyed by the Long
 * id. bindValues fills insert and update statements, readEntity rebuilds objects from a cursor,
 * and updateKeyAfterInsert writes the new row id back. The column order is fixed in four places
 * that must agree: the Properties ordinals, the CREATE TABLE statement, the 1-based bind indexes
 * and the cursor offsets.
 */
package com.app.model.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

// Written by hand in the form greenDAO's generator gives (the build has no greenDAO plugin).
/** 
 * DAO for table "CHAT_LIST_DM".
*/
public class ChatListDMDao extends AbstractDao<ChatListDM, Long> {

    public static final String TABLENAME = "CHAT_LIST_DM";

    /**
     * Properties of entity ChatListDM.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which the cursor offsets follow. The last is
         * the SQL column name, here "_id" for the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Avatar_url = new Property(3, String.class, "avatar_url", false, "AVATAR_URL");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property UnReadCount = new Property(5, int.class, "unReadCount", false, "UN_READ_COUNT");
    }


    public ChatListDMDao(DaoConfig config) {
        super(config);
    }
    
    public ChatListDMDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so running it on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_LIST_DM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL UNIQUE ," + // 1: userId
                "\"NAME\" TEXT," + // 2: name
                "\"AVATAR_URL\" TEXT," + // 3: avatar_url
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"UN_READ_COUNT\" INTEGER NOT NULL );"); // 5: unReadCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_LIST_DM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatListDM entity) {
        // Statements can be reused, so clearing first keeps an unbound null name or avatar as SQL
        // NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With a null id nothing is bound at index 1, so an insert leaves _id NULL and
            // SQLite's AUTOINCREMENT assigns the next id.
            stmt.bindLong(1, id);
        }
        // Bind indexes are 1-based, one above the Properties ordinal: userId is ordinal 1 and is
        // bound at 2.
        stmt.bindLong(2, entity.getUserId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String avatar_url = entity.getAvatar_url();
        if (avatar_url != null) {
            stmt.bindString(4, avatar_url);
        }
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getUnReadCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatListDM entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String avatar_url = entity.getAvatar_url();
        if (avatar_url != null) {
            stmt.bindString(4, avatar_url);
        }
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getUnReadCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChatListDM readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal. userId, status and unReadCount are read
        // without null checks because their columns are NOT NULL; only id, name and avatar can
        // come back null.
        ChatListDM entity = new ChatListDM( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar_url
            cursor.getInt(offset + 4), // status
            cursor.getInt(offset + 5) // unReadCount
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatListDM entity, int offset) {
        // Refills an existing object in place, using the same offsets as the form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setUnReadCount(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChatListDM entity, long rowId) {
        // The row id SQLite returns becomes the entity's id, so after create() the object can be
        // updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatListDM entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatListDM entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
