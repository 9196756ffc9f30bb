/*
 * Exit screen that shows a three-column grid of promoted apps and, once per install, a
 * rate-the-app dialog. onCreate binds the views and builds the grid manager, then one second later
 * reads the "Rate_Dialog" flag through AdConfig and calls showRateDialog if the flag is unset.
 * loadData shows AdConfig.cachedList and asks AdDataLoader for a fresh list when online, or reads
 * the JSON saved under "exit_json" when offline. Fresh results arrive in onListLoaded, which
 * stores them back in AdConfig.cachedList and switches between the data and no-data layouts. A
 * ConnectivityReceiver is registered in onResume and unregistered in onPause, so those two calls
 * stay paired.
 */
package com.talrifen.photolab.funnyphoto.splashexit.activity;

import adapter.AppListAdapter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talrifen.photolab.funnyphoto.R;
import com.talrifen.photolab.funnyphoto.splashexit.AesDecryptor;

import java.util.ArrayList;

import loader.AdDataLoader;

import model.AdItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import receiver.ConnectivityReceiver;

import utils.AdConfig;

public class ExitActivity extends AppCompatActivity implements AdDataLoader.AdLoadListener {
    private RecyclerView appListView;
    private LinearLayout dataLayout, noDataLayout;
    private ImageView retryButton;
    private GridLayoutManager gridManager;
    private AppListAdapter appListAdapter;
    private AdDataLoader appListLoader;
    /**
     * A new receiver is created in each onResume and released in onPause; the lifecycle runs
     * onResume before onPause, so the field is set when it is unregistered.
     */
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Holds the stored "Rate_Dialog" flag read in the delayed task in onCreate; true means the
     * dialog is not shown.
     */
    private boolean rateShown=false;

