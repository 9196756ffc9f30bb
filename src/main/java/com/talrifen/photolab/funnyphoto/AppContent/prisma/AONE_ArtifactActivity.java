/*
 * Shows a photo, sends it to a remote filter service and displays the filtered result, with
 * interstitial ads around the flow. onCreate reads the photo from the "image" extra off the UI
 * thread, rotates it by its EXIF tag and scales it to the view width. prepareEncodedImage then
 * pads it with a bottom band, shrinks it and stores it Base64-encoded in encodedImage. The filter
 * grid, first by itself and then on each tap, starts an UploadAndCropTask that posts encodedImage
 * with the chosen name from filterNames, downloads the returned image, trims the band, shows it
 * and sets imageReady. Save writes resultBitmap to external storage and opens ShareActivity, whose
 * OK result also finishes this screen.
 */
package com.talrifen.photolab.funnyphoto.AppContent.prisma;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;
import com.talrifen.photolab.funnyphoto.R;
import com.talrifen.photolab.funnyphoto.AppContent.Utilities.BitmapHolder;
import com.talrifen.photolab.funnyphoto.splashexit.AesDecryptor;
import com.talrifen.photolab.funnyphoto.splashexit.activity.ShareActivity;

import imaging.BitmapSizes;
import utils.AdConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

/**
 * State is shared between the UI thread and AsyncTask callbacks; encodedImage, resultBitmap and
 * imageReady are the hand-off points between loading, filtering and saving.
 */
public class AONE_ArtifactActivity extends AppCompatActivity {
    public TwoWayGridView filterGrid;

    /**
     * Filter names sent to the service, indexed by grid position; initViews fills it with 90
     * entries.
     */
    public ArrayList<String> filterNames = new ArrayList<>();
    GPUImageView gpuImageView;
    ImageView blurLayer;
    Uri imageUri;
    ThemeGridAdapter filterAdapter;
    Bitmap sourceBitmap;
    ProgressBar progressBar;
    /**
     * Base64 PNG of the padded photo; the empty string means not yet encoded, which the grid code
     * checks before each upload.
     */
    String encodedImage = "";
    /**
     * What the save button writes: the unpadded input after prepareEncodedImage, replaced by each
     * successful upload's cropped result.
     */
    Bitmap resultBitmap;
    /**
     * Absolute path of the last saved JPEG; static, so it outlives this instance and can be read
     * without one.
     */
    public static String savedImagePath;
    int filterIndex = 0;
    /**
     * Set only once an upload result is on screen; the save button refuses until then, and a
     * failed upload leaves it false.
     */
    private boolean imageReady = false;
    // True while a photo passed in with the "image" extra is still being read in the background.
    private volatile boolean imageLoading = false;


