/*
 * Shows a full-screen exit prompt with a native ad above two image buttons: "no" opens
 * SecondSplashActivity and finishes, while "yes" finishes with RESULT_OK. onCreate starts the ad
 * load. The loaded-ad callback inflates an ad layout, fills it through populateNativeAd and swaps
 * it into the container, while the ad listener shows or hides the card around it. The ad on
 * display is kept in nativeAd so it can be destroyed when replaced or when the activity is
 * destroyed.
 */
package com.talrifen.photolab.funnyphoto.splashexit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.talrifen.photolab.funnyphoto.R;

public class ThankYouActivity extends AppCompatActivity {

    ImageView yesImage;
    ImageView noImage;
    /**
     * Null until the first ad loads, and afterwards always the ad on display.
     */
    private UnifiedNativeAd nativeAd;

    /**
     * Registers each asset view on adView, fills in the ad's text, and hides optional assets the
     * ad lacks; setNativeAd runs last, after every asset view is registered and filled.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // Apps can check the VideoController's hasVideoContent property to determine if the
        // NativeAd has a video asset.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            // Assumes an ad without video carries at least one image; an empty image list would
            // throw IndexOutOfBoundsException.
            mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }

        // These registrations must come before the getters below, which return the views set here;
        // the casts rely on the layout's widget types.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        if (nativeAd.getIcon() == null) {
            // A missing icon uses GONE so its space collapses, unlike price and store below.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            // INVISIBLE keeps the price's space, so the layout around it does not shift.
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // A missing rating collapses the stars with GONE; otherwise the Double rating is narrowed
        // to a float for the RatingBar.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }

        // Runs whether or not an advertiser was set, so the advertiser view always ends up hidden.
        adView.getAdvertiserView().setVisibility(View.GONE);

        adView.setNativeAd(nativeAd);

    }

    /**
     * The ad unit id comes from a string resource. The listener registered with forUnifiedNativeAd
     * receives the ad itself, and the AdListener only toggles the card's visibility.
     */
    public void loadNativeAd(final LinearLayout container) {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Each loaded ad replaces whatever the container held, so it shows at most one ad;
                // the ad it replaces is destroyed.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                // Inflated with no parent; it is attached to the container only after it has been
                // filled.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.s_ad_unit_admob_exit, null);
                populateNativeAd(unifiedNativeAd, adView);
                // Clearing first keeps at most one ad view in the container.
                container.removeAllViews();
                container.addView(adView);
            }
        });

        // Default video options, passed on so the native ad request carries them.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions);

        builder.withNativeAdOptions(adOptions.build());

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // Hides the whole card on failure and logs the numeric error code.
                CardView cv = findViewById(R.id.cv_native_ad);
                cv.setVisibility(View.GONE);
                Log.i("dsityadmobnative", "onAdFailedToLoad: " + i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                CardView cv = findViewById(R.id.cv_native_ad);
                // Shows the card again after a success, undoing any earlier failure that hid it.
                cv.setVisibility(View.VISIBLE);
            }
        }).build();

        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);

    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    @Override
    protected void onDestroy() {
        // Releases the displayed ad before the activity is torn down.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_thank_you);
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LinearLayout container = (LinearLayout) findViewById(R.id.native_ad_container);
        // The ad loads asynchronously, so the buttons below work before the ad arrives.
        loadNativeAd(container);

        noImage = (ImageView) findViewById(R.id.iv_no);
        yesImage = (ImageView) findViewById(R.id.iv_yes);

        noImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ThankYouActivity.this, SecondSplashActivity.class));
                // Finishing here keeps this prompt from staying on the stack under the splash
                // screen.
                finish();
            }
        });

        yesImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_OK tells a caller that started this screen for a result that the user
                // chose "yes".
                setResult(RESULT_OK);
                finish();
            }
        });


    }

}
