/*
 * Robolectric tests drive the photo editor from the start screen through the frame grid, the
 * picture picker result and the crop screen, then exercise the editing screen's frames, tool
 * panels, adjustment bars, effects, stickers, revert dialog, save and text stickers. Most tests
 * call editor(), which seeds the static BitmapHolder fields before building the activity, because
 * the editor reads them while it is set up. The helpers read results back from what is shown:
 * drawable resource ids, background colours and rendered pixels. Touches are sent as MotionEvents
 * to the main picture, and delayed work runs only when the main looper's clock is advanced.
 */
package com.talrifen.photolab.funnyphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.talrifen.photolab.funnyphoto.AppContent.Activities.AONE_AddTextActivity;
import com.talrifen.photolab.funnyphoto.AppContent.Activities.AONE_CropImageActivity;
import com.talrifen.photolab.funnyphoto.AppContent.Activities.AONE_FrameListActivity;
import com.talrifen.photolab.funnyphoto.AppContent.Activities.AONE_ImageEditingActivity;
import com.talrifen.photolab.funnyphoto.AppContent.Utilities.BitmapHolder;
import com.talrifen.photolab.funnyphoto.splashexit.activity.ShareActivity;
import com.talrifen.photolab.funnyphoto.splashexit.activity.StartActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Fill colour of the seeded picture; a rendered centre equal to it means no adjustment or
     * effect is showing.
     */
    private static final int BASE = 0xFF4080C0;
    /**
     * The four adjustment bars; 10 is the progress at which each leaves the picture unchanged, and
     * revert must bring each back to it.
     */
    private static final int[] BARS = {R.id.seek_brightness, R.id.seek_contrast, R.id.seek_saturation, R.id.seek_hue};

    /** The editor as the crop screen opens it, after frame 5 (position 4) was chosen. */
    private static AONE_ImageEditingActivity editor() {
        // The picture is 40 by 30, so (20, 15) is its centre pixel, the point the effect tests
        // sample.
        BitmapHolder.baseBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        BitmapHolder.baseBitmap.eraseColor(BASE);
        BitmapHolder.frameResource = R.drawable.frame5;
        // selectedFrame is the zero-based list position, so 4 pairs with frame5, and item 4 of the
        // frame list is expected to be marked.
        BitmapHolder.selectedFrame = 4;
        return Robolectric.buildActivity(AONE_ImageEditingActivity.class).setup().get();
    }

    /** Entry of an AONE_HorizontalListView: a child of its inner row. */
    private static View item(Activity a, int list, int position) {
        // The horizontal list holds its entries in one inner row, so entry n is child n of child
        // 0; the entry must already be laid out or this returns null.
        return ((ViewGroup) ((ViewGroup) a.findViewById(list)).getChildAt(0)).getChildAt(position);
    }

    private static boolean marked(View cell) {
        // A selected cell carries a ColorDrawable of exactly this colour; a background of another
        // drawable type throws ClassCastException instead of returning false.
        return ((ColorDrawable) cell.getBackground()).getColor() == 0xFF00BCD4;
    }

    private static int resId(Activity a, int imageView) {
        // Robolectric's shadow remembers which resource a drawable came from, so icon and frame
        // swaps are checked by resource id.
        return shadowOf(((ImageView) a.findViewById(imageView)).getDrawable()).getCreatedFromResId();
    }

    private static Bitmap draw(View v) {
        // The view is rendered at its laid-out size; a view with zero width or height makes
        // createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static int centre(View v) {
        return draw(v).getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    private static Bitmap photo(Activity a) {
        // The gallery's first child is the ImageView holding the picture; its bitmap lets tests
        // check identity with BitmapHolder.baseBitmap or read pixels in picture coordinates.
        ImageView photo = (ImageView) ((ViewGroup) a.findViewById(R.id.fl_gallery_img)).getChildAt(0);
        return ((BitmapDrawable) photo.getDrawable()).getBitmap();
    }

    /** A finger down at (x0, y0) on the editor's picture, moved to (x1, y1) and lifted. */
    private static void drag(Activity a, float x0, float y0, float x1, float y1) {
        View main = a.findViewById(R.id.fl_main);
        // All three events share one timestamp and there is a single move, so the drag arrives as
        // one jump of (x1 - x0, y1 - y0); equal start and end points make it a tap.
        long t = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x1, y1, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** In edit mode a sticker draws its red delete corner at its top-left corner (x, y). */
    private static boolean inEdit(View sticker, int x, int y) {
        // The pixel sampled is 10 px above the given corner and must be exactly Color.RED; the
        // stickers test passes coordinates computed from the sticker layer's size.
        return draw(sticker).getPixel(x, y - 10) == Color.RED;
    }

    /** Reset, then the revert dialog's button; the dialog delivers its click through the looper. */
    private static void revert(Activity a, int button) {
        a.findViewById(R.id.reset).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // The dialog's click is posted rather than run at once, so nothing it changes is visible
        // until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(int millis) {
        // Advances the fake clock by millis, running every callback that falls due within it, such
        // as the effect tests' 2 s waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    @Config(shadows = TestSupport.RealMedia.class)
    public void frameListKeepsTheFrameAndTheCroppedPictureOpensTheEditor() throws Exception {
        // Cleared so the closing checks pass only if the crop screen writes a new picture.
        BitmapHolder.baseBitmap = null;
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btnstart).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(AONE_FrameListActivity.class.getName(), next.getComponent().getClassName());

        AONE_FrameListActivity list = Robolectric.buildActivity(AONE_FrameListActivity.class, next).setup().get();
        GridView grid = list.findViewById(R.id.gv_frames);
        // The grid offers 30 frames.
        assertEquals(30, grid.getAdapter().getCount());
        // Tapping position 6 stores frame7 and position 6, so position n picks frame n + 1.
        grid.performItemClick(grid.getChildAt(6), 6, 6);
        assertEquals(R.drawable.frame7, BitmapHolder.frameResource);
        assertEquals(6, BitmapHolder.selectedFrame);
        IntentForResult picker = shadowOf(list).getNextStartedActivityForResult();
        // Choosing a frame opens the picture picker with request code 1.
        assertEquals(1, picker.requestCode);

        // A 40 by 30 red picture comes back from the picker, which starts the crop screen for
        // result.
        shadowOf(list).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(TestSupport.picture(40, 30, Color.RED)));
        IntentForResult crop = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AONE_CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        Activity cropper = Robolectric.buildActivity(AONE_CropImageActivity.class, crop.intent).setup().get();
        // Done without moving the crop keeps the whole picture: width 40 and a red centre at (20,
        // 15).
        cropper.findViewById(R.id.buttonDone).performClick();
        assertEquals(AONE_ImageEditingActivity.class.getName(),
                shadowOf(cropper).getNextStartedActivity().getComponent().getClassName());
        assertEquals(40, BitmapHolder.baseBitmap.getWidth());
        assertEquals(Color.RED, BitmapHolder.baseBitmap.getPixel(20, 15));
    }

    @Test
    public void editorShowsTheCropUnderTheChosenFrameAndSwapsFrames() {
        AONE_ImageEditingActivity a = editor();
        assertSame(BitmapHolder.baseBitmap, photo(a));
        assertEquals(R.drawable.frame5, resId(a, R.id.frame_img));
        assertTrue(marked(item(a, R.id.hlv_frame, 4)));

        // Tapping position 8 shows frame9 and moves the mark from the old cell to the new one.
        item(a, R.id.hlv_frame, 8).performClick();
        assertEquals(R.drawable.frame9, resId(a, R.id.frame_img));
        assertTrue(marked(item(a, R.id.hlv_frame, 8)));
        assertFalse(marked(item(a, R.id.hlv_frame, 4)));
    }

    @Test
    public void eachToolShowsOnlyItsPanelAndMarksItsIconUntilTappedAgain() {
        AONE_ImageEditingActivity a = editor();
        // The four arrays are parallel: tool i, its panel, its selected icon and its normal icon.
        int[] tools = {R.id.frame, R.id.adjust, R.id.effect, R.id.sticker};
        int[] panels = {R.id.hlv_frame, R.id.ll_adjust, R.id.hlv_effect, R.id.hlv_sticker};
        int[] on = {R.drawable.frameselect, R.drawable.adjustselct, R.drawable.filterselect, R.drawable.stickerselect};
        int[] off = {R.drawable.frame, R.drawable.adjust, R.drawable.filter, R.drawable.sticker};
        // the frame panel is open at the start, so the frame tool comes last
        for (int i = 3; i >= 0; i--) {
            a.findViewById(tools[i]).performClick();
            for (int j = 0; j < 4; j++) {
                // After tool i is tapped, only panel i is visible and only icon i shows its
                // selected drawable.
                assertEquals(i == j, a.findViewById(panels[j]).getVisibility() == View.VISIBLE);
                assertEquals(i == j ? on[j] : off[j], resId(a, tools[j]));
            }
            a.findViewById(tools[i]).performClick();
            // A second tap closes the panel to GONE and not INVISIBLE.
            assertEquals(View.GONE, a.findViewById(panels[i]).getVisibility());
        }
    }

    @Test
    public void everyAdjustBarChangesThePictureAndTenLeavesItUnchanged() {
        AONE_ImageEditingActivity a = editor();
        View gallery = a.findViewById(R.id.fl_gallery_img);
        assertEquals(BASE, centre(gallery));
        for (int bar : BARS) {
            SeekBar seek = a.findViewById(bar);
            // 40 must change the centre colour and going back to 10 must restore BASE exactly, so
            // each bar's change is undone by returning it to 10.
            seek.setProgress(40);
            assertNotEquals(BASE, centre(gallery));
            seek.setProgress(10);
            assertEquals(BASE, centre(gallery));
        }
    }

    @Test
    public void effectsGiveDistinctPicturesFromTheOriginalAndEffectZeroRestoresIt() {
        AONE_ImageEditingActivity a = editor();
        // The progress card shows while an effect is applied and is gone after 2 s of fake time.
        View card = a.findViewById(R.id.llProgress);
        Set<Integer> seen = new HashSet<>();
        // BASE is seeded, so each add must return true: no effect may leave the centre unchanged,
        // and effects 1 to 16 must give 16 distinct centre colours.
        seen.add(BASE);
        for (int i = 1; i <= 16; i++) {
            item(a, R.id.hlv_effect, i).performClick();
            assertEquals(View.VISIBLE, card.getVisibility());
            idle(2000);
            assertEquals(View.GONE, card.getVisibility());
            assertTrue("effect " + i, seen.add(photo(a).getPixel(20, 15)));
        }
        // Applying effect 1 again must give a colour already seen, so effects start from the
        // original and not from the current picture.
        item(a, R.id.hlv_effect, 1).performClick();
        idle(2000);
        assertTrue("effects do not stack", seen.contains(photo(a).getPixel(20, 15)));
        // Effect 0 shows the original bitmap object itself, not a copy.
        item(a, R.id.hlv_effect, 0).performClick();
        idle(2000);
        assertSame(BitmapHolder.baseBitmap, photo(a));
        assertEquals(BASE, photo(a).getPixel(20, 15));
        // The original tapped while an effect is still pending is what stays.
        item(a, R.id.hlv_effect, 1).performClick();
        item(a, R.id.hlv_effect, 0).performClick();
        idle(2000);
        assertSame(BitmapHolder.baseBitmap, photo(a));
    }

    @Test
    public void stickersHandOverEditModeMoveScaleRotateAndDelete() {
        AONE_ImageEditingActivity a = editor();
        ViewGroup layer = a.findViewById(R.id.fl_sticker);
        // Once the looper has run, the new sticker is child 0 of the sticker layer.
        item(a, R.id.hlv_sticker, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View first = layer.getChildAt(0);
        // a 64 px sticker is centred in the layer
        int x = (layer.getWidth() - 64) / 2, y = (layer.getHeight() - 64) / 2;
        assertTrue(inEdit(first, x, y));
        // The drag starts at the sticker's centre (x + 32, y + 32) and ends at (x - 48, y - 8), a
        // move of (-80, -40), so the top-left corner lands at (x - 80, y - 40).
        drag(a, x + 32, y + 32, x - 48, y - 8);
        assertTrue(inEdit(first, x - 80, y - 40));

        // A newly added sticker takes edit mode and the first one loses it.
        item(a, R.id.hlv_sticker, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View second = layer.getChildAt(1);
        assertTrue(inEdit(second, x, y));
        assertFalse(inEdit(first, x - 80, y - 40));
        // a tap on the first (beside the second) takes edit mode back
        drag(a, x - 48, y - 8, x - 48, y - 8);
        assertTrue(inEdit(first, x - 80, y - 40));
        assertFalse(inEdit(second, x, y));

        // resize corner from centre + (32, 32) to centre + (-64, 64): twice the size, a quarter turn
        int cx = x - 48, cy = y - 8;
        drag(a, cx + 32, cy + 32, cx - 64, cy + 64);
        // Doubled to 128 px and turned a quarter turn, the top-left corner (-32, -32) from the
        // centre becomes (64, -64), so the red delete corner moves there.
        assertTrue(inEdit(first, cx + 64, cy - 64));
        // Where the resize corner was released, a pixel of exactly Color.BLUE is expected.
        assertEquals(Color.BLUE, draw(first).getPixel(cx - 64, cy + 64));

        // A tap on the delete corner removes the first sticker, leaving the second as the layer's
        // only child.
        drag(a, cx + 64, cy - 64, cx + 64, cy - 64);
        assertEquals(1, layer.getChildCount());
        assertSame(second, layer.getChildAt(0));
    }

    @Test
    public void revertNoKeepsTheEditsAndYesRestoresPictureFrameStickersAndBars() {
        AONE_ImageEditingActivity a = editor();
        View gallery = a.findViewById(R.id.fl_gallery_img);
        ViewGroup layer = a.findViewById(R.id.fl_sticker);
        // Three edits are made: frame9, one sticker and brightness 60.
        item(a, R.id.hlv_frame, 8).performClick();
        item(a, R.id.hlv_sticker, 0).performClick();
        ((SeekBar) a.findViewById(R.id.seek_brightness)).setProgress(60);
        // away from the sticker the finger drags the photo
        drag(a, 10, 10, 30, 25);
        View photo = ((ViewGroup) gallery).getChildAt(0);
        // The drag from (10, 10) to (30, 25) translates the photo view by (20, 15).
        assertEquals(20f, photo.getTranslationX(), 0);
        assertEquals(15f, photo.getTranslationY(), 0);

        // No keeps every edit: the same photo view, the sticker, frame9 and the changed colour.
        revert(a, AlertDialog.BUTTON_NEGATIVE);
        assertSame(photo, ((ViewGroup) gallery).getChildAt(0));
        assertEquals(1, layer.getChildCount());
        assertEquals(R.drawable.frame9, resId(a, R.id.frame_img));
        assertNotEquals(BASE, centre(gallery));

        // Yes clears the stickers, returns to the opening frame5, restores BASE at the centre,
        // zeroes the photo's translation and puts each bar back at 10.
        revert(a, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, layer.getChildCount());
        assertEquals(R.drawable.frame5, resId(a, R.id.frame_img));
        assertEquals(BASE, centre(gallery));
        assertEquals(0f, ((ViewGroup) gallery).getChildAt(0).getTranslationX(), 0);
        for (int bar : BARS) {
            assertEquals(10, ((SeekBar) a.findViewById(bar)).getProgress());
        }
    }

    @Test
    public void saveWritesTheComposedPictureAsJpegAndOpensShare() throws IOException {
        AONE_ImageEditingActivity a = editor();
        View main = a.findViewById(R.id.fl_main);
        // The file is read straight after the click, so saving is expected to finish inside the
        // click.
        a.findViewById(R.id.save).performClick();

        File file = new File(AONE_ImageEditingActivity.savedImagePath);
        // The file goes into a "Funny Photo Lab" folder under external storage, and savedImagePath
        // holds its path.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Funny Photo Lab"), file.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap saved;
        try (InputStream in = new FileInputStream(file)) {
            // Decoding through options fills outMimeType from the file's contents, whatever its
            // name.
            saved = BitmapFactory.decodeStream(in, null, options);
        }
        assertEquals("image/jpeg", options.outMimeType);
        Bitmap shown = draw(main);
        assertEquals(shown.getWidth(), saved.getWidth());
        // JPEG compression shifts colours slightly, so red and blue are compared within 6 at a
        // point inside the picture and one near the top-left edge.
        for (int[] p : new int[][]{{160, 135}, {3, 3}}) {
            int s = saved.getPixel(p[0], p[1]), e = shown.getPixel(p[0], p[1]);
            assertEquals(Color.red(e), Color.red(s), 6);
            assertEquals(Color.blue(e), Color.blue(s), 6);
        }
        // The gallery's media scan is told the saved file.
        Intent scan = shadowOf(a.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
        assertEquals(Uri.fromFile(file), scan.getData());
        // The share screen is started for a result.
        IntentForResult share = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
    }

    @Test
    public void styledTextComesBackAsAHalfAlphaDoubleSizeSticker() {
        AONE_ImageEditingActivity a = editor();
        Bitmap base = BitmapHolder.baseBitmap;
        // The text tool marks its icon and opens the text screen with request code 111.
        a.findViewById(R.id.text).performClick();
        assertEquals(R.drawable.textselect, resId(a, R.id.text));
        IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(111, request.requestCode);

        AONE_AddTextActivity t = Robolectric.buildActivity(AONE_AddTextActivity.class, request.intent).setup().get();
        EditText field = t.findViewById(R.id.edittext);
        // The starting typeface is kept so the check after the font tap can show it was replaced.
        Typeface typeface = field.getTypeface();
        field.setText("Hi");
        ((GridView) t.findViewById(R.id.fontGV)).performItemClick(null, 1, 1);
        t.findViewById(R.id.text_color).performClick();
        ((GridView) t.findViewById(R.id.colorGV)).performItemClick(null, 3, 3);
        t.findViewById(R.id.text_shadow).performClick();
        t.findViewById(R.id.text_bg).performClick();
        ((GridView) t.findViewById(R.id.bgGV)).performItemClick(null, 6, 6);
        t.findViewById(R.id.text_opacity).performClick();
        ((SeekBar) t.findViewById(R.id.seek_opacity)).setProgress(128);
        assertNotSame(typeface, field.getTypeface());
        // The colour and background grids both index textColors: position 3 colours the text,
        // position 6 fills the background.
        assertEquals(t.textColors[3], field.getCurrentTextColor());
        assertEquals(3f, field.getShadowRadius(), 0);
        assertEquals(t.textColors[6], ((ColorDrawable) field.getBackground()).getColor());
        assertEquals(128 / 255f, field.getAlpha(), 0.001f);
        // The width is read before Done, because the text picture returned is expected to be twice
        // it.
        int width = field.getWidth();

        t.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
        assertTrue(t.isFinishing());
        // The result carries no data; the editor takes the text picture from
        // BitmapHolder.textBitmap and adds one sticker.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);
        ViewGroup layer = a.findViewById(R.id.fl_sticker);
        assertEquals(1, layer.getChildCount());
        Bitmap text = BitmapHolder.textBitmap;
        assertEquals(2 * width, text.getWidth());
        // Pixel (4, 4) is expected to be background: alpha about 128 and the blue of textColors[6]
        // within 2.
        int background = text.getPixel(4, 4);
        assertEquals(128, Color.alpha(background), 1);
        assertEquals(Color.blue(t.textColors[6]), Color.blue(background), 2);

        // Yes removes the text sticker and leaves the original picture shown.
        revert(a, AlertDialog.BUTTON_POSITIVE);
        assertSame(base, photo(a));
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void emptyTextWarnsAndStaysAndCloseCancels() {
        // Cleared so the null checks show that neither the warning nor closing writes a text
        // picture.
        BitmapHolder.textBitmap = null;
        AONE_AddTextActivity t = Robolectric.buildActivity(AONE_AddTextActivity.class).setup().get();
        EditText field = t.findViewById(R.id.edittext);
        // Done with empty text sets an error on the field and keeps the screen open.
        t.findViewById(R.id.done).performClick();
        assertEquals("Please Enter Something !!", field.getError().toString());
        assertFalse(t.isFinishing());
        assertNull(BitmapHolder.textBitmap);

        field.setText("Hi");
        // Close gives RESULT_CANCELED even when text has been entered.
        t.findViewById(R.id.close).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(t).getResultCode());
        assertTrue(t.isFinishing());
        assertNull(BitmapHolder.textBitmap);
    }
}
