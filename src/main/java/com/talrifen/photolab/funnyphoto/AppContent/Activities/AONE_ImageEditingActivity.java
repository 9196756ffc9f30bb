/*
 * Runs the photo editing screen: the picture in BitmapHolder.baseBitmap sits in fl_gallery_img
 * with a frame image and a sticker layer. The user can pick a frame, tune four color sliders,
 * apply one of the numbered filters, add picture or text stickers, revert, or save and share.
 * onCreate schedules an interstitial loader and then initViews builds the views and the four
 * panels. The tool buttons in onClick show one panel at a time. The static currentEditView tracks
 * the sticker in edit state, which editStateClearer switches off. Saving draws fl_main into a
 * bitmap, writes a JPEG and opens ShareActivity, whose OK result closes this screen too.
 */
package com.talrifen.photolab.funnyphoto.AppContent.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.talrifen.photolab.funnyphoto.R;
import com.zomato.photofilters.imageprocessors.Filter;
import com.talrifen.photolab.funnyphoto.AppContent.Utilities.AONE_HorizontalListView;
import com.talrifen.photolab.funnyphoto.AppContent.Utilities.BitmapHolder;
import com.talrifen.photolab.funnyphoto.AppContent.Utilities.ColorMatrixUtils;
import com.talrifen.photolab.funnyphoto.splashexit.activity.ShareActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import utils.AdConfig;
import filters.FilterFactory;
import adapters.FilterAdapter;
import adapters.FrameAdapter;
import adapters.StickerAdapter;
import models.FrameItem;
import touch.ImageTouchListener;
import sticker.EditStateClearer;
import sticker.StickerView;

public class AONE_ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {
    TextView titleText;
    private FrameLayout mainLayout, galleryFrame, stickerLayer;
    private ImageView photoView, frameImageView;
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private AONE_HorizontalListView frameList;
    private AONE_HorizontalListView effectList;
    private AONE_HorizontalListView stickerList;
    private SeekBar brightnessBar;
    private SeekBar contrastBar, saturationBar, hueBar;
    private int selectedEffect;
    private int frameResId;
    private StickerAdapter stickerAdapter;
    private FrameAdapter frameAdapter;
    private FrameLayout listPanel;
    private LinearLayout adjustPanel;
    private CardView progressCard;
    private ProgressDialog loadingDialog;
    /**
     * Mutable copy of the base picture, made on each filter tap. The filter runs on this copy, so
     * BitmapHolder.baseBitmap itself is left for later taps and for revert.
     */
    private Bitmap effectSourceBitmap;
    private FilterAdapter effectAdapter;
    Filter filterProcessor;
    /**
     * True when the last tapped filter is position 0, which shows the plain base picture instead
     * of running filterProcessor. It is false after a tap on positions 1 to 16.
     */
    private boolean effectPending;
    private ArrayList<FrameItem> frameItems;
    /**
     * Drawable ids in strip order; a tap at position p decodes stickerIds.get(p) into a new
     * sticker.
     */
    private ArrayList<Integer> stickerIds;
    ArrayList<FrameItem> effectItems;
    private Handler uiHandler;
    /**
     * Stickers in the order onMoveToTop keeps, with the one last moved to top at the end. Entries
     * are added for each new sticker and removed by its onRemove callback or by revert.
     */
    private ArrayList<View> stickerViews;
    /**
     * Delayed loader posted on uiHandler by loadFacebookInterstitial, kept so onDestroy can remove
     * it if it has not run yet.
     */
    private Runnable adLoadingRunnable;
    /**
     * Full path of the last JPEG that saveBitmap tried to write. It is public and static, so it
     * outlives this instance and can be read without a reference to it.
     */
    public static String savedImagePath;
    /**
     * The sticker currently in edit state, or null. setActiveStickerView and the onSelect
     * callbacks switch the old one off before storing the new one, so one sticker at a time is
     * marked; onDestroy sets it back to null.
     */
    public static StickerView currentEditView;
    private InterstitialAd facebookInterstitial;
    /**
     * Bitmap captured from fl_main by the last save, kept static alongside savedImagePath.
     */
    public static Bitmap savedBitmap;
    private ImageView backButton, resetButton, saveButton;
    private ImageView frameButton, adjustButton, effectButton, stickerButton, textButton;