    /**
     * Maps the EXIF orientation of the file at path to degrees to rotate by: 90, 180 or 270 for
     * the matching rotate tags, and 0 for a normal, missing, mirrored or transposed tag, or when
     * the file cannot be read.
     */
    public static int getExifRotation(String path) {

        ExifInterface exif;
        try {

            exif = new ExifInterface(path);

            Log.d("exifOrientation", "" + exif.getAttribute(ExifInterface.TAG_ORIENTATION));
            int exifOrientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            int rotate = 0;
            Log.d("orientation :", "" + exifOrientation);
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;

                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
            return rotate;
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return 0;

    }

    /**
     * Runs one filter request; inputPath carries the Base64 text from encodedImage, not a file
     * path. The form goes to a decrypted base URL with filterName appended, and the reply's
     * file_link is appended to a second decrypted base URL to fetch the result, whose padding band
     * is then trimmed.
     */
    private class UploadAndCropTask extends AsyncTask<Object, Object, Bitmap> {
        String inputPath;
        String fileLink;
        GPUImageView targetView;
        String filterName;

        public UploadAndCropTask(String inputPath, GPUImageView targetView, String filtername) {
            super();
            this.inputPath = inputPath;
            this.targetView = targetView;
            this.filterName = filtername;
        }

        @Override
        public Bitmap doInBackground(Object... params) {

            ArrayList<FormField> formFields = new ArrayList<>();
            formFields.add(new FormField("fileToUpload", inputPath));
            try {
                JSONObject json = new FormPoster().postForJson(AesDecryptor.decrypt("13061EF6632966B3E7E62F9B8B12BAC557C9BAC7B51AE41E7225B6FCD91DF6055E4D311A1E7FBEDD6A553060D980DD56BB67DC4F6FFC26CEDC6D475489EDFC25") +
                        filterName, formFields);
                // optString gives an empty string when the key is missing, so the download then
                // goes to the bare base URL.
                fileLink = json.optString("file_link");
                Bitmap bitmap = downloadBitmap(AesDecryptor.decrypt("8BC560B009BDB7CB634197304DC2A2016417A9D66BAE0EE9B29430D0F16A76546AD36A2371208780B5A7F9E881AB97A3") + fileLink);
                // A null download (network error or undecodable data) throws here; the catch turns
                // that and every other failure into a null result that onPostExecute reports. As
                // long as the returned image keeps the uploaded proportions, the band stays a
                // sixth of its height whatever size comes back.
                double w = bitmap.getHeight();
                // Cut off the band of 20% of the original height that was added before uploading
                int cropped = (int) (w * 0.2 / 1.2);

                // The band is a sixth of the downloaded height: a 1200 px tall result keeps its
                // top 1000 px.
                resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() - cropped);

                return resultBitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Failure hides the spinner but keeps the previous image and leaves imageReady false,
            // so saving stays blocked.
            if (result == null) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AONE_ArtifactActivity.this, "Please Check Internet Connection !!!", Toast.LENGTH_LONG).show();
                return;
            }
            // The view is reset to no rotation and its old image released before the new bitmap
            // goes in, since fixOrientation already rotated the pixels.
            targetView.setRotation(Rotation.NORMAL);
            targetView.getGPUImage().deleteImage();
            targetView.setImage(result);
            progressBar.setVisibility(View.GONE);
            imageReady = true;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Clearing the flag keeps Save from writing resultBitmap while this request may still
            // overwrite it.
            imageReady = false;
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recreated on each onResume; set to null once closed or failed to load, so
     * showAdmobInterstitial only finds a loaded ad that has not been closed.
     */
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    private InterstitialAd facebookInterstitial;
    private ProgressDialog adProgressDialog;
    private Handler adHandler;
    private Runnable adLoadRunnable;
    private Bitmap pendingBitmap;

    /**
     * Builds a fresh interstitial and requests an ad; the listener clears the field after the ad
     * closes or fails, so a closed ad is not shown again.
     */
    private void loadAdmobInterstitial(Context context) {
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        admobInterstitial.setAdUnitId(context.getResources().getString(R.string.admob_inter));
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
     * Binds the thumbnail grid and starts the first filter by itself. The delayed runnable reposts
     * itself every 200 ms while imageLoading is true, so the first upload uses the real photo
     * rather than the placeholder; taps during loading are refused with a toast.
     */
    private void setupFilterGrid() {

        filterAdapter = new ThemeGridAdapter(this, FilterImages.filters);

        filterGrid.setAdapter(filterAdapter);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // A photo still being read in onCreate is waited for.
                if (imageLoading) {
                    new Handler().postDelayed(this, 200);
                    return;
                }
                // Position 0 is highlighted to match filterNames.get(0), which is sent below.
                filterAdapter.setSelectedPosition(0);
                filterAdapter.notifyDataSetChanged();
                advanceFilterIndex();

                try {
                    // The image is encoded once and reused for every filter. It is encoded here
                    // only if the background load in onCreate has not done it, or could not.
                    if (encodedImage.equals("")) {
                        // getBitmapWithFilterApplied captures what the view currently holds, here
                        // the placeholder.
                        prepareEncodedImage(gpuImageView.getGPUImage().getBitmapWithFilterApplied());
                    }

                    progressBar.setVisibility(View.VISIBLE);
                    // AsyncTask.execute runs tasks one at a time in order, so quick taps queue
                    // their uploads and the last queued filter is shown last.
                    new UploadAndCropTask(encodedImage, gpuImageView, filterNames.get(0)).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200);


        filterGrid.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(TwoWayAdapterView parent, View view, int position,
                          long id) {

                if (imageLoading) {
                    Toast.makeText(AONE_ArtifactActivity.this, "Please wait...", Toast.LENGTH_SHORT).show();
                    return;
                }
                filterAdapter.setSelectedPosition(position);
                filterAdapter.notifyDataSetChanged();
                advanceFilterIndex();

                try {
                    if (encodedImage.equals("")) {
                        prepareEncodedImage(gpuImageView.getGPUImage().getBitmapWithFilterApplied());
                    }

                    progressBar.setVisibility(View.VISIBLE);
                    // The grid position indexes filterNames directly, so the adapter's
                    // FilterImages.filters must be in the same order in which initViews builds the
                    // names.
                    new UploadAndCropTask(encodedImage, gpuImageView, filterNames.get(position)).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Steps filterIndex through 0 to 6, wrapping from 6 back to 0 on the next call.
     */
    public void advanceFilterIndex() {

        if (filterIndex == (7 - 1)) {
            filterIndex = 0;
        } else {
            filterIndex = (filterIndex + 1);
        }
    }

    /**
     * Pads the photo with a band a fifth of its height, scales it to fit a square, PNG-encodes it
     * and stores the Base64 text in encodedImage. sourceBitmap ends as the padded copy, while
     * resultBitmap keeps the unpadded input.
     */
    public void prepareEncodedImage(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        this.resultBitmap = bitmap;
        int h = sourceBitmap.getHeight();
        int w = sourceBitmap.getWidth();

        // Add 20% extra height below the image; it is cut off again after processing
        double x = h * 0.20;
        // The (int) cast truncates: a 1001 px tall photo gets 200 extra rows, for a 1201 px
        // canvas.
        Bitmap bmp = Bitmap.createBitmap(w, h + (int) x, Bitmap.Config.RGB_565);

        Bitmap mutableBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawBitmap(this.sourceBitmap, new Matrix(), null);
        canvas.drawBitmap(this.sourceBitmap, 0, 0, null);

        this.sourceBitmap = mutableBitmap;

        // Small padded images are fitted within 1024 px; larger ones only within 512 px.
        if (BitmapSizes.byteSize(sourceBitmap) < 500 * 1024) {
            Bitmap resized = resizeBitmap(this.sourceBitmap, 1024, 1024);
            ByteArrayOutputStream compressedByteStream = new ByteArrayOutputStream();
            resized.compress(Bitmap.CompressFormat.PNG, 80, compressedByteStream);
            byte[] compressedImageBytes = compressedByteStream.toByteArray();
            encodedImage = Base64.encodeToString(compressedImageBytes, Base64.DEFAULT);
        } else {
            // In this branch byteSize is at least 512000, so the factor is at most 25600000 /
            // 512000 = 50, and a byteSize of 2560000 gives 10. Integer division reaches 0 for
            // byteSize above 25600000, hence the floor of 1.
            int compressFactor = 25000 * 1024;

            compressFactor = compressFactor / BitmapSizes.byteSize(this.sourceBitmap);
            if (compressFactor == 0) {
                compressFactor = 1;
            }

            Bitmap resized = resizeBitmap(this.sourceBitmap, 512, 512);
            ByteArrayOutputStream compressedByteStream = new ByteArrayOutputStream();
            resized.compress(Bitmap.CompressFormat.PNG, compressFactor, compressedByteStream);
            byte[] compressedImageBytes = compressedByteStream.toByteArray();
            encodedImage = Base64.encodeToString(compressedImageBytes, Base64.DEFAULT);
        }
    }

    /**
     * Fetches and decodes an image over HTTP; any exception gives null, and BitmapFactory also
     * returns null for data it cannot decode. Try-with-resources closes the stream.
     */
    public Bitmap downloadBitmap(String url) {
        try {
            URL targetURL = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) targetURL.openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Rotates by the EXIF angle of the file at imageUri's path, then scales to the view's width,
     * keeping the aspect ratio: a 3000x4000 bitmap in a 1080 px wide view becomes 1080x1440. Any
     * exception, including createScaledBitmap rejecting a zero view width, yields null.
     */
    public Bitmap fixOrientation(Bitmap bp) {
        int angle = 0;
        Bitmap bitmap = null;
        try {
            angle = getExifRotation(imageUri.getPath());
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            bitmap = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(), matrix, true);
            int newWidth = gpuImageView.getWidth();
            int newHeight = (int) (gpuImageView.getWidth() * ((double) bitmap.getHeight() / (double) bitmap.getWidth()));
            bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, hence this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artifact);
        // Schedules the Facebook interstitial load for one second after creation.
        loadFacebookInterstitial(this);
        progressBar = findViewById(R.id.progressloader);
        initViews();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageReady) {
                    // A failed write keeps the user here with the toast from saveImage;
                    // ShareActivity opens only after a successful save.
                    if (saveImage(resultBitmap) == null) {
                        return;
                    }
                    // Request code 1000 ties the result to onActivityResult, which finishes this
                    // screen on RESULT_OK.
                    startActivityForResult(
                            new Intent(AONE_ArtifactActivity.this, ShareActivity.class), 1000);
                    showAdmobInterstitial();
                } else {
                    Toast.makeText(AONE_ArtifactActivity.this, "Please wait...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        if (getIntent().hasExtra("image")) {
            imageUri = Uri.parse(getIntent().getStringExtra("image"));
            gpuImageView.setImage(BitmapHolder.placeholder);
            // Decoding and rotating run off the UI thread. Encoding is posted back to the UI
            // thread, where the image fields are also read by the grid code. A photo that cannot
            // be read or rotated leaves the placeholder shown to be encoded instead.
            imageLoading = true;
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {

                        // MediaStore decoding and fixOrientation both run here, off the UI thread.
                        final Bitmap bitmap = fixOrientation(MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri));

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap != null) {
                                    prepareEncodedImage(bitmap);
                                }
                                imageLoading = false;
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Clearing the flag here too lets the waiting grid runnable go on after a
                        // read error.
                        imageLoading = false;
                    }
                }
            });

        } else {
            gpuImageView.setImage(BitmapHolder.placeholder);
        }

        if (getIntent().hasExtra("module")) {

            getIntent().getIntExtra("module", 1);

        }

        blurLayer = findViewById(R.id.BackgroundBlurLayer);
        blurLayer.setImageResource(FilterImages.background);
        // Must run after initViews and the image setup, because the grid's first upload reads
        // gpuImageView, filterNames and imageLoading.
        setupFilterGrid();


    }

