/*
 * Maps SystemNotify objects to SYSTEM_NOTIFY rows for greenDAO. createTable and dropTable manage
 * the table, bindValues writes an entity into a statement, and readEntity fills one back from a
 * cursor. Every method relies on one column order, _id and then TITLE through ISREAD, which
 * matches the Properties ordinals. A column change therefore has to reach createTable, bindValues,
 * readEntity and Properties together.
 */
package cn.brivenix.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SYSTEM_NOTIFY".
 */
public class SystemNotifyDao extends AbstractDao<SystemNotify, Long> {

    public static final String TABLENAME = "SYSTEM_NOTIFY";

    /** Properties of entity SystemNotify; the ordinals are the column order. */
    public static class Properties {
        /**
         * Id is the only primary-key property and maps to _id. The other columns are the field
         * name in upper snake case; for example, bText becomes B_TEXT.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property BText = new Property(3, String.class, "bText", false, "B_TEXT");
        public final static Property MTitle = new Property(4, String.class, "mTitle", false, "M_TITLE");
        public final static Property AppUrl = new Property(5, String.class, "appUrl", false, "APP_URL");
        public final static Property Logo = new Property(6, String.class, "logo", false, "LOGO");
        public final static Property Phone = new Property(7, String.class, "phone", false, "PHONE");
        public final static Property Type = new Property(8, String.class, "type", false, "TYPE");
        public final static Property Date = new Property(9, String.class, "date", false, "DATE");
        public final static Property Isread = new Property(10, String.class, "isread", false, "ISREAD");
    }

    public SystemNotifyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, as DaoMaster passes it, creating over an existing table makes
        // execSQL throw.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"SYSTEM_NOTIFY\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"TITLE\" TEXT,\"CONTENT\" TEXT,\"B_TEXT\" TEXT,"
                + "\"M_TITLE\" TEXT,\"APP_URL\" TEXT,\"LOGO\" TEXT,\"PHONE\" TEXT,\"TYPE\" TEXT,\"DATE\" TEXT,"
                + "\"ISREAD\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_NOTIFY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SystemNotify entity) {
        // Clearing first means any value left unbound below is written as NULL rather than carried
        // over from the previous entity.
        stmt.clearBindings();
        // The id is bound only when set; otherwise it stays NULL and the AUTOINCREMENT column
        // assigns a new one on insert.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        String[] values = {entity.getTitle(), entity.getContent(), entity.getBText(), entity.getMTitle(),
                entity.getAppUrl(), entity.getLogo(), entity.getPhone(), entity.getType(), entity.getDate(),
                entity.getIsread()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                // Bind indexes are 1-based and slot 1 is the id, so array index i goes to i + 2:
                // title goes from 0 to 2, and isread from 9 to 11.
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SystemNotify entity) {
        // The Android statement is wrapped so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key comes back as null, not 0, so a missing id stays distinct.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public SystemNotify readEntity(Cursor cursor, int offset) {
        SystemNotify entity = new SystemNotify();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SystemNotify entity, int offset) {
        // offset is where this entity's columns start in the cursor row; each field adds its
        // Properties ordinal to it.
        entity.setId(readKey(cursor, offset));
        entity.setTitle(text(cursor, offset + 1));
        entity.setContent(text(cursor, offset + 2));
        entity.setBText(text(cursor, offset + 3));
        entity.setMTitle(text(cursor, offset + 4));
        entity.setAppUrl(text(cursor, offset + 5));
        entity.setLogo(text(cursor, offset + 6));
        entity.setPhone(text(cursor, offset + 7));
        entity.setType(text(cursor, offset + 8));
        entity.setDate(text(cursor, offset + 9));
        entity.setIsread(text(cursor, offset + 10));
    }

    private static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected final Long updateKeyAfterInsert(SystemNotify entity, long rowId) {
        // Copies the generated row id into the entity so later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SystemNotify entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SystemNotify entity) {
        // Requires a non-null entity; an entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
