/*
 * Plays the media store for the chooser tests. install registers this provider under MediaStore's
 * authority, so the app's ContentResolver calls land in an in-memory SQLite table built in
 * onCreate. picture writes real JPEG files, scanned indexes them through the app's own
 * AlbumHelper.insertPicToDB, and until polls while the UI catches up. query and insert follow the
 * platform's uri conventions, while update and delete act on the table directly.
 */
package com.ss.android.mediachooser;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ss.android.mediachooser.album.AlbumHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import standin.Start;

/**
 * The device's media store for tests: one SQLite table of images answering MediaStore's image uris as the platform
 * does (the selection wrapped in parentheses, a file path given to an insert that names none), and pictures that the
 * run writes itself.
 */
public class DeviceMedia extends ContentProvider {
    /**
     * Set in onCreate, which Robolectric runs when install sets the provider up. The database
     * lives only in memory, so each install starts with an empty table.
     */
    private SQLiteDatabase db;

    public static void install() {
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    /** Writes a w x h JPEG of one colour. */
    public static File picture(File file, int w, int h, int color) throws Exception {
        // Creates missing folders, so nested paths such as DCIM/Camera work on fresh external
        // storage.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A picture under external storage that the media scanner has indexed, through the app's own insert. */
    public static String scanned(String path) throws Exception {
        File file = picture(new File(Environment.getExternalStorageDirectory(), path), 40, 30, Color.BLUE);
        // The row comes from the app's own insert, so the tests read rows written the way the app
        // writes them. The returned path is what the chooser later hands back.
        AlbumHelper.insertPicToDB(RuntimeEnvironment.getApplication(), "test", 0, file);
        return file.getPath();
    }

    public static void until(BooleanSupplier done) throws InterruptedException {
        // Each round is a settle(50), which idles at least four 50 ms steps. A timeout therefore
        // takes 20 s or more and returns silently, and callers assert afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Start.settle(50);
        }
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images(_id INTEGER PRIMARY KEY, _data, title, _display_name, description, date_added,"
                + " datetaken, date_modified, mime_type, orientation, bucket_id TEXT, bucket_display_name)");
        return true;
    }

    private static boolean isImages(Uri uri) {
        // Matches the external images table uri and any row uri under it. query answers every
        // other uri with null.
        return uri.getPath().startsWith("/external/images/media");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (!isImages(uri)) {
            return null;
        }
        // A row uri such as .../external/images/media/7 has four path segments, so it selects
        // _id=7 and ignores the selection. A bare table uri keeps the caller's selection.
        String where = uri.getPathSegments().size() > 3 ? "_id=" + ContentUris.parseId(uri) : selection;
        // A null projection selects every column. The selection is placed inside parentheses, and
        // args bind to its ? placeholders.
        return db.rawQuery("SELECT " + (projection == null ? "*" : TextUtils.join(",", projection)) + " FROM images"
                + (where == null ? "" : " WHERE (" + where + ")") + (sortOrder == null ? "" : " ORDER BY " + sortOrder), args);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // An insert without a file path gets Pictures/<title> under external storage, so the row
        // still has a path that a later query can read back.
        if (!values.containsKey(MediaStore.Images.Media.DATA)) {
            File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
            values.put(MediaStore.Images.Media.DATA, new File(dir, values.getAsString(MediaStore.Images.Media.TITLE)).getPath());
        }
        // Appends the new row id to the table uri, giving a row uri that query then resolves by
        // id.
        return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // The uri is not looked at: the selection alone decides which rows change.
        return db.update("images", values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("images", selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
