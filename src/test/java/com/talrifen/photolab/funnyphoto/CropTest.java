/*
 * Robolectric runs of the crop screen, fed through the static BitmapHolder.bitmap. halves builds
 * red-left, blue-right pictures, so pixel colours show how a crop was turned or cut. cropScreen
 * builds a laid-out screen around such a picture, and size formats sizes as "WxH". The tests cover
 * picking a photo from the start screen, the nine ratio options, rotation, Done handing the crop
 * on by StartActivity.pendingAction, and the two ways out.
 */
package com.talrifen.photolab.funnyphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;
import com.talrifen.photolab.funnyphoto.AppContent.Activities.AONE_CropImageActivity;
import com.talrifen.photolab.funnyphoto.AppContent.Activities.AONE_ImageEditingActivity;
import com.talrifen.photolab.funnyphoto.AppContent.Utilities.BitmapHolder;
import com.talrifen.photolab.funnyphoto.AppContent.prisma.AONE_ArtifactActivity;
import com.talrifen.photolab.funnyphoto.splashexit.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    /** A picture whose left half is red and right half blue. */
    static Bitmap halves(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // Only the first w/2 columns turn red, so for an odd width the middle column stays blue.
        for (int x = 0; x < w / 2; x++) {
            for (int y = 0; y < h; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        return bitmap;
    }

    static AONE_CropImageActivity cropScreen(Bitmap picture) {
        // The crop screen reads its picture from this static holder.
        BitmapHolder.bitmap = picture;
        return Robolectric.buildActivity(AONE_CropImageActivity.class).setup().get();
    }

    static String size(Bitmap bitmap) {
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    @Config(shadows = TestSupport.RealMedia.class)
    public void prismaPicksAPhotoAndOpensTheCropScreenWithIt() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Cleared, so the size check below proves the picked photo was stored.
        BitmapHolder.bitmap = null;
        start.findViewById(R.id.prisma).performClick();
        assertEquals(888, StartActivity.pendingAction);
        ShadowActivity.IntentForResult picker = shadowOf(start).getNextStartedActivityForResult();
        // The picker is started for result with request code 1 and wraps the pick intent in a
        // chooser.
        assertEquals(1, picker.requestCode);
        Intent pick = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // RealMedia lets the screen decode the returned 300x200 green picture.
        shadowOf(start).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(TestSupport.picture(300, 200, Color.GREEN)));
        assertEquals("300x200", size(BitmapHolder.bitmap));
        assertEquals(Color.GREEN, BitmapHolder.bitmap.getPixel(150, 100));
        ShadowActivity.IntentForResult crop = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(AONE_CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        AONE_CropImageActivity cropScreen = Robolectric.buildActivity(AONE_CropImageActivity.class, crop.intent).setup().get();
        ImageView shown = cropScreen.findViewById(R.id.cropImageView);
        // assertSame checks the crop view shows the stored bitmap object itself.
        assertSame(BitmapHolder.bitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void eachOptionHighlightsOnlyItselfAndCropsToItsRatio() {
        AONE_CropImageActivity crop = cropScreen(halves(400, 200));
        CropImageView view = crop.findViewById(R.id.cropImageView);
        int[] options = {R.id.lll_free, R.id.lll_Original, R.id.lll_1_1, R.id.lll_3_4, R.id.lll_4_3,
                R.id.lll_4_6, R.id.lll_6_4, R.id.lll_9_16, R.id.lll_16_9};
        int[] icons = {R.id.ll_free, R.id.ll_Original, R.id.ll_1_1, R.id.ll_3_4, R.id.ll_4_3,
                R.id.ll_4_6, R.id.ll_6_4, R.id.ll_9_16, R.id.ll_16_9};
        int[] labels = {R.id.tv_free, R.id.tv_Original, R.id.tv_1_1, R.id.tv_3_4, R.id.tv_4_3,
                R.id.tv_4_6, R.id.tv_6_4, R.id.tv_9_16, R.id.tv_16_9};
        // All ratios span the full 200 px height of the 400x200 picture, so width = 200 × ratio,
        // truncated: 4:3 gives 266, 4:6 gives 133, 9:16 gives 112 and 16:9 gives 355; Free and
        // Original keep 400x200.
        String[] sizes = {"400x200", "400x200", "200x200", "150x200", "266x200",
                "133x200", "300x200", "112x200", "355x200"};
        int sel = crop.getColor(R.color.selcrop);
        int plain = crop.getColor(R.color.txtcolor);
        // Free is the starting mode; then every option in turn (Free last, after another).
        for (int step = -1; step < options.length + 1; step++) {
            // Step -1 checks the starting state without a click, and the last step clicks Free
            // again after 16:9.
            int i = step < 0 || step == options.length ? 0 : step;
            if (step >= 0) {
                crop.findViewById(options[i]).performClick();
            }
            for (int j = 0; j < options.length; j++) {
                ImageView icon = crop.findViewById(icons[j]);
                TextView label = crop.findViewById(labels[j]);
                // Only the chosen option's icon carries a colour filter.
                assertEquals("option " + i + " icon " + j, i == j, icon.getColorFilter() != null);
                assertEquals("option " + i + " label " + j, i == j ? sel : plain, label.getCurrentTextColor());
            }
            assertEquals("option " + i, sizes[i], size(view.getCroppedBitmap()));
        }
    }

    @Test
    public void rotationTurnsAQuarterAndDoneHandsTheCropOnCloseAndCancelLeave() {
        AONE_CropImageActivity crop = cropScreen(halves(400, 200));
        CropImageView view = crop.findViewById(R.id.cropImageView);
        // A right quarter turn makes 400x200 into 200x400 with the red half on top; turning left
        // then restores it, and turning left once more puts red at the bottom.
        crop.findViewById(R.id.buttonRotateRight).performClick();
        Bitmap turned = view.getCroppedBitmap();
        assertEquals("200x400", size(turned));
        assertEquals(Color.RED, turned.getPixel(100, 10));
        crop.findViewById(R.id.buttonRotateLeft).performClick();
        assertEquals(Color.RED, view.getCroppedBitmap().getPixel(10, 100));
        crop.findViewById(R.id.buttonRotateLeft).performClick();
        turned = view.getCroppedBitmap();
        assertEquals("200x400", size(turned));
        assertEquals(Color.RED, turned.getPixel(100, 390));

        // The crop of the turned picture goes to the art screen (888) or the editor (999).
        crop.findViewById(R.id.lll_16_9).performClick();
        StartActivity.pendingAction = 888;
        crop.findViewById(R.id.buttonDone).performClick();
        ShadowActivity.IntentForResult next = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(AONE_ArtifactActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1000, next.requestCode);
        // The art screen gets the crop through BitmapHolder.placeholder, and the editor through
        // BitmapHolder.baseBitmap.
        assertEquals("200x112", size(BitmapHolder.placeholder));
        StartActivity.pendingAction = 999;
        crop.findViewById(R.id.buttonDone).performClick();
        next = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(AONE_ImageEditingActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("200x112", size(BitmapHolder.baseBitmap));

        // Clears the queued starts so the checks below see only new ones.
        shadowOf(crop).clearNextStartedActivities();
        for (int button : new int[] {R.id.buttonclose, R.id.tvCancel}) {
            AONE_CropImageActivity screen = cropScreen(halves(40, 20));
            screen.findViewById(button).performClick();
            assertTrue(screen.isFinishing());
            // Both buttons cancel and start nothing.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }
}
