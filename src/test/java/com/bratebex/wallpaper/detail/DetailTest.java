/*
 * Exercises the wallpaper detail screen and the collection it writes to. The tests cover loading
 * the image behind a dialog, collecting and uncollecting, the collection tab's reload when the
 * main activity comes back, download into MediaStore behind a reward dialog, and "set as" through
 * a chooser followed by an interstitial. Each test starts a stub server and registers
 * MediaStoreProvider under the "media" authority, so MediaStore queries and inserts reach it. The
 * collection is checked by reading the JSON string stored in MMKV. Taps go through click, which
 * clears ClickThrottle.lastClickTime before each tap and then settles.
 */
package com.bratebex.wallpaper.detail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.EncryptUtils;
import com.bratebex.wallpaper.R;
import com.bratebex.wallpaper.Support;
import com.bratebex.wallpaper.datemodel.WallPaperRes;
import com.bratebex.wallpaper.ui.CollectionFragment;
import com.bratebex.wallpaper.ui.MainActivity;
import com.bratebex.wallpaper.ui.WallPaperDetailActivity;
import com.bumptech.glide.Glide;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ads.config.TtAdProvider;
import app.prefs.SharedPrefs;
import app.util.ClickThrottle;
import app.util.MediaUtils;
import app.wallpaper.viewmodel.CollectViewModel;
import mediastore.MediaStoreProvider;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    static final String WP1 = "file:///android_asset/wallpapers/wp01.png";
    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Support.startServer();
        // "media" is MediaStore's authority, so EXTERNAL_CONTENT_URI resolves to this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @After
    public void tearDown() {
        server.stop();
        Glide.tearDown(); // a cached image would load before the loading dialog is seen
    }

    /**
     * The same url serves as both original and thumbnail.
     */
    static WallPaperRes wp(String url) {
        WallPaperRes res = new WallPaperRes();
        res.setOriginal_resource(url);
        res.setThumb_resource(url);
        return res;
    }

    static ActivityController<WallPaperDetailActivity> open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallPaperDetailActivity.class);
        // The wallpaper travels in the "WP_URL" extra, and setup runs the activity through create,
        // start and resume.
        return Robolectric.buildActivity(WallPaperDetailActivity.class, intent.putExtra("WP_URL", wp(url))).setup();
    }

    static void click(View view) {
        ClickThrottle.lastClickTime = 0;
        view.performClick();
        Support.settle();
    }

    static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    static int topIcon(TextView view) {
        // Index 1 of the compound drawables is the icon drawn above the text.
        return resId(view.getCompoundDrawables()[1]);
    }

    static TextView toastText() {
        return ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
    }

    /** The stored collection's urls, in order. */
    static List<String> collection() {
        List<String> urls = new ArrayList<>();
        // Pulls each original_resource value in stored order; when nothing is stored the ""
        // default yields an empty list.
        Matcher m = Pattern.compile("\"original_resource\":\"([^\"]*)\"")
                .matcher(MMKV.defaultMMKV().getString("CACHE_KEY_COLLECTION", ""));
        while (m.find()) urls.add(m.group(1));
        return urls;
    }

    @Test
    public void detailShowsLoadingThenImageOrErrorAndBackLeaves() {
        WallPaperDetailActivity page = open(WP1).get();
        // The dialog is already showing right after setup, before the image has loaded.
        assertTrue(page.loadingDialog.isShowing());
        assertEquals("加载中...", page.loadingBinding.tvMsg.getText().toString());
        // At most 20 settles, so an image that never loads fails the next assert instead of
        // looping forever.
        for (int i = 0; i < 20 && page.loadingDialog.isShowing(); i++) Support.settle();
        assertFalse(page.loadingDialog.isShowing());
        // getCreatedFromResId returns -1 for a drawable that was not inflated from a resource.
        assertEquals(-1, resId(page.binding.imgDetail.getDrawable())); // the decoded image, no resource
        click(page.binding.tvBack);
        assertTrue(page.isFinishing());

        WallPaperDetailActivity broken = open("file:///android_asset/wallpapers/none.png").get();
        for (int i = 0; i < 20 && broken.loadingDialog.isShowing(); i++) Support.settle();
        assertFalse(broken.loadingDialog.isShowing());
        // An asset that does not exist ends in the error placeholder, and the dialog still closes.
        assertEquals(R.drawable.no_image_placeholder_error, resId(broken.binding.imgDetail.getDrawable()));
    }

    @Test
    public void collectTogglesStoreIconAndToast() {
        CollectViewModel model = new CollectViewModel();
        // A different wallpaper is collected beforehand, so WP1 itself opens as not collected.
        model.toggleCollection(wp("file:///android_asset/wallpapers/wp02.png"), null);
        WallPaperDetailActivity page = open(WP1).get();
        assertEquals(R.drawable.icon_image_list_collect_no, topIcon(page.binding.tvCollect));

        click(page.binding.tvCollect);
        // The newly collected wallpaper is stored ahead of the older one.
        assertEquals(List.of(WP1, "file:///android_asset/wallpapers/wp02.png"), collection());
        assertEquals(R.drawable.icon_image_list_collect_yes, topIcon(page.binding.tvCollect));
        TextView toast = toastText();
        assertEquals("收藏成功", toast.getText().toString());
        assertEquals(page.getColor(R.color.toast_text_color), toast.getCurrentTextColor());
        // The toast's background is tinted with the toast colour in SRC_IN mode.
        assertEquals(new PorterDuffColorFilter(page.getColor(R.color.toast_bg_color), PorterDuff.Mode.SRC_IN),
                ShadowToast.getLatestToast().getView().getBackground().getColorFilter());

        click(page.binding.tvCollect);
        // The second tap removes only WP1 and leaves the other entry in place.
        assertEquals(List.of("file:///android_asset/wallpapers/wp02.png"), collection());
        assertEquals(R.drawable.icon_image_list_collect_no, topIcon(page.binding.tvCollect));
    }

    @Test
    public void collectViewModelRules() {
        CollectViewModel model = new CollectViewModel();
        List<Boolean> results = new ArrayList<>();
        model.isCollected(wp(WP1), results::add);
        model.toggleCollection(wp("a"), results::add);
        model.toggleCollection(wp("b"), results::add);
        model.toggleCollection(wp(null), results::add);
        // A null url calls back nothing, so only three answers arrive: WP1 is not collected, and
        // "a" and "b" are added.
        assertEquals(List.of(false, true, true), results);
        // The newest entry is stored first.
        assertEquals(List.of("b", "a"), collection());
        model.toggleCollection(wp("a"), results::add);
        // Toggling an entry that is already stored removes it and answers false.
        assertEquals(List.of(false, true, true, false), results);
        assertEquals(List.of("b"), collection());
    }

    @Test
    public void exitSendsNoEventAfterCollectAndUncollect() {
        List<String> events = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter("TAG_REMOVE_COLLECTIONS");
        filter.addAction("TAG_COLLECTIONS_HASCHANGE");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(receiver, filter);
        WallPaperDetailActivity page = open(WP1).get();
        click(page.binding.tvCollect);
        click(page.binding.tvCollect);
        click(page.binding.tvBack);
        assertTrue(page.isFinishing());
        // Collecting and then uncollecting the same wallpaper leaves nothing changed, so back
        // broadcasts neither action.
        assertEquals(List.of(), events);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(receiver);
    }

    @Test
    public void collectionTabListsPagesReloadsOnCollectAndDropsUncollected() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().binding.tablayout.getTabAt(1).select();
        Support.settle();
        CollectionFragment tab = main.get().collectionFragment;
        TextView empty = (TextView) ((ViewGroup) tab.adapter.getEmptyLayout().getChildAt(0)).getChildAt(0);
        assertEquals(main.get().getString(R.string.collection_empty), empty.getText().toString());
        // The empty layout's first text is showing while nothing is collected.
        assertTrue(empty.isShown());

        CollectViewModel model = new CollectViewModel();
        // The query suffix makes 20 distinct urls, stored newest first, with a null callback.
        for (int i = 1; i <= 20; i++) model.toggleCollection(wp("file:///android_asset/wallpapers/wp01.png?" + i), null);
        // The main activity is paused and stopped, as it would be while the detail screen is in
        // front.
        main.pause().stop();
        ActivityController<WallPaperDetailActivity> detail = open("file:///android_asset/wallpapers/wp02.png");
        click(detail.get().binding.tvCollect);
        click(detail.get().binding.tvBack);
        detail.pause().stop().destroy();
        // Coming back reloads the tab, so the item collected in detail shows up.
        main.restart().start().resume();
        Support.settle();
        // The first page holds 16 of the 21 entries, and wp02, collected last, comes first.
        assertEquals(16, tab.adapter.getData().size());
        assertEquals("file:///android_asset/wallpapers/wp02.png", tab.adapter.getData().get(0).getOriginal_resource());
        List<Integer> inserted = Support.inserts(tab.binding.recyWp);
        tab.binding.recyWp.scrollToPosition(16);
        Support.settle();
        // Scrolling to position 16 loads the other five, and the oldest entry, "?1", ends up last
        // at index 20.
        assertEquals(21, tab.adapter.getData().size());
        assertEquals(List.of(5), inserted);
        assertEquals("file:///android_asset/wallpapers/wp01.png?1", tab.adapter.getData().get(20).getOriginal_resource());

        tab.binding.recyWp.scrollToPosition(0);
        Support.settle();
        // Tapping the first child opens detail with wp02, which detail then uncollects.
        tab.binding.recyWp.getChildAt(0).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();
        detail = Robolectric.buildActivity(WallPaperDetailActivity.class, next).setup();
        assertEquals("file:///android_asset/wallpapers/wp02.png", detail.get().wallPaper.getOriginal_resource());
        click(detail.get().binding.tvCollect);
        click(detail.get().binding.tvBack);
        main.restart().start().resume();
        Support.settle();
        // After reloading, 20 entries remain, and the newest of the ones added in bulk, "?20",
        // comes first.
        assertEquals(20, tab.adapter.getData().size());
        assertEquals("file:///android_asset/wallpapers/wp01.png?20", tab.adapter.getData().get(0).getOriginal_resource());
        main.pause().stop().destroy(); // unregisters the tab's receiver
    }

    static Cursor images() {
        // Reads every image row's display name and pending flag from the registered provider.
        return RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.IS_PENDING}, null, null, null);
    }

    static void awaitSetButton(WallPaperDetailActivity page) {
        // Settles up to 20 times until the button shows the set label, which the page shows once
        // the image is saved.
        for (int i = 0; i < 20 && !"设为".contentEquals(page.binding.btnSetWp.getText()); i++) Support.settle();
    }

    @Test
    public void downloadPassesRewardGateAndSavesToMediaStore() throws Exception {
        WallPaperDetailActivity page = open(WP1).get();
        assertEquals("下载", page.binding.btnSetWp.getText().toString());
        assertEquals(R.drawable.icon_wp_down, topIcon(page.binding.btnSetWp));
        click(page.binding.btnSetWp);
        // The download tap first opens the unlock dialog, and confirming it with btn_yes starts
        // the download.
        DialogFragment unlock = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("unlockDialog");
        unlock.getDialog().findViewById(R.id.btn_yes).performClick();
        awaitSetButton(page);

        // The dialog's message switched to the downloading text and is closed again by the time
        // saving ends.
        assertEquals("下载中...", page.loadingBinding.tvMsg.getText().toString());
        assertFalse(page.loadingDialog.isShowing());
        assertEquals("下载成功", toastText().getText().toString());
        assertEquals(R.drawable.icon_wp_lib, topIcon(page.binding.btnSetWp));
        try (Cursor rows = images()) {
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals("wp01.png", rows.getString(0));
            // IS_PENDING 0 means the row's write was finished, so other apps can see the image.
            assertEquals(0, rows.getInt(1));
        }
        try (InputStream saved = page.getContentResolver().openInputStream(page.uri);
             InputStream asset = page.getAssets().open("wallpapers/wp01.png")) {
            // page.uri points at the saved row, whose bytes must equal the asset's bytes exactly.
            assertArrayEquals(asset.readAllBytes(), saved.readAllBytes());
        }
    }

    @Test
    public void secondTapWhileDownloadingStartsNothing() {
        SharedPrefs.writeBoolean(RuntimeEnvironment.getApplication(), "ads_enabled", false); // no reward gate
        WallPaperDetailActivity page = open(WP1).get();
        // Two taps with the throttle cleared between them still leave a single row, because the
        // second tap comes while the first download is running.
        for (int i = 0; i < 2; i++) {
            ClickThrottle.lastClickTime = 0;
            page.binding.btnSetWp.performClick();
        }
        awaitSetButton(page);
        try (Cursor rows = images()) {
            assertEquals(1, rows.getCount());
        }
    }

    @Test
    public void failedDownloadClosesItsDialogAndReportsNoSuccess() {
        SharedPrefs.writeBoolean(RuntimeEnvironment.getApplication(), "ads_enabled", false); // no reward gate
        WallPaperDetailActivity page = open("file:///android_asset/wallpapers/none.png").get();
        // The first wait is for the page's own image load, so the tap comes only after that dialog
        // has closed.
        for (int i = 0; i < 20 && page.loadingDialog.isShowing(); i++) Support.settle();
        click(page.binding.btnSetWp);
        for (int i = 0; i < 20 && page.loadingDialog.isShowing(); i++) Support.settle();
        assertFalse(page.loadingDialog.isShowing());
        assertNull(page.downloadTask); // a new tap may try again
        assertEquals(0, ShadowToast.shownToastCount());
        // The label stays on download, since nothing was saved.
        assertEquals("下载", page.binding.btnSetWp.getText().toString());
    }

    @Test
    public void setOpensChooserAndShowsInterstitialAfterReturn() {
        Uri row = MediaUtils.insertImageUri("wp01.png", "jpeg");
        // A finished row named like the asset already exists, so the page opens in set mode
        // instead of download.
        MediaUtils.finishPendingWrite(row);
        ActivityController<WallPaperDetailActivity> controller = open(WP1);
        WallPaperDetailActivity page = controller.get();
        assertEquals("设为", page.binding.btnSetWp.getText().toString());
        click(page.binding.btnSetWp);

        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(row, attach.getData());
        // The chooser passes the row's uri with read permission granted to whichever app handles
        // it.
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        TtAdProvider.InteractionAdHolder ad = ((TtAdProvider) page.getAdHelper()).interactionAds.get(0);
        assertEquals("ad_interstitial_setting_success", ad.config.position);
        controller.pause().resume();
        Support.settle();
        // A pause and resume alone does not show the interstitial; only a stop followed by a
        // restart does.
        assertTrue(ad.ready); // not stopped: nothing shown
        controller.pause().stop().restart().start().resume();
        Support.settle();
        assertFalse(ad.ready); // shown
    }

    @Test
    public void fileNameWithoutLastSegmentIsMd5() {
        for (String url : new String[]{"wp01.png", "file:///android_asset/wallpapers/"}) {
            // For each url the row is stored under the MD5 hex of the whole url, and the page
            // still opens in set mode, so it finds the saved file by that name.
            MediaUtils.finishPendingWrite(MediaUtils.insertImageUri(EncryptUtils.encryptMD5ToString(url), "jpeg"));
            assertEquals("设为", open(url).get().binding.btnSetWp.getText().toString());
        }
    }
}
