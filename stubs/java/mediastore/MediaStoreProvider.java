// Stand-in for the phone's media store, which Robolectric does not have: a content provider for
// authority "media" keeping image rows in an in-memory SQLite table and their bytes in files
// under <cacheDir>/media/<id>. Register it with Robolectric.setupContentProvider(
// MediaStoreProvider.class, "media").
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "images";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The table lives in memory, so its rows are lost with the provider while their files
        // remain in the cache directory; the real media store keeps both.
        db = SQLiteDatabase.create(null);
        // is_pending is only stored: queries return pending rows like any other, whereas the real
        // media store leaves pending items out of query results by default.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " _display_name TEXT, mime_type TEXT, relative_path TEXT,"
                + " is_pending INTEGER DEFAULT 0, _data TEXT)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (idOf(uri) != null) {
            throw new IllegalArgumentException("Insert needs a collection uri: " + uri);
        }
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        row.remove(MediaStore.MediaColumns._ID);
        row.remove(MediaStore.MediaColumns.DATA);
        long id = db.insertOrThrow(TABLE, null, row);
        ContentValues data = new ContentValues();
        // The file is always <cacheDir>/media/<id>, whatever relative_path and _display_name hold;
        // the real media store names and places the file from them.
        data.put(MediaStore.MediaColumns.DATA, fileOf(id).getAbsolutePath());
        db.update(TABLE, data, "_id = ?", new String[] {String.valueOf(id)});
        Uri item = ContentUris.withAppendedId(uri, id);
        notifyChange(item);
        return item;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor cursor = db.query(TABLE, projection, where(uri, selection), args(uri, selectionArgs),
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = new ContentValues(values);
        row.remove(MediaStore.MediaColumns._ID);
        row.remove(MediaStore.MediaColumns.DATA);
        if (row.size() == 0) {
            return 0;
        }
        int count = db.update(TABLE, row, where(uri, selection), args(uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    /** Deletes the matching rows and their files. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String where = where(uri, selection);
        String[] args = args(uri, selectionArgs);
        List<String> paths = new ArrayList<>();
        String[] dataColumn = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = db.query(TABLE, dataColumn, where, args, null, null, null)) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        int count = db.delete(TABLE, where, args);
        for (String path : paths) {
            new File(path).delete();
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        Long id;
        try {
            id = idOf(uri);
        } catch (IllegalArgumentException unknown) {
            return null;
        }
        if (id == null) {
            return "vnd.android.cursor.dir/image";
        }
        try (Cursor cursor = db.query(TABLE, new String[] {MediaStore.MediaColumns.MIME_TYPE},
                "_id = ?", new String[] {String.valueOf(id)}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Opens the row's file in the given mode ("r", "w", "rw", "wt", ...), creating it first. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Long id = idOf(uri);
        if (id == null) {
            throw new FileNotFoundException("No item in " + uri);
        }
        String path;
        try (Cursor cursor = db.query(TABLE, new String[] {MediaStore.MediaColumns.DATA}, "_id = ?",
                new String[] {String.valueOf(id)}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException("No item " + uri);
            }
            path = cursor.getString(0);
        }
        File file = new File(path);
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            throw new FileNotFoundException("Cannot create " + file + ": " + e.getMessage());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    private File fileOf(long id) {
        return new File(new File(getContext().getCacheDir(), "media"), String.valueOf(id));
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /**
     * The id of an item uri (content://media/<volume>/images/media/<id>), or null for the
     * collection (content://media/<volume>/images/media); any other uri is rejected.
     */
    private static Long idOf(Uri uri) {
        // Only image uris pass and the volume segment is never checked, so every volume shares one
        // table; the real media store also serves audio, video and files and keeps volumes apart.
        List<String> segments = uri.getPathSegments();
        boolean images = segments.size() >= 3 && "images".equals(segments.get(1))
                && "media".equals(segments.get(2));
        if (!images || segments.size() > 4) {
            throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        if (segments.size() == 3) {
            return null;
        }
        try {
            return Long.parseLong(segments.get(3));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Unknown uri: " + uri);
        }
    }

    private static String where(Uri uri, String selection) {
        boolean hasSelection = selection != null && !selection.isEmpty();
        if (idOf(uri) == null) {
            return hasSelection ? selection : null;
        }
        return hasSelection ? "_id = ? AND (" + selection + ")" : "_id = ?";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        Long id = idOf(uri);
        String[] given = selectionArgs == null ? new String[0] : selectionArgs;
        if (id == null) {
            return selectionArgs;
        }
        String[] all = new String[given.length + 1];
        all[0] = String.valueOf(id);
        System.arraycopy(given, 0, all, 1, given.length);
        return all;
    }
}
