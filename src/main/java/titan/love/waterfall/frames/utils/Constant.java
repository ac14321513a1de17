/*
 * Static helpers with no state of their own; each needs a Context or Activity from its caller.
 */
package titan.love.waterfall.frames.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.google.android.material.snackbar.Snackbar;

/**
 * Helpers shared by the screens: messages, the network state and the folder of saved images.
 */
public class Constant {

    public static void ShowSnackBar(String message, Activity activity) {
        // Attaches to the activity's content root, so it works whatever layout is set; AddTextTest
        // reads the message through snackbar_text.
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, which this turns into false.
        return info != null && info.isConnected();
    }

    /**
     * The app's own Pictures folder on external storage, which needs no permission and which the
     * FileProvider's paths cover. getExternalFilesDir makes it when it is absent.
     */
    public static String getFilePath(Context context) {
        // Both save and the viewer tests use this folder, so saved files and the viewer's list
        // refer to the same place.
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }
}
