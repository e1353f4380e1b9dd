/*
 * Reports connectivity through the system ConnectivityManager. isOnline counts the device as
 * online only when an active network exists and reports itself connected.
 */
package uz.uza.news.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    public static boolean isOnline(Context context) {
        NetworkInfo activeNetworkInfo = getActiveNetwork(context);

        // A null result means there is no active network.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
