/*
 * Robolectric runs of the art-filter screen against a local ArtFilterServer. The server records
 * each upload as a filter name and a pixel size, and the tests compare against those records.
 * Static inputs, BitmapHolder.placeholder and StartActivity.pendingAction, are set before a screen
 * is built. shownAfterUpload advances the main looper and waits for the progress view to hide,
 * then reads the shown bitmap. backgroundDone drains the AsyncTask queue, so photo reads finish
 * before assertions run. Each server is stopped in a finally block, so a failed assertion does not
 * leave it running for the next test.
 */
package com.talrifen.photolab.funnyphoto;

import static com.talrifen.photolab.funnyphoto.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.talrifen.photolab.funnyphoto.AppContent.Activities.AONE_CropImageActivity;
import com.talrifen.photolab.funnyphoto.AppContent.Utilities.BitmapHolder;
import com.talrifen.photolab.funnyphoto.AppContent.prisma.AONE_ArtifactActivity;
import com.talrifen.photolab.funnyphoto.splashexit.activity.ShareActivity;
import com.talrifen.photolab.funnyphoto.splashexit.activity.StartActivity;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ArtFilterServer;

@RunWith(RobolectricTestRunner.class)
public class ArtFilterTest {

    /** Lets the first filter start (200 ms) or a tapped one run, and waits for its answer. */
    private static Bitmap shownAfterUpload(AONE_ArtifactActivity art) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View progress = art.findViewById(R.id.progressloader);
        // The progress view hides once the answer, or a failure, has been handled; the image is
        // then expected to be a BitmapDrawable.
        idleUntil(() -> progress.getVisibility() == View.GONE);
        return ((BitmapDrawable) ((ImageView) art.findViewById(R.id.img)).getDrawable()).getBitmap();
    }

    private static AONE_ArtifactActivity artScreen(Intent intent) {
        // setup() runs the screen to resumed and lays it out, so grid children and view widths
        // exist.
        return Robolectric.buildActivity(AONE_ArtifactActivity.class, intent).setup().get();
    }

    @Test
    public void firstFilterIsAppliedThenATappedCellsFilterWithThePaddedBandCutOff() throws Exception {
        ArtFilterServer server = TestSupport.artServer();
        try {
            // A plain orange placeholder, so any pixel tells the filtered colour.
            BitmapHolder.placeholder = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            BitmapHolder.placeholder.eraseColor(Color.rgb(200, 120, 40));
            AONE_ArtifactActivity art = artScreen(new Intent());
            Bitmap first = shownAfterUpload(art);
            // 300x200 padded by a fifth of its height to 300x240, fitted into 1024x1024.
            assertEquals(Arrays.asList("filte-57-hd 1024x819"), server.received);
            // The bottom sixth of the returned 819 rows, the added band, goes; what is left is the
            // picture only.
            assertEquals(1024, first.getWidth());
            // The sizes work out as follows. The factor 1024/300 gives 240 × 1024/300 = 819.2, so
            // 819 rows. A sixth of 819 truncates to 136, which leaves 683 rows.
            assertEquals(819 - 136, first.getHeight());
            // Scaled up 3.4 times, the picture's last row blends into the band over the last two
            // rows kept; the row above them is picture.
            assertEquals(first.getPixel(500, 0), first.getPixel(500, first.getHeight() - 3));

            GridView grid = art.findViewById(R.id.gridview1);
            // getChildAt(3) is the cell at position 3 only because the grid is scrolled to its
            // start.
            grid.performItemClick(grid.getChildAt(3), 3, 3);
            Bitmap other = shownAfterUpload(art);
            assertEquals("filte-60-hd 1024x819", server.received.get(1));
            // A different filter must give a different colour at the same pixel.
            assertNotEquals(first.getPixel(500, 0), other.getPixel(500, 0));
        } finally {
            server.stop();
        }
    }

    /** Waits until the background work queued so far, the photo read included, has run. */
    private static void backgroundDone() throws InterruptedException {
        // AsyncTask.execute uses the serial executor, so this countdown runs only after everything
        // queued earlier; the 15 s limit fails the test instead of hanging it.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.execute(done::countDown);
        assertTrue(done.await(15, TimeUnit.SECONDS));
    }

    @Test
    @Config(shadows = TestSupport.RealMedia.class)
    public void aPhotoPassedInIsWaitedForAndOneThatCannotBeFittedLeavesThePlaceholder() throws Exception {
        ArtFilterServer server = TestSupport.artServer();
        // Holding the serial executor on this gate keeps the screen's photo read queued behind it.
        CountDownLatch gate = new CountDownLatch(1);
        try {
            BitmapHolder.placeholder = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            // A portrait 200x300 blue picture, passed by its string form under "image".
            Intent intent = new Intent().putExtra("image", TestSupport.picture(200, 300, Color.BLUE).toString());
            // The photo is read only after the first filter's 200 ms have passed.
            AsyncTask.execute(() -> {
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    // An interrupt becomes a test failure rather than silently opening the gate.
                    throw new AssertionError(e);
                }
            });
            AONE_ArtifactActivity art = artScreen(intent);
            // The first filter's timer fires while the photo read is still blocked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            GridView grid = art.findViewById(R.id.gridview1);
            grid.performItemClick(grid.getChildAt(3), 3, 3);
            // Tapping a cell before the photo is ready only shows a toast and sends nothing.
            assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());
            gate.countDown();
            // Releases the queue, then waits for the photo read to finish.
            backgroundDone();
            shownAfterUpload(art);
            // The portrait photo went up, not the landscape placeholder.
            assertEquals(1, server.received.size());
            // Splitting "name WxH" on a space or x gives the name, the width and the height, so
            // the height must exceed the width.
            String[] size = server.received.get(0).split("[ x]");
            assertTrue(server.received.get(0), Integer.parseInt(size[2]) > Integer.parseInt(size[1]));

            // Read before the screen is laid out, the photo has no width to fit: the placeholder
            // shown is filtered instead.
            AONE_ArtifactActivity early = Robolectric.buildActivity(AONE_ArtifactActivity.class, intent).create().get();
            // Built with create() only, the screen has no width to fit the photo into.
            backgroundDone();
            shownAfterUpload(early);
            // The same upload as the placeholder alone gives in the first test.
            assertEquals("filte-57-hd 1024x819", server.received.get(1));
        } finally {
            gate.countDown();
            server.stop();
        }
    }

    @Test
    public void withTheServerDownTheUserIsToldAndCannotSave() {
        // No server is started here, so the upload fails.
        BitmapHolder.placeholder = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        AONE_ArtifactActivity art = artScreen(new Intent());
        // Saving before any result only asks the user to wait.
        art.findViewById(R.id.save).performClick();
        assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());
        shownAfterUpload(art);
        assertEquals("Please Check Internet Connection !!!", ShadowToast.getTextOfLatestToast());
        art.findViewById(R.id.save).performClick();
        assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());
        // No screen is started, so nothing is saved or shared.
        assertTrue(shadowOf(art).getNextStartedActivity() == null);
        // The interstitial's wait dialog of 1 s goes as soon as its load fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void savedPictureIsSharedAndHomeClosesTheScreensBackToTheStart() throws Exception {
        ArtFilterServer server = TestSupport.artServer();
        try {
            // 888 makes the crop screen hand its result to the art screen.
            StartActivity.pendingAction = 888;
            AONE_CropImageActivity crop = CropTest.cropScreen(CropTest.halves(300, 200));
            crop.findViewById(R.id.buttonDone).performClick();
            ShadowActivity.IntentForResult toArt = shadowOf(crop).getNextStartedActivityForResult();
            // The art screen is built from the intent the crop screen started, so it shows the
            // crop.
            AONE_ArtifactActivity art = artScreen(toArt.intent);
            Bitmap shown = shownAfterUpload(art);

            // A file where the app folder goes: nothing is written, the user is told and stays.
            File folder = new File(Environment.getExternalStorageDirectory(), art.getString(R.string.app_name));
            folder.getParentFile().mkdirs();
            // A plain file at the folder's path keeps the folder from being made.
            assertTrue(folder.createNewFile());
            art.findViewById(R.id.save).performClick();
            assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(art).getNextStartedActivityForResult());
            // Removed, so the next save can create the folder.
            assertTrue(folder.delete());

            art.findViewById(R.id.save).performClick();
            String dir = Environment.getExternalStorageDirectory() + "/" + art.getString(R.string.app_name) + "/";
            String path = AONE_ArtifactActivity.savedImagePath;
            // The name must be eight digits, an underscore, six digits and .jpg, directly inside
            // the folder named after the app.
            assertTrue(path, path.startsWith(dir) && path.substring(dir.length()).matches("\\d{8}_\\d{6}\\.jpg"));
            assertTrue(new File(path).isFile());
            // The saved file must be announced to the media scanner by its file URI.
            Intent scan = shadowOf(art.getApplication()).getBroadcastIntents().stream()
                    .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
            assertEquals(Uri.fromFile(new File(path)), scan.getData());
            ShadowActivity.IntentForResult toShare = shadowOf(art).getNextStartedActivityForResult();
            assertEquals(ShareActivity.class.getName(), toShare.intent.getComponent().getClassName());

            ShareActivity share = Robolectric.buildActivity(ShareActivity.class, toShare.intent).setup().get();
            Bitmap preview = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_share_preview)).getDrawable()).getBitmap();
            // The share preview has the same size as the filtered picture that was saved.
            assertEquals(CropTest.size(shown), CropTest.size(preview));
            share.findViewById(R.id.btnShare).performClick();
            Intent chooser = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", stream.getScheme());
            // The shared file goes out as a content URI under the app's own provider authority,
            // not as a file path.
            assertEquals(share.getPackageName() + ".provider", stream.getAuthority());
            assertTrue(stream.getPath().endsWith(new File(path).getName()));

            share.findViewById(R.id.btnHome).performClick();
            assertTrue(share.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
            // Delivers the share screen's OK to the art screen, which then closes and passes its
            // result code on to the crop screen.
            shadowOf(art).receiveResult(toShare.intent, Activity.RESULT_OK, null);
            assertTrue(art.isFinishing());
            shadowOf(crop).receiveResult(toArt.intent, shadowOf(art).getResultCode(), null);
            assertTrue(crop.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        } finally {
            server.stop();
        }
    }
}
