package receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrifen.photolab.funnyphoto.splashexit.activity.ExitActivity;
import com.talrifen.photolab.funnyphoto.splashexit.activity.StartActivity;

/**
 * Reloads the house ads of the screen that registered it, on registration (the connectivity
 * broadcast is sticky) and on every change of the connection.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    private final Activity activity;

    public ConnectivityReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only these two screens are handled; any other activity makes this a no-op. It runs on
        // every broadcast, whether the connection came up or went down.
        if (activity instanceof StartActivity) {
            ((StartActivity) activity).initAds();
        } else if (activity instanceof ExitActivity) {
            ((ExitActivity) activity).loadData();
        }
    }
}