    /**
     * Writes the bitmap as a full-quality JPEG named by the current second. Two saves within the
     * same second overwrite each other. Returns the timestamp, or null when writing failed.
     */
    private String saveImage(Bitmap resultBitmap) {

        pendingBitmap = resultBitmap;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File baseDir,
                file;
        // Files go to a folder named after app_name at the external storage root.
        baseDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name));
        baseDir.mkdirs();

        String fileName = timeStamp + ".jpg";
        file = new File(baseDir, fileName);
        file.renameTo(file);

        // savedImagePath is set before writing, so it names the file even when the write then
        // fails.
        savedImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fileName;
        try (OutputStream outStream = new FileOutputStream(file)) {
            //Write converted bitmap into SDcard
            pendingBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            File f = new File(savedImagePath);
            // The media-scanner broadcast lets gallery apps list the new JPEG without waiting for
            // a rescan.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            AONE_ArtifactActivity.this.sendBroadcast(mediaScanIntent);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
            return null;
        }
        return timeStamp;
    }


    /**
     * Scales to fit inside width by height, keeping the aspect ratio and enlarging small images
     * too: 1000x1200 into 1024x1024 scales by 1024/1200 to about 853x1024, and 400x480 scales up
     * to the same size. The parameters come height first, then width; every caller here passes
     * equal values.
     */
    public static Bitmap resizeBitmap(Bitmap sourceBitmap, int height, int width) {
        Matrix resizeTransform = new Matrix();


        resizeTransform.setRectToRect(
                new RectF(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()),
                new RectF(0, 0, width, height),
                Matrix.ScaleToFit.CENTER
        );
        return Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), resizeTransform, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        // Only ShareActivity's OK result under request code 1000 passes outward; leaving that
        // screen any other way returns here.
        if ((requestCode == 1000) && (resultCode == RESULT_OK)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds 90 filter names in grid order: 28, 28, 8 and 22 from the four ranges, plus four fixed
     * names.
     */
    private void initViews() {
        gpuImageView = findViewById(R.id.img);
        gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        filterGrid = findViewById(R.id.gridview1);
        blurLayer = findViewById(R.id.BackgroundBlurLayer);

        for (int i = 57; i <= 84; i++)
            filterNames.add("filte-" + i + "-hd");

        for (int i = 3; i <= 30; i++)
            filterNames.add("filter-" + i + "-th-hd");

        for (int i = 33; i <= 40; i++)
            filterNames.add("filter-" + i + "-th-hd");

        for (int i = 41; i <= 62; i++)
            filterNames.add("filter-" + i + "-hd");

        filterNames.add("flame3-th-hd");
        filterNames.add("molnia2-th-hd");
        filterNames.add("plast7-hd");
        filterNames.add("z18-hd");

    }

    /**
     * Posts a one-second delayed load that shows a non-cancelable wait dialog and requests the ad.
     * A five-second timer dismisses the dialog and drops the ad if the dialog is still showing;
     * because onAdLoaded checks the field for null, an ad arriving after that timeout is not
     * shown. onError and onAdLoaded dismiss the dialog themselves.
     */
    private void loadFacebookInterstitial(Context context) {
        adHandler = new Handler();
        adLoadRunnable = new Runnable() {
            @Override
            public void run() {

                adProgressDialog = new ProgressDialog(context, R.style.FbAdDialogStyle);

                adProgressDialog.setMessage("Please wait ad is loading..");

                adProgressDialog.setCancelable(false);
                adProgressDialog.show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (adProgressDialog.isShowing() && adProgressDialog != null) {
                                adProgressDialog.dismiss();
                                facebookInterstitial = null;
                            }
                        } catch (Exception e) {

                        }
                    }
                }, 5000);


                adProgressDialog.setCancelable(false);
                facebookInterstitial = new InterstitialAd(context, AdConfig.fbInterstitialId);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        facebookInterstitial = null;
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
                        facebookInterstitial = null;
                        try {
                            if (adProgressDialog.isShowing() && adProgressDialog != null) {
                                adProgressDialog.dismiss();
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                            try {
                                if (adProgressDialog.isShowing() && adProgressDialog != null) {
                                    adProgressDialog.dismiss();
                                }
                            } catch (Exception e) {

                            }
                            facebookInterstitial.show();

                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });
                facebookInterstitial.loadAd();

            }

        };
        adHandler.postDelayed(adLoadRunnable, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending ad load that has not started yet and closes its wait dialog. A load
        // already in progress is not stopped.
        adHandler.removeCallbacks(adLoadRunnable);
        if (adProgressDialog != null && adProgressDialog.isShowing()) {
            adProgressDialog.dismiss();
        }
        if (facebookInterstitial != null) {
            facebookInterstitial = null;
        }
    }

    /**
     * Shows only an AdMob ad that has finished loading; otherwise nothing happens and the share
     * screen opens without one.
     */
    private void showAdmobInterstitial() {
        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume requests a new AdMob ad, replacing whatever the field held before.
        loadAdmobInterstitial(this);
    }
}
