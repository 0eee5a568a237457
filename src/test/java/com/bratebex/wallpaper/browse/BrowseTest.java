/*
 * Drives the real main activity under Robolectric against a stub server that is started before
 * each test and stopped after it. The tests cover the tab bar, the white status bar and the exit
 * ad, then the wallpapers tab: its dimension and tag chips, paging of the thumbnail grid, and the
 * storage-permission gate in front of the detail screen. Each user action is followed by
 * Support.settle before anything is asserted. The static helpers turn a chip row or the grid into
 * one string, so a whole expected state is compared in a single assertEquals. Grid entries are
 * asset urls built by asset and range.
 */
package com.bratebex.wallpaper.browse;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.UtilsTransActivity;
import com.bratebex.wallpaper.R;
import com.bratebex.wallpaper.Support;
import com.bratebex.wallpaper.datemodel.WallPaperRes;
import com.bratebex.wallpaper.ui.MainActivity;
import com.bratebex.wallpaper.ui.WPListFragment;
import com.bratebex.wallpaper.ui.WallPaperDetailActivity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.draveto.module.smartapp.style.defaultstyle.DefaultStyleSettingsFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ads.core.AdManager;
import stubserver.StubServer;

/** The main screen and the wallpapers tab as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * Created fresh in setUp for every test and stopped in tearDown, so no served state carries
     * over between tests.
     */
    StubServer server;
    /**
     * Kept as a field because openList stores its activity here, and the permission test later
     * reads that activity's started intents through shadowOf(main).
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Support.startServer();
    }

    @After
    public void tearDown() {
        // adsEnabled is a static flag that the first test turns off, so it is restored here for
        // every later test.
        AdManager.adsEnabled = true;
        server.stop();
    }

    @Test
    public void mainShowsThreeTabsWhiteStatusBarAndClosesAfterExitAd() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.binding.tablayout;
        String[] titles = {"壁纸", "收藏", "设置"};
        int[] icons = {R.drawable.tab_icon_wallpaper, R.drawable.tab_icon_collection, R.drawable.tab_icon_settings};
        // Checks the three tabs in order: each tab's custom view must carry its own title and its
        // own top icon.
        for (int i = 0; i < 3; i++) {
            TextView tab = (TextView) tabs.getTabAt(i).getCustomView();
            assertEquals(titles[i], tab.getText().toString());
            // getCompoundDrawables returns left, top, right and bottom, so index 1 is the icon
            // drawn above the title, matched by the resource it was inflated from.
            assertEquals(icons[i], shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId());
        }
        // Swiping is turned off, so pages change only when a tab is selected, as the next lines
        // do.
        assertFalse(main.binding.vp.isUserInputEnabled());
        tabs.getTabAt(2).select();
        Support.settle();
        assertEquals(2, main.binding.vp.getCurrentItem());
        // ViewPager2's fragment adapter tags each page fragment "f" plus its item id, so "f2" is
        // the page shown at position 2.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("f2") instanceof DefaultStyleSettingsFragment);

        View decor = main.getWindow().getDecorView();
        View statusView = decor.findViewWithTag("TAG_STATUS_BAR");
        assertEquals(0xFFFFFFFF, ((ColorDrawable) statusView.getBackground()).getColor());
        // The light-status-bar flag must be set so the system draws dark icons on the white bar.
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        // the tab pages begin below the white status view, not under it
        int[] bar = new int[2], pages = new int[2];
        statusView.getLocationInWindow(bar);
        main.binding.vp.getLocationInWindow(pages);
        assertTrue(statusView.getHeight() > 0);
        // For example, a bar at y 0 with height 24 needs the pages to start at y 24 or lower.
        assertTrue(pages[1] >= bar[1] + statusView.getHeight());

        // the exit interstitial loaded with the activity: back waits for it to close
        main.onBackPressed();
        // Back does not finish at once while the interstitial is up; finishing follows only after
        // settling.
        assertFalse(main.isFinishing());
        Support.settle();
        assertTrue(main.isFinishing());
        // with no ad ready back closes at once
        AdManager.adsEnabled = false;
        // A fresh activity is built after the flag is cleared, so it loads no exit ad.
        MainActivity plain = Robolectric.buildActivity(MainActivity.class).setup().get();
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
    }

    @Test
    public void wallpapersTabShowsDimensionsAndPagesRecommendedThumbnails() {
        WPListFragment f = openList();
        // The first dimension chip is checked on open, and the format puts a trailing space after
        // every chip.
        assertEquals("[推荐] 风景 动物 ", chips(f.binding.recyDimension));
        // The first page holds 16 wallpapers, wp01 through wp16.
        assertEquals(range(1, 16), grid(f));
        RecyclerView wp = f.binding.recyWp;
        // The reference pixel is read from the asset file itself, so equality shows the real image
        // was bound and not a placeholder.
        assertEquals(colour(1), pixel(wp, 0));

        // thumbnails bound while Glide is paused show the placeholder until the image comes
        Glide.with(wp.getContext()).pauseRequests();
        // The recorder is attached before scrolling, so it sees only the insert made by loading
        // the next page.
        List<Integer> inserted = Support.inserts(wp);
        int last = wp.getAdapter().getItemCount() - 1;
        // Scrolling to the last item makes the adapter ask for the next page.
        wp.scrollToPosition(last);
        Support.settle();
        // The second page adds wp17 to wp20, four items, to the grid.
        assertEquals(range(1, 20), grid(f));
        assertTrue(inserted.contains(4)); // the list is told of the next page
        // After the short second page the module reports End, so further scrolling asks for
        // nothing more.
        assertEquals(LoadMoreStatus.End, f.wallpaperAdapter.getLoadMoreModule().getLoadMoreStatus());
        // Taken from the adapter data, not the grid string, because the data may also hold ad
        // items that grid leaves out.
        last = f.wallpaperAdapter.getData().size() - 1;
        wp.scrollToPosition(last);
        Support.settle();
        assertEquals(0xFFDDDDDD, pixel(wp, last));
        Glide.with(wp.getContext()).resumeRequests();
        Support.settle();
        // Once requests resume, the same holder shows wp20's own pixel, so the last data item is
        // wp20.
        assertEquals(colour(20), pixel(wp, last));
    }

    @Test
    public void dimensionAndTagChipsFilterTheGrid() {
        WPListFragment f = openList();
        // Position 2 is the third dimension chip.
        click(f.binding.recyDimension, 2);
        assertEquals("推荐 风景 [动物] ", chips(f.binding.recyDimension));
        // A dimension other than the first shows the tag row, with its first chip checked and the
        // grid holding wp20 to wp24.
        assertEquals(View.VISIBLE, f.binding.recyTag.getVisibility());
        assertEquals("[全部] 猫 狗 ", chips(f.binding.recyTag));
        assertEquals(range(20, 24), grid(f));

        // The third tag chip narrows the grid to that tag's two wallpapers.
        click(f.binding.recyTag, 2);
        assertEquals("全部 猫 [狗] ", chips(f.binding.recyTag));
        assertEquals(range(23, 24), grid(f));
        // The first tag chip brings back every wallpaper of the dimension.
        click(f.binding.recyTag, 0);
        assertEquals("[全部] 猫 狗 ", chips(f.binding.recyTag));
        assertEquals(range(20, 24), grid(f));

        click(f.binding.recyDimension, 0);
        assertEquals("[推荐] 风景 动物 ", chips(f.binding.recyDimension));
        // Going back to the first dimension hides the tag row again and restores the first
        // recommended page.
        assertEquals(View.GONE, f.binding.recyTag.getVisibility());
        assertEquals(range(1, 16), grid(f));
    }

    @Test
    public void tappingWallpaperAsksStorageAndOpensDetailOnlyWhenGranted() {
        WPListFragment f = openList();
        // Both storage permissions are denied before the tap, so the tap must ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        click(f.binding.recyWp, 1);
        // utilcode asks through its own activity; the user denies there
        Intent ask = shadowOf(main).getNextStartedActivity();
        Activity asking = Robolectric.buildActivity(UtilsTransActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertEquals("[" + READ_EXTERNAL_STORAGE + ", " + WRITE_EXTERNAL_STORAGE + "]",
                java.util.Arrays.toString(request.requestedPermissions));
        // -1 is PackageManager.PERMISSION_DENIED for each of the two permissions.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        Support.settle();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("缺少必要权限！无法正常使用APP功能", toast.getText().toString());
        // Every intent started so far is drained, and none may target the detail screen.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(main, WallPaperDetailActivity.class), i.getComponent());
        }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // With both permissions granted, the tap goes straight to detail with no request activity
        // in between.
        click(f.binding.recyWp, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(WallPaperDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The wallpaper at position 1 is wp02, and the whole WallPaperRes travels in the "WP_URL"
        // extra.
        assertEquals(asset(2), ((WallPaperRes) detail.getSerializableExtra("WP_URL")).getOriginal_resource());
    }

    WPListFragment openList() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Support.settle();
        // "f0" is the first page fragment, which is the wallpapers tab.
        return (WPListFragment) main.getSupportFragmentManager().findFragmentByTag("f0");
    }

    static void click(RecyclerView list, int position) {
        // The holder must already be laid out; if it is not, findViewHolderForAdapterPosition
        // returns null and the click throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Support.settle();
    }

    /** The chip texts in order, the checked one in brackets. */
    static String chips(RecyclerView row) {
        StringBuilder s = new StringBuilder();
        // Only chips that are attached as children are read, so chips scrolled out of the row are
        // not counted.
        for (int i = 0; i < row.getChildCount(); i++) {
            CheckedTextView chip = (CheckedTextView) row.getChildAt(i);
            s.append(chip.isChecked() ? "[" + chip.getText() + "] " : chip.getText() + " ");
        }
        return s.toString();
    }

    /** The wallpapers in the grid (ad items left out), by their asset. */
    static String grid(WPListFragment f) {
        StringBuilder s = new StringBuilder();
        for (WallPaperRes res : f.wallpaperAdapter.getData()) {
            // Entries with an ad set are skipped, so expected strings can list asset urls only.
            if (res.getAd() == null) {
                s.append(res.getThumb_resource()).append(' ');
            }
        }
        return s.toString();
    }

    static String asset(int n) {
        // %02d pads the number, so 2 gives wp02.png.
        return String.format("file:///android_asset/wallpapers/wp%02d.png", n);
    }

    static String range(int from, int to) {
        StringBuilder s = new StringBuilder();
        // Both ends are included, and each url gets the same trailing space that grid writes.
        for (int n = from; n <= to; n++) {
            s.append(asset(n)).append(' ');
        }
        return s.toString();
    }

    static int colour(int n) {
        try {
            return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets()
                    .open(asset(n).substring(22))).getPixel(1, 1);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    static int pixel(RecyclerView grid, int position) {
        ImageView image = grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgResource);
        // Both this and colour sample pixel (1, 1), so the same spot is compared.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1);
    }
}
