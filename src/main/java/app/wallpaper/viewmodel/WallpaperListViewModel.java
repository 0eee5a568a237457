/*
 * Serves wallpaper lists from bundled JSON assets and from the MMKV collection store. Dimension
 * and tag lists are posted to LiveData. The loaders for a tag, a dimension, the recommended set or
 * the collection each refill the shared wallpapers list, reset page to 1 and deliver the first
 * slice through pageResults. Later pageResults calls hand out the following slices, so they must
 * come after one of those loaders. Each parsed asset file is kept in a field after its first read
 * and reused.
 */
package app.wallpaper.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bratebex.wallpaper.datemodel.CollectionWps;
import com.bratebex.wallpaper.datemodel.Dimension2Tags;
import com.bratebex.wallpaper.datemodel.RecommendWp;
import com.bratebex.wallpaper.datemodel.Tag2Resource;
import com.bratebex.wallpaper.datemodel.Tag2Resource.Tag2ResourceBean;
import com.bratebex.wallpaper.datemodel.WallPaperRes;
import com.bratebex.wallpaper.datemodel.WallpaperDimension;
import com.bratebex.wallpaper.datemodel.WallpaperDimension.Dimension;
import com.bratebex.wallpaper.datemodel.WallpaperTag;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class WallpaperListViewModel extends ViewModel {

    /**
     * Working list that each resource loader clears and refills, and that pageResults slices.
     */
    public List<WallPaperRes> wallpapers = new ArrayList<>();
    public Dimension2Tags dimensionTags;
    public Tag2Resource tagResources;
    public RecommendWp recommendWp;
    /**
     * 1-based number of the next slice pageResults will hand out; it keeps advancing even past the
     * last slice.
     */
    public int page = 1;
    public MutableLiveData<List<Dimension>> dimensionsLiveData = new MutableLiveData<>();
    public MutableLiveData<List<WallpaperTag>> tagsLiveData = new MutableLiveData<>();

    public MutableLiveData<List<Dimension>> getDimensionsLiveData() {
        return dimensionsLiveData;
    }

    public MutableLiveData<List<WallpaperTag>> getTagsLiveData() {
        return tagsLiveData;
    }

    public void loadDimensions() {
        WallpaperDimension dimensionBeans = GsonUtils.fromJson(readAsset("dimension.json"), WallpaperDimension.class);
        if (dimensionBeans == null) return;
        // A leading entry with only a fixed name set goes ahead of the asset's dimensions; the
        // list was parsed fresh in this call, so prepending alters no cached data.
        Dimension recommend = new Dimension();
        recommend.setName("推荐");
        List<Dimension> result = dimensionBeans.getDimension_list();
        if (result == null) result = new ArrayList<>();
        result.add(0, recommend);
        dimensionsLiveData.postValue(result);
    }

    public void loadTags(long dimensionId) {
        if (dimensionTags == null) {
            dimensionTags = GsonUtils.fromJson(readAsset("dimension_2_tags.json"), Dimension2Tags.class);
        }
        for (Dimension2Tags.Dimension2TagListBean bean : dimensionTags.getDimension_2_tag_list()) {
            if (bean.getDimension_id() == dimensionId) {
                // Copied before prepending so the cached dimensionTags list is not altered; an
                // entry with id 0 leads the tags, and nothing is posted when no dimension matches.
                List<WallpaperTag> tags = new ArrayList<>(bean.getContain_tag());
                tags.add(0, new WallpaperTag(0, "全部"));
                tagsLiveData.postValue(tags);
                break;
            }
        }
    }

    public void loadResourcesByTag(long tagId, ResultCallback callback) {
        // Non-positive ids return without calling the callback.
        if (tagId <= 0) return;
        if (tagResources == null) {
            tagResources = GsonUtils.fromJson(readAsset("tag_2_resource.json"), Tag2Resource.class);
        }
        this.wallpapers.clear();
        for (Tag2ResourceBean bean : tagResources.getTag_2_resource()) {
            if (tagId == bean.getTag_id()) {
                if (bean.getContain_resource() != null) this.wallpapers.addAll(bean.getContain_resource());
                // Only the first bean with this tag id contributes.
                break;
            }
        }
        this.page = 1;
        pageResults(callback);
    }

    // Pages of 16; status 1 = more pages follow, 2 = last page, 3 = nothing to return
    public void pageResults(ResultCallback callback) {
        // An empty list reports status 3 without advancing page.
        if (this.wallpapers == null || this.wallpapers.isEmpty()) {
            if (callback != null) callback.onResult(null, 3, page);
            return;
        }
        final int size = this.wallpapers.size();
        final int end = 16 * page;
        final int start = 16 * (page - 1);
        // Trace with 40 items: page 1 gives 0 to 16 with status 1, page 2 gives 16 to 32 with
        // status 1, page 3 gives 32 to 40 with status 2, and page 4 starts at 48, so it gets
        // status 3 and page still advances.
        if (start >= size) {
            if (callback != null) callback.onResult(null, 3, page);
            page++;
            return;
        }
        // With exactly 32 items, page 2 has end 32, so size > end fails and it is reported as the
        // last page. Slices are copied, so a later clear() on wallpapers cannot change lists
        // already delivered.
        if (size > end) {
            if (callback != null) callback.onResult(new ArrayList<>(wallpapers.subList(start, end)), 1, page);
        } else {
            if (callback != null) callback.onResult(new ArrayList<>(wallpapers.subList(start, size)), 2, page);
        }
        page++;
    }

    public void loadResourcesByDimension(long dimensionId, ResultCallback callback) {
        if (dimensionId <= 0) return;
        if (dimensionTags == null) {
            dimensionTags = GsonUtils.fromJson(readAsset("dimension_2_tags.json"), Dimension2Tags.class);
        }
        if (tagResources == null) {
            tagResources = GsonUtils.fromJson(readAsset("tag_2_resource.json"), Tag2Resource.class);
        }
        List<WallpaperTag> tags = null;
        for (Dimension2Tags.Dimension2TagListBean bean : dimensionTags.getDimension_2_tag_list()) {
            if (bean.getDimension_id() == dimensionId) {
                tags = bean.getContain_tag();
                break;
            }
        }
        // A dimension without tags returns before clear(), leaving the previous list and page
        // untouched and the callback uncalled.
        if (tags == null || tags.isEmpty()) return;
        this.wallpapers.clear();
        for (WallpaperTag tag : tags) {
            long id = tag.getId();
            // No break here: every bean with a matching tag id adds its resources in tag order, so
            // a wallpaper listed under two tags is added twice.
            for (Tag2ResourceBean bean : tagResources.getTag_2_resource()) {
                if (id == bean.getTag_id() && bean.getContain_resource() != null) {
                    this.wallpapers.addAll(bean.getContain_resource());
                }
            }
        }
        this.page = 1;
        pageResults(callback);
    }

    public void loadRecommended(ResultCallback callback) {
        if (recommendWp == null) {
            recommendWp = GsonUtils.fromJson(readAsset("recommend_resource.json"), RecommendWp.class);
        }
        this.wallpapers.clear();
        this.wallpapers.addAll(recommendWp.getRecommend_list());
        this.page = 1;
        pageResults(callback);
    }

    public void loadCollected(ResultCallback callback) {
        String cache = MMKV.defaultMMKV().getString("CACHE_KEY_COLLECTION", "");
        LogUtils.dTag("collect get", cache);
        CollectionWps collectionWps = GsonUtils.fromJson(cache, CollectionWps.class);
        // An empty collection reports status 3 with page 1 directly, leaving wallpapers and page
        // as they were.
        if (collectionWps == null || collectionWps.getWpList() == null || collectionWps.getWpList().isEmpty()) {
            callback.onResult(null, 3, 1); // 无更多数据
            return;
        }
        this.wallpapers.clear();
        this.wallpapers.addAll(collectionWps.getWpList());
        this.page = 1;
        pageResults(callback);
    }

    public final String readAsset(String name) {
        String str;
        try {
            // "\\A" as delimiter makes the whole stream a single token
            Scanner s = new Scanner(Utils.getApp().getAssets().open(name), "utf-8").useDelimiter("\\A");
            // An empty asset yields null; any failure opening or reading it prints the stack trace
            // and yields an empty string.
            str = s.hasNext() ? s.next() : null;
            s.close();
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    public interface ResultCallback {
        /**
         * Receives a slice (null when status is 3), the status code and the page number the slice
         * belongs to.
         */
        void onResult(List<WallPaperRes> result, int status, int page);
    }

}
