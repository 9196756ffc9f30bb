package com.talrifen.photolab.funnyphoto;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;

import com.talrifen.photolab.funnyphoto.splashexit.AesDecryptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.AdServer;
import standin.ArtFilterServer;

/**
 * Shared steps of the tests: the stand-in servers on the ports of endpoints.properties, the
 * network state, and the main looper.
 */
public final class TestSupport {
    /**
     * An encrypted endpoint key; artServer listens on the port of its decrypted URI.
     */
    public static final String UPLOAD = "13061EF6632966B3E7E62F9B8B12BAC557C9BAC7B51AE41E7225B6FCD91DF6055E4D311A1E7FBEDD6A553060D980DD56BB67DC4F6FFC26CEDC6D475489EDFC25";

    /**
     * Decrypts the key to a URI and returns its port, or -1 when the URI names none.
     */
    public static int port(String key) {
        return URI.create(AesDecryptor.decrypt(key)).getPort();
    }

    /**
     * Starts the ad stand-in with the given JSON texts; null leaves an endpoint unanswered (404).
     */
    public static AdServer adServer(String settings, String splash, String exit) throws IOException {
        return new AdServer(port("tracking"), file(settings), file(splash), file(exit));
    }

    public static ArtFilterServer artServer() throws IOException {
        return new ArtFilterServer(port(UPLOAD));
    }

    private static File file(String json) throws IOException {
        if (json == null) {
            return null;
        }
        File file = File.createTempFile("standin", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        return file;
    }

    /**
     * A house-ad list as the servers send it.
     */
    public static String list(String... titles) {
        // A comma goes only between entries: list("a", "b") gives two objects in data, and no
        // titles give an empty data array. Titles are written unescaped.
        StringBuilder data = new StringBuilder();
        for (String title : titles) {
            data.append(data.length() == 0 ? "" : ",").append("{\"title\":\"").append(title)
                    .append("\",\"image\":\"\",\"link\":\"https://example.org/").append(title).append("\"}");
        }
        return "{\"status\":true,\"ac_link\":\"https://example.org/ac\",\"data\":[" + data + "]}";
    }

    /**
     * Offline leaves no active network; the broadcast is sticky, as the system's is.
     */
    public static void setOnline(boolean online) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online does not restore a network cleared by an earlier offline call; it only sends the
        // broadcast again.
        if (!online) {
            shadowOf(manager).setActiveNetworkInfo(null);
        }
        context.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Runs the main looper until the condition holds; fails after 15 s.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        // The condition is tested first, so one that already holds returns without idling the
        // looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Robolectric's MediaStore gives a blank 100x100 picture for any URI; this shadow leaves
     * MediaStore.Images.Media.getBitmap to the framework, which decodes the picked file.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class RealMedia {
    }

    /**
     * A picture file of one colour, as a picker would return it.
     */
    public static Uri picture(int width, int height, int color) throws IOException {
        // PNG is lossless, so every decoded pixel has exactly the given colour.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("picked", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