    /**
     * Every lookup searches the inflated layout, so this must run after setContentView.
     */
    private void initViews() {
        appListView = (RecyclerView) findViewById(R.id.rvAppList);
        dataLayout = (LinearLayout) findViewById(R.id.ll_data);
        noDataLayout = (LinearLayout) findViewById(R.id.iv_nodata);
        retryButton = (ImageView) findViewById(R.id.btntryAgain);
        // The retry click only shows a toast when the connectivity check fails; with a connection,
        // the click does nothing in this method.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AdConfig.isNetworkAvailable(ExitActivity.this)) {
                    Toast.makeText(ExitActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a full-screen translucent dialog with no title that cannot be cancelled by back or an
     * outside touch. The exits wired here are the close icon and a tap on the animated image,
     * which also opens the store page for this package.
     */
    private void showRateDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ad_layout_rate);
        dialog.setCancelable(false);
        AlphaAnimation fadinganimation = new AlphaAnimation(0, 10);
        fadinganimation.setDuration(2000);
        fadinganimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                AdConfig.saveBoolean(ExitActivity.this, "Rate_Dialog", true);
                final Uri uri = Uri.parse("market://details?id=" + getPackageName());
                final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(rateAppIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ImageView closeIcon = (ImageView) dialog.findViewById(R.id.ic_close);
        ImageView gif = (ImageView) dialog.findViewById(R.id.gifImg);
        // Glide failures are swallowed, so a missing GIF leaves the image empty instead of
        // stopping the rest of the dialog setup.
        try {
            Glide.with(ExitActivity.this).asGif().load(R.drawable.ad_ty_gif).into(gif);
        } catch (Exception e) {

        }

        // The tap saves "Rate_Dialog" as true before the store intent is fired. The delayed check
        // in onCreate then skips the dialog on later visits, even if no store app handles the
        // intent.
        gif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AdConfig.saveBoolean(ExitActivity.this, "Rate_Dialog", true);
                final Uri uri = Uri.parse("market://details?id=" + getPackageName());
                final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(rateAppIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Closing does not save the flag, so the dialog is offered again on the next visit.
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The dialog is shown from a task posted one second after onCreate, when the window may
        // already be gone; show() can then throw, and the exception is ignored.
        try {
            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Picks one of two encrypted endpoints by showLoading, decrypts it with AesDecryptor and
     * passes it to AdDataLoader, together with this activity as listener and the same flag.
     */
    private void loadAds(boolean showLoading) {
        String url = showLoading ? AesDecryptor.decrypt("8D34B063B283DC87314095CBEC0D7A36EBF7A934FC0F70757BBEBDB7EF7D2634") : AesDecryptor.decrypt("8D34B063B283DC87314095CBEC0D7A364C7D91E27288949E9D8806C4822B4987");
        appListLoader.load(this, url, showLoading);
    }

    /**
     * Creates the adapter and attaches the grid manager only on the first call; later calls pass
     * the list to update, so the RecyclerView keeps one adapter. gridManager must already exist,
     * which onCreate ensures.
     */
    private void showAppList(ArrayList<AdItem> list) {
        if (appListAdapter == null) {
            appListAdapter = new AppListAdapter(this, list);
            appListView.setLayoutManager(gridManager);
            appListView.setAdapter(appListAdapter);
        } else {
            appListAdapter.update(list);
        }
    }

    /**
     * Offline path. It parses the saved JSON, copies non-empty ac_link and privacy_link values
     * into AdConfig, and turns the "data" array into the shown list, which is also stored in
     * AdConfig.cachedList. A missing "data" key or malformed JSON throws JSONException, which is
     * only logged and leaves both layouts unchanged.
     */
    private void loadCachedList() {
        String cachedData = AdConfig.getString(this, "exit_json");
        if (!TextUtils.isEmpty(cachedData)) {
            try {
                JSONObject rootObject = new JSONObject(cachedData);
                // optString returns an empty string for a missing key, so the isEmpty test is what
                // keeps an existing AdConfig link from being overwritten with nothing.
                if (rootObject.optString("ac_link") != null && !TextUtils.isEmpty(rootObject.optString("ac_link"))) {
                    AdConfig.acLink = rootObject.optString("ac_link");
                }
                if (rootObject.optString("privacy_link") != null && !TextUtils.isEmpty(rootObject.optString("privacy_link"))) {
                    AdConfig.privacyLink = rootObject.optString("privacy_link");
                }
                JSONArray exitParent = rootObject.getJSONArray("data");
                ArrayList<AdItem> list;
                // An empty array skips parsing and stores a fresh empty list, so the block below
                // shows the no-data layout.
                if (exitParent.length() != 0) {

                    list = appListLoader.parseAds(exitParent);
                    AdConfig.cachedList = list;
                } else {
                    list = new ArrayList<>();
                    AdConfig.cachedList = list;
                }
                showAppList(list);
                // Example: three parsed items hide the no-data view and show the grid; zero items
                // do the reverse.
                noDataLayout.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                dataLayout.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Online, a non-empty cached list is shown at once while a new load with showLoading true
     * starts anyway. Offline, only the saved JSON is used.
     */
    public void loadData() {
        if (AdConfig.isNetworkAvailable(this)) {
            // Assumes AdConfig.cachedList is not null; the size test only decides whether older
            // items appear while the request runs.
            if (AdConfig.cachedList.size() > 0) {
                showAppList(AdConfig.cachedList);
            }
            loadAds(true);
        } else {
            loadCachedList();
        }

    }

    @Override
    public void onListLoaded(ArrayList<AdItem> list, boolean reloadRequest) {
        if (reloadRequest) {
            if (list == null) {
                list = new ArrayList<>();
            }
            AdConfig.cachedList = list;
            showAppList(AdConfig.cachedList);
        }
        if (AdConfig.cachedList.size() <= 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used for ThankYouActivity in onBackPressed; a RESULT_OK from it
        // is passed on to this activity's caller before it finishes.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent it = new Intent(ExitActivity.this, ThankYouActivity.class);
        startActivityForResult(it, 1001);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_exit);
        appListLoader = new AdDataLoader();
        initViews();
        gridManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        // The Handler is tied to the main thread's looper, so the rate check and the dialog run on
        // the UI thread after 1000 ms.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {

            @Override
            public void run() {
                rateShown = AdConfig.getBoolean(ExitActivity.this, "Rate_Dialog");
                if (!rateShown) {
                    showRateDialog();
                }
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        connectivityReceiver = new ConnectivityReceiver(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
    }
}
