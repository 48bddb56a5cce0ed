/*
 * Wraps one SQLite table of saved translations. Each row holds a source text, its translation,
 * both language tags and a favorite flag. Callers must call openReadable or openWritable first,
 * because every query and write uses the db field those methods set; close then releases the
 * helper made by the latest open. Saving the same text pair again replaces the existing row
 * through insertTranslation, while updateFavorite and the two query methods look rows up by their
 * text, tag or flag columns.
 */
package welrario.gujarati.english;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Opens and closes the database for reading, writing, updating and deleting the translations in the database.
 */
public class TranslationDatabase {

    /**
     * Stays null until one of the open methods runs, so any other method called before that fails.
     */
    private SQLiteDatabase db ;
    private TranslationDatabase.DatabaseHelper dbHelper ;
    private Context context ;

    ////////////// constructor ///////////
    public TranslationDatabase(Context context)
    {
        this.context = context ;
    }

    /**
     * Creates the table the first time a database named MY_DATABASE at version 2 is opened;
     * onUpgrade leaves an existing table as it is.
     */
    public class DatabaseHelper extends SQLiteOpenHelper
    {
        // constructor
        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            // UNIQUE covers only the two texts and not the tags. Combined with CONFLICT_REPLACE on
            // insert, saving the same pair again replaces the row, giving it a new _id; the
            // insert carries the old row's fav over.
            db.execSQL("create table translator (_id integer primary key autoincrement, " +
                    "strlang1 text not null , strlang2 text not null , taglang1 text not null, " +
                    "taglang2 text not null, fav text not null,UNIQUE ( strlang1, strlang2));");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public TranslationDatabase openReadable()
    {
        // Each open builds a fresh helper and replaces both fields, so close only reaches the
        // helper from the most recent open.
        dbHelper = new TranslationDatabase.DatabaseHelper(context, "MY_DATABASE", null, 2);
        db = dbHelper.getReadableDatabase();
        return this;
    }
    public TranslationDatabase openWritable()
    {
        dbHelper = new TranslationDatabase.DatabaseHelper(context, "MY_DATABASE", null, 2);
        db = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * used to put a new translation into the database.
     */
    public long insertTranslation(String originalSentence ,String translation , String fromLanguage , String toLanguage)
    {
        Log.d("data" , originalSentence +"..." +translation +"....."+fromLanguage+"............"+toLanguage );
        ContentValues values = new ContentValues() ;
        values.put("strlang1" ,originalSentence ) ;
        values.put("strlang2" , translation ) ;
        values.put("taglang1" , fromLanguage) ;
        values.put("taglang2" , toLanguage) ;
        // Looks up the favorite flag of a row that already has the same two texts, so the
        // replacing insert keeps it. For example, if the existing row has fav "1", the new row is
        // written with fav "1"; if no row matches, moveToFirst is false and fav becomes "0".
        Cursor saved = db.rawQuery("select fav from translator where strlang1 = ? and strlang2 = ?" ,
                new String[] {originalSentence , translation}) ;
        values.put("fav" , saved.moveToFirst() ? saved.getString(0) : "0") ;
        saved.close();

        // Returns the row id of the newly written row, or -1 if the insert fails.
        return db.insertWithOnConflict("translator",null,values ,SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * updates the favorites status of a saved translation
     */
    public void updateFavorite(String originalSentence , String translatedSentence ,
                               String fromLanguage , String toLanguage , String flag)
    {
        // The order must follow the placeholders in the statement below, with the flag first and
        // then the two texts and the two tags.
        String [] favorite = new String [] {flag , originalSentence , translatedSentence ,
                fromLanguage , toLanguage} ;
        Log.d("fav" , flag + "..." +originalSentence +"....."+translatedSentence+"..........."+fromLanguage+"............"+toLanguage );
        // A row changes only if all four columns match exactly; if none do, the statement changes
        // nothing and reports nothing.
        db.execSQL("update translator set fav = ? " +
                "where strlang1 = ? and strLang2 = ? and taglang1 = ? and taglang2 = ?" , favorite) ;
    }

    public void deleteTranslation(int id)
    {
        db.delete("translator" ,"_id"+"="+id , null) ;
    }

    /**
     * The caller owns the returned cursor and must close it; select * yields the columns in the
     * order the table declares them.
     */
    public Cursor queryAll()
    {
        return db.rawQuery("select * from translator" , null) ;
    }


    public Cursor queryFavorites(String flag)
    {
        // Matches fav exactly as text, so the flag passed in must use the same strings that were
        // stored, such as "0" or "1".
        return db.rawQuery("select * from translator where fav = ? " ,  new String [] {flag});
    }



    public void close()
    {
        dbHelper.close();
    }
}
