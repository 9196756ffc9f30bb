/*
 * Posts a two-field form on AsyncTask's background thread: the first argument as app_name and the
 * package name as package. It goes to the target that AesDecryptor.decrypt returns for "tracking",
 * and any failure is only printed.
 */
package task;

import android.content.Context;
import android.os.AsyncTask;

import com.talrifen.photolab.funnyphoto.AppContent.prisma.FormField;
import com.talrifen.photolab.funnyphoto.AppContent.prisma.FormPoster;
import com.talrifen.photolab.funnyphoto.splashexit.AesDecryptor;

import java.util.ArrayList;

/**
 * Sends the app's name and package to the tracking endpoint, off the main thread.
 */
public class TrackingTask extends AsyncTask<String, Void, Void> {
    private final Context context;

    public TrackingTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(String... appNames) {
        ArrayList<FormField> fields = new ArrayList<>();
        // execute must be given at least one string, or appNames[0] throws.
        fields.add(new FormField("app_name", appNames[0]));
        fields.add(new FormField("package", context.getPackageName()));
        try {
            // The reply is not read, and any exception, network errors included, is caught below
            // so the task still ends normally.
            new FormPoster().postForJson(AesDecryptor.decrypt("tracking"), fields);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