    static {
        // Loads the native library when the class is first initialized, before any photofilters
        // Filter in the filter strip can process a bitmap.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Shared hook that takes the current sticker out of edit state. It reads the static
     * currentEditView, so it does nothing before any sticker is added or after onDestroy.
     */
    public static EditStateClearer editStateClearer;

    static {
        editStateClearer = new EditStateClearer() {
            @Override
            public void clearEditState() {
                if (currentEditView != null) {
                    currentEditView.setInEdit(false);
                }
            }
        };
    }

    /**
     * Sets up state that must exist before onCreate runs: no plain-picture effect pending and an
     * empty sticker list.
     */
    public AONE_ImageEditingActivity() {
        effectPending = false;
        stickerViews = new ArrayList<View>();
    }

    /**
     * Capture and save happen before the share screen starts, so savedBitmap and savedImagePath
     * are already set when it opens; a failed save opens nothing. Request code 1000 is matched in
     * onActivityResult.
     */
    private void shareImage() {
        savedBitmap = captureLayout(mainLayout);
        if (!saveBitmap(savedBitmap)) {
            return;
        }
        Intent startShare = new Intent(this, ShareActivity.class);
        startActivityForResult(startShare, 1000);
        showAdmobIfLoaded();
    }

    /**
     * Binds the tool buttons and places a new ImageView holding the base picture inside
     * fl_gallery_img. It then draws the starting frame from BitmapHolder.frameResource and builds
     * the frame, adjust, filter and sticker panels. onClick and the revert dialog rely on every
     * field set here, so this must finish before any click is handled.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        frameResId = BitmapHolder.frameResource;
        titleText = (TextView) findViewById(R.id.tvupdate);

        frameButton = (ImageView) findViewById(R.id.frame);
        frameButton.setOnClickListener(this);

        adjustButton = (ImageView) findViewById(R.id.adjust);
        adjustButton.setOnClickListener(this);

        effectButton = (ImageView) findViewById(R.id.effect);
        effectButton.setOnClickListener(this);

        stickerButton = (ImageView) findViewById(R.id.sticker);
        stickerButton.setOnClickListener(this);

        textButton = (ImageView) findViewById(R.id.text);
        textButton.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        resetButton = (ImageView) findViewById(R.id.reset);
        resetButton.setOnClickListener(this);

        saveButton = (ImageView) findViewById(R.id.save);
        saveButton.setOnClickListener(this);

        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        int displayHeight = getResources().getDisplayMetrics().heightPixels;

        mainLayout = (FrameLayout) findViewById(R.id.fl_main);
        // Any touch on the main layout first takes the active sticker out of edit state. Returning
        // false leaves the event unconsumed, so the normal touch handling still runs.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editStateClearer.clearEditState();
                return false;
            }
        });

        galleryFrame = (FrameLayout) findViewById(R.id.fl_gallery_img);
        // The photo is a view created in code rather than taken from the layout, which lets the
        // revert dialog throw it away and add a fresh one.
        photoView = new ImageView(this);
        photoView.setImageBitmap(BitmapHolder.baseBitmap);
        photoView.setOnTouchListener(new ImageTouchListener());
        galleryFrame.addView(photoView);

        frameImageView = (ImageView) findViewById(R.id.frame_img);
        // frameResId holds the frame chosen before this screen opened. Frame taps change only this
        // image view, so revert returns to the frame shown here.
        frameImageView.setImageResource(frameResId);

        stickerLayer = (FrameLayout) findViewById(R.id.fl_sticker);
        listPanel = (FrameLayout) findViewById(R.id.fl_list_panel);

        setupFrameList();
        setupAdjustControls();
        setupEffectList();
        setupStickerList();
    }

    /**
     * Asks for confirmation first. YES rebuilds the edit back to its starting look; NO only closes
     * the dialog and changes nothing.
     */
    private void showRevertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to revert all changes?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // A new ImageView replaces the old one. This drops in one step both any filtered
                // bitmap and the color filter set by the sliders.
                galleryFrame.removeAllViews();
                photoView = new ImageView(AONE_ImageEditingActivity.this);
                photoView.setImageBitmap(BitmapHolder.baseBitmap);
                photoView.setOnTouchListener(new ImageTouchListener());
                galleryFrame.addView(photoView);

                frameImageView.setImageResource(frameResId);

                // Clears the layer and the ordering list together, so the two stay in step.
                stickerLayer.removeAllViews();
                stickerViews.clear();

                // Moving a bar back to 10 fires its change listener only when its value differs.
                // That listener sets the color filter built from all four bars on the new photo
                // view. Once the last differing bar is reset, that filter is the one built from
                // 10, 10, 10 and 10; if all bars were already at 10, nothing fires.
                brightnessBar.setProgress(10);
                contrastBar.setProgress(10);
                saturationBar.setProgress(10);
                hueBar.setProgress(10);
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Draws the given layout into a new ARGB_8888 bitmap of the same size.
     */
    private Bitmap captureLayout(FrameLayout layout) {
        // A layout that has not been laid out yet has zero width or height, and createBitmap
        // throws for a zero size.
        Bitmap shareBitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas shareCanvas = new Canvas(shareBitmap);
        // draw renders the layout together with all its child views into the canvas backed by the
        // new bitmap.
        layout.draw(shareCanvas);
        return shareBitmap;
    }

    /**
     * Creates a new interstitial on each call and starts loading it. onResume calls this, so every
     * return to the screen replaces the earlier one. The listener sets the field to null when the
     * ad closes or fails, so showAdmobIfLoaded has nothing to show until the next onResume loads
     * another.
     */
    private void loadAdmobInterstitial(final Context ctx) {
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(ctx);

        // The ad unit id comes from the admob_inter string resource.
        admobInterstitial.setAdUnitId(ctx.getResources().getString(R.string.admob_inter));
        admobInterstitial.loadAd(new AdRequest.Builder().build());
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                admobInterstitial = null;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                admobInterstitial = null;
                Log.i("dsityadmobintr", "onAdFailedToLoad: " + i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.i("dsityadmobintr", "onAdLeftApplication: ");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    /**
     * Writes the bitmap as a JPEG into a folder named after app_name at the root of external
     * storage. It returns whether the write went through, and shareImage stops on false.
     */
    private boolean saveBitmap(Bitmap imgbmp) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name));
        file.mkdirs();
        // Names the file by the current time to the second, as yyyyMMdd_HHmmss.jpg. A second save
        // within the same second gets the same name, and the new stream replaces the earlier file.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = timeStamp + ".jpg";
        File f = new File(file, imageFileName);
        f.renameTo(f);

        // The path is set before the write, so after a failed write it still names the file that
        // was attempted.
        savedImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + imageFileName;
        try (FileOutputStream fos = new FileOutputStream(f)) {
            // Quality 100 is the highest JPEG setting. JPEG stores no alpha channel, so
            // transparent parts of the capture do not stay transparent in the file.
            imgbmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            // The media-scan broadcast lets the gallery find the new file. It is only sent when
            // writing succeeded; a failure is printed and told, and nothing is shared.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(savedImagePath))));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Sets up four sliders that all feed one color filter on the photo view. Each listener reads
     * all four current values, so the filter reflects the whole set, not just the bar that moved.
     * Every bar starts at 10. The maximums are 200 for brightness and hue, 150 for contrast and
     * 512 for saturation.
     */
    private void setupAdjustControls() {
        adjustPanel = (LinearLayout) findViewById(R.id.ll_adjust);

        brightnessBar = (SeekBar) findViewById(R.id.seek_brightness);
        // The start value is set while the default maximum of 100 applies and before the listener
        // is attached. So this step builds no filter.
        brightnessBar.setProgress(10);
        brightnessBar.setMax(200);
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The other bars are read through fields that are assigned further down this
                // method. The listener only runs on a later change, and by then all four fields
                // are set.
                photoView.setColorFilter(ColorMatrixUtils.createColorFilter(brightnessBar.getProgress(),
                        contrastBar.getProgress(),
                        saturationBar.getProgress(),
                        hueBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        hueBar = (SeekBar) findViewById(R.id.seek_hue);
        hueBar.setProgress(10);
        hueBar.setMax(200);
        hueBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                photoView.setColorFilter(ColorMatrixUtils.createColorFilter(brightnessBar.getProgress(),
                        contrastBar.getProgress(),
                        saturationBar.getProgress(),
                        hueBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        contrastBar = (SeekBar) findViewById(R.id.seek_contrast);
        contrastBar.setProgress(10);
        contrastBar.setMax(150);
        contrastBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                photoView.setColorFilter(ColorMatrixUtils.createColorFilter(brightnessBar.getProgress(),
                        contrastBar.getProgress(),
                        saturationBar.getProgress(),
                        hueBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        saturationBar = (SeekBar) findViewById(R.id.seek_saturation);
        saturationBar.setProgress(10);
        saturationBar.setMax(512);
        saturationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                photoView.setColorFilter(ColorMatrixUtils.createColorFilter(brightnessBar.getProgress(),
                        contrastBar.getProgress(),
                        saturationBar.getProgress(),
                        hueBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Makes the given sticker the one in edit state. The previous one, if any, is switched off
     * first; then the new one is stored and switched on.
     */
    private void setActiveStickerView(StickerView stickerView) {
        if (currentEditView != null) {
            currentEditView.setInEdit(false);
        }
        currentEditView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Builds a 17-item filter strip. A tap at position p shows the progress card, marks p as
     * selected and picks what to show. Two seconds later the result goes onto the photo view.
     * Position 0 is the plain picture, and positions 1 to 16 map to FilterFactory.createFilter1 to
     * createFilter16.
     */
    private void setupEffectList() {
        effectList = (AONE_HorizontalListView) findViewById(R.id.hlv_effect);
        effectItems = new ArrayList<FrameItem>();
        // Every entry shows the same thumbnail and only its position tells the filters apart. So
        // the number of entries has to match the cases of the switch below.
        effectItems.add(new FrameItem(R.mipmap.flower));
        effectItems.add(new FrameItem(R.mipmap.flower));
        effectItems.add(new FrameItem(R.mipmap.flower));
        effectItems.add(new FrameItem(R.mipmap.flower));
        effectItems.add(new FrameItem(R.mipmap.flower));
        effectItems.add(new FrameItem(R.mipmap.flower));
        effectItems.add(new FrameItem(R.mipmap.flower));
        effectItems.add(new FrameItem(R.mipmap.flower));
        effectItems.add(new FrameItem(R.mipmap.flower));
        effectItems.add(new FrameItem(R.mipmap.flower));
        effectItems.add(new FrameItem(R.mipmap.flower));
        effectItems.add(new FrameItem(R.mipmap.flower));
        effectItems.add(new FrameItem(R.mipmap.flower));
        effectItems.add(new FrameItem(R.mipmap.flower));
        effectItems.add(new FrameItem(R.mipmap.flower));
        effectItems.add(new FrameItem(R.mipmap.flower));
        effectItems.add(new FrameItem(R.mipmap.flower));


        effectAdapter = new FilterAdapter(this, effectItems);

        progressCard = findViewById(R.id.llProgress);
        effectList.setAdapter(effectAdapter);
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The card stays visible until the delayed runnable hides it. It covers both the
                // two-second wait and the filter run.
                progressCard.setVisibility(View.VISIBLE);
                effectAdapter.setSelectedPosition(pos);
                effectAdapter.notifyDataSetChanged();
                selectedEffect = pos;
                effectPending = false;
                switch (pos) {
                    case 0:
                        effectPending = true;
                        break;
                    case 1:
                        filterProcessor = FilterFactory.createFilter1(getApplicationContext());
                        break;
                    case 2:
                        filterProcessor = FilterFactory.createFilter2(getApplicationContext());
                        break;
                    case 3:
                        filterProcessor = FilterFactory.createFilter3(getApplicationContext());
                        break;
                    case 4:
                        filterProcessor = FilterFactory.createFilter4(getApplicationContext());
                        break;
                    case 5:
                        filterProcessor = FilterFactory.createFilter5(getApplicationContext());
                        break;
                    case 6:
                        filterProcessor = FilterFactory.createFilter6(getApplicationContext());
                        break;
                    case 7:
                        filterProcessor = FilterFactory.createFilter7(getApplicationContext());
                        break;
                    case 8:
                        filterProcessor = FilterFactory.createFilter8(getApplicationContext());
                        break;
                    case 9:
                        filterProcessor = FilterFactory.createFilter9(getApplicationContext());
                        break;
                    case 10:
                        filterProcessor = FilterFactory.createFilter10(getApplicationContext());
                        break;
                    case 11:
                        filterProcessor = FilterFactory.createFilter11(getApplicationContext());
                        break;
                    case 12:
                        filterProcessor = FilterFactory.createFilter12(getApplicationContext());
                        break;
                    case 13:
                        filterProcessor = FilterFactory.createFilter13(getApplicationContext());
                        break;
                    case 14:
                        filterProcessor = FilterFactory.createFilter14(getApplicationContext());
                        break;
                    case 15:
                        filterProcessor = FilterFactory.createFilter15(getApplicationContext());
                        break;
                    case 16:
                        filterProcessor = FilterFactory.createFilter16(getApplicationContext());
                        break;
                }
                // Runs on the main thread after 2000 ms. Each tap posts its own runnable, so fast
                // taps queue several. The first one to run hides the card, and the later ones
                // still replace the picture.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Position 0 never assigns filterProcessor; it sets effectPending instead,
                        // so this branch shows the original. Every tap resets the flag first, so
                        // it follows the last tap; any other position must have set
                        // filterProcessor before this runs.
                        if (effectPending) {
                            photoView.setImageBitmap(BitmapHolder.baseBitmap);
                        } else {
                            // Taking a fresh copy each time means filters do not stack. Choosing 3
                            // and then 5 shows filter 5 on the base picture, not on the filter 3
                            // result. The slider color filter belongs to the view, not its bitmap,
                            // so it stays in place.
                            effectSourceBitmap = BitmapHolder.baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
                            photoView.setImageBitmap(filterProcessor.processFilter(effectSourceBitmap));
                        }
                        progressCard.setVisibility(View.GONE);

                    }
                }, 2000);

            }
        });
    }

    /**
     * Fills a 30-frame strip and marks the frame recorded earlier as selected. On a tap it draws
     * the frame at that position over the photo. This strip is the only one made visible during
     * setup.
     */
    private void setupFrameList() {
        frameList = (AONE_HorizontalListView) findViewById(R.id.hlv_frame);
        frameItems = new ArrayList<FrameItem>();
        frameItems.add(new FrameItem(R.drawable.frame1, R.drawable.frame1));
        frameItems.add(new FrameItem(R.drawable.frame2, R.drawable.frame2));
        frameItems.add(new FrameItem(R.drawable.frame3, R.drawable.frame3));
        frameItems.add(new FrameItem(R.drawable.frame4, R.drawable.frame4));
        frameItems.add(new FrameItem(R.drawable.frame5, R.drawable.frame5));
        frameItems.add(new FrameItem(R.drawable.frame6, R.drawable.frame6));
        frameItems.add(new FrameItem(R.drawable.frame7, R.drawable.frame7));
        frameItems.add(new FrameItem(R.drawable.frame8, R.drawable.frame8));
        frameItems.add(new FrameItem(R.drawable.frame9, R.drawable.frame9));
        frameItems.add(new FrameItem(R.drawable.frame10, R.drawable.frame10));
        frameItems.add(new FrameItem(R.drawable.frame11, R.drawable.frame11));
        frameItems.add(new FrameItem(R.drawable.frame12, R.drawable.frame12));
        frameItems.add(new FrameItem(R.drawable.frame13, R.drawable.frame13));
        frameItems.add(new FrameItem(R.drawable.frame14, R.drawable.frame14));
        frameItems.add(new FrameItem(R.drawable.frame15, R.drawable.frame15));
        frameItems.add(new FrameItem(R.drawable.frame16, R.drawable.frame16));
        frameItems.add(new FrameItem(R.drawable.frame17, R.drawable.frame17));
        frameItems.add(new FrameItem(R.drawable.frame18, R.drawable.frame18));
        frameItems.add(new FrameItem(R.drawable.frame19, R.drawable.frame19));
        frameItems.add(new FrameItem(R.drawable.frame20, R.drawable.frame20));
        frameItems.add(new FrameItem(R.drawable.frame21, R.drawable.frame21));
        frameItems.add(new FrameItem(R.drawable.frame22, R.drawable.frame22));
        frameItems.add(new FrameItem(R.drawable.frame23, R.drawable.frame23));
        frameItems.add(new FrameItem(R.drawable.frame24, R.drawable.frame24));
        frameItems.add(new FrameItem(R.drawable.frame25, R.drawable.frame25));
        frameItems.add(new FrameItem(R.drawable.frame26, R.drawable.frame26));
        frameItems.add(new FrameItem(R.drawable.frame27, R.drawable.frame27));
        frameItems.add(new FrameItem(R.drawable.frame28, R.drawable.frame28));
        frameItems.add(new FrameItem(R.drawable.frame29, R.drawable.frame29));
        frameItems.add(new FrameItem(R.drawable.frame30, R.drawable.frame30));
        frameAdapter = new FrameAdapter(this, frameItems);
        frameList.setAdapter(frameAdapter);
        // BitmapHolder.selectedFrame is used directly as a position, so it has to lie between 0
        // and 29 to match an item.
        frameAdapter.setSelectedPosition(BitmapHolder.selectedFrame);
        frameAdapter.notifyDataSetChanged();
        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                frameAdapter.setSelectedPosition(pos);
                frameAdapter.notifyDataSetChanged();
                // Only the image view changes here. frameResId keeps the starting frame, so revert
                // goes back to it.
                frameImageView.setImageResource(frameItems.get(pos).getResId());
            }
        });
        frameList.setVisibility(View.VISIBLE);
    }

    /**
     * Lists 62 sticker drawables. Each tap creates a new StickerView from the tapped drawable,
     * adds it to the sticker layer, records it in stickerViews and makes it the one in edit.
     */
    private void setupStickerList() {
        stickerList = (AONE_HorizontalListView) findViewById(R.id.hlv_sticker);
        stickerIds = new ArrayList<Integer>();
        stickerIds.add(R.drawable.sticker_1);
        stickerIds.add(R.drawable.sticker_2);
        stickerIds.add(R.drawable.sticker_3);
        stickerIds.add(R.drawable.sticker_4);
        stickerIds.add(R.drawable.sticker_5);
        stickerIds.add(R.drawable.sticker_6);
        stickerIds.add(R.drawable.sticker_7);
        stickerIds.add(R.drawable.sticker_8);
        stickerIds.add(R.drawable.sticker_9);
        stickerIds.add(R.drawable.sticker_10);
        stickerIds.add(R.drawable.sticker_11);
        stickerIds.add(R.drawable.sticker_12);
        stickerIds.add(R.drawable.sticker_13);
        stickerIds.add(R.drawable.sticker_14);
        stickerIds.add(R.drawable.sticker_15);
        stickerIds.add(R.drawable.sticker_16);
        stickerIds.add(R.drawable.sticker_17);
        stickerIds.add(R.drawable.sticker_18);
        stickerIds.add(R.drawable.sticker_19);
        stickerIds.add(R.drawable.sticker_20);
        stickerIds.add(R.drawable.sticker_21);
        stickerIds.add(R.drawable.sticker_22);
        stickerIds.add(R.drawable.sticker_23);
        stickerIds.add(R.drawable.sticker_24);
        stickerIds.add(R.drawable.sticker_25);
        stickerIds.add(R.drawable.sticker_26);
        stickerIds.add(R.drawable.sticker_27);
        stickerIds.add(R.drawable.sticker_28);
        stickerIds.add(R.drawable.sticker_29);
        stickerIds.add(R.drawable.sticker_30);
        stickerIds.add(R.drawable.sticker_31);
        stickerIds.add(R.drawable.sticker_32);
        stickerIds.add(R.drawable.sticker_33);
        stickerIds.add(R.drawable.sticker_34);
        stickerIds.add(R.drawable.sticker_35);
        stickerIds.add(R.drawable.sticker_36);
        stickerIds.add(R.drawable.sticker_37);
        stickerIds.add(R.drawable.sticker_38);
        stickerIds.add(R.drawable.sticker_39);
        stickerIds.add(R.drawable.sticker_40);
        stickerIds.add(R.drawable.sticker_41);
        stickerIds.add(R.drawable.sticker_42);
        stickerIds.add(R.drawable.sticker_43);
        stickerIds.add(R.drawable.sticker_44);
        stickerIds.add(R.drawable.sticker_45);
        stickerIds.add(R.drawable.sticker_46);
        stickerIds.add(R.drawable.sticker_47);
        stickerIds.add(R.drawable.sticker_48);
        stickerIds.add(R.drawable.sticker_49);
        stickerIds.add(R.drawable.sticker_50);
        stickerIds.add(R.drawable.sticker_51);
        stickerIds.add(R.drawable.sticker_52);
        stickerIds.add(R.drawable.sticker_53);
        stickerIds.add(R.drawable.sticker_54);
        stickerIds.add(R.drawable.sticker_55);
        stickerIds.add(R.drawable.sticker_56);
        stickerIds.add(R.drawable.sticker_57);
        stickerIds.add(R.drawable.sticker_58);
        stickerIds.add(R.drawable.sticker_59);
        stickerIds.add(R.drawable.sticker_60);
        stickerIds.add(R.drawable.sticker_61);
        stickerIds.add(R.drawable.sticker_62);

        stickerAdapter = new StickerAdapter(this, stickerIds);
        stickerList.setAdapter(stickerAdapter);
        stickerAdapter.notifyDataSetChanged();
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                final StickerView stickerView = new StickerView(AONE_ImageEditingActivity.this);
                // Each tap decodes a new bitmap into a new view, so the same sticker can be added
                // any number of times as separate stickers.
                stickerView.setBitmap(BitmapFactory.decodeResource(getResources(), stickerIds.get(pos)));
                stickerView.setOperationListener(new StickerView.StickerViewListener() {
                    @Override
                    public void onRemove() {
                        // Removal must drop the sticker from both the ordering list and the layer.
                        stickerViews.remove(stickerView);
                        stickerLayer.removeView(stickerView);
                    }

                    @Override
                    public void onSelect(StickerView stickerView) {
                        // Hands edit state from the current sticker to the tapped one.
                        currentEditView.setInEdit(false);
                        currentEditView = stickerView;
                        currentEditView.setInEdit(true);
                    }

                    @Override
                    public void onMoveToTop(StickerView stickerView) {
                        // Moves the sticker to the end of stickerViews; a sticker that is already
                        // last returns early. For example, moving A in [A, B, C] gives [B, C, A].
                        // Only the list order is changed here; this code does not touch the child
                        // order of stickerLayer.
                        int position = stickerViews.indexOf(stickerView);
                        if (position == stickerViews.size() - 1) {
                            return;
                        }
                        StickerView temp = (StickerView) stickerViews.remove(position);
                        stickerViews.add(stickerViews.size(), temp);
                    }
                });
                // addView appends the sticker as the last child, so it draws above earlier
                // stickers, and then it becomes the one in edit.
                stickerLayer.addView(stickerView);
                stickerViews.add(stickerView);
                setActiveStickerView(stickerView);
            }
        });
    }

