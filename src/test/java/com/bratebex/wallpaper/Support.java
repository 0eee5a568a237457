package com.bratebex.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.feedback.CompanyConfig;
import stubserver.StubServer;

/**
 * Shared steps of the tests: a local config and feedback server, and letting the main looper and
 * background work settle, and watching what a list is told of.
 */
public final class Support {

    /**
     * Starts the stub server serving the remote configs in configDir and points CompanyConfig at it.
     */
    public static StubServer startServer(File configDir) throws IOException {
        StubServer server = StubServer.start(configDir);
        CompanyConfig.getInstance().remoteConfigUrl = server.url() + "app_config/";
        CompanyConfig.getInstance().feedbackUrl = server.url();
        return server;
    }

    public static StubServer startServer() throws IOException {
        return startServer(Files.createTempDirectory("config").toFile());
    }

    public static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The sizes of the insertions the list is told of from now on. */
    public static List<Integer> inserts(RecyclerView list) {
        List<Integer> sizes = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                sizes.add(count);
            }
        });
        return sizes;
    }
}
