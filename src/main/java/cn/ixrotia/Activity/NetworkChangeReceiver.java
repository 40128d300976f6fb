/*
 * On each broadcast it receives, asks ConnectivityManager for the Wi-Fi network and ends
 * NetWorkActivity through finishWithResult once that network is connected.
 */
package cn.ixrotia.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkChangeReceiver extends BroadcastReceiver {
    final NetWorkActivity activity;

    NetworkChangeReceiver(NetWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo returns null for a network type the device does not support, so null is
        // checked first; a present but disconnected network does nothing.
        if (network != null && network.isConnected()) {
            activity.finishWithResult();
        }
    }
}
