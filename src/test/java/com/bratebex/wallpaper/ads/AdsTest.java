/*
 * Robolectric tests of the ad and reward flows across the wallpaper screens: bundled versus remote
 * ad config, banners, stream ads in the wallpaper grid, interstitials, the splash, the
 * pay-or-watch dialogs and the paid removal of ads. Several static fields are shared by the whole
 * process (AdManager's config and flags, TtAdProvider.sdkInitialized, BillingStore.checkout,
 * RewardManager's provider list, ClickThrottle.lastClickTime), so setUp saves them and tearDown
 * restores them after each test. The helpers build MainActivity, reach fragments and dialogs by
 * tag, and find the newest interstitial holder of a position. Support.settle follows each action
 * that posts work.
 */
package com.bratebex.wallpaper.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratebex.wallpaper.R;
import com.bratebex.wallpaper.Support;
import com.bratebex.wallpaper.datemodel.WallPaperRes;
import com.bratebex.wallpaper.ui.IndexActivity;
import com.bratebex.wallpaper.ui.MainActivity;
import com.bratebex.wallpaper.ui.WPListFragment;
import com.bratebex.wallpaper.ui.WallPaperDetailActivity;
import com.draveto.module.smartad.ttad.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ads.config.RemoteAdConfig;
import ads.config.TtAdProvider;
import ads.core.AdConfig;
import ads.core.AdManager;
import ads.core.EmptyAdProvider;
import app.prefs.SharedPrefs;
import app.util.ClickThrottle;
import lib.smart.core.config.ConfigReader;
import lib.smart.core.reward.RewardManager;
import lib.smart.core.reward.RewardProvider;
import mediastore.MediaStoreProvider;
import store.billing.BillingStore;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    StubServer server;
    Application app;
    AdConfig config;
    Class<?> providerClass;
    /**
     * Saved because tests switch ads off or change the SDK state, and later tests must start from
     * the same flags.
     */
    boolean enabled, paused, sdk;
    /**
     * Captured when the test object is built, before a test swaps in a checkout that always pays.
     */
    BillingStore.Checkout checkout = BillingStore.checkout;
    List<Class<? extends RewardProvider>> rewards;

    /** Sells the reward-ad key, so the pay dialog offers both paying and watching. */
    public static class Seller extends RewardProvider {
        public boolean supports(String key) { return key.equals("ad_reward_settings"); }
        public int getPrice(String key) { return 3; }
        /**
         * Paying always fails, so a test can complete this key only by taking the watch path.
         */
        public void pay(String key, PayCallback callback) { callback.onResult(false); }
    }

    @Before
    public void setUp() throws Exception {
        server = Support.startServer();
        // Registers MediaStoreProvider under the "media" authority, so the MediaStore inserts made
        // by the detail screen reach a provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        app = RuntimeEnvironment.getApplication();
        config = AdManager.adConfig;
        providerClass = config.providerClass;
        // A copy, because tests register extra providers on the shared list and tearDown puts this
        // list back.
        rewards = new ArrayList<>(RewardManager.getInstance().providerClasses);
        enabled = AdManager.adsEnabled;
        paused = AdManager.adsPaused;
        sdk = TtAdProvider.sdkInitialized;
    }

    @After
    public void tearDown() {
        server.stop();
        // The saved provider class is put back before the config is handed to setConfig.
        config.providerClass = (Class) providerClass;
        AdManager.setConfig(config);
        AdManager.adsEnabled = enabled;
        AdManager.adsPaused = paused;
        TtAdProvider.sdkInitialized = sdk;
        BillingStore.checkout = checkout;
        RewardManager.getInstance().providerClasses.clear();
        RewardManager.getInstance().providerClasses.addAll(rewards);
        // Reset so that the first click in the next test is not throttled as a repeat.
        ClickThrottle.lastClickTime = 0;
    }

    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settling lets MainActivity's fragments load their data and ads before a test inspects
        // them.
        Support.settle();
        return main;
    }

    static WPListFragment home(MainActivity main) {
        return (WPListFragment) main.getSupportFragmentManager().findFragmentByTag("f0");
    }

    /**
     * Keeps the last match in interactionAds order, so the newest holder of a position is checked;
     * returns null if there is none.
     */
    static TtAdProvider.InteractionAdHolder last(Object provider, String position) {
        TtAdProvider.InteractionAdHolder found = null;
        for (TtAdProvider.InteractionAdHolder h : ((TtAdProvider) provider).interactionAds) {
            if (h.config.position.equals(position)) found = h;
        }
        return found;
    }

    static Dialog dialog(FragmentActivity activity, String tag) {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Settles after the click because dialog buttons post their work.
     */
    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        Support.settle();
    }

    static List<Integer> adPositions(WPListFragment f) {
        List<Integer> positions = new ArrayList<>();
        // Collects the adapter indexes whose entry carries an ad instead of a wallpaper.
        for (int i = 0; i < f.wallpaperAdapter.getData().size(); i++) {
            if (f.wallpaperAdapter.getData().get(i).getAd() != null) positions.add(i);
        }
        return positions;
    }

    static void assertBanner(ViewGroup container) {
        assertEquals(View.VISIBLE, container.getVisibility());
        View ad = container.getChildAt(0);
        // Integer division truncates, so a width of 1080, for example, must come with a height of
        // 162.
        assertEquals("AD", ((TextView) ad).getText().toString());
        // ad_banner_* are 600x90 placements
        assertEquals(ad.getLayoutParams().width * 90 / 600, ad.getLayoutParams().height);
    }

    /**
     * Checks the bundled asset config for every placement position the app uses. Then the server
     * sends a config that sets only ads_config, and after the launch screen has fetched it,
     * MainActivity's provider must use the remote appId and banner list; the bundled homepage
     * banner must be gone.
     */
    @Test
    public void adConfigComesFromRemoteAdsConfigElseAsset() throws Exception {
        TtAdProvider provider = (TtAdProvider) AdManager.currentProvider();
        provider.initConfig(app);
        RemoteAdConfig asset = provider.config;
        assertNotNull(asset.findBanner("ad_banner_homepage"));
        assertNotNull(asset.findBanner("ad_banner_bookmark"));
        assertNotNull(asset.findNative("ad_stream_homepage"));
        assertNotNull(asset.findPopup("ad_interstitial_homepage"));
        assertNotNull(asset.findPopup("ad_interstitial_exit_app"));
        assertNotNull(asset.findPopup("ad_interstitial_setting_success"));
        assertNotNull(asset.findReward("ad_reward_settings"));
        assertNotNull(asset.findReward("reward_default"));
        assertNotNull(asset.findSplash("splash_default"));

        File dir = Files.createTempDirectory("config").toFile();
        // ads_config is a nested object, which ConfigReader stores through optString as its JSON
        // text.
        Files.writeString(new File(dir, "com.bratebex.wallpaper_huawei.json").toPath(),
                "{\"ads_config\":{\"ttad_config\":{\"appId\":\"7\",\"bannerList\":[{\"codeId\":\"1\",\"position\":\"remote\"}]}}}");
        server.stop();
        server = Support.startServer(dir);
        Robolectric.buildActivity(IndexActivity.class).setup(); // the launch screen fetches the config
        // Polls for up to ten settles, because the fetch runs on OkHttp's thread and stores values
        // only after a successful response.
        for (int i = 0; i < 10 && ConfigReader.read(app, "ads_config") == null; i++) Support.settle();
        MainActivity main = main();
        RemoteAdConfig remote = ((TtAdProvider) main.getAdHelper()).config;
        assertEquals("7", remote.appId);
        assertNotNull(remote.findBanner("remote"));
        assertNull(remote.findBanner("ad_banner_homepage"));
    }

    @Test
    public void remoteAdConfigDefaultsEnableFlagAndStopAtBadEntry() {
        RemoteAdConfig c = new RemoteAdConfig("{appId:'a',bannerList:[{codeId:'b'},{codeId:'c',enable:false}],"
                + "popupList:[{codeId:'v',position:'popup_video'},{codeId:'p'},{position:'no code'},{codeId:'q'}],"
                + "rewardList:[{codeId:'r'}]}");
        assertEquals("a", c.appId);
        // Only b is kept, because c is switched off.
        assertEquals(1, c.bannerPlacements.size());
        RemoteAdConfig.BannerPlacement banner = c.findBanner("banner_default");
        assertEquals(300, banner.width);
        assertEquals(150, banner.height);
        // Only v and p are kept; parsing stops at the entry without a codeId, so q after it is
        // dropped.
        assertEquals(2, c.popupPlacements.size());
        assertEquals("video", c.findPopup("popup_video").type);
        assertEquals("default", c.findPopup("popup_default").type);
        assertTrue(c.rewardPlacements.isEmpty());
    }

    @Test
    public void bannersFillAdsContainerOfWallpapersAndCollectionTabs() {
        MainActivity main = main();
        assertBanner(home(main).binding.adsContainer);
        main.binding.tablayout.getTabAt(1).select();
        Support.settle();
        assertBanner(main.collectionFragment.binding.adsContainer);
    }

    @Test
    public void streamAdsAfterReloadAndScrollStopOncePerPage() {
        MainActivity main = main();
        WPListFragment f = home(main);
        // On the first page, ads sit at 8 and 17, and each ad spans both grid columns while a
        // wallpaper takes one.
        assertEquals(List.of(8, 17), adPositions(f));
        GridLayoutManager grid = (GridLayoutManager) f.binding.recyWp.getLayoutManager();
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(8));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(9));

        List<WallPaperRes> more = new ArrayList<>();
        for (int i = 0; i < 30; i++) more.add(f.wallpaperAdapter.getData().get(i % 8));
        f.wallpaperAdapter.addData(more); // enough rows to reach page 2 (first visible 32+)
        f.binding.recyWp.smoothScrollToPosition(40);
        for (int i = 0; i < 3; i++) Support.settle();
        assertEquals(38, grid.findFirstVisibleItemPosition());
        // With the first visible item at 38, the second page's ads land at 40 and 49, 32 positions
        // after those of page one.
        assertEquals(List.of(8, 17, 40, 49), adPositions(f));
        f.loadStreamAds(2, 20);
        f.loadStreamAds(0, 0);
        Support.settle();
        // Neither call adds an ad: page 2 has already loaded its stream ads once, and page 0 at
        // offset 0 adds none.
        assertEquals(List.of(8, 17, 40, 49), adPositions(f));
        // a taken position pushes the ad 9 further on
        f.loadStreamAds(3, 6);
        Support.settle();
        // The two new ads at 26 and 35 push the page-2 ads from 40 and 49 to 42 and 51.
        assertEquals(List.of(8, 17, 26, 35, 42, 51), adPositions(f));

        // a full reload (another dimension) inserts page 1's ads again
        f.binding.recyDimension.getChildAt(1).performClick();
        Support.settle();
        // The 16 wallpapers of the new dimension plus the two ads of page one.
        assertEquals(16 + 2, f.wallpaperAdapter.getData().size());
        assertEquals(List.of(8, 17), adPositions(f));
    }

    /**
     * An interstitial loaded while another tab is in front stays ready until the wallpapers tab
     * resumes, and is then shown once. The exit interstitial is shown on back, and the activity
     * finishes only after it.
     */
    @Test
    public void interstitialsShowOnceWhileHomeResumedAndOnExit() {
        MainActivity main = main();
        WPListFragment f = home(main);
        Object provider = f.getAdHelper();
        assertFalse(last(provider, "ad_interstitial_homepage").ready);
        boolean[] result = {true};
        // Nothing is loaded yet, so tryShowAd returns false and also reports false to its
        // callback.
        assertFalse(f.getAdHelper().tryShowAd("ad_interstitial_homepage", shown -> result[0] = shown));
        assertFalse(result[0]);

        // loaded while another tab is in front, it waits for the wallpapers tab's resume
        main.binding.tablayout.getTabAt(1).select();
        Support.settle();
        f.getAdHelper().showInterstitial("ad_interstitial_homepage");
        Support.settle();
        // Called while the collection tab is in front, so the ad must still be ready afterwards.
        f.showHomeInterstitial();
        assertTrue(last(provider, "ad_interstitial_homepage").ready);
        main.binding.tablayout.getTabAt(0).select();
        Support.settle();
        assertFalse(last(provider, "ad_interstitial_homepage").ready);

        assertTrue(last(main.getAdHelper(), "ad_interstitial_exit_app").ready);
        main.onBackPressed();
        // Back first shows the exit ad, and finishing waits until the posted work has settled.
        assertFalse(main.isFinishing());
        Support.settle();
        assertTrue(main.isFinishing());
        assertFalse(last(main.getAdHelper(), "ad_interstitial_exit_app").ready);
    }

    /**
     * The first press of the set button opens the unlock dialog; confirming it downloads the image
     * into the media provider until detail.uri is set and the button text changes. The second
     * press starts a chooser and leaves the setting-success interstitial ready until the activity
     * comes back to the foreground.
     */
    @Test
    public void detailDownloadWaitsForRewardAndSettingShowsInterstitialOnReturn() {
        WallPaperRes res = new WallPaperRes();
        res.original_resource = "file:///android_asset/wallpapers/wp01.png";
        Intent intent = new Intent(app, WallPaperDetailActivity.class).putExtra("WP_URL", res);
        ActivityController<WallPaperDetailActivity> controller = Robolectric.buildActivity(WallPaperDetailActivity.class, intent).setup();
        WallPaperDetailActivity detail = controller.get();
        // Cleared before each press so that the throttle does not swallow it.
        ClickThrottle.lastClickTime = 0;
        detail.binding.btnSetWp.performClick();
        Support.settle();
        click(dialog(detail, "unlockDialog"), R.id.btn_yes);
        // Allows up to twenty settles for the download to store its Uri.
        for (int i = 0; i < 20 && detail.uri == null; i++) Support.settle();
        assertEquals("设为", detail.binding.btnSetWp.getText().toString());

        ClickThrottle.lastClickTime = 0;
        detail.binding.btnSetWp.performClick();
        Support.settle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());
        assertTrue(last(detail.getAdHelper(), "ad_interstitial_setting_success").ready);
        // Leaving and returning to the activity, as after the chooser, shows the waiting
        // interstitial.
        controller.pause().stop().restart().start().resume();
        Support.settle();
        assertFalse(last(detail.getAdHelper(), "ad_interstitial_setting_success").ready);
    }

    /**
     * MainActivity starts SplashActivity. With the looper paused, the splash stays open until its
     * ad callback runs, and then it finishes with the AD view in its container. A second splash
     * that is still waiting is finished when IndexActivity is created.
     */
    @Test
    public void enteringMainShowsSplashUntilItReportsAndLaunchScreenHidesIt() {
        MainActivity main = main();
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).pause(); // hold the ad SDK's callbacks until settle()
        SplashActivity shown = Robolectric.buildActivity(SplashActivity.class, splash).create().get();
        assertFalse(shown.isFinishing());
        Support.settle();
        assertTrue(shown.isFinishing());
        ViewGroup content = shown.findViewById(android.R.id.content);
        // The first child of content is the FrameLayout set in SplashActivity.onCreate, and the ad
        // view is inside it.
        assertEquals("AD", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());

        // a splash still waiting for its ad is closed by the launch screen
        SplashActivity waiting = Robolectric.buildActivity(SplashActivity.class, splash).create().get();
        Robolectric.buildActivity(IndexActivity.class).create();
        assertTrue(waiting.isFinishing());
        // Lets the callbacks still posted for the waiting splash run within this test.
        Support.settle();
    }

    /**
     * requireAccess runs the action at once for a key nobody sells, for an unlocked key, or when
     * ads_enabled is false. Otherwise a sold key gets payDialog with its price, and a reward key
     * that nobody sells gets unlockDialog; once Seller also sells that reward key, payDialog
     * offers both paying and watching.
     */
    @Test
    public void requireAccessContinuesOrAsksToPayOrWatch() {
        MainActivity main = main();
        List<String> continued = new ArrayList<>();
        main.requireAccess("unsold", () -> continued.add("neither"));
        SharedPrefs.writeBoolean(main, RewardManager.UNLOCKED_PREFIX + "remove_ads", true);
        main.requireAccess("remove_ads", () -> continued.add("unlocked"));
        SharedPrefs.writeBoolean(main, RewardManager.UNLOCKED_PREFIX + "remove_ads", false);
        SharedPrefs.writeBoolean(main, "ads_enabled", false);
        main.requireAccess("ad_reward_settings", () -> continued.add("ads off"));
        SharedPrefs.writeBoolean(main, "ads_enabled", true);
        // Three keys were passed without a dialog, each for a different reason.
        assertEquals(List.of("neither", "unlocked", "ads off"), continued);

        main.requireAccess("remove_ads", () -> continued.add("paid"));
        Support.settle();
        Dialog pay = dialog(main, "payDialog");
        assertEquals("Pay 6 to unlock this feature", text(pay, R.id.message));
        assertEquals("Pay 6", text(pay, R.id.btn_yes));
        assertEquals("Cancel", text(pay, R.id.btn_no));
        click(pay, R.id.btn_yes);
        // The default checkout does not pay here, so the dialog stays open and the action is not
        // run.
        assertTrue(pay.isShowing());
        click(pay, R.id.btn_no);
        assertFalse(pay.isShowing());

        main.requireAccess("ad_reward_settings", () -> continued.add("unlock cancelled"));
        Support.settle();
        Dialog unlock = dialog(main, "unlockDialog");
        click(unlock, R.id.btn_no);
        // Cancelling the unlock dialog runs nothing, as the final list shows.
        assertFalse(unlock.isShowing());

        RewardManager.getInstance().register(Seller.class);
        main.requireAccess("ad_reward_settings", () -> continued.add("watched"));
        Support.settle();
        pay = dialog(main, "payDialog");
        assertEquals("Pay 3", text(pay, R.id.btn_yes));
        assertEquals("Watch ad", text(pay, R.id.btn_no));
        click(pay, R.id.btn_no);
        // Watching the ad completes the reward and runs the action.
        assertFalse(pay.isShowing());
        assertEquals(List.of("neither", "unlocked", "ads off", "watched"), continued);
    }

    /**
     * The fifth settings entry sells the removal of ads through removeAdsDialog. A failed purchase
     * changes nothing. A paid one stores ads_enabled as false, hides and empties the banner, drops
     * the exit interstitial, switches to EmptyAdProvider and removes the entry.
     */
    @Test
    public void paidRemoveAdsEntryRemovesAdsNowAndAtNextStart() {
        MainActivity main = main();
        ViewGroup banner = home(main).binding.adsContainer;
        main.binding.tablayout.getTabAt(2).select();
        Support.settle();
        RecyclerView entries = main.findViewById(androidx.preference.R.id.recycler_view);
        assertEquals(5, entries.getAdapter().getItemCount());
        entries.getChildAt(4).performClick();
        Support.settle();
        Dialog offer = dialog(main, "removeAdsDialog");
        assertEquals("Pay 6 once to remove all ads", text(offer, R.id.message));
        assertEquals("Pay 6", text(offer, R.id.btn_yes));
        click(offer, R.id.btn_yes);
        assertTrue(offer.isShowing());
        assertTrue(AdManager.isAdsEnabled());

        // From here on, every checkout succeeds.
        BillingStore.checkout = (activity, sku, result) -> result.onResult(true);
        click(offer, R.id.btn_yes);
        assertFalse(offer.isShowing());
        assertFalse(SharedPrefs.readBoolean(main, "ads_enabled", true));
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        assertFalse(last(main.getAdHelper(), "ad_interstitial_exit_app").ready);
        assertTrue(AdManager.currentProvider() instanceof EmptyAdProvider);
        assertEquals(4, entries.getAdapter().getItemCount());

        // Forced back on, so that only the stored flag can turn ads off again in app.onCreate.
        AdManager.adsEnabled = true; // the next start reads the stored flag
        app.onCreate();
        assertFalse(AdManager.isAdsEnabled());
        assertTrue(AdManager.currentProvider() instanceof EmptyAdProvider);
    }
}
