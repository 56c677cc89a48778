package com.at.virbac.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.at.virbac.R;
import com.at.virbac.dialog.ShowDialog;

public class NetworkUtil {

    /**
     * True when the device has a connected network. When it has none and showMessage is true,
     * the user is told so.
     */
    public static boolean isConnected(Context context, boolean showMessage) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no active network, for example in airplane mode. isConnected
        // is false while a network is still connecting.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean connected = networkInfo != null && networkInfo.isConnected();
        if (!connected && showMessage) {
            ShowDialog.showErrorMsg(context, R.string.no_internet_connection);
        }
        return connected;
    }
}
