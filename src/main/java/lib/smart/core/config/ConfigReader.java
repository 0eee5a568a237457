package lib.smart.core.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

import app.decor.Callback;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the app's remote config and keeps its string values by key ("ads_config",
 * "analytics_config", ...), so they can be read later without the network.
 */
public class ConfigReader {
    public final Context context;

    public ConfigReader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Asks the config server at url for this package's config of the channel and version code. The
     * callback gets true on the main thread once the values are stored, and false when there is no
     * config or the server cannot be reached.
     */
    public void read(String url, String channel, int versionCode, Callback<Boolean> callback) {
        HttpUrl base = HttpUrl.parse(url);
        if (base == null) {
            deliver(callback, false);
            return;
        }
        HttpUrl target = base.newBuilder()
                .addQueryParameter("package", context.getPackageName())
                .addQueryParameter("channel", channel)
                .addQueryParameter("version_code", String.valueOf(versionCode))
                .build();
        new OkHttpClient().newCall(new Request.Builder().url(target).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                deliver(callback, false);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliver(callback, false);
                        return;
                    }
                    JSONObject json = new JSONObject(response.body().string());
                    SharedPreferences.Editor editor = preferences(context).edit();
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        editor.putString(key, json.optString(key));
                    }
                    deliver(callback, editor.commit());
                } catch (Exception e) {
                    deliver(callback, false);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Returns the stored value of key from the last config read, or null.
     */
    public static String read(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("smart_config", Context.MODE_PRIVATE);
    }

    public static void deliver(Callback<Boolean> callback, boolean result) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
        }
    }
}
