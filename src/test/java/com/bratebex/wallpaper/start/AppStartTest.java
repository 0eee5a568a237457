/*
 * Checks what the App application sets up when Robolectric starts it, and how it reacts
 * afterwards: CompanyConfig values, utility and log setup, the MMKV directory, the ad provider,
 * Umeng pre-initialisation and the reward manager. Opening MainActivity with a stored analytics
 * config runs the full Umeng init once, UmengConfig parsing is checked on its own, and the trim
 * test watches Glide's bitmap pool. tearDown resets the static PluginManager.enabled and
 * TtAdProvider.sdkInitialized, so values left by one test do not carry into the next.
 */
package com.bratebex.wallpaper.start;

import static org.junit.Assert.*;

import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.bratebex.wallpaper.App;
import com.bratebex.wallpaper.Support;
import com.bratebex.wallpaper.ui.MainActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

import ads.config.TtAdProvider;
import ads.core.AdManager;
import app.feedback.CompanyConfig;
import app.plugin.PluginManager;
import app.plugin.umeng.UmengConfig;
import lib.smart.core.config.ConfigReader;
import lib.smart.core.reward.RewardManager;
import lib.smart.core.reward.providers.UnlockProvider;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Robolectric creates the manifest's application class and runs its onCreate before each test,
     * so this cast gives the App already set up.
     */
    App app = (App) RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        PluginManager.enabled = false;
        TtAdProvider.sdkInitialized = false;
    }

    @Test
    public void startSetsUpConfigAndServices() {
        CompanyConfig cc = CompanyConfig.getInstance();
        assertEquals("huawei", cc.channel);
        assertEquals(MainActivity.class, cc.activityClass);
        assertEquals("Bratebex Studio", cc.companyName);
        assertSame(app, Utils.getApp());
        // Logging is expected to be switched off.
        assertFalse(LogUtils.getConfig().isLogSwitch());
        assertTrue(new File(app.getFilesDir(), "mmkv").isDirectory()); // MMKV initialised
        assertTrue(AdManager.currentProvider() instanceof TtAdProvider);
        assertTrue(TtAdProvider.sdkInitialized);
        // Pre-init is expected to have recorded this app key and the channel name before any
        // MainActivity opens.
        assertEquals("5f0000000000000000000001", UMConfigure.preInitAppKey);
        assertEquals("huawei", UMConfigure.preInitChannel);
        assertEquals(Collections.singletonList(UnlockProvider.class), RewardManager.getInstance().providerClasses);
        assertEquals("huawei", RewardManager.getInstance().channel);
    }

    @Test
    public void analyticsInitsOnceWhenMainOpensWithStoredRemoteConfig() {
        // initCount is static; zeroing it makes the count below belong to this test alone.
        UMConfigure.initCount = 0;
        // commit writes synchronously, so the remote config is stored before MainActivity reads
        // it.
        ConfigReader.preferences(app).edit().putString("analytics_config", "{\"appId\":\"remote\"}").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        // A second MainActivity must not init analytics again, and the key used is the appId from
        // the stored config, not the pre-init key.
        Robolectric.buildActivity(MainActivity.class).setup();
        Support.settle();
        assertEquals(1, UMConfigure.initCount);
        assertEquals("remote", UMConfigure.initAppKey);
        assertEquals("huawei", UMConfigure.initChannel);
        assertEquals(MobclickAgent.PageMode.AUTO, MobclickAgent.pageMode);
        // The stored config has no svnVersion, so the crash callback reports unknown.
        assertEquals("svn_version: unknown", UMCrash.crashCallback.onCallback());
    }

    @Test
    public void umengConfigNeedsAppIdBeforeSvnVersion() {
        // svnVersion is read when an appId is present; without an appId it stays unknown, and text
        // that is not JSON leaves appId null.
        assertEquals("r1", new UmengConfig("{\"appId\":\"a\",\"svnVersion\":\"r1\"}").svnVersion);
        UmengConfig noId = new UmengConfig("{\"svnVersion\":\"r1\"}");
        assertNull(noId.appId);
        assertEquals("unknown", noId.svnVersion);
        assertNull(new UmengConfig("not json").appId);
    }

    @Test
    public void moderateTrimClearsImageMemoryLighterKeepsIt() {
        Glide glide = Glide.get(app);
        app.unregisterComponentCallbacks(glide); // only the app's own trim action may clear it now
        LruBitmapPool pool = (LruBitmapPool) glide.getBitmapPool();
        pool.put(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // TRIM_MEMORY_BACKGROUND is lower than TRIM_MEMORY_MODERATE, so the pooled 10x10 bitmap
        // survives it, while MODERATE must empty the pool.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        assertTrue(pool.getCurrentSize() > 0);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE);
        assertEquals(0, pool.getCurrentSize());
    }
}
