package com.talrifen.photolab.funnyphoto;

import static com.talrifen.photolab.funnyphoto.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        idleUntil(() -> progress.getVisibility() == View.GONE);
        return ((BitmapDrawable) ((ImageView) art.findViewById(R.id.img)).getDrawable()).getBitmap();
    }

    private static AONE_ArtifactActivity artScreen(Intent intent) {
        return Robolectric.buildActivity(AONE_ArtifactActivity.class, intent).setup().get();
    }

    @Test
    public void firstFilterIsAppliedThenATappedCellsFilterWithThePaddedBandCutOff() throws Exception {
        ArtFilterServer server = TestSupport.artServer();
        try {
            BitmapHolder.placeholder = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            BitmapHolder.placeholder.eraseColor(Color.rgb(200, 120, 40));
            AONE_ArtifactActivity art = artScreen(new Intent());
            Bitmap first = shownAfterUpload(art);
            // 300x200 padded by a fifth of its height to 300x240, fitted into 1024x1024.
            assertEquals(Arrays.asList("filte-57-hd 1024x819"), server.received);
            // The bottom 20% of the returned 819 rows goes; what is left is the picture only.
            assertEquals(1024, first.getWidth());
            assertEquals(819 - 163, first.getHeight());
            assertEquals(first.getPixel(500, 0), first.getPixel(500, first.getHeight() - 1));

            GridView grid = art.findViewById(R.id.gridview1);
            grid.performItemClick(grid.getChildAt(3), 3, 3);
            Bitmap other = shownAfterUpload(art);
            assertEquals("filte-60-hd 1024x819", server.received.get(1));
            assertNotEquals(first.getPixel(500, 0), other.getPixel(500, 0));
        } finally {
            server.stop();
        }
    }

    @Test
    public void withTheServerDownTheUserIsToldAndCannotSave() {
        BitmapHolder.placeholder = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        AONE_ArtifactActivity art = artScreen(new Intent());
        art.findViewById(R.id.save).performClick();
        assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());
        shownAfterUpload(art);
        assertEquals("Please Check Internet Connection !!!", ShadowToast.getTextOfLatestToast());
        art.findViewById(R.id.save).performClick();
        assertEquals("Please wait...", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(art).getNextStartedActivity() == null);
        // The interstitial's wait dialog of 1 s goes as soon as its load fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void savedPictureIsSharedAndHomeClosesTheScreensBackToTheStart() throws Exception {
        ArtFilterServer server = TestSupport.artServer();
        try {
            StartActivity.pendingAction = 888;
            AONE_CropImageActivity crop = CropTest.cropScreen(CropTest.halves(300, 200));
            crop.findViewById(R.id.buttonDone).performClick();
            ShadowActivity.IntentForResult toArt = shadowOf(crop).getNextStartedActivityForResult();
            AONE_ArtifactActivity art = artScreen(toArt.intent);
            Bitmap shown = shownAfterUpload(art);

            art.findViewById(R.id.save).performClick();
            String dir = Environment.getExternalStorageDirectory() + "/" + art.getString(R.string.app_name) + "/";
            String path = AONE_ArtifactActivity.savedImagePath;
            assertTrue(path, path.startsWith(dir) && path.substring(dir.length()).matches("\\d{8}_\\d{6}\\.jpg"));
            assertTrue(new File(path).isFile());
            ShadowActivity.IntentForResult toShare = shadowOf(art).getNextStartedActivityForResult();
            assertEquals(ShareActivity.class.getName(), toShare.intent.getComponent().getClassName());

            ShareActivity share = Robolectric.buildActivity(ShareActivity.class, toShare.intent).setup().get();
            Bitmap preview = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_share_preview)).getDrawable()).getBitmap();
            assertEquals(CropTest.size(shown), CropTest.size(preview));
            share.findViewById(R.id.btnShare).performClick();
            Intent chooser = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", stream.getScheme());
            assertEquals(share.getPackageName() + ".provider", stream.getAuthority());
            assertTrue(stream.getPath().endsWith(new File(path).getName()));

            share.findViewById(R.id.btnHome).performClick();
            assertTrue(share.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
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
