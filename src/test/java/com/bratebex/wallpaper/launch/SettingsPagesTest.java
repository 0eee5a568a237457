/*
 * Checks the settings tab of MainActivity and the pages its entries open (privacy policy, terms,
 * feedback, about), each started as SmartFragmentActivity and built by page. setUp registers
 * MediaStoreProvider under the media authority and starts a server whose recorded form posts show
 * what the feedback page sent. tearDown stops the server and turns the static AdManager.adsEnabled
 * back on, since one test switches it off. Feedback results are read from the newest dialog, and
 * submit waits until a new dialog appears after the click.
 */
package com.bratebex.wallpaper.launch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.bratebex.wallpaper.R;
import com.bratebex.wallpaper.Support;
import com.bratebex.wallpaper.ui.MainActivity;
import com.draveto.module.smartapp.base.SmartFragmentActivity;
import com.draveto.module.smartapp.base.WebPageFragment;
import com.draveto.module.smartapp.style.defaultstyle.DefaultStyleAboutFragment;
import com.draveto.module.smartapp.style.defaultstyle.DefaultStyleFeedbackFragment;
import com.draveto.module.smartapp.style.defaultstyle.DefaultStyleSettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import ads.core.AdManager;
import app.feedback.CompanyConfig;
import mediastore.MediaStoreProvider;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
    StubServer server;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        server = Support.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        // adsEnabled is static, so without this reset removeAdsIsHiddenWhileUnavailable would
        // leave ads off for every later test.
        AdManager.adsEnabled = true;
    }

    @Test
    public void settingsEntriesOpenTheirPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DefaultStyleSettingsFragment.SettingsFragment settings = settingsTab(main);
        click(settings, "privacy_policy");
        Intent web = shadowOf(main).getNextStartedActivity();
        // The privacy entry must open a WebPageFragment, and the extra_data text it receives
        // carries the app name followed by the page title.
        assertEquals(WebPageFragment.class, page(web).getClass());
        assertTrue(web.getStringExtra("extra_data").contains("壁纸 Privacy Policy"));
        click(settings, "terms_service");
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("extra_data").contains("壁纸 Terms of Service"));
        click(settings, "feedback");
        assertEquals(DefaultStyleFeedbackFragment.class, page(shadowOf(main).getNextStartedActivity()).getClass());
        // The about summary is built from the version name 1.0.
        assertEquals("version 1.0", settings.findPreference("about").getSummary().toString());
        click(settings, "about");
        assertEquals(DefaultStyleAboutFragment.class, page(shadowOf(main).getNextStartedActivity()).getClass());
        // adsEnabled is still true here, so the remove_ads entry must be present.
        assertNotNull(settings.findPreference("remove_ads"));
    }

    @Test
    public void removeAdsIsHiddenWhileUnavailable() {
        // Set before the activity is built, so the settings screen is created without the
        // remove_ads entry.
        AdManager.adsEnabled = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(settingsTab(main).findPreference("remove_ads"));
    }

    @Test
    public void feedbackSendsTheReportAndClosesOnSuccess() {
        Fragment feedback = open(DefaultStyleFeedbackFragment.class);
        TextView description = feedback.requireView().findViewById(R.id.description);
        // Whitespace-only text counts as empty: the alert asks for a description and nothing is
        // posted.
        description.setText("   ");
        submit(feedback);
        assertEquals("Please input a description", alertText());
        assertTrue(server.forms(StubServer.FEEDBACK_PATH).isEmpty());

        description.setText("too dark");
        ((TextView) feedback.requireView().findViewById(R.id.contact)).setText("me@mail.example");
        // The single post carries the description as report_text and the contact as user_contact.
        submit(feedback);
        List<Map<String, String>> forms = server.forms(StubServer.FEEDBACK_PATH);
        assertEquals(1, forms.size());
        assertEquals("too dark", forms.get(0).get("report_text"));
        assertEquals("me@mail.example", forms.get(0).get("user_contact"));
        assertEquals("Feedback sent, thank you", alertText());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Support.settle();
        assertTrue(feedback.requireActivity().isFinishing());
    }

    @Test
    public void feedbackFailureOrNoServerKeepsTheText() {
        Fragment feedback = open(DefaultStyleFeedbackFragment.class);
        TextView description = feedback.requireView().findViewById(R.id.description);
        description.setText("crash");
        // Two failing targets: a path the server does not serve, and port 1 on the local address.
        // Each must show the failure alert while keeping the text and leaving the activity open.
        for (String url : new String[]{server.url() + "missing/", "http://127.0.0.1:1/"}) {
            // feedbackUrl is changed on the shared CompanyConfig instance, so the next submit
            // posts to that URL.
            CompanyConfig.getInstance().feedbackUrl = url;
            submit(feedback);
            assertEquals("Sending failed, please try again", alertText());
            assertEquals("crash", description.getText().toString());
            assertFalse(feedback.requireActivity().isFinishing());
        }
    }

    @Test
    public void aboutLongPressOpensOperationPageWhichSendsDetails() {
        Fragment about = open(DefaultStyleAboutFragment.class);
        ImageView icon = about.requireView().findViewById(R.id.icon);
        assertNotNull(icon.getDrawable());
        assertEquals("1.0", ((TextView) about.requireView().findViewById(R.id.version_name)).getText().toString());
        // A long press on the icon opens the operation page; performLongClick returns true only
        // when the press was handled.
        assertTrue(icon.performLongClick());
        Fragment operation = page(shadowOf(about.requireActivity()).getNextStartedActivity());
        assertEquals("com.bratebex.wallpaper", text(operation, R.id.package_name_content));
        assertEquals("huawei", text(operation, R.id.channel_name_content));
        assertEquals("1", text(operation, R.id.version_code_content));
        operation.requireView().findViewById(R.id.btn_open_operation_app).performClick();
        Intent details = shadowOf(operation.requireActivity()).getNextStartedActivity();
        // The button starts an intent with the Details action and the channel name as an extra.
        assertEquals("com.draveto.operation.action.Details", details.getAction());
        assertEquals("huawei", details.getStringExtra("extra_channel_name"));
    }

    static DefaultStyleSettingsFragment.SettingsFragment settingsTab(MainActivity main) {
        // Selects the third tab; its fragment is then found under tag f2, and the settings list
        // sits in that fragment's child manager under R.id.settings.
        main.binding.tablayout.getTabAt(2).select();
        Support.settle();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("f2");
        return (DefaultStyleSettingsFragment.SettingsFragment)
                tab.getChildFragmentManager().findFragmentById(R.id.settings);
    }

    static void click(DefaultStyleSettingsFragment.SettingsFragment settings, String key) {
        settings.findPreference(key).performClick();
    }

    /** Starts the page the intent names and returns its fragment. */
    static Fragment page(Intent intent) {
        assertEquals(SmartFragmentActivity.class.getName(), intent.getComponent().getClassName());
        SmartFragmentActivity activity = Robolectric.buildActivity(SmartFragmentActivity.class, intent).setup().get();
        Support.settle();
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    static Fragment open(Class<? extends Fragment> pageClass) {
        // extra_fragment_class_name names the fragment class that SmartFragmentActivity shows;
        // page then builds that activity.
        return page(new Intent(RuntimeEnvironment.getApplication(), SmartFragmentActivity.class)
                .putExtra("extra_fragment_class_name", pageClass.getName()));
    }

    void submit(Fragment feedback) {
        // Keeps the newest dialog so the loop can tell when the click has produced a new one; it
        // waits at most 20 settle rounds and returns either way, so a missing alert shows up as a
        // wrong text in alertText.
        Dialog before = ShadowDialog.getLatestDialog();
        feedback.requireView().findViewById(R.id.btn_yes).performClick();
        for (int i = 0; i < 20 && ShadowDialog.getLatestDialog() == before; i++) {
            Support.settle();
        }
    }

    static String alertText() {
        // Reads the message view of whichever dialog Robolectric last showed.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }
}