    /**
     * Shows the interstitial only when one exists and has finished loading. Otherwise nothing
     * happens and the share screen opens without an ad.
     */
    private void showAdmobIfLoaded() {
        if (admobInterstitial != null) {

            if (admobInterstitial.isLoaded()) {
                admobInterstitial.show();
            }
        }
    }

    /**
     * One second after onCreate, shows a non-cancelable waiting dialog, loads an interstitial and
     * shows it as soon as it loads. A 5000 ms timer closes the dialog and drops the ad. An error
     * also closes the dialog and drops the ad, as does closing the shown ad.
     */
    private void loadFacebookInterstitial(final Context ctx) {
        //this is custom ad loading dialog

        uiHandler = new Handler();
        // Posted with a 1000 ms delay on uiHandler, a Handler created on the main thread in
        // onCreate. So the dialog and the ad are both created on the main thread.
        adLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                loadingDialog = new ProgressDialog(ctx, R.style.FbAdDialogStyle);
                loadingDialog.setMessage("Please wait ad is loading..");
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                // Timeout: after five seconds, a dialog that is still showing is closed and the ad
                // reference dropped. If load or error already closed the dialog, this does
                // nothing. Exceptions thrown while dismissing are swallowed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (loadingDialog.isShowing()) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                    facebookInterstitial = null;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }, 5000);
                loadingDialog.setCancelable(false);
                // The placement id comes from AdConfig.fbInterstitialId.
                facebookInterstitial = new InterstitialAd(ctx, AdConfig.fbInterstitialId);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Checks the field, not the ad argument. If the 5000 ms timeout has
                        // already set the field to null, a late load shows nothing. For example, a
                        // load 3 s after the dialog appears shows the ad, but one at 6 s does not.
                        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                            try {
                                if (loadingDialog.isShowing()) {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                }
                            } catch (Exception e) {
                            }

                            facebookInterstitial.show();
                        }
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                        facebookInterstitial = null;
                        try {
                            if (loadingDialog.isShowing()) {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        facebookInterstitial = null;

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                // Loading starts only after the listener is attached, so the listener receives
                // both the onAdLoaded and the onError callbacks.
                facebookInterstitial.loadAd();

            }
        };
        uiHandler.postDelayed(adLoadingRunnable, 1000);

    }

    /**
     * Scales the alpha of every pixel by opacity/255 and keeps its color. DST_IN with a color
     * whose only nonzero part is alpha multiplies each destination alpha by that alpha. An
     * immutable input is copied first; a mutable one is changed in place and returned. For opacity
     * 128 the color is 0x80000000, and a fully opaque pixel ends near alpha 128. Opacity 0 makes
     * every pixel transparent.
     */
    public Bitmap tintBitmap(Bitmap bitmap, int opacity) {
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        Canvas canvas = new Canvas(bitmap);

        // Only the low 8 bits count, so 255 is the top value and 256 wraps to 0.
        int alpha = opacity & 0xff;
        int color = (alpha << 24);

        canvas.drawColor(color, PorterDuff.Mode.DST_IN);

        return bitmap;
    }

    /**
     * Handles results from the two screens this activity starts. An OK from ShareActivity (request
     * 1000) closes this screen with OK too. An OK from the text screen (request 111) turns
     * BitmapHolder.textBitmap into a new sticker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            final StickerView stickerView = new StickerView(AONE_ImageEditingActivity.this);

            // The text bitmap is faded by BitmapHolder.textOpacity and then doubled in each
            // dimension, so a 300 by 80 image becomes 600 by 160. Filter false scales by nearest
            // neighbour, which keeps edges hard. Both results are written back into
            // BitmapHolder.textBitmap.
            BitmapHolder.textBitmap = tintBitmap(BitmapHolder.textBitmap, BitmapHolder.textOpacity);
            BitmapHolder.textBitmap = Bitmap.createScaledBitmap(BitmapHolder.textBitmap,
                    BitmapHolder.textBitmap.getWidth() * 2,
                    BitmapHolder.textBitmap.getHeight() * 2,
                    false);

            stickerView.setBitmap(BitmapHolder.textBitmap);
            // Same listener as for picture stickers, so removal, edit hand-off and reordering
            // behave alike for text stickers.
            stickerView.setOperationListener(new StickerView.StickerViewListener() {
                @Override
                public void onRemove() {
                    stickerViews.remove(stickerView);
                    stickerLayer.removeView(stickerView);
                }

                @Override
                public void onSelect(StickerView stickerView) {
                    currentEditView.setInEdit(false);
                    currentEditView = stickerView;
                    currentEditView.setInEdit(true);
                }

                @Override
                public void onMoveToTop(StickerView stickerView) {
                    int position = stickerViews.indexOf(stickerView);
                    if (position == stickerViews.size() - 1) {
                        return;
                    }
                    StickerView temp = (StickerView) stickerViews.remove(position);
                    stickerViews.add(stickerViews.size(), temp);
                }
            });
            stickerLayer.addView(stickerView);
            stickerViews.add(stickerView);
            setActiveStickerView(stickerView);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each tool button swaps the five tool icons so only its own shows the selected variant,
     * clears sticker edit state and toggles its own panel. It also hides the other three panels.
     * Save and reset hide all panels before running their action.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.save:
                // Clears edit state before the capture, so no sticker is left in edit state when
                // the layout is drawn into the bitmap.
                editStateClearer.clearEditState();
                frameList.setVisibility(View.GONE);
                adjustPanel.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                shareImage();
                break;
            case R.id.reset:
                editStateClearer.clearEditState();
                frameList.setVisibility(View.GONE);
                adjustPanel.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                showRevertDialog();
                break;
            case R.id.frame:
                titleText.setText("Select Frame");
                frameButton.setImageResource(R.drawable.frameselect);
                adjustButton.setImageResource(R.drawable.adjust);
                effectButton.setImageResource(R.drawable.filter);
                stickerButton.setImageResource(R.drawable.sticker);
                textButton.setImageResource(R.drawable.text);
                editStateClearer.clearEditState();
                // A second tap on the same tool hides its panel again.
                if (frameList.getVisibility() == View.VISIBLE) {
                    frameList.setVisibility(View.GONE);
                } else {
                    frameList.setVisibility(View.VISIBLE);
                }
                adjustPanel.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                break;

            case R.id.adjust:
                titleText.setText("Select Adjust");
                frameButton.setImageResource(R.drawable.frame);
                adjustButton.setImageResource(R.drawable.adjustselct);
                effectButton.setImageResource(R.drawable.filter);
                stickerButton.setImageResource(R.drawable.sticker);
                textButton.setImageResource(R.drawable.text);
                editStateClearer.clearEditState();
                if (adjustPanel.getVisibility() == View.VISIBLE) {
                    adjustPanel.setVisibility(View.GONE);
                } else {
                    adjustPanel.setVisibility(View.VISIBLE);
                }

                frameList.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);

                break;
            case R.id.effect:
                titleText.setText("Select Filters");
                frameButton.setImageResource(R.drawable.frame);
                adjustButton.setImageResource(R.drawable.adjust);
                effectButton.setImageResource(R.drawable.filterselect);
                stickerButton.setImageResource(R.drawable.sticker);
                textButton.setImageResource(R.drawable.text);
                editStateClearer.clearEditState();
                if (effectList.getVisibility() == View.VISIBLE) {
                    effectList.setVisibility(View.GONE);
                } else {
                    effectList.setVisibility(View.VISIBLE);
                }
                frameList.setVisibility(View.GONE);
                adjustPanel.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);

                break;

            case R.id.sticker:
                titleText.setText("Select Stickers");
                frameButton.setImageResource(R.drawable.frame);
                adjustButton.setImageResource(R.drawable.adjust);
                effectButton.setImageResource(R.drawable.filter);
                stickerButton.setImageResource(R.drawable.stickerselect);
                textButton.setImageResource(R.drawable.text);
                editStateClearer.clearEditState();
                if (stickerList.getVisibility() == View.VISIBLE) {
                    stickerList.setVisibility(View.GONE);
                } else {
                    stickerList.setVisibility(View.VISIBLE);
                }

                frameList.setVisibility(View.GONE);
                adjustPanel.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                break;

            case R.id.text:
                titleText.setText("Add Text");
                frameButton.setImageResource(R.drawable.frame);
                adjustButton.setImageResource(R.drawable.adjust);
                effectButton.setImageResource(R.drawable.filter);
                stickerButton.setImageResource(R.drawable.sticker);
                textButton.setImageResource(R.drawable.textselect);
                editStateClearer.clearEditState();
                frameList.setVisibility(View.GONE);
                adjustPanel.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                // Request 111 is matched in onActivityResult, which turns the returned text bitmap
                // into a sticker.
                Intent startText = new Intent(this, AONE_AddTextActivity.class);
                startActivityForResult(startText, 111);
                break;
        }
    }

    /**
     * The ad loader is scheduled before initViews, but it only runs after its one-second delay,
     * once onCreate has returned and the views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        loadFacebookInterstitial(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending loader so that no dialog or ad request starts after the activity is
        // destroyed, closes a dialog already showing and lets go of the sticker in edit.
        uiHandler.removeCallbacks(adLoadingRunnable);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        currentEditView = null;
        if (facebookInterstitial != null) {

            facebookInterstitial = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a new Google Mobile Ads interstitial load on every resume, the first one
        // included. So each return from ShareActivity or the text screen starts another load.
        loadAdmobInterstitial(this);
    }
}
