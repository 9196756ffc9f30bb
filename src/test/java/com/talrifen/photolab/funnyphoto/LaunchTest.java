/*
 * Robolectric tests cover the splash screen, the settings fetched at launch, the one-time launch
 * tracking, the main menu and the gallery of saved pictures. launch() clears
 * AdConfig.admobNativeId and waits for it to be set again, which marks the settings as arrived.
 * The "gm" preference in the package-named preferences is read back to see whether tracking was
 * sent. Each test using an AdServer stops it in a finally block.
 */
package com.talrifen.photolab.funnyphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talrifen.photolab.funnyphoto.splashexit.activity.ExitActivity;
import com.talrifen.photolab.funnyphoto.splashexit.activity.FirstSplashActivity;
import com.talrifen.photolab.funnyphoto.splashexit.activity.MyCreationActivity;
import com.talrifen.photolab.funnyphoto.splashexit.activity.SecondSplashActivity;
import com.talrifen.photolab.funnyphoto.splashexit.activity.StartActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AdServer;
import utils.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void skipAppearsAfterTheSplashAndOpensTheMenu() {
        FirstSplashActivity splash = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        View skip = splash.findViewById(R.id.btnSkip);
        // The skip button is hidden until 4 s of fake time have passed.
        assertTrue(skip.getVisibility() != View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertEquals(SecondSplashActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * Settings response whose six ids under "data" the launch copies into AdConfig.
     */
    private static final String SETTINGS = "{\"success\":\"1\",\"message\":\"ok\",\"data\":{\"fbbanner\":\"fb-b\","
            + "\"fbinterstitial\":\"fb-i_1\",\"fbnative\":\"fb-n\",\"admobbaner\":\"am-b\","
            + "\"admobinterstitial\":\"am-i\",\"admobnative\":\"am-n\"}}";
    private final Context app = RuntimeEnvironment.getApplication();

    /** Launches the splash and waits until the settings it fetched have arrived. */
    private void launch() {
        // Cleared so the wait below ends only when the fetched settings set it again.
        AdConfig.admobNativeId = null;
        Robolectric.buildActivity(FirstSplashActivity.class).setup();
        TestSupport.idleUntil(() -> AdConfig.admobNativeId != null);
    }

    private String gm() {
        // "gm" defaults to an empty string when unset; it reads "1" after tracking was sent and
        // "0" after an offline launch.
        return app.getSharedPreferences(app.getPackageName(), 0).getString("gm", "");
    }

    @Test
    public void onlineLaunchCopiesTheSettingsAndTracksOnlyTheFirstLaunch() throws Exception {
        AdServer server = TestSupport.adServer(SETTINGS, TestSupport.list(), null);
        try {
            launch();
            TestSupport.idleUntil(() -> server.tracked.size() == 1);
            // Each id from the response lands in its own AdConfig field, in the order listed.
            assertEquals(Arrays.asList("fb-b", "fb-i_1", "fb-n", "am-b", "am-i", "am-n"),
                    Arrays.asList(AdConfig.fbBannerId, AdConfig.fbInterstitialId, AdConfig.fbNativeId,
                            AdConfig.admobBannerId, AdConfig.admobInterstitialId, AdConfig.admobNativeId));
            assertTrue(server.tracked.get(0).contains("app_name=Funny+Photo+Lab"));
            assertEquals("1", gm());
            // A second launch sends no second tracking request.
            launch();
            assertEquals(1, server.tracked.size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void offlineLaunchSendsNothingAndKeepsTheFlagForALaterLaunch() throws Exception {
        AdServer server = TestSupport.adServer(SETTINGS, TestSupport.list(), null);
        try {
            TestSupport.setOnline(false);
            launch();
            // Offline, the flag stays "0" and the server receives no tracking request.
            assertEquals("0", gm());
            assertTrue(server.tracked.isEmpty());
        } finally {
            server.stop();
        }
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuOpensStartAndGalleryAndBackLeadsToExit() {
        SecondSplashActivity menu = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        // The Start and My Creation buttons open their screens, and Back opens the exit screen and
        // finishes the menu.
        menu.findViewById(R.id.btnStart).performClick();
        assertEquals(StartActivity.class.getName(), started(menu));
        menu.findViewById(R.id.btnMyCreation).performClick();
        assertEquals(MyCreationActivity.class.getName(), started(menu));
        menu.onBackPressed();
        assertEquals(ExitActivity.class.getName(), started(menu));
        assertTrue(menu.isFinishing());
    }

    /** Opens the gallery; the Facebook banner stand-in's failed load hides its card. */
    private MyCreationActivity gallery() {
        MyCreationActivity gallery = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, gallery.findViewById(R.id.cv_native_ad).getVisibility());
        return gallery;
    }

    @Test
    public void galleryShowsTheSavedPicturesOfTheAppFolder() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
        // mkdirs returns true only if it created the folder, so it must not exist before the test.
        assertTrue(folder.mkdirs());
        assertEquals(View.VISIBLE, gallery().findViewById(R.id.noimage).getVisibility());
        // Four 2048-byte files are written, one of them not named as a picture, plus a 100-byte
        // "tiny.png".
        for (String name : Arrays.asList("a.jpg", "b.png", "c.jpg", "notes.txt")) {
            Files.write(new File(folder, name).toPath(), new byte[2048]);
        }
        Files.write(new File(folder, "tiny.png").toPath(), new byte[100]);
        MyCreationActivity gallery = gallery();
        assertEquals(View.GONE, gallery.findViewById(R.id.noimage).getVisibility());
        // Three cells are expected for the five files written, so two of them are left out.
        assertEquals(3, ((RecyclerView) gallery.findViewById(R.id.rv_mycreation)).getChildCount());
    }
}
