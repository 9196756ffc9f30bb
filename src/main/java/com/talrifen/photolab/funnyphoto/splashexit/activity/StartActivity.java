/*
 * Runs a start screen where a gift animation opens a promo dialog, one button picks a gallery
 * image for cropping and another opens the frame list. The promo list in ads is filled from cached
 * ads, from the stored splash JSON, or from a fresh load whose results arrive through
 * onListLoaded. initAds picks among these by network availability. A picked image is decoded into
 * the shared BitmapHolder.bitmap before the crop screen starts, and the crop intent carries no
 * extras. A connectivity receiver is registered in onResume and removed in onPause.
 */
package com.talrifen.photolab.funnyphoto.splashexit.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrifen.photolab.funnyphoto.AppContent.Activities.AONE_CropImageActivity;
import com.talrifen.photolab.funnyphoto.AppContent.Activities.AONE_FrameListActivity;
import com.talrifen.photolab.funnyphoto.AppContent.Utilities.BitmapHolder;
import com.talrifen.photolab.funnyphoto.R;
import com.talrifen.photolab.funnyphoto.splashexit.AesDecryptor;

import utils.AdConfig;
import model.AdItem;
import loader.AdDataLoader;
import receiver.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity implements AdDataLoader.AdLoadListener{

    /**
     * Set to 888 before picking an image and 999 before opening the frame list; being static, it
     * is readable without a reference to this activity.
     */
    public static int pendingAction;
    /**
     * Holds the URI from the most recent successful pick and is replaced on every pick.
     */
    private Uri pickedImageUri;
    LottieAnimationView giftView;
    /**
     * Stays null until initAds, parseSplashJson or onListLoaded assigns it. The gift click treats
     * null as an empty list.
     */
    ArrayList<AdItem> ads;

    private AdDataLoader adLoader;
    private ConnectivityReceiver networkReceiver;

    private void pickImage() {
        Intent photoIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        photoIntent.setType("image/*");
        // Request code 1 is the value onActivityResult matches before decoding the picked image.
        startActivityForResult(Intent.createChooser(photoIntent, "Select Picture"), 1);
    }

    private void loadAds() {
        adLoader = new AdDataLoader();
        // The key is decrypted at runtime; because this activity is the listener, results come
        // back through onListLoaded.
        adLoader.load(StartActivity.this, AesDecryptor.decrypt("8D34B063B283DC87314095CBEC0D7A364C7D91E27288949E9D8806C4822B4987"), false);
    }

    /**
     * Leaves everything unchanged when no JSON is stored. A missing "status" throws and is caught.
     * When "data" is missing, the exception is thrown after the links were already updated, so the
     * links change but ads does not.
     */
    private void parseSplashJson() {
        String string = AdConfig.getString(StartActivity.this, "splash_json");
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject json = new JSONObject(string);
                if (json.getBoolean("status")) {
                    // optString returns an empty string for a missing key, so the isEmpty test
                    // keeps the previous link.
                    if (json.optString("ac_link") != null && !TextUtils.isEmpty(json.optString("ac_link"))) {
                        AdConfig.acLink = json.optString("ac_link");
                    }
                    if (json.optString("privacy_link") != null && !TextUtils.isEmpty(json.optString("privacy_link"))) {
                        AdConfig.privacyLink = json.optString("privacy_link");
                    }

                    JSONArray jsonArray = json.getJSONArray("data");
                    // An empty "data" array leaves any earlier ads list in place instead of
                    // clearing it.
                    if (jsonArray.length() != 0) {
                        ArrayList<AdItem> adsList = new AdDataLoader().parseAds(jsonArray);
                        ads = new ArrayList<>();
                        ads.clear();
                        // Copies the parsed items, so shuffling ads does not reorder adsList.
                        ads.addAll(adsList);
                        Collections.shuffle(ads);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Online, it first shows the cached ads right away and then starts a fresh load that replaces
     * them through onListLoaded. Offline, it falls back to the stored JSON.
     */
    public void initAds() {
        if (AdConfig.isNetworkAvailable(StartActivity.this)) {
            // Relies on cachedAds being non-null, since size() is called on it directly.
            if (AdConfig.cachedAds.size() > 0) {
                ads = new ArrayList<>();
                ads.clear();
                ads.addAll(AdConfig.cachedAds);
                Collections.shuffle(ads);
            }
            loadAds();
        } else {
            parseSplashJson();
        }
    }

    @Override
    public void onListLoaded(ArrayList<AdItem> adsList, boolean isSecondary) {
        // A primary result rebuilds ads, while a secondary one only updates cachedSecondaryAds and
        // leaves ads alone.
        if (!isSecondary) {
            if (adsList != null && adsList.size() > 0) {
                // Stores the loader's list itself, but ads below gets its own copy, so shuffling
                // ads never reorders cachedAds.
                AdConfig.cachedAds = adsList;
            } else {
                // An empty or null result still rebuilds ads, as an empty list, so a later gift
                // tap shows "No Data Found!!!" rather than stale items.
                AdConfig.cachedAds = new ArrayList<>();
            }
            ads = new ArrayList<>();
            ads.clear();
            ads.addAll(AdConfig.cachedAds);
            Collections.shuffle(ads);
        } else {
            if (adsList != null && adsList.size() > 0) {
                AdConfig.cachedSecondaryAds = adsList;
            } else {
                AdConfig.cachedSecondaryAds = new ArrayList<>();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns early and changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                pickedImageUri = data.getData();

                try {
                    // Decodes the full image on the UI thread; a null URI or unreadable stream
                    // lands in the catch below.
                    BitmapHolder.bitmap = MediaStore.Images.Media
                            .getBitmap(getContentResolver(), pickedImageUri);

                    // Skipped when decoding threw, so the crop screen never sees an old picture.
                    startActivityForResult(new Intent(StartActivity.this, AONE_CropImageActivity.class), 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_start);

        final ImageView backImage = (ImageView) findViewById(R.id.bannerImg);

        giftView = (LottieAnimationView) findViewById(R.id.gift);
        giftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only connectivity at tap time is checked; the list may still hold items cached
                // from an earlier load.
                if (AdConfig.isNetworkAvailable(StartActivity.this)) {
                    final Dialog dialog = new Dialog(StartActivity.this);
                    // Non-cancellable, so only the two buttons close the dialog.
                    dialog.setCancelable(false);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.ad_dialog_ad);

                    final Button btnNo = (Button) dialog.findViewById(R.id.dialog_dismiss);
                    final Button btnYes = (Button) dialog.findViewById(R.id.dialog_download);
                    final TextView adText = (TextView) dialog.findViewById(R.id.dialog_ad_text);
                    final TextView adTitle = (TextView) dialog.findViewById(R.id.dialog_ad_title);
                    final ImageView adIcon = (ImageView) dialog.findViewById(R.id.dialog_ad_icon);
                    if (ads != null && ads.size()>0){
                        // Shuffling before taking item 0 shows a random ad on each tap; with three
                        // ads, each tap picks one of the three for the title, icon and link.
                        Collections.shuffle(ads);
                        adTitle.setText(ads.get(0).getTitle());
                        // The launcher icon shows while the image loads and stays if loading
                        // fails.
                        Glide.with(StartActivity.this).load(ads.get(0).getImageUrl()).apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher)).into(adIcon);

                        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_shake);
                        // Infinite repeat keeps the ad text shaking for as long as the dialog is
                        // open.
                        shake.setRepeatCount(Animation.INFINITE);

                        btnYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                // Reads ads.get(0) when tapped, so it opens the first item of
                                // whatever list the field holds at that moment.
                                i.setData(Uri.parse(ads.get(0).getLink()));
                                startActivity(i);
                                dialog.dismiss();
                            }
                        });
                        adText.startAnimation(shake);

                        btnNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    }else {
                        Toast.makeText(StartActivity.this, "No Data Found!!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(StartActivity.this, "Check Your Internet Conncetion!!!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes through onBackPressed, so this button and the system back key behave the
                // same.
                StartActivity.this.onBackPressed();
            }
        });

        findViewById(R.id.prisma).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = 888; // Action for "prisma"
                // The value is set before the chooser opens, so it is already in place when the
                // pick result returns.
                pickImage();
            }
        });

        findViewById(R.id.btnstart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingAction = 999;
                // Opens the frame list without finishing this activity, so back returns here.
                startActivity(new Intent(StartActivity.this, AONE_FrameListActivity.class));

            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; since onPause follows onResume, the receiver
        // removed is the one registered most recently.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh receiver is made on every resume, so none is reused after being unregistered.
        networkReceiver = new ConnectivityReceiver(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

}
