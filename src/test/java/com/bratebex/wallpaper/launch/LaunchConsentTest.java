/*
 * Drives IndexActivity under Robolectric through the first-run consent flow: the consent dialog
 * fragment tagged privacyPolicy, its two clickable links that open web pages in
 * SmartFragmentActivity, and its agree and decline buttons. setUp starts a fresh server on a new
 * temporary config directory and tearDown stops it; tests read the form posts it recorded to check
 * what the app reported. Agreement is observed through the first_install_versioncode preference,
 * the finishing state of IndexActivity and the next started activity. The last two tests load
 * CompanyConfig and PrivacyText against a context whose assets are a single file built by
 * withAssets.
 */
package com.bratebex.wallpaper.launch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bratebex.wallpaper.R;
import com.bratebex.wallpaper.Support;
import com.bratebex.wallpaper.ui.IndexActivity;
import com.bratebex.wallpaper.ui.MainActivity;
import com.draveto.module.smartapp.base.SmartFragmentActivity;
import com.draveto.module.smartapp.base.WebPageFragment;
import com.draveto.module.smartapp.style.defaultstyle.PrivacyPolicyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.feedback.CompanyConfig;
import app.feedback.PrivacyText;
import app.prefs.SharedPrefs;
import lib.smart.core.config.ConfigReader;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchConsentTest {
    /**
     * Robolectric's application instance, used to read and write the same preferences and config
     * store that the activities use.
     */
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Directory the server serves configs from; a test that writes a JSON file here gets a remote
     * config, while the empty directory leads the agree path to post a missing-config report.
     */
    File configDir;
    StubServer server;

    @Before
    public void setUp() throws Exception {
        // A new directory per test keeps a config file written by one test from being served in
        // the next.
        configDir = Files.createTempDirectory("config").toFile();
        server = Support.startServer(configDir);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstRunConsentLinksAndAgreeOpenMainAndReportMissingConfig() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Support.settle();
        assertEquals("壁纸", ((TextView) index.findViewById(R.id.name)).getText().toString());
        assertNotNull(((ImageView) index.findViewById(R.id.icon)).getDrawable());
        Dialog consent = consent(index);
        // Back press must not dismiss the consent dialog, so the dialog is still expected to be
        // showing after it.
        consent.onBackPressed();
        Support.settle();
        assertTrue(consent.isShowing());

        Spanned message = (Spanned) ((TextView) consent.findViewById(R.id.message)).getText();
        // The loop pairs links[i] with titles[i], so getSpans must return the terms link before
        // the privacy link.
        ClickableSpan[] links = message.getSpans(0, message.length(), ClickableSpan.class);
        String[] titles = {"Terms of Service", "Privacy Policy"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(consent.findViewById(R.id.message));
            // Each link click must start SmartFragmentActivity; webPage builds it, and the loaded
            // HTML must carry the app name followed by the page title, plus the company contact
            // sentence.
            WebView web = webPage(shadowOf(index).getNextStartedActivity());
            String html = shadowOf(web).getLastLoadData().data;
            assertTrue(html.contains("壁纸 " + titles[i]));
            // Both pages contain the same contact sentence, built from the company name and
            // contact email that companyConfigAssetKeysAndDefaultsOnBadJson reads from the assets.
            assertTrue(html.contains("Bratebex Studio at support@bratebex.example"));
        }

        consent.findViewById(R.id.btn_yes).performClick();
        // The missing-config report is posted asynchronously, so awaitForms polls for it before
        // the other checks run.
        List<Map<String, String>> reports = awaitForms(StubServer.CONFIG_NOT_EXISTS_PATH);
        assertTrue(SharedPrefs.readBoolean(app, "first_install_versioncode", false));
        assertTrue(index.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        // Exactly one report is allowed for one agree; its fields are the build's channel name and
        // version code 1.
        assertEquals(1, reports.size());
        assertEquals("huawei", reports.get(0).get("channel_name"));
        assertEquals("1", reports.get(0).get("version_code"));
    }

    @Test
    public void declineClosesWithoutOpeningOrReporting() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Support.settle();
        consent(index).findViewById(R.id.btn_no).performClick();
        Support.settle();
        assertTrue(index.isFinishing());
        // Declining starts no activity, stores no consent flag and posts no report.
        assertNull(shadowOf(index).getNextStartedActivity());
        assertFalse(SharedPrefs.readBoolean(app, "first_install_versioncode", false));
        assertTrue(server.forms(StubServer.CONFIG_NOT_EXISTS_PATH).isEmpty());
    }

    @Test
    public void consentShowsOnceAcrossRestartAndAgreeWorksAfterRecreate() {
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        Support.settle();
        // Going through stop and restart must not add a second consent fragment; the loop counts
        // every PrivacyPolicyDialog the fragment manager holds.
        controller.pause().stop().restart().start().resume();
        Support.settle();
        int dialogs = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivacyPolicyDialog) dialogs++;
        }
        assertEquals(1, dialogs);
        // recreate replaces the activity instance, so controller.get() is read again and the
        // restored dialog must still handle agree.
        controller.recreate();
        Support.settle();
        IndexActivity index = controller.get();
        consent(index).findViewById(R.id.btn_yes).performClick();
        Support.settle();
        assertTrue(index.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(index).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void acceptedConsentIsSkippedAndRemoteConfigIsStored() throws Exception {
        // The file name joins the package name and the channel name with an underscore. ads_config
        // is a JSON string whose escaped quotes reach ConfigReader as the plain text {"on":1}.
        Files.writeString(new File(configDir, "com.bratebex.wallpaper_huawei.json").toPath(),
                "{\"ads_config\":\"{\\\"on\\\":1}\",\"analytics_config\":\"u1\"}");
        // Marks consent as already given, so launch skips the dialog and goes straight to
        // MainActivity.
        SharedPrefs.writeBoolean(app, "first_install_versioncode", true);
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Support.settle();
        assertNull(index.getSupportFragmentManager().findFragmentByTag("privacyPolicy"));
        assertTrue(index.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        assertEquals("{\"on\":1}", ConfigReader.read(app, "ads_config"));
        assertEquals("u1", ConfigReader.read(app, "analytics_config"));
        // With a config file present, nothing is posted to the missing-config path.
        assertTrue(server.forms(StubServer.CONFIG_NOT_EXISTS_PATH).isEmpty());
    }

    @Test
    public void companyConfigAssetKeysAndDefaultsOnBadJson() throws Exception {
        CompanyConfig loaded = new CompanyConfig(app);
        assertEquals("https://config.bratebex.example/app_config/", loaded.remoteConfigUrl);
        assertEquals("https://feedback.bratebex.example/", loaded.feedbackUrl);
        assertEquals("Bratebex Studio", loaded.companyName);
        assertEquals("support@bratebex.example", loaded.contactEmail);

        // The asset JSON breaks off after companyName, so parsing fails; every field must then
        // equal the no-argument CompanyConfig, including feedbackUrl even though its value appears
        // before the break.
        CompanyConfig bad = new CompanyConfig(withAssets("smartapp/company.config",
                "{\"feedBackUrl\": \"https://other.example/\", \"companyName\": "));
        CompanyConfig defaults = new CompanyConfig();
        assertEquals(defaults.feedbackUrl, bad.feedbackUrl);
        assertEquals(defaults.remoteConfigUrl, bad.remoteConfigUrl);
        assertEquals(defaults.companyName, bad.companyName);
        assertEquals(defaults.contactEmail, bad.contactEmail);
    }

    @Test
    public void rootTermsAssetOverridesTheCommonTemplate() throws Exception {
        // A terms_service.html at the asset root replaces the shared template; its @app_name and
        // @company_name placeholders are filled in and a trailing newline is added.
        String terms = PrivacyText.getTermsText(withAssets("terms_service.html",
                "<p>Own terms of @app_name by @company_name</p>"));
        assertEquals("<p>Own terms of 壁纸 by Bratebex Studio</p>\n", terms);
    }

    static Dialog consent(IndexActivity index) {
        // Fails the test unless the tagged dialog is showing, so callers always get a visible
        // dialog.
        DialogFragment fragment = (DialogFragment) index.getSupportFragmentManager().findFragmentByTag("privacyPolicy");
        assertTrue(fragment.getDialog().isShowing());
        return fragment.getDialog();
    }

    static WebView webPage(Intent intent) {
        // The page is built from the intent, and the WebPageFragment in its content view exposes
        // the webView whose loaded data the test reads.
        assertEquals(SmartFragmentActivity.class.getName(), intent.getComponent().getClassName());
        SmartFragmentActivity page = Robolectric.buildActivity(SmartFragmentActivity.class, intent).setup().get();
        Support.settle();
        return ((WebPageFragment) page.getSupportFragmentManager().findFragmentById(android.R.id.content)).webView;
    }

    List<Map<String, String>> awaitForms(String path) {
        // Runs at most 20 rounds of Support.settle and stops as soon as a post has arrived; after
        // the limit the list is returned as it is, possibly empty.
        for (int i = 0; i < 20 && server.forms(path).isEmpty(); i++) {
            Support.settle();
        }
        return server.forms(path);
    }

    /** The app's context whose assets are only the given file. */
    Context withAssets(String name, String text) throws Exception {
        File apk = File.createTempFile("assets", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // AssetManager looks for assets under an assets/ folder inside the apk, so the single
            // entry is written there as UTF-8.
            zip.putNextEntry(new ZipEntry("assets/" + name));
            zip.write(text.getBytes("UTF-8"));
        }
        AssetManager assets = new AssetManager.Builder()
                .addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
        // ContextWrapper passes every other call to the app, so resources and package details stay
        // the real app's while only getAssets returns the one-file manager.
        return new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }
}
