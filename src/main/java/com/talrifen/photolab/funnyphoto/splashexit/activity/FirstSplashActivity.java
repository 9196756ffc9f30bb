/*
 * First splash screen. It fetches ad unit IDs from a remote settings endpoint, preloads an AdMob
 * interstitial, starts an AdDataLoader fetch and records a launch event, then reveals a skip
 * button after four seconds. fetchSettings sends a Volley GET; the JSON "data" object fills both
 * this activity's fields and the static AdConfig IDs, after which a new interstitial is built and
 * loaded. It runs from onCreate and again from every onResume. Skip calls openSecondSplash, which
 * starts SecondSplashActivity, shows the interstitial if one has loaded, and finishes.
 */
package com.talrifen.photolab.funnyphoto.splashexit.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.talrifen.photolab.funnyphoto.R;
import com.talrifen.photolab.funnyphoto.splashexit.AesDecryptor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import loader.AdDataLoader;

import model.AdItem;

import org.json.JSONObject;

import task.TrackingTask;

import utils.AdConfig;

public class FirstSplashActivity extends AppCompatActivity implements AdDataLoader.AdLoadListener {
    private ImageView skipButton;
    private TextView titleText, subtitleText;
    private LinearLayout transLayout;
    private AdDataLoader adLoader;
    /**
     * Static preferences file named after the package; trackFirstLaunch assigns it before use.
     */
    static SharedPreferences prefs;
    private InterstitialAd interstitialAd;
    private int startCount;
    static SharedPreferences.Editor prefsEditor;
    /**
     * Cached "gm" value: an empty string means never set, "0" means the tracking task is still
     * pending, and "1" means it has been started.
     */
    String gmFlag;
    private String admobInterstitialId;
    private String fbBannerId;
    private String fbInterstitialId;
    private String fbNativeId;
    /**
     * Encrypted URL prefix set in onCreate; fetchSettings decrypts it and appends the timestamp.
     */
    private String requestPath;
    private String admobBannerId;
    private String admobNativeId;
    private RequestQueue requestQueue;
    /**
     * The URL is the decrypted prefix followed directly by the local time in the pattern
     * dd-MM-yyyy-hh-mm-ss. hh is the 12-hour field, so 15:07:09 becomes 03-07-09 at the end.
     */
    private void fetchSettings() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy-hh-mm-ss");
        String currentDateandTime = sdf.format(new Date());
        Log.e("MainActivity", "Current Timestamp: " + currentDateandTime);
        String url = AesDecryptor.decrypt(requestPath)+currentDateandTime;
        // One queue serves every call, so its threads are started once.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // Volley delivers both listeners on the main thread, so the field writes and the
        // interstitial setup inside them run on the UI thread.
        requestQueue.add(new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.e("Aks", response.toString());
                    String success = response.getString("success");
                    String message = response.getString("message");
                    JSONObject data = response.getJSONObject("data");
                    // A missing key makes getString throw, which lands in the catch below and
                    // skips the interstitial reload. An empty data object runs no passes, so the
                    // IDs keep their old values, but a new interstitial is still loaded.
                    for (int i = 0; i < data.length(); i++) {
                        fbBannerId = data.getString("fbbanner");
                        AdConfig.fbBannerId = fbBannerId;
                        fbInterstitialId = data.getString("fbinterstitial");
                        AdConfig.fbInterstitialId = fbInterstitialId;
                        fbNativeId = data.getString("fbnative");
                        AdConfig.fbNativeId = fbNativeId;
                        admobBannerId = data.getString("admobbaner");
                        AdConfig.admobBannerId = admobBannerId;
                        admobInterstitialId = data.getString("admobinterstitial");
                        AdConfig.admobInterstitialId = admobInterstitialId;
                        admobNativeId = data.getString("admobnative");
                        AdConfig.admobNativeId = admobNativeId;
                    }
                    // Each settings response replaces the interstitial created in onCreate with a
                    // new one. It uses the admob_inter string resource rather than the fetched
                    // admobInterstitialId.
                    initInterstitialAd(FirstSplashActivity.this);
                    loadInterstitialAd();
                    if (fbInterstitialId != null && !fbInterstitialId.equals("")) {
                        int index = fbInterstitialId.lastIndexOf("_");
                        if (index == -1) {
                            System.out.println("");
                        }
                        String subString = fbInterstitialId.substring(0, index);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Aks", "error: " + error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Token", "YOUR_API_TOKEN");

                return params;
            }
        });
        System.gc();
    }

    /**
     * Creates the interstitial for the given context with the admob_inter unit. Each listener
     * callback only forwards to the base AdListener, so readiness is checked through isLoaded in
     * openSecondSplash.
     */
    private void initInterstitialAd(final Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_inter));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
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
     * Does nothing until initInterstitialAd has set the field; openSecondSplash clears it when no
     * ad was ready.
     */
    private void loadInterstitialAd() {
        if (interstitialAd != null) {
            AdRequest interstitialRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(interstitialRequest);
        }
    }

    /**
     * Starts an AdDataLoader fetch of an encrypted endpoint with showLoading false and this
     * activity as listener. onListLoaded below leaves the result unused.
     */
    private void loadNativeAd() {
        adLoader = new AdDataLoader();
        adLoader.load(this, AesDecryptor.decrypt("8D34B063B283DC87314095CBEC0D7A364C7D91E27288949E9D8806C4822B4987"), false);
    }

    @Override
    public void onListLoaded(ArrayList<AdItem> list, boolean reloadRequest) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.ad_activity_first_splash);
        // Must be assigned before fetchSettings, which decrypts it.
        requestPath = "721B16598C572CA4F94DBC0926265505383BAEA7B570C5E83DA7A2C160792DF665F42CE8303228D662C638B083A81323615F378C6F7667D0FAE91E2D7281FED4";
        fetchSettings();
        initInterstitialAd(this);
        loadInterstitialAd();
        skipButton = (ImageView) findViewById(R.id.btnSkip);
        transLayout = (LinearLayout) findViewById(R.id.llTrans);
        titleText = (TextView) findViewById(R.id.textView1);
        TextView titleText2 = (TextView) findViewById(R.id.textView2);
        subtitleText = (TextView) findViewById(R.id.textView3);
        titleText.setTypeface(createBoldTypeface(this));
        subtitleText.setTypeface(createBoldTypeface(this));
        Animation btnAnim = AnimationUtils.loadAnimation(FirstSplashActivity.this, R.anim.ad_blink);
        findViewById(R.id.btnSkip).startAnimation(btnAnim);
        // After 4000 ms on the main thread, the skip button becomes visible and the overlay layout
        // is removed from the layout.
        Handler skipHandler = new Handler();
        Runnable showSkip = new Runnable() {
            public void run() {
                skipButton.setVisibility(View.VISIBLE);
                transLayout.setVisibility(View.GONE);
            }
        };
        skipHandler.postDelayed(showSkip, 4000);
        loadNativeAd();
        // app_name is the value handed to the tracking task.
        trackFirstLaunch(getResources().getString(R.string.app_name));
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSecondSplash();
            }
        });
    }

    /**
     * Loads Roboto-Bold.ttf from assets on every call, so the two calls in onCreate create two
     * Typeface objects; a missing asset makes createFromAsset throw.
     */
    public static Typeface createBoldTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
    }

    /**
     * On first run an empty "gm" becomes "0", saved synchronously with commit. Offline, the method
     * returns early and "0" is kept, so a later launch tries again. With a network, "0" starts
     * TrackingTask and stores "1", so later launches skip the task. Any exception is swallowed.
     */
    private void trackFirstLaunch(String appName) {
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        gmFlag = prefs.getString("gm", "");
        if (startCount == 0 && gmFlag.equals("")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gm", "0");
            editor.commit();
            gmFlag = prefs.getString("gm", "");
        }
        if (!AdConfig.isNetworkAvailable(this)) {
            return;
        }
        try {
            if (gmFlag.equals("0")) {
                TrackingTask task = new TrackingTask(getApplicationContext());
                task.execute(appName);
                prefsEditor = prefs.edit();
                prefsEditor.putString("gm", "1");
                prefsEditor.commit();
            }
        } catch (Exception e) {

        }
    }

    /**
     * SecondSplashActivity is started before show(), so the ad appears over the new screen. With
     * no loaded ad, the field is cleared. Both branches finish, removing the splash from the back
     * stack.
     */
    private void openSecondSplash() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            startActivity(new Intent(FirstSplashActivity.this, SecondSplashActivity.class));
            interstitialAd.show();
        } else {
            startActivity(new Intent(FirstSplashActivity.this, SecondSplashActivity.class));
            interstitialAd = null;
        }

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        fetchSettings();
    }
}
