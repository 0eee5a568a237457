/*
 * Reads and writes boolean flags in the private preferences file "smart_pref", opened through the
 * application context.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    public static boolean writeBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("smart_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public static boolean readBoolean(Context context, String key, boolean defVal) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("smart_pref", Context.MODE_PRIVATE);
        // defVal is returned when the key has never been written.
        return preferences.getBoolean(key, defVal);
    }
}
