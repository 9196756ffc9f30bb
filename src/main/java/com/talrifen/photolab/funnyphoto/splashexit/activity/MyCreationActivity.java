/*
 * Gallery screen that lists saved images from a folder named after the app under external storage
 * in a two-column grid, alongside a Facebook native banner ad. onCreate starts the ad load, clears
 * the shared static imagePaths, fills it through loadImagePaths, toggles the empty-state layout
 * and gives the same list to CreationAdapter. The ad's card is shown when the ad loads and hidden
 * on error, and onDestroy destroys the ad.
 */
package com.talrifen.photolab.funnyphoto.splashexit.activity;

import adapter.CreationAdapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.talrifen.photolab.funnyphoto.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import utils.AdConfig;

public class MyCreationActivity extends AppCompatActivity {
    /**
     * imagePaths is static and shared across instances; it is cleared in onCreate before each
     * scan.
     */
    public LinearLayout noImageLayout;
    public static ArrayList<String> imagePaths = new ArrayList<>();
    private TextView createNewText;
    CreationAdapter creationAdapter;
    RecyclerView creationList;
    ImageView backButton;
    /**
     * Most recent ad created by loadBannerAd, kept so onDestroy can release it.
     */
    private NativeBannerAd bannerAd;

    /**
     * Loads a native banner for AdConfig.fbBannerId with all media cached. On success it inflates
     * s_ad_unit_fb_banner_native into adContainer, fills the title, social context, sponsored
     * label and call to action, and registers only the call-to-action button as clickable.
     */
    private void loadBannerAd(final Context context, final CardView cardView, final NativeAdLayout adContainer) {
        // A one-element array lets the anonymous listener assign the inflated view, since captured
        // locals must be effectively final.
        final LinearLayout[] adView = new LinearLayout[1];
        final NativeBannerAd bannerAd = new NativeBannerAd(context, AdConfig.fbBannerId);
        this.bannerAd = bannerAd;
        bannerAd.loadAd(
                bannerAd.buildLoadAdConfig()
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .withAdListener(new NativeAdListener() {
                            @Override
                            public void onMediaDownloaded(Ad ad) {
                                // Native ad finished downloading all assets
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Native ad failed to load
                                Log.e("diversity", "onError: " + adError.getErrorMessage());
                                // A failed load hides the whole card, so no empty placeholder
                                // stays on screen.
                                cardView.setVisibility(View.GONE);

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Native ad is loaded and ready to be displayed
                                Log.e("divrsity", "onAdLoaded: " + ad);
                                cardView.setVisibility(View.VISIBLE);

                                // Callbacks for any ad object other than this one are ignored.
                                if (bannerAd == null || bannerAd != ad) {
                                    return;
                                }
                                // Render the Native Banner Ad
                                bannerAd.unregisterView();
                                LayoutInflater inflater = LayoutInflater.from(context);
                                adView[0] = (LinearLayout) inflater.inflate(R.layout.s_ad_unit_fb_banner_native, adContainer, false);
                                // Clearing the container first stops a repeated load from stacking
                                // a second layout.
                                adContainer.removeAllViews();
                                adContainer.addView(adView[0]);

                                // Add the Ad Choices icon
                                RelativeLayout adChoicesContainer = adView[0].findViewById(R.id.ad_choices_container);
                                // The options view uses a 20 dp icon and is inserted at index 0 of
                                // its cleared container.
                                AdOptionsView adOptionsView = new AdOptionsView(context, bannerAd, adContainer, AdOptionsView.Orientation.HORIZONTAL, 20);
                                adChoicesContainer.removeAllViews();
                                adChoicesContainer.addView(adOptionsView, 0);

                                // Create native UI using the ad metadata.
                                TextView adTitle = adView[0].findViewById(R.id.native_ad_title);
                                TextView adSocialContext = adView[0].findViewById(R.id.native_ad_social_context);
                                TextView sponsoredLabel = adView[0].findViewById(R.id.native_ad_sponsored_label);
                                MediaView nativeAdIconView = adView[0].findViewById(R.id.native_icon_view);
                                Button nativeAdCallToAction = adView[0].findViewById(R.id.native_ad_call_to_action);

                                // Set the Text.
                                nativeAdCallToAction.setText(bannerAd.getAdCallToAction());
                                // INVISIBLE rather than GONE keeps the button's space when the ad
                                // has no call to action.
                                nativeAdCallToAction.setVisibility(
                                        bannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                                adTitle.setText(bannerAd.getAdvertiserName());
                                adSocialContext.setText(bannerAd.getAdSocialContext());
                                sponsoredLabel.setText("Sponsored");

                                // Register the CTA button to listen for clicks.
                                List<View> clickableViews = new ArrayList<>();
                                clickableViews.add(nativeAdCallToAction);
                                // Only the call-to-action button triggers the ad's click; the icon
                                // view is passed as the ad's media view.
                                bannerAd.registerViewForInteraction(
                                        adView[0], nativeAdIconView, clickableViews);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Native ad clicked
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Native ad impression
                            }
                        })
                        .build());
    }

    /**
     * Appends each direct child larger than 1024 bytes whose path contains .jpg, .png or .jpeg,
     * then sorts the whole list and reverses it into descending path order. Example: a.jpg, c.png
     * and b.jpg become c.png, b.jpg, a.jpg. When listFiles returns null, because the folder is
     * missing or unreadable, nothing is added.
     */
    private void loadImagePaths(File f) {
        File[] files = f.listFiles();
        if (files != null) {
            for (int i = (files.length) - 1; i >= 0; i--) {
                String fileString = files[i].toString();
                File file = new File(fileString);
                Log.d(file.length() + "", file.length() + "");

                // Small files are only logged and left on disk; a 1024-byte .jpg is skipped while
                // a 1025-byte one is listed.
                if (file.length() <= 1024) {
                    Log.e("Invalid Image", "Delete Image");

                } else if (file.toString().contains(".jpg") || file.toString().contains(".png") || file.toString().contains(".jpeg")) {
                    imagePaths.add(fileString);
                }
                System.out.println(fileString);
            }
            Collections.sort(imagePaths);
            Collections.reverse(imagePaths);
        } else {
            System.out.println("Empty Folder");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.ad_activity_my_creation);
        // The ad load starts before the gallery scan and needs the layout already set, because
        // both containers are looked up here.
        loadBannerAd(this, findViewById(R.id.cv_native_ad), findViewById(R.id.native_banner_ad_container));
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_title);
        noImageLayout = (LinearLayout) findViewById(R.id.noimage);
        createNewText = (TextView) findViewById(R.id.txtcreatenew);
        createNewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This link acts like back; through super.onBackPressed it closes this screen.
                onBackPressed();
            }
        });
        imagePaths.clear();
        // The folder is <external storage root>/<app_name>/; for an app_name of Demo, images are
        // read from Demo/ directly under the storage root.
        String mPath = Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name) + "/";
        File f = new File(mPath);
        loadImagePaths(f);
        // An empty scan shows the no-image layout; the grid is still set up, just with no items.
        if (imagePaths.size() == 0) {
            noImageLayout.setVisibility(View.VISIBLE);
        } else {
            noImageLayout.setVisibility(View.GONE);
        }
        creationList = (RecyclerView) findViewById(R.id.rv_mycreation);
        // Two columns, vertical scrolling, not reversed.
        GridLayoutManager gridManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        creationList.setLayoutManager(gridManager);
        creationAdapter = new CreationAdapter(this, imagePaths);
        creationList.setAdapter(creationAdapter);
    }
}
