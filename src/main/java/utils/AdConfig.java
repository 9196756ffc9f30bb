package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import model.AdItem;

/**
 * Ad settings shared by all screens: the unit IDs fetched by the first splash, the links and the
 * house-ad lists of the last load, and the stored values of one preferences file.
 */
public class AdConfig {
    /**
     * These are process-wide statics: they are lost when the process dies, unlike the preference
     * values below.
     */
    public static String fbBannerId;
    public static String fbInterstitialId;
    public static String fbNativeId;
    public static String admobBannerId;
    public static String admobInterstitialId;
    public static String admobNativeId;
    public static String acLink;
    public static String privacyLink;
    /**
     * The lists are never null, so callers can read their size at any time.
     */
    public static ArrayList<AdItem> cachedList = new ArrayList<>();
    public static ArrayList<AdItem> cachedAds = new ArrayList<>();
    public static ArrayList<AdItem> cachedSecondaryAds = new ArrayList<>();

    private static SharedPreferences prefs(Context context) {
        // Every call opens the same private file, so all screens read and write one shared set of
        // values.
        return context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as the empty string, so callers cannot tell an unset key from a
        // stored empty one.
        return prefs(context).getString(key, "");
    }

    public static void saveString(Context context, String key, String value) {
        // apply() writes to disk later, but a read in the same process sees the new value at once.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false.
        return prefs(context).getBoolean(key, false);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
