/*
 * Robolectric test of the first launch. With the stub config server running, the launch screen
 * shows the privacy consent dialog. Agreeing to it finishes the launch screen and starts
 * MainActivity, whose tab layout must hold the three expected titles in order.
 */
package com.bratebex.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bratebex.wallpaper.ui.IndexActivity;
import com.bratebex.wallpaper.ui.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    StubServer server;

    @Before
    public void setUp() throws Exception {
        // Points the app's remote config and feedback URLs at a local stub server that serves an
        // empty config directory, so the launch does not use the network.
        server = Support.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void agreeingToConsentOpensMainWithThreeTabs() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Lets the main looper and background requests settle, so the consent dialog fragment is
        // attached before it is looked up by its tag.
        Support.settle();
        DialogFragment consent = (DialogFragment) index.getSupportFragmentManager().findFragmentByTag("privacyPolicy");
        consent.getDialog().findViewById(R.id.btn_yes).performClick();
        Support.settle();

        assertTrue(index.isFinishing());
        // Robolectric only records the started intent, so MainActivity is then built by hand from
        // that intent.
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.binding.tablayout;
        assertEquals(3, tabs.getTabCount());
        String[] titles = {"壁纸", "收藏", "设置"};
        for (int i = 0; i < 3; i++) {
            // Each title is read from the tab's custom TextView, not from the tab's own text.
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
    }
}
