/*
 * Robolectric tests check the app lists of the start and exit screens, the exit screen's rate
 * dialog, the thank-you screen and the reloads that follow a return of connectivity. Each test
 * begins with fresh, empty AdConfig lists and stops any AdServer it started. TestSupport.adServer
 * takes a settings response, a start list and an exit list, and these tests use null for a load
 * that fails. Network state is switched with TestSupport.setOnline and by resetting the active
 * network on Robolectric's ConnectivityManager shadow, and lists loaded in the background are
 * awaited with TestSupport.idleUntil.
 */
package com.talrifen.photolab.funnyphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrifen.photolab.funnyphoto.splashexit.activity.ExitActivity;
import com.talrifen.photolab.funnyphoto.splashexit.activity.SecondSplashActivity;
import com.talrifen.photolab.funnyphoto.splashexit.activity.StartActivity;
import com.talrifen.photolab.funnyphoto.splashexit.activity.ThankYouActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import model.AdItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AdServer;
import utils.AdConfig;

/**
 * The house ads of the start and exit screens, the thank-you screen, and their reloads on
 * connectivity changes.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Captured while the network is up, so tests can put it back after going offline.
     */
    private final NetworkInfo network = connectivity.getActiveNetworkInfo();
    private AdServer server;

    @Before
    public void clearCachedLists() {
        // Both lists are static and outlive a test, so each test starts empty; giftToastAfterLoad
        // also relies on a load replacing the list object.
        AdConfig.cachedAds = new ArrayList<>();
        AdConfig.cachedList = new ArrayList<>();
    }

    @After
    public void stopServer() {
        // Null when the test started no server.
        if (server != null) {
            server.stop();
        }
    }

    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Taps the gift and gives the title in the dialog, or null when none showed. */
    private static String gift(StartActivity start) {
        // If the latest dialog is the same object after the tap, no dialog showed and null is
        // returned.
        Dialog before = ShadowDialog.getLatestDialog();
        start.findViewById(R.id.gift).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == before ? null : ((TextView) dialog.findViewById(R.id.dialog_ad_title)).getText().toString();
    }

    private static List<String> titles(ExitActivity exit) {
        RecyclerView grid = exit.findViewById(R.id.rvAppList);
        List<String> titles = new ArrayList<>();
        // Only cells already laid out are children, so the count grows as the list loads.
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_app_title)).getText().toString());
        }
        return titles;
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void giftShowsOneServedAppAndOpensItsLink() throws Exception {
        server = TestSupport.adServer(null, TestSupport.list("Alpha", "Beta"), null);
        TestSupport.setOnline(true);
        StartActivity start = start(StartActivity.class);
        // Waits until both entries are cached so the gift tap cannot see an empty list.
        TestSupport.idleUntil(() -> AdConfig.cachedAds.size() == 2);
        String title = gift(start);
        assertTrue(Arrays.asList("Alpha", "Beta").contains(title));
        // The download button opens the link formed from the shown title.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_download).performClick();
        assertEquals("https://example.org/" + title, shadowOf(start).getNextStartedActivity().getDataString());
    }

    /** Opens the start screen, waits for its list to load and gives the toast of a gift tap. */
    private String giftToastAfterLoad() {
        // The load counts as done once cachedAds refers to a new list object, which also works
        // when the new list is empty.
        ArrayList<AdItem> before = AdConfig.cachedAds;
        StartActivity start = start(StartActivity.class);
        TestSupport.idleUntil(() -> AdConfig.cachedAds != before);
        // Cleared so the latest toast can only come from this tap.
        ShadowToast.reset();
        assertNull(gift(start));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void giftToastsWhenTheListIsEmptyOrFailedOrOffline() throws Exception {
        // An empty served list and a failing server both give "No Data Found!!!".
        server = TestSupport.adServer(null, TestSupport.list(), null);
        TestSupport.setOnline(true);
        assertEquals("No Data Found!!!", giftToastAfterLoad());
        server.stop();
        server = TestSupport.adServer(null, null, null);
        assertEquals("No Data Found!!!", giftToastAfterLoad());
        // Offline, the tap shows the connection toast and no dialog.
        TestSupport.setOnline(false);
        StartActivity offline = start(StartActivity.class);
        assertNull(gift(offline));
        assertEquals("Check Your Internet Conncetion!!!", ShadowToast.getTextOfLatestToast());
        // Back online before its broadcast: no list has been read yet.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertNull(gift(offline));
        assertEquals("No Data Found!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineStartTakesTheListFromTheStoredSplashJson() {
        // Saved under "splash_json", the list is read back by the start screen while offline.
        AdConfig.saveString(app, "splash_json", TestSupport.list("Stored"));
        TestSupport.setOnline(false);
        StartActivity start = start(StartActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The network is back; its broadcast has not arrived yet.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertEquals("Stored", gift(start));
    }

    @Test
    public void exitListsServedAppsWhoseCellsOpenTheirLinksAndBackThanks() throws Exception {
        server = TestSupport.adServer(null, null, TestSupport.list("Alpha", "Beta"));
        TestSupport.setOnline(true);
        ExitActivity exit = start(ExitActivity.class);
        TestSupport.idleUntil(() -> titles(exit).size() == 2);
        assertEquals(Arrays.asList("Alpha", "Beta"), titles(exit));
        ((RecyclerView) exit.findViewById(R.id.rvAppList)).getChildAt(1).performClick();
        assertEquals("https://example.org/Beta", shadowOf(exit).getNextStartedActivity().getDataString());
        // Back starts the thank-you screen for a result and finishes the exit screen.
        exit.onBackPressed();
        assertEquals(ThankYouActivity.class.getName(),
                shadowOf(exit).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void exitFallsBackOnFailedLoadsAndOffline() throws Exception {
        server = TestSupport.adServer(null, null, null);
        TestSupport.setOnline(true);
        ExitActivity failed = start(ExitActivity.class);
        // After a failed load the no-data image shows and the data block is GONE.
        TestSupport.idleUntil(() -> visibility(failed, R.id.iv_nodata) == View.VISIBLE);
        assertEquals(View.GONE, visibility(failed, R.id.ll_data));
        TestSupport.setOnline(false);
        // Offline with nothing stored, the no-data image shows at once, and Try Again only toasts.
        ExitActivity empty = start(ExitActivity.class);
        assertEquals(View.VISIBLE, visibility(empty, R.id.iv_nodata));
        empty.findViewById(R.id.btntryAgain).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        // A list saved under "exit_json" is shown by an exit screen opened later while offline.
        AdConfig.saveString(app, "exit_json", TestSupport.list("Kept"));
        ExitActivity kept = start(ExitActivity.class);
        TestSupport.idleUntil(() -> titles(kept).equals(Arrays.asList("Kept")));
    }

    @Test
    public void rateDialogShowsASecondAfterOpeningUntilItsImageIsTapped() {
        TestSupport.setOnline(false);
        start(ExitActivity.class);
        // Nothing shows at 900 ms; the dialog is up by 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.gifImg).performClick();
        assertFalse(rate.isShowing());
        // After the image tap, a new exit screen shows no new dialog within 2 s: the latest dialog
        // is still the old one.
        start(ExitActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateDialogCloseControlShowsItsWordAndCloses() {
        TestSupport.setOnline(false);
        start(ExitActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog rate = ShadowDialog.getLatestDialog();
        View screen = rate.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        View close = rate.findViewById(R.id.ic_close);
        int[] at = new int[2];
        close.getLocationInWindow(at);
        // Pixels along the close control's horizontal middle are collected; both its shape colour
        // and white must appear among them.
        Set<Integer> colours = new HashSet<>();
        for (int x = 0; x < close.getWidth(); x++) {
            colours.add(shot.getPixel(at[0] + x, at[1] + close.getHeight() / 2));
        }
        assertTrue("red shape", colours.contains(0xFFD32F2F));
        assertTrue("white word", colours.contains(Color.WHITE));
        close.performClick();
        assertFalse(rate.isShowing());
    }

    @Test
    public void thankYouHidesTheFailedAdAndAnswersYesOrNo() {
        ThankYouActivity yes = start(ThankYouActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // With no ad loaded, the ad card is GONE once the looper has run.
        assertEquals(View.GONE, visibility(yes, R.id.cv_native_ad));
        // Yes finishes with RESULT_OK; No opens the second splash and finishes.
        yes.findViewById(R.id.iv_yes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(yes).getResultCode());
        assertTrue(yes.isFinishing());
        ThankYouActivity no = start(ThankYouActivity.class);
        no.findViewById(R.id.iv_no).performClick();
        assertEquals(SecondSplashActivity.class.getName(),
                shadowOf(no).getNextStartedActivity().getComponent().getClassName());
        assertTrue(no.isFinishing());
    }

    @Test
    public void connectivityChangesReloadTheStartAndExitLists() throws Exception {
        server = TestSupport.adServer(null, TestSupport.list("Alpha"), TestSupport.list("Beta"));
        // Both screens open offline, so neither has a list yet and the exit screen shows its
        // no-data image.
        TestSupport.setOnline(false);
        StartActivity start = start(StartActivity.class);
        ExitActivity exit = start(ExitActivity.class);
        assertEquals(View.VISIBLE, visibility(exit, R.id.iv_nodata));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        TestSupport.setOnline(true);
        // Waits until both reloads have landed: Beta on the exit screen and one cached start
        // entry.
        TestSupport.idleUntil(() -> titles(exit).equals(Arrays.asList("Beta")) && AdConfig.cachedAds.size() == 1);
        assertEquals(View.VISIBLE, visibility(exit, R.id.ll_data));
        assertEquals("Alpha", gift(start));
    }
}
