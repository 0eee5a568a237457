/*
 * Calls the wallpaper list view model directly, with no server, and reads the wallpaper assets and
 * tag mapping shipped in the app's assets. Each answer goes through one callback that records
 * status, page and the range of items as a single string. A load call picks the source
 * (recommended, a whole dimension, or one tag) and starts again at page 1; pageResults then
 * continues that source in pages of 16. The asserted codes show status 1 for a full page of 16, 2
 * for a shorter page, and 3 for no list.
 */
package com.bratebex.wallpaper.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bratebex.wallpaper.datemodel.Tag2Resource;
import com.bratebex.wallpaper.datemodel.WallPaperRes;
import com.bratebex.wallpaper.datemodel.WallpaperTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.wallpaper.viewmodel.WallpaperListViewModel;

/** Paging and the sources of the wallpaper list, read from the shipped assets. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperListViewModelTest {
    /**
     * JUnit builds a new test instance for each test, so every test starts with a model that has
     * no source.
     */
    final WallpaperListViewModel model = new WallpaperListViewModel();
    /**
     * Stays null until the first callback, which lets a test tell that no answer came at all.
     */
    String last;

    /** Records each answer as "status page first..last count", "-" for no list. */
    final WallpaperListViewModel.ResultCallback record = (list, status, page) ->
            last = status + " " + page + " " + (list == null ? "-" : name(list.get(0)) + ".." + name(list.get(list.size() - 1)) + " " + list.size());

    static String name(WallPaperRes res) {
        // Removes everything up to "/wp" and the ".png", so ".../wp07.png" becomes "07".
        return res.getThumb_resource().replaceAll(".*/wp|\\.png", "");
    }

    @Test
    public void pagesOfSixteenRunOutAndRestartWithEachSource() {
        model.pageResults(record);
        // Before any source is loaded, paging answers status 3 at page 1 with no list.
        assertEquals("3 1 -", last);
        model.loadRecommended(record);
        assertEquals("1 1 01..16 16", last);
        model.pageResults(record);
        assertEquals("2 2 17..20 4", last);
        model.pageResults(record);
        assertEquals("3 3 -", last);
        model.pageResults(record);
        // The page number keeps counting even when no list comes back.
        assertEquals("3 4 -", last);

        // tags of dimension 1 are 101 (01..10) then 102 (11..19), whatever order the file has
        model.loadResourcesByDimension(1, record);
        assertEquals("1 1 01..16 16", last);
        model.pageResults(record);
        assertEquals("2 2 17..19 3", last);
        last = null;
        // Neither an unknown dimension nor tag 0 calls back, and the list kept from dimension 1 is
        // untouched.
        model.loadResourcesByDimension(99, record);
        model.loadResourcesByTag(0, record);
        assertEquals(null, last);
        assertEquals(19, model.wallpapers.size());
        model.loadResourcesByTag(102, record);
        // Tag 102 alone fits in one short page of nine.
        assertEquals("2 1 11..19 9", last);

        // a tag may come without its resource list
        for (Tag2Resource.Tag2ResourceBean bean : model.tagResources.getTag_2_resource()) {
            // Removing tag 101's resource list changes the model's own parsed mapping, which later
            // loads read.
            if (bean.getTag_id() == 101) bean.setContain_resource(null);
        }
        model.loadResourcesByTag(101, record);
        assertEquals("3 1 -", last);
        model.loadResourcesByDimension(1, record);
        // The dimension then yields only tag 102's nine wallpapers.
        assertEquals("2 1 11..19 9", last);
    }

    @Test
    public void tagsStartWithAll() {
        model.loadTags(2);
        // The tag list is read only after the main looper has run its pending work.
        shadowOf(Looper.getMainLooper()).idle();
        List<WallpaperTag> tags = model.getTagsLiveData().getValue();
        // An entry with id 0 comes first, followed by the two tags of dimension 2.
        assertEquals(3, tags.size());
        assertEquals(0, tags.get(0).getId());
        assertEquals("全部", tags.get(0).getName());
        assertEquals("猫", tags.get(1).getName());
        assertEquals(202, tags.get(2).getId());
    }
}
