// The start program: runs the app under Robolectric, which is its host here, as a user goes. It
// starts the stub config and feedback server on this machine, points CompanyConfig at it, opens the
// launcher, agrees to the privacy consent and lands on the main screen; it prints the visible texts
// of each screen and saves a PNG of each under target/. Run: mvn test -Dtest=StartApp
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bratebex.wallpaper.R;
import com.bratebex.wallpaper.ui.IndexActivity;
import com.bratebex.wallpaper.ui.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import app.assets.AssetUtils;
import app.feedback.CompanyConfig;
import mediastore.MediaStoreProvider;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File configDir = Files.createTempDirectory("remote-config").toFile();
        JSONObject remote = new JSONObject()
                .put("ads_config", new JSONObject().put("ttad_config", AssetUtils.readText(app, "smartapp/ttad.config")).toString())
                .put("analytics_config", AssetUtils.readText(app, "smartapp/umeng.config"));
        Files.writeString(new File(configDir, app.getPackageName() + "_" + CompanyConfig.getInstance().channel + ".json").toPath(), remote.toString());
        StubServer server = StubServer.start(configDir);
        CompanyConfig.getInstance().remoteConfigUrl = server.url() + "app_config/";
        CompanyConfig.getInstance().feedbackUrl = server.url();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        settle();
        DialogFragment consent = (DialogFragment) index.getSupportFragmentManager().findFragmentByTag("privacyPolicy");
        show("1-consent", index, consent.getDialog().getWindow().getDecorView());
        consent.getDialog().findViewById(R.id.btn_yes).performClick();
        settle();

        Intent next = shadowOf(index).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        show("2-main", main);
        server.stop();
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    static void show(String name, Activity activity, View... overlays) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName());
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        printTexts(decor);
        decor.draw(canvas);
        for (View overlay : overlays) {
            printTexts(overlay);
            overlay.draw(canvas);
        }
        File file = new File("target", "start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
