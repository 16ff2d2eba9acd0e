/*
 * Keeps audio rows in an in-memory SQLite table and answers the MediaStore provider calls from it,
 * so code reading the device's music through a ContentResolver sees rows a test has added.
 * register installs the provider, onCreate makes the one table, addAudio fills it through insert,
 * and query, update and delete all run against that table.
 */
package ringtones.ringtonesfree.bestringtonesfree.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/**
 * The host's media store: audio rows in an in-memory SQLite table, queried with the caller's
 * projection, selection and order, as the device's provider would.
 */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Made in onCreate; the rows last only as long as this provider instance.
     */
    private SQLiteDatabase db;

    /**
     * Robolectric creates the provider, calls onCreate and binds it to MediaStore.AUTHORITY, so
     * every media content URI reaches it.
     */
    public static MediaStoreProvider register() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    public long addAudio(String title, String artist, String path, long modified, boolean music) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.DATA, path);
        // Every row gets the same 30000 ms duration.
        values.put(MediaStore.Audio.Media.DURATION, 30000);
        values.put(MediaStore.Audio.Media.DATE_MODIFIED, modified);
        values.put(MediaStore.Audio.Media.IS_MUSIC, music ? 1 : 0);
        // The id is read back from the URI that insert builds, so it is the SQLite row id.
        return ContentUris.parseId(insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values));
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table audio (_id integer primary key, title text, artist text, _data text,"
                + " duration integer, date_modified integer, is_music integer, is_ringtone integer,"
                + " is_notification integer, is_alarm integer)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String where = selection;
        // The external audio collection URI has three path segments, so a fourth means an item
        // URI, and its id replaces the caller's selection.
        if (uri.getPathSegments().size() > 3) {
            where = "_id = " + ContentUris.parseId(uri);
        }
        return db.query("audio", projection, where, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert gives -1 on failure, and that -1 becomes the appended id.
        return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
    }

    @Override
    public String getType(Uri uri) {
        return "audio/*";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("audio", selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("audio", values, selection, args);
    }
}
