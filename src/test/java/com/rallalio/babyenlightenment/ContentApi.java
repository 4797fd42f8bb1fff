package com.rallalio.babyenlightenment;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;

//runs stubs/server for the tests that extend it, on a free port that bbt.api names before the app reads it
public class ContentApi {
    private static Process server;

    @BeforeClass
    public static void start() throws Exception {
        if (System.getProperty("bbt.api") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("bbt.api", "http://127.0.0.1:" + socket.getLocalPort() + "/api/bbt/");
            }
        }
        int port = URI.create(System.getProperty("bbt.api")).getPort();
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/ContentServer.java",
                String.valueOf(port)).inheritIO().start();
        for (int tries = 0; tries < 200; tries++, Thread.sleep(100)) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception notYet) {
            }
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        server.destroy();
        server.waitFor();
    }

    //runs the main looper until the answers that OkHttp's threads post there have come
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    //from the categories on MainActivity's list to the episodes of the first album of the first category
    public static void openFirstAlbum(ListView list) throws InterruptedException {
        idleUntil(() -> list.getCount() == 3);
        list.performItemClick(null, 0, 0);
        idleUntil(() -> list.getCount() == 5);
        list.performItemClick(null, 0, 0);
        idleUntil(() -> "小星星".equals(list.getItemAtPosition(0)));
    }
}
