/*
 * Stores radio streams in the table_stream table of the MusicDatabase file, each row holding a
 * type label, a URL and a favourite flag. Every method brackets its work with openDatabase and
 * closeDatabase, whose shared counter keeps one writable handle open while calls overlap. Each
 * method skips its work when openDatabase returns null. Creating a StreamStore also seeds one
 * built-in stream if no stored URL contains its address.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public final class StreamStore extends MusicDatabase {

    public StreamStore(Context context) {
        super(context);
        String m2hitUrl = "http://live.m2stream.fr/m2hit-128.mp3";
        boolean isRadioExisted = false;
        // The built-in stream counts as present when any stored URL contains its address as a
        // substring.
        String selectQuery = "SELECT  * FROM table_stream WHERE url_stream LIKE '%" + m2hitUrl + "%'";
        SQLiteDatabase db = this.openDatabase();
        if(db != null) {
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                isRadioExisted = true;
            }
            if (cursor != null) {
                cursor.close();
            }
            // closeDatabase is called only after a successful open, which keeps the open counter
            // balanced.
            this.closeDatabase();
        }
        // The insert runs after the check has released its handle; addStream opens its own.
        if(!isRadioExisted){
            StreamEntry m2Stream = new StreamEntry(m2hitUrl, "M2 HIT");
            this.addStream(m2Stream);
        }
    }

    /**
     * adding new stream
     * */
     public final void addStream(StreamEntry stream) {
        // New streams start as not favourite. If the database cannot be opened, nothing is stored
        // and nothing is reported to the caller.
        SQLiteDatabase db = this.openDatabase();
        if(db != null) {
            ContentValues values = new ContentValues();
            values.put("type", stream.type);
            values.put("url_stream", stream.url);
            values.put("key_favourites", 0);
            db.insert("table_stream", null, values);
            this.closeDatabase();
        }
    }
    /**
     * getting all streams
     * returns list of streams
     * */
    public final ArrayList<StreamEntry> getStreams()
    {
        ArrayList<StreamEntry> streamList = new ArrayList<StreamEntry>();
        String selectQuery = "SELECT  * FROM table_stream";
        SQLiteDatabase db = this.openDatabase();
        if(db != null){
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    StreamEntry stream = new StreamEntry();
                    // Columns are read by position from SELECT *, following the layout of
                    // table_stream: 0 is id (not read), 1 is type, 2 is url_stream and 3 is
                    // key_favourites.
                    stream.type = cursor.getString(1);
                    stream.url = cursor.getString(2);
                    stream.favourite = cursor.getInt(3);
                    streamList.add(stream);
                } while (cursor.moveToNext());
            }
            cursor.close();
            this.closeDatabase();
        }
            return streamList;
    }
    /**
     * sets the favourite flag of the stream with this URL,
     * returns affected row count, or -1 if the database could not be opened
     * */
    public final int setFavourite(String url, boolean favourite)
    {
        SQLiteDatabase db = this.openDatabase();
        if(db == null){
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("key_favourites", favourite ? 1 : 0);
        // Every row whose URL equals url is updated, so the count is 0 when the URL is not stored.
        int row = db.update("table_stream", values,
                "url_stream = ?",
                new String[] { String.valueOf(url)});
        this.closeDatabase();
        return row;
    }
    /**
     * find favourite flag for the stream URL,
     * returns true if this radio station is favourite
     * */
    public final boolean isFavourite(String url)
    {
        String selectQuery = "SELECT  * FROM table_stream WHERE url_stream LIKE ?";
        boolean isFavour = false ;
        SQLiteDatabase db = this.openDatabase();
        if(db != null){
            // The URL itself is the LIKE pattern, with no added wildcards, so any % or _ in it act
            // as wildcards, and ASCII letters match regardless of case.
            Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(url) });
            if (cursor.moveToFirst()) {
                do {
                    int favour = cursor.getInt(3);
                    // Returns true at the first matching row whose flag is above zero, and closes
                    // the cursor and the database on this early exit too.
                    if(favour > 0){
                        isFavour = true;
                        Log.d("check favour", "" + favour);
                        cursor.close();
                        this.closeDatabase();
                        return isFavour;
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            this.closeDatabase();
        }
        return isFavour;
    }

}
