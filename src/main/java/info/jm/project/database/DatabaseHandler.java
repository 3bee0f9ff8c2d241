/*
 * Stores Hira records in a single SQLite table, where rows are grouped by a name-list column and
 * identified within a list by page number. SQLiteOpenHelper creates the table on first open and
 * drops and rebuilds it, losing every row, when DATABASE_VERSION increases. Every public method
 * opens the database, runs its statements and closes it before returning, so no connection is
 * shared between calls. Read methods build Hira objects from columns 0 to 6 in table order and
 * catch all exceptions: they return null, an empty or partly filled list, or zero instead of
 * throwing. List queries take their sort order per call from ORDER_BY.
 */
package info.jm.project.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import info.jm.project.model.Hira;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Public static and shared across the process, starting at NUMERO. The query methods here take
     * their order as a parameter and do not read this field.
     */
    public static ORDER_BY order = ORDER_BY.NUMERO;

    /**
     * Raising this number makes the next open call onUpgrade, which deletes all stored rows and
     * recreates an empty table.
     */
    private static final int DATABASE_VERSION = 3;

    // Database Name
    private static final String DATABASE_NAME = "hiraDB";

    // Hira table name
    private static final String TABLE_HIRA = "TABLE_HIRA";

    // Hira Table Columns names
    private static final String KEY_ID = "_id";
    private static final String KEY_NAME_LIST = "namelist";
    private static final String KEY_PAGE = "page";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_CATEGORY = "category";
    /**
     * addHira never sets cle, so the column stays null until updateCleHira writes it.
     */
    private static final String KEY_CLE = "cle";

    /**
     * NUMERO sorts list queries by page and ALPHABET sorts them by title.
     */
    public enum ORDER_BY {
        NUMERO, ALPHABET
    }

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every read method accesses columns by position, so this column order fixes the indices:
        // 0 _id, 1 namelist, 2 page, 3 title, 4 content, 5 category, 6 cle. Reordering columns
        // here shifts every read.
        String CREATE_HIRA_TABLE = "CREATE TABLE " + TABLE_HIRA + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_NAME_LIST + " TEXT,"
                + KEY_PAGE + " INTEGER,"
                + KEY_TITLE + " TEXT,"
                + KEY_CONTENT + " TEXT,"
                + KEY_CATEGORY + " TEXT,"
                + KEY_CLE + " TEXT" + ")";
        db.execSQL(CREATE_HIRA_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HIRA);

        // Create tables again
        onCreate(db);
    }

    // Adding new hira
    public void addHira(Hira hira) {
        // _id comes from AUTOINCREMENT. No constraint ties namelist and page together, so adding
        // the same page to a list twice stores two rows.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME_LIST, hira.getName_list());
        values.put(KEY_PAGE, hira.getPage());
        values.put(KEY_TITLE, hira.getTitle());
        values.put(KEY_CONTENT, hira.getContent());
        values.put(KEY_CATEGORY, hira.getCategory());

        // Inserting Row
        db.insert(TABLE_HIRA, null, values);
        db.close(); // Closing database connection
    }

    // Deleting all Hira
    public void deleteAllRecords() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause removes every row in all lists but keeps the table.
        db.delete(TABLE_HIRA, null, null);
        db.close();
    }

    // Deleting all Hira by Name list
    public void deleteAllRecordsByName(String name_list) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes only the rows whose namelist equals the argument, leaving other lists untouched.
        db.delete(TABLE_HIRA, KEY_NAME_LIST + "=?", new String[]{name_list});
        db.close();
    }

    // Getting single Hira by page and name list
    public Hira getHiraByPage(int page, String nameList) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The page is bound as text. SQLite applies the column's INTEGER affinity when comparing,
        // so "5" still matches page 5.
        Cursor cursor = db.rawQuery("SELECT  * FROM TABLE_HIRA WHERE " + KEY_NAME_LIST + "= ?" + " AND " + KEY_PAGE + "= ?", new String[]{nameList, String.valueOf(page)});
        Hira hira = null;
        try {
            if (cursor != null)
                cursor.moveToFirst();

            // When no row matches, moveToFirst returns false and getString throws. The empty catch
            // leaves hira null, and updateCleHira relies on that null to mean "not found".
            hira = new Hira(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                    Integer.parseInt(cursor.getString(2)), cursor.getString(3), cursor.getString(4),
                    cursor.getString(5), cursor.getString(6));
        } catch (Exception ex) {
        }
        cursor.close();
        db.close();
        return hira;
    }

    // Update cle
    public void updateCleHira(int id, String nameList,  String cle) {
        // The existence check opens and closes the database itself before it is opened again for
        // the update. If no row exists, nothing is written. The id argument is compared with the
        // page column.
        if (getHiraByPage(id, nameList)!=null ){
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(KEY_CLE, cle);
            // Updates every row in the list that has this page, so duplicate rows all receive the
            // same cle.
            db.update(TABLE_HIRA, values, KEY_NAME_LIST + "=?" + " AND " + KEY_PAGE + "=?",
                    new String[]{nameList, String.valueOf(id)});
            db.close();
        }
    }

    // Getting All Hiras by name
    public ArrayList<Hira> getAllHiraByNameList(String nameList, ORDER_BY order) {
        Log.d("", "getAllHiraByNameList, nameList: "+nameList+", order: "+order);
        ArrayList<Hira> hiraList = new ArrayList<Hira>();
        String selectQuery;
        Cursor cursor;

        // A null order throws NullPointerException here, before any database work starts.
        switch (order) {

            case NUMERO: // select order by page
                selectQuery = "SELECT  * FROM TABLE_HIRA WHERE " + KEY_NAME_LIST + " = ?" + " ORDER BY " + KEY_PAGE;
                break;

            case ALPHABET: // select order by title
                selectQuery = "SELECT  * FROM TABLE_HIRA WHERE " + KEY_NAME_LIST + " = ?" + " ORDER BY " + KEY_TITLE;
                break;

            default: // select order by page
                selectQuery = "SELECT  * FROM TABLE_HIRA WHERE " + KEY_NAME_LIST + " = ?" + " ORDER BY " + KEY_PAGE;
                break;
        }

        SQLiteDatabase db = this.getWritableDatabase();
        cursor = db.rawQuery(selectQuery, new String[]{nameList});

        // looping through all rows and adding to list
        try {
            // An empty result makes moveToFirst false, so an empty list is returned.
            if (cursor.moveToFirst()) {
                do {
                    // parseInt on columns 0 and 2 throws if a value is null. The catch then ends
                    // the loop, and the list keeps only the rows built before that point.
                    Hira hira = new Hira(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                            Integer.parseInt(cursor.getString(2)), cursor.getString(3), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6));
                    hiraList.add(hira);
                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
        }
        cursor.close();
        db.close();
        return hiraList;
    }

    // Get first Hira
    public Hira getFirstHiraByNameList(String nameList, ORDER_BY order) {
        String selectQuery;
        Cursor cursor;

        switch (order) {

            case NUMERO: // select order by page
                selectQuery = "SELECT  * FROM TABLE_HIRA WHERE " + KEY_NAME_LIST + " = ?" + " ORDER BY " + KEY_PAGE;
                break;

            case ALPHABET: // select order by title
                selectQuery = "SELECT  * FROM TABLE_HIRA WHERE " + KEY_NAME_LIST + " = ?" + " ORDER BY " + KEY_TITLE;
                break;

            default: // select order by page
                selectQuery = "SELECT  * FROM TABLE_HIRA WHERE " + KEY_NAME_LIST + " = ?" + " ORDER BY " + KEY_PAGE;
                break;
        }

        SQLiteDatabase db = this.getWritableDatabase();
        cursor = db.rawQuery(selectQuery, new String[]{nameList});
        Hira hira = null;
        try {
            // Reads only the first row of the sorted result, for example the lowest page under
            // NUMERO or the first title under ALPHABET. Returns null for an empty list.
            if (cursor.moveToFirst()) {
                hira = new Hira(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                        Integer.parseInt(cursor.getString(2)), cursor.getString(3), cursor.getString(4),
                        cursor.getString(5), cursor.getString(6));
            }
        } catch (Exception ex) {
        }
        cursor.close();
        db.close();
        return hira;
    }

    public ArrayList<Hira> getAllHiraSearchWithNameTab(String query, String nameList) {

        ArrayList<Hira> hiraList = new ArrayList<Hira>();

        SQLiteDatabase db = this.getWritableDatabase();
        // The query is wrapped in % so it matches anywhere in the text. Page is compared as text,
        // so "12" matches pages 12, 112 and 120. The parentheses keep the OR inside the name-list
        // filter. There is no ORDER BY, so SQLite decides the row order.
        Cursor cursor = db.rawQuery("SELECT  * FROM TABLE_HIRA WHERE " + KEY_NAME_LIST + "= ?" + " AND ("
                + KEY_TITLE + " LIKE ? OR " + KEY_PAGE + " LIKE ?)",
                new String[]{nameList, "%" + query + "%", "%" + query + "%"});

        // looping through all rows and adding to list
        try {
            if (cursor.moveToFirst()) {
                do {
                    Hira hira = new Hira(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                            Integer.parseInt(cursor.getString(2)), cursor.getString(3), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6));
                    hiraList.add(hira);
                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
        }
        cursor.close();
        db.close();
        return hiraList;
    }

    public ArrayList<Hira> getAllHiraSearchWithoutNameTab(String query) {

        ArrayList<Hira> hiraList = new ArrayList<Hira>();

        SQLiteDatabase db = this.getWritableDatabase();
        // With no name-list condition this searches every list, and the results are sorted by page
        // across all of them.
        Cursor cursor = db.rawQuery("SELECT  * FROM TABLE_HIRA WHERE "
                + KEY_TITLE + " LIKE ? OR " + KEY_PAGE +  " LIKE ? "
                + " ORDER BY " + KEY_PAGE,
                new String[]{"%" + query + "%","%" + query + "%"});

        // looping through all rows and adding to list
        try {
            if (cursor.moveToFirst()) {
                do {
                    Hira hira = new Hira(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                            Integer.parseInt(cursor.getString(2)), cursor.getString(3), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6));
                    hiraList.add(hira);
                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
        }
        cursor.close();
        db.close();
        return hiraList;
    }

    // Getting Hiras Count
    public int getNumberHira() {
        int count = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        // Counts rows in every list. Returns 0 if the query fails, because the catch leaves count
        // unchanged.
        Cursor cursor = db.rawQuery("SELECT  count(*) FROM TABLE_HIRA", null);
        try {
            if (cursor.moveToFirst()){
                count = cursor.getInt(0);
            }
        } catch (Exception ex) {
        }
        cursor.close();
        db.close();
        return count;
    }

    // Getting Hiras Count by NameList
    public int getNumberHiraWithNameTab(String nameList) {
        int count = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        // Counts only the given list. An unknown name gives 0.
        Cursor cursor = db.rawQuery("SELECT  count(*) FROM TABLE_HIRA WHERE "+ KEY_NAME_LIST + "= ?"
                , new String[]{nameList});
        try {
            if (cursor.moveToFirst()){
                count = cursor.getInt(0);
            }
        } catch (Exception ex) {
        }

        cursor.close();
        db.close();
        return count;
    }

}
