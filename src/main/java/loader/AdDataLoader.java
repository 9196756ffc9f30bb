/*
 * Fetches a JSON ad list over HTTP with Volley, caches the raw answer, updates shared links in
 * AdConfig and reports the parsed items back to the calling screen. Success and failure both end
 * in onListLoaded, the failing case with a null list.
 */
package loader;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import model.AdItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AdConfig;

/**
 * Loads a house-ad list and hands it to the screen that asked for it.
 */
public class AdDataLoader {

    public interface AdLoadListener {
        /**
         * The list is null when the request or its parsing failed.
         */
        void onListLoaded(ArrayList<AdItem> list, boolean reloadRequest);
    }

    /**
     * The context is also the listener. With reloadRequest a progress dialog covers the wait and
     * the answer is stored as "exit_json", otherwise as "splash_json", for the offline fallbacks.
     */
    public void load(final Context context, String url, final boolean reloadRequest) {
        // The context must implement AdLoadListener, or this cast throws ClassCastException before
        // any request is sent.
        final AdLoadListener listener = (AdLoadListener) context;
        final ProgressDialog dialog = reloadRequest ? ProgressDialog.show(context, null, "Loading...") : null;
        // A fresh request queue is made per call; the response and error listeners run on the main
        // thread.
        Volley.newRequestQueue(context).add(new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismiss(dialog);
                ArrayList<AdItem> list = null;
                try {
                    // The raw answer is cached before parsing, so even a reply without a data
                    // array is stored.
                    AdConfig.saveString(context, reloadRequest ? "exit_json" : "splash_json", response.toString());
                    // Empty or missing links leave the previous AdConfig values in place.
                    if (!TextUtils.isEmpty(response.optString("ac_link"))) {
                        AdConfig.acLink = response.optString("ac_link");
                    }
                    if (!TextUtils.isEmpty(response.optString("privacy_link"))) {
                        AdConfig.privacyLink = response.optString("privacy_link");
                    }
                    // A missing data array throws JSONException, leaving the list null for the
                    // listener.
                    list = parseAds(response.getJSONArray("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.onListLoaded(list, reloadRequest);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismiss(dialog);
                listener.onListLoaded(null, reloadRequest);
            }
        }));
    }

    /**
     * The dialog is null when no progress dialog was shown.
     */
    private static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public ArrayList<AdItem> parseAds(JSONArray data) {
        ArrayList<AdItem> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            // Entries that are not objects are skipped; missing fields become empty strings
            // through optString.
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                list.add(new AdItem(item.optString("title"), item.optString("image"), item.optString("link")));
            }
        }
        return list;
    }
}
