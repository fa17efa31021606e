/*
 * Stores username and password pairs in their own SQLite database, apart from the history
 * database. Rows are added with insertSQLite, read newest first through selectSQLite, and removed
 * by username; LoginPage reads every row and compares the entered values against each one. Raising
 * VERSION drops and recreates the table, discarding all accounts.
 */
package th.co.lorneto.androidtv.DatabaseUser;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper
{
    private static final int VERSION = 1;
    private static final String DB_NAME = "DooTV";
    public static final String TABLE_NAME = "Security";
    public static final String USER = "username";
    public static final String PASS = "password";

    public DatabaseHelper(Context context)
    {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // The autoincrement _id gives the newest-first order used by selectSQLite.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + USER + " VARCHAR, " + PASS + " VARCHAR);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Any version increase deletes every stored account before the table is rebuilt.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void insertSQLite(String username, String password)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(USER, username);
        cv.put(PASS, password);

        db.insert(TABLE_NAME, null, cv);
    }

    public Cursor selectSQLite()
    {
        Cursor cursor;
        SQLiteDatabase db = this.getWritableDatabase();
        // The caller must close this cursor; LoginPage walks all rows and then closes it.
        cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY _id DESC", null);

        return cursor;
    }

    public Integer deleteSQLite(String deleteItem)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes all rows with that exact username and returns how many were removed, 0 when none
        // match.
        return db.delete(TABLE_NAME, USER + " = ? ", new String[]{ deleteItem });
    }

}
