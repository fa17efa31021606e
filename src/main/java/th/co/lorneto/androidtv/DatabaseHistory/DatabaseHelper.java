/*
 * Keeps a watch history in a local SQLite table, one row per entry with a name, poster, url and
 * channel id, keyed by an autoincrementing _id. Callers add rows with insertSQLite, read them
 * newest first through the cursor from selectSQLite, and remove them either by name or all at
 * once. A change of DB_VERSION drops the table and builds it again, so every stored entry is lost
 * on upgrade.
 */
package th.co.lorneto.androidtv.DatabaseHistory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DatabaseHelper  extends SQLiteOpenHelper
{
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "BoxIPTV";
    public static final String TABLE_NAME = "History";

    public static final String ITEM_NAME = "name";
    public static final String ITEM_POSTER = "poster";
    public static final String ITEM_VIDEO_URL = "url";
    public static final String ITEM_HEADER = "header";
    public static final String ITEM_ID = "idChannel";

    public DatabaseHelper(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because _id only grows, selectSQLite's descending order by _id lists the most recently
        // inserted row first.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                ITEM_NAME + " VARCAHR, " + ITEM_POSTER + " VARCHAR, " + ITEM_VIDEO_URL + " VARCHAR, " +
                ITEM_ID + " VARCHAR);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when DB_VERSION is raised above the version stored on the device, and it wipes
        // all rows before onCreate rebuilds the empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void insertSQLite(String name, String poster, String url, String idChannel)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(ITEM_NAME, name);
        values.put(ITEM_POSTER, poster);
        values.put(ITEM_VIDEO_URL, url);
        values.put(ITEM_ID, idChannel);
        db.insert(TABLE_NAME, null, values);
    }

    public Cursor selectSQLite()
    {
        Cursor cursor;
        SQLiteDatabase db = this.getWritableDatabase();
        // The caller owns the returned cursor and must close it; an empty table yields a cursor
        // whose count is zero.
        cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY _id DESC", null);

        return cursor;
    }

    public Integer deleteSQLite(String deleteItem)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row whose name equals the argument, so duplicate names all go at once; the
        // value is bound through the placeholder rather than spliced into the SQL.
        return db.delete(TABLE_NAME, ITEM_NAME + " = ? ", new String[]{ deleteItem });
    }

    public Integer deleteAllSQLite()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause makes SQLite remove every row in the table.
        return db.delete(TABLE_NAME,  null, null);
    }

    private String getDateTime()
    {
        // Produces the current device time as year-month-day followed by 24-hour hours, minutes
        // and seconds, with digits formatted for the default locale.
        SimpleDateFormat formatDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return formatDateTime.format(date);
    }
}
