/*
 * Stores downloaded items and a last-valid date in a local SQLite file with two tables. Each
 * static method builds its own helper, opens a connection, runs one insert, query, update or
 * delete, and closes the connection before returning. Every static method catches any exception,
 * prints it and returns a sentinel instead: 0, null or false. onUpgrade drops both tables and
 * recreates them, so raising DATABASE_VERSION wipes all stored rows. UpdateLastValidDate calls
 * GetLastValidDate to choose between inserting a first row and updating the existing one.
 */
package com.syvivo.tuxchannel.CusomClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class DatabaseHelper extends SQLiteOpenHelper{
    /**
     * Any increase makes SQLiteOpenHelper call onUpgrade on next open, which deletes every
     * downloaded record and the stored date.
     */
    public static final int DATABASE_VERSION = 6;
    public static final String DATABASE_NAME = "tuxchannel.db";

    public DatabaseHelper(Context ctx){
        // A null cursor factory makes SQLite use its default cursors.
        super(ctx, DATABASE_NAME, null,  DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db){
        // Runs only when the database file does not exist yet, and again from onUpgrade after both
        // tables are dropped.
        db.execSQL(DownloadedEntry.SQL_CREATE_DOWNLOADED_TABLE);
        db.execSQL(LastValidDateEntry.SQL_CREATE_LAST_VALID_DATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        // The version numbers are not consulted: every upgrade drops both tables, including saved
        // playback positions, before onCreate rebuilds them empty.
        db.execSQL(DownloadedEntry.SQL_DELETE_DOWNLOADED_TABLE);
        db.execSQL(LastValidDateEntry.SQL_DELETE_LAST_VALID_DATE_TABLE);
        onCreate(db);
    }


    /*
    *  Si el item fue insertado exitosamente, devuelve un numero entero mayor a cero.
    *  Este numero es el _id asociado a esa fila en la BD
    * */
    public static int InsertItemRecord(Context ctx, int itemId, String title, String parentTitle, String type, String actors,
                                       String director, String categories, int length, int releaseYear, String image, String sinopsis,
                                       String rating, String videoFile, long lastPosition){
        // Besides the 0 returned from the catch, SQLiteDatabase.insert returns -1 when the row
        // cannot be written, so callers should treat any value of 0 or less as failure.
        try {
            DatabaseHelper mDbHelper = new DatabaseHelper(ctx);

            // Gets the data repository in write mode
            SQLiteDatabase db = mDbHelper.getWritableDatabase();

            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put(DownloadedEntry.COLUMN_NAME_ITEM_ID, itemId);
            values.put(DownloadedEntry.COLUMN_NAME_ITEM_TITLE, title);
            values.put(DownloadedEntry.COLUMN_NAME_PARENT_TITLE, parentTitle);
            values.put(DownloadedEntry.COLUMN_NAME_TYPE, type);
            values.put(DownloadedEntry.COLUMN_NAME_ACTORS, actors);
            values.put(DownloadedEntry.COLUMN_NAME_DIRECTOR, director);
            values.put(DownloadedEntry.COLUMN_NAME_CATEGORIES, categories);
            values.put(DownloadedEntry.COLUMN_NAME_LENGTH, length);
            values.put(DownloadedEntry.COLUMN_NAME_RELEASE_YEAR, releaseYear);
            values.put(DownloadedEntry.COLUMN_NAME_IMAGE, image);
            values.put(DownloadedEntry.COLUMN_NAME_SINOPSIS, sinopsis);
            values.put(DownloadedEntry.COLUMN_NAME_RATING, rating);
            values.put(DownloadedEntry.COLUMN_NAME_VIDEO_FILE, videoFile);
            values.put(DownloadedEntry.COLUMN_NAME_LAST_POSITION, lastPosition);

            // The second argument is only used by SQLite when the value map is empty; this map
            // always holds fourteen columns, and _ID is left out so AUTOINCREMENT assigns it.
            int result = (int) db.insert(DownloadedEntry.TABLE_NAME, "null", values);
            // Closing here means the next static call must open the database again through a new
            // helper.
            db.close();
            return result;

        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Always appends a new row rather than replacing one; UpdateLastValidDate is what checks for
     * an existing row before calling this.
     */
    public static int InsertLastValidRecord(Context ctx, String lastValidDate){
        try {
            DatabaseHelper mDbHelper = new DatabaseHelper(ctx);

            // Gets the data repository in write mode
            SQLiteDatabase db = mDbHelper.getWritableDatabase();

            // Create a new map of values, where column names are the keys
            ContentValues values = new ContentValues();
            values.put(LastValidDateEntry.COLUMN_NAME_VALID_DATE, lastValidDate);
            // Returns the new _ID, -1 if the insert fails, or 0 from the catch.
            int result = (int)db.insert(LastValidDateEntry.TABLE_NAME, "null", values);
            db.close();
            return result;

        }catch (Exception ex){
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Looks up by the local autoincrement _ID, not by itemId. With no matching row it returns an
     * empty DownloadedItem (numbers 0, strings null) rather than null; null only signals an
     * exception. last_position is not in the projection, so lastPosition is always 0 in the
     * result.
     */
    public static DownloadedItem GetItemById(Context ctx, int id) {
        try{
            DatabaseHelper mDbHelper = new DatabaseHelper(ctx);
            // Query the DB
            SQLiteDatabase db = mDbHelper.getReadableDatabase();

            // Define a projection
            String[] projection = {
                    DownloadedEntry._ID,
                    DownloadedEntry.COLUMN_NAME_ITEM_ID,
                    DownloadedEntry.COLUMN_NAME_ITEM_TITLE,
                    DownloadedEntry.COLUMN_NAME_PARENT_TITLE,
                    DownloadedEntry.COLUMN_NAME_TYPE,
                    DownloadedEntry.COLUMN_NAME_ACTORS,
                    DownloadedEntry.COLUMN_NAME_DIRECTOR,
                    DownloadedEntry.COLUMN_NAME_CATEGORIES,
                    DownloadedEntry.COLUMN_NAME_LENGTH,
                    DownloadedEntry.COLUMN_NAME_RELEASE_YEAR,
                    DownloadedEntry.COLUMN_NAME_IMAGE,
                    DownloadedEntry.COLUMN_NAME_SINOPSIS,
                    DownloadedEntry.COLUMN_NAME_RATING,
                    DownloadedEntry.COLUMN_NAME_VIDEO_FILE
            };

            // The id is bound through the ? placeholder and selectionArgs instead of being
            // concatenated into the SQL.
            String selection = DownloadedEntry._ID + "=?";
            String[] selectionArgs = {String.valueOf(id)};

            Cursor c = db.query(
                    DownloadedEntry.TABLE_NAME,// The table to query
                    projection,               // The columns to return
                    selection,                         // The columns for the WHERE clause
                    selectionArgs,                     // The values for the WHERE clause
                    null,                            // dont group the rows
                    null,                            // dont filter by row groups
                    null                             // The sort order
            );

            // moveToFirst is false when no row has this _ID, which leaves the item with default
            // field values.
            boolean ok = c.moveToFirst();
            DownloadedItem item = new DownloadedItem();
            if(ok){
                item.id = (c.getInt(c.getColumnIndexOrThrow(DownloadedEntry._ID)));
                item.itemId = (c.getInt(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_ITEM_ID)));
                item.title = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_ITEM_TITLE)));
                item.parent_title = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_PARENT_TITLE)));
                item.image = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_IMAGE)));
                item.categories = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_CATEGORIES)));
                item.actors = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_ACTORS)));
                item.director = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_DIRECTOR)));
                item.length = (c.getInt(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_LENGTH)));
                item.rating = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_RATING)));
                item.releaseYear= (c.getInt(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_RELEASE_YEAR)));
                item.sinopsis = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_SINOPSIS)));
                item.item_type = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_TYPE)));
                item.videoFile = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_VIDEO_FILE)));
            }
            c.close();
            db.close();
            return item;

        }catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the first row the unsorted query yields and turns its text into a midnight DateTime in
     * the default time zone. Returns null when the table is empty or when the text cannot be
     * parsed.
     */
    public static DateTime GetLastValidDate(Context ctx) {
        try{
            DatabaseHelper mDbHelper = new DatabaseHelper(ctx);
            // Query the DB
            SQLiteDatabase db = mDbHelper.getReadableDatabase();

            // Define a projection
            String[] projection = {
                    LastValidDateEntry.COLUMN_NAME_VALID_DATE
            };

            Cursor c = db.query(
                    LastValidDateEntry.TABLE_NAME,// The table to query
                    projection,               // The columns to return
                    null,                         // The columns for the WHERE clause
                    null,                      // The values for the WHERE clause
                    null,                            // dont group the rows
                    null,                            // dont filter by row groups
                    null                             // The sort order
            );

            boolean ok = c.moveToFirst();
            DateTime minDate = new DateTime().plusDays(-2); // Dos dias atras
            DateTime result = null;
            if(ok){
                String date = (c.getString(c.getColumnIndexOrThrow(LastValidDateEntry.COLUMN_NAME_VALID_DATE)));
                // Takes characters 0-3 as year, 5-6 as month and 8-9 as day, skipping the
                // separators at positions 4 and 7 and ignoring anything after position 10; text
                // shorter than ten characters throws and the catch returns null.
                result = new DateTime(
                        Integer.valueOf(date.substring(0,4)), // Year
                        Integer.valueOf(date.substring(5,7)), //Month
                        Integer.valueOf(date.substring(8,10)), // Day
                        0, // Hour
                        0,
                        0,
                        0
                );
                c.close();
                db.close();
            }
            return result;

        }catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns every downloaded row in the order SQLite yields them, since no sort order is given.
     * An empty table gives an empty list, while an exception gives null, so callers must handle
     * both. Unlike GetItemById, this projection includes last_position.
     */
    public static ArrayList<DownloadedItem> GetItemList(Context ctx) {
        try{
            DatabaseHelper mDbHelper = new DatabaseHelper(ctx);
            // Query the DB
            SQLiteDatabase db = mDbHelper.getReadableDatabase();

            // Define a projection
            String[] projection = {
                    DownloadedEntry._ID,
                    DownloadedEntry.COLUMN_NAME_ITEM_ID,
                    DownloadedEntry.COLUMN_NAME_ITEM_TITLE,
                    DownloadedEntry.COLUMN_NAME_PARENT_TITLE,
                    DownloadedEntry.COLUMN_NAME_TYPE,
                    DownloadedEntry.COLUMN_NAME_ACTORS,
                    DownloadedEntry.COLUMN_NAME_DIRECTOR,
                    DownloadedEntry.COLUMN_NAME_CATEGORIES,
                    DownloadedEntry.COLUMN_NAME_LENGTH,
                    DownloadedEntry.COLUMN_NAME_RELEASE_YEAR,
                    DownloadedEntry.COLUMN_NAME_IMAGE,
                    DownloadedEntry.COLUMN_NAME_SINOPSIS,
                    DownloadedEntry.COLUMN_NAME_RATING,
                    DownloadedEntry.COLUMN_NAME_VIDEO_FILE,
                    DownloadedEntry.COLUMN_NAME_LAST_POSITION,
            };


            Cursor c = db.query(
                    DownloadedEntry.TABLE_NAME,// The table to query
                    projection,               // The columns to return
                    null,                         // The columns for the WHERE clause
                    null,                      // The values for the WHERE clause
                    null,                            // dont group the rows
                    null,                            // dont filter by row groups
                    null                             // The sort order
            );

            // The first row is read before the loop and the rest by moveToNext, which together
            // visit each row once; when moveToFirst is false the list stays empty.
            boolean ok = c.moveToFirst();
            ArrayList<DownloadedItem> lista = new ArrayList<DownloadedItem>();
            if(ok){
                DownloadedItem item = new DownloadedItem();
                item.id = (c.getInt(c.getColumnIndexOrThrow(DownloadedEntry._ID)));
                item.itemId = (c.getInt(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_ITEM_ID)));
                item.title = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_ITEM_TITLE)));
                item.parent_title = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_PARENT_TITLE)));
                item.image = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_IMAGE)));
                item.categories = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_CATEGORIES)));
                item.actors = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_ACTORS)));
                item.director = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_DIRECTOR)));
                item.length = (c.getInt(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_LENGTH)));
                item.rating = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_RATING)));
                item.releaseYear= (c.getInt(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_RELEASE_YEAR)));
                item.sinopsis = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_SINOPSIS)));
                item.item_type = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_TYPE)));
                item.videoFile = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_VIDEO_FILE)));
                item.lastPosition = (c.getLong(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_LAST_POSITION)));
                lista.add(item);

                // moveToNext returns false after the last row, ending the loop.
                while(c.moveToNext()){
                    DownloadedItem otherItem = new DownloadedItem();
                    otherItem.id = (c.getInt(c.getColumnIndexOrThrow(DownloadedEntry._ID)));
                    otherItem.itemId = (c.getInt(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_ITEM_ID)));
                    otherItem.title = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_ITEM_TITLE)));
                    otherItem.parent_title = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_PARENT_TITLE)));
                    otherItem.image = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_IMAGE)));
                    otherItem.categories = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_CATEGORIES)));
                    otherItem.actors = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_ACTORS)));
                    otherItem.director = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_DIRECTOR)));
                    otherItem.length = (c.getInt(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_LENGTH)));
                    otherItem.rating = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_RATING)));
                    otherItem.releaseYear= (c.getInt(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_RELEASE_YEAR)));
                    otherItem.sinopsis = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_SINOPSIS)));
                    otherItem.item_type = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_TYPE)));
                    otherItem.videoFile = (c.getString(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_VIDEO_FILE)));
                    otherItem.lastPosition = (c.getLong(c.getColumnIndexOrThrow(DownloadedEntry.COLUMN_NAME_LAST_POSITION)));
                    lista.add(otherItem);
                }

            }
            c.close();
            db.close();
            return lista;

        }catch (Exception ex){
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes by the local _ID; true only when exactly one row was removed, so a missing id gives
     * false.
     */
    public static boolean DeleteItemById(Context ctx, int id) {
        try{
            DatabaseHelper mDbHelper = new DatabaseHelper(ctx);
            // Query the DB
            SQLiteDatabase db = mDbHelper.getReadableDatabase();

            String selection = DownloadedEntry._ID + "=?";
            String[] selectionArgs = {String.valueOf(id)};

            // Issue SQL statement.
            int result = db.delete(DownloadedEntry.TABLE_NAME, selection, selectionArgs);
            db.close();

            return (result == 1); //Se elimino exitosamente una fila de la BD
        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes by the stored itemId column instead of _ID. If the same itemId had been inserted
     * twice, both rows are removed, delete returns 2 and this method returns false.
     */
    public static boolean DeleteElementById(Context ctx, int id) {
        try{
            DatabaseHelper mDbHelper = new DatabaseHelper(ctx);
            // Query the DB
            SQLiteDatabase db = mDbHelper.getReadableDatabase();

            String selection = DownloadedEntry.COLUMN_NAME_ITEM_ID + "=?";
            String[] selectionArgs = {String.valueOf(id)};

            // Issue SQL statement.
            int result = db.delete(DownloadedEntry.TABLE_NAME, selection, selectionArgs);
            db.close();

            return (result == 1); //Se elimino exitosamente una fila de la BD
        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Keyed by the local _ID; the stored position is a long, and the result is true only if
     * exactly one row was changed, so an unknown id gives false.
     */
    public static boolean UpdateItemPosition(Context ctx, int id, long postion){
        try{
            DatabaseHelper mDbHelper = new DatabaseHelper(ctx);
            // Query the DB
            SQLiteDatabase db = mDbHelper.getReadableDatabase();

            String selection = DownloadedEntry._ID + "=?";
            String[] selectionArgs = {String.valueOf(id)};

            ContentValues values = new ContentValues();
            values.put(DownloadedEntry.COLUMN_NAME_LAST_POSITION, postion);

            int result = db.update(
                    DownloadedEntry.TABLE_NAME,
                    values,
                    selection,
                    selectionArgs);
            db.close();

            return (result == 1); //Se actualizo exitosamente una fila de la BD
        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
    }


    /**
     * Keeps one row in the date table: inserts when GetLastValidDate finds none, otherwise
     * updates. The update has no WHERE clause, so it rewrites every row and returns true only when
     * exactly one row exists.
     */
    public static boolean UpdateLastValidDate(Context ctx, String lastDate){
        try{
            if(GetLastValidDate(ctx) == null){ // No hay ningun ultimo item registrado
                // The insert's return value is not checked, so this branch always ends at the
                // return true below.
                InsertLastValidRecord(ctx, lastDate);
            }else { // ya hay un item registrado
                DatabaseHelper mDbHelper = new DatabaseHelper(ctx);
                // Query the DB
                SQLiteDatabase db = mDbHelper.getReadableDatabase();

                ContentValues values = new ContentValues();
                values.put(LastValidDateEntry.COLUMN_NAME_VALID_DATE, lastDate);

                int result = db.update(
                        LastValidDateEntry.TABLE_NAME,
                        values,
                        null,
                        null);
                db.close();

                return (result == 1); //true si se actualizo exitosamente
            }
            return true;

        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
    }

    /* Inner class that defines the table contents */
    public static abstract class DownloadedEntry implements BaseColumns {
        /**
         * Column-name constants shared by the CREATE statement, inserts and queries; _ID comes
         * from BaseColumns.
         */
        public static final String TABLE_NAME = "downloaded_items";
        public static final String COLUMN_NAME_ITEM_ID = "itemId";
        public static final String COLUMN_NAME_ITEM_TITLE = "title";
        public static final String COLUMN_NAME_PARENT_TITLE = "parent_title";
        public static final String COLUMN_NAME_ACTORS = "actors";
        public static final String COLUMN_NAME_DIRECTOR = "director";
        public static final String COLUMN_NAME_CATEGORIES = "categories";
        /**
         * The release year is stored under the column name release.
         */
        public static final String COLUMN_NAME_RELEASE_YEAR = "release";
        public static final String COLUMN_NAME_LENGTH = "length";
        public static final String COLUMN_NAME_IMAGE = "image";
        public static final String COLUMN_NAME_TYPE = "item_type";
        public static final String COLUMN_NAME_RATING = "rating";
        public static final String COLUMN_NAME_SINOPSIS = "sinopsis";
        public static final String COLUMN_NAME_VIDEO_FILE = "video_file";
        public static final String COLUMN_NAME_LAST_POSITION = "last_position";

        /*
         *   Creacion
         *
         * */
        private static final String TEXT_TYPE = " TEXT";
        private static final String INTEGER_TYPE = " INTEGER";
        private static final String COMMA_SEP = ",";
        /**
         * Column order here differs from the insert order, which is harmless because inserts and
         * reads go by column name. AUTOINCREMENT stops SQLite from reusing the _ID of deleted
         * rows.
         */
        public static final String SQL_CREATE_DOWNLOADED_TABLE =
                "CREATE TABLE " + DownloadedEntry.TABLE_NAME + " (" +
                        DownloadedEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                        DownloadedEntry.COLUMN_NAME_ITEM_ID + INTEGER_TYPE + COMMA_SEP +
                        DownloadedEntry.COLUMN_NAME_ITEM_TITLE + TEXT_TYPE + COMMA_SEP +
                        DownloadedEntry.COLUMN_NAME_PARENT_TITLE + TEXT_TYPE + COMMA_SEP +
                        DownloadedEntry.COLUMN_NAME_ACTORS + TEXT_TYPE + COMMA_SEP +
                        DownloadedEntry.COLUMN_NAME_DIRECTOR + TEXT_TYPE + COMMA_SEP +
                        DownloadedEntry.COLUMN_NAME_CATEGORIES + TEXT_TYPE + COMMA_SEP +
                        DownloadedEntry.COLUMN_NAME_RATING + TEXT_TYPE + COMMA_SEP +
                        DownloadedEntry.COLUMN_NAME_SINOPSIS + TEXT_TYPE + COMMA_SEP +
                        DownloadedEntry.COLUMN_NAME_TYPE + TEXT_TYPE + COMMA_SEP +
                        DownloadedEntry.COLUMN_NAME_IMAGE + TEXT_TYPE + COMMA_SEP +
                        DownloadedEntry.COLUMN_NAME_RELEASE_YEAR + INTEGER_TYPE + COMMA_SEP +
                        DownloadedEntry.COLUMN_NAME_LENGTH + INTEGER_TYPE + COMMA_SEP +
                        DownloadedEntry.COLUMN_NAME_LAST_POSITION + INTEGER_TYPE + COMMA_SEP +
                        DownloadedEntry.COLUMN_NAME_VIDEO_FILE + TEXT_TYPE +
                        " )";
        /**
         * IF EXISTS lets onUpgrade run even when the table was never created.
         */
        public static final String SQL_DELETE_DOWNLOADED_TABLE =
                "DROP TABLE IF EXISTS " + DownloadedEntry.TABLE_NAME;
    }

    public static abstract class LastValidDateEntry implements BaseColumns {
        /**
         * Stores the date as text with one column; GetLastValidDate expects its first ten
         * characters in year-month-day positions.
         */
        public static final String TABLE_NAME = "last_valid_date_items";
        public static final String COLUMN_NAME_VALID_DATE = "valid_date";

        /*
            *   Creacion
            *
            * */
        private static final String TEXT_TYPE = " TEXT";
        /**
         * Each row gets its own autoincrement _ID, but the helper methods read only the first row
         * and update all rows together.
         */
        public static final String SQL_CREATE_LAST_VALID_DATE_TABLE =
                "CREATE TABLE " + LastValidDateEntry.TABLE_NAME + " (" +
                        LastValidDateEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                        LastValidDateEntry.COLUMN_NAME_VALID_DATE + TEXT_TYPE +
                        " )";
        public static final String SQL_DELETE_LAST_VALID_DATE_TABLE =
                "DROP TABLE IF EXISTS " + LastValidDateEntry.TABLE_NAME;
    }


}
