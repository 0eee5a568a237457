/*
 * Stores collected wallpapers as one JSON list under the MMKV key CACHE_KEY_COLLECTION, the same
 * key WallpaperListViewModel.loadCollected reads. toggleCollection reads the list, flips the
 * wallpaper's membership and writes the list back; isCollected only reads. Both return without
 * calling the callback when the wallpaper is null or has an empty original resource.
 */
package app.wallpaper.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.bratebex.wallpaper.datemodel.CollectionWps;
import com.bratebex.wallpaper.datemodel.WallPaperRes;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.tencent.mmkv.MMKV;

import app.decor.Callback;

import java.util.ArrayList;
import java.util.List;

public class CollectViewModel extends ViewModel {

    public void toggleCollection(WallPaperRes wallpaper, Callback<Boolean> callback) {
        if (wallpaper == null) return;
        if (TextUtils.isEmpty(wallpaper.getOriginal_resource())) return;
        String cache = MMKV.defaultMMKV().getString("CACHE_KEY_COLLECTION", "");
        LogUtils.dTag("collect get", cache);
        CollectionWps collectionWps = GsonUtils.fromJson(cache, CollectionWps.class);
        // A null parse result, or a null or empty list, starts a fresh empty collection.
        if (collectionWps == null || collectionWps.getWpList() == null || collectionWps.getWpList().isEmpty()) {
            collectionWps = new CollectionWps();
            collectionWps.setWpList(new ArrayList<>());
        }
        List<WallPaperRes> wpList = collectionWps.getWpList();
        // Membership uses List.contains, so it depends on WallPaperRes.equals.
        boolean collected = wpList.contains(wallpaper);
        if (collected) {
            wpList.remove(wallpaper);
        } else {
            // New entries go to the front, so the newest collected wallpaper appears first when
            // paged.
            wpList.add(0, wallpaper);
        }
        String json = GsonUtils.toJson(collectionWps);
        LogUtils.dTag("collect put:", json);
        MMKV.defaultMMKV().putString("CACHE_KEY_COLLECTION", json);
        if (callback != null) {
            // Reports the new state: true when the wallpaper was just added.
            callback.onResult(!collected);
        }
    }

    public void isCollected(WallPaperRes wallpaper, Callback<Boolean> callback) {
        if (wallpaper == null) return;
        if (TextUtils.isEmpty(wallpaper.getOriginal_resource())) return;
        String cache = MMKV.defaultMMKV().getString("CACHE_KEY_COLLECTION", "");
        LogUtils.dTag("collect get", cache);
        CollectionWps collectionWps = GsonUtils.fromJson(cache, CollectionWps.class);
        // Nothing stored counts as not collected, and the callback still fires with false.
        if (collectionWps == null || collectionWps.getWpList() == null || collectionWps.getWpList().isEmpty()) {
            if (callback != null) callback.onResult(false);
            return;
        }

        List<WallPaperRes> wpList = collectionWps.getWpList();
        boolean collected = wpList.contains(wallpaper);
        if (callback != null) callback.onResult(collected);
    }

}
