/*
 * Finds, creates and publishes image rows in the shared MediaStore images collection. An image is
 * saved in two steps: insertImageUri adds a row marked pending under Pictures and returns its Uri,
 * the caller writes the bytes to that Uri, and finishPendingWrite clears the pending flag.
 * queryImageUri matches only rows whose pending flag is 0, so it does not find an image between
 * those two steps. getFileUri wraps a plain file path and does not use its context.
 */
package app.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * MediaStore helpers for saved wallpaper images.
 */
public class MediaUtils {

    /**
     * Returns the content Uri of the finished image named fileName, or null if none or on error.
     */
    public static Uri queryImageUri(String fileName, Context context) {
        // The name is bound through the ? argument, so quotes or SQL characters in fileName are
        // matched literally.
        String selection = MediaStore.Images.Media.DISPLAY_NAME + "=? AND " + MediaStore.Images.Media.IS_PENDING + "=0";
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, selection, new String[]{fileName}, null)) {
            // A null cursor counts as no match; when several finished images share the name, the
            // provider's default order decides which row comes first.
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                // An _id of 42 gives the external images collection Uri with /42 appended.
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            }
        } catch (Exception e) {
            // treated as not found
        }
        return null;
    }

    /**
     * Inserts a pending image row in Pictures; finishPendingWrite makes it visible.
     */
    public static Uri insertImageUri(String fileName, String type) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        // type is only the subtype; for example "png" gives "image/png".
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + type);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        // The row stays pending until finishPendingWrite sets the flag back to 0, and
        // queryImageUri skips it until then.
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        // ContentResolver.insert may return null when the provider creates no row.
        return Utils.getApp().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static void finishPendingWrite(Uri uri) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.IS_PENDING, 0);
        Utils.getApp().getContentResolver().update(uri, values, null, null);
    }

    public static Uri getFileUri(Context context, String path) {
        return Uri.fromFile(new File(path));
    }
}
